/*
 * Hosts the app's four bottom-bar tabs (documentation, scanner, service locations, options) in one
 * container. All in-tab navigation runs through a FragNavController, which keeps a separate
 * fragment back stack for each tab. Child fragments report user choices through the callback
 * interfaces. Each selection handler builds the next fragment, attaches the chosen model object as
 * a serializable argument and pushes it onto the current tab's stack, while each go-back callback
 * leads into onBackPressed. The controller's stacks are written to the saved-instance bundle and
 * restored from it in onCreate, and downloads are cancelled whenever the activity pauses.
 */
package de.teldeno.serviceapp.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.ncapdevi.fragnav.FragNavController;
import com.ncapdevi.fragnav.FragNavTransactionOptions;

import de.teldeno.serviceapp.Options;
import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.databinding.ActivityMainBinding;
import de.teldeno.serviceapp.model.Continent;
import de.teldeno.serviceapp.model.Country;
import de.teldeno.serviceapp.model.DocumentationTechnology;
import de.teldeno.serviceapp.model.ProductInformation;
import de.teldeno.serviceapp.model.ServiceLocation;
import de.teldeno.serviceapp.network.download.DownloadController;
import de.teldeno.serviceapp.ui.dialogs.BrowserConfirmDialogFragment;
import de.teldeno.serviceapp.ui.fragments.CountriesFragment;
import de.teldeno.serviceapp.ui.fragments.CountryServiceLocationsFragment;
import de.teldeno.serviceapp.ui.fragments.DocumentationFragment;
import de.teldeno.serviceapp.ui.fragments.DocumentationTechnologiesFragment;
import de.teldeno.serviceapp.ui.fragments.DocumentationTechnologyDocumentsFragment;
import de.teldeno.serviceapp.ui.fragments.OptionsFragment;
import de.teldeno.serviceapp.ui.fragments.PrivacyFragment;
import de.teldeno.serviceapp.ui.fragments.ProductInformationFragment;
import de.teldeno.serviceapp.ui.fragments.ScanHistoryFragment;
import de.teldeno.serviceapp.ui.fragments.ScannerFragment;
import de.teldeno.serviceapp.ui.fragments.ServiceLocationFragment;
import de.teldeno.serviceapp.ui.fragments.ServiceLocationsFragment;
import de.teldeno.serviceapp.ui.fragments.ServiceLocationsListFragment;
import de.teldeno.serviceapp.ui.fragments.ServiceLocationsMapFragment;
import de.teldeno.serviceapp.ui.fragments.ServiceLocationsMapListFragment;
import de.teldeno.serviceapp.utils.IntentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>MainActivity</h1>
 * <p>
 * the MainActivity is the main activity of the app (it is started by the SplashActivity)
 */
public class MainActivity extends AppCompatActivity
        implements DocumentationTechnologiesFragment
                           .DocumentationTechnologiesFragmentCallback,
                   DocumentationTechnologyDocumentsFragment.DocumentsFragmentCallback,
                   CountriesFragment.CountriesFragmentCallback,
                   ServiceLocationsListFragment.LocationsFragmentCallback,
                   CountryServiceLocationsFragment.CountryServiceLocationsFragmentCallback,
                   ServiceLocationFragment.ServiceLocationFragmentCallback,
                   ServiceLocationsMapFragment.ServiceLocationsMapFragmentCallback,
                   ServiceLocationsMapListFragment.ServiceLocationsMapListFragmentCallback,
                   ServiceLocationsFragment.ServiceLocationsFragmentCallback,
                   ScannerFragment.ScannerFragmentCallback,
                   ProductInformationFragment.ProductInformationFragmentCallback,
                   OptionsFragment.OptionsFragmentCallback,
                   BrowserConfirmDialogFragment.BrowserConfirmDialogCallbacks
{
    /**
     * Generated binding for activity_main; it is assigned in onCreate before initNavController
     * runs, which needs its bottomNavigation view.
     */
    private ActivityMainBinding mBinding;

    /**
     * Tab indices into the root fragment list built in initNavController; each value must equal
     * the position of its fragment there, so reordering that list means renumbering these.
     */
    private static final int INDEX_DOCUMENTATION = 0;
    private static final int INDEX_SCANNER = 1;
    private static final int INDEX_LOCATION = 2;
    private static final int INDEX_OPTIONS = 3;

    /**
     * One controller serves every tab; the fragments it shows are placed in the fragment_container
     * view of activity_main.
     */
    private  FragNavController navController = new FragNavController(getSupportFragmentManager(), R.id.fragment_container);
    /**
     * Shared transaction settings: fade in and out for both entering and popping, plus
     * allowStateLoss so transactions committed after state is saved are still allowed. They are
     * set as the controller default in initNavController and passed explicitly when popping.
     */
    private  FragNavTransactionOptions navOptions= new FragNavTransactionOptions.Builder()
            .allowStateLoss(true)
            .customAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT <= 19) { // Android 4.4 and lower
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true); // enable vector drawables from resources
        }

        // Inflates and binds the layout; must happen before setSupportActionBar and
        // initNavController, both of which read views from mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        setSupportActionBar(mBinding.mainToolbar);
        // Passing the saved bundle lets the controller rebuild the tab stacks written by
        // onSaveInstanceState instead of starting fresh on the documentation root.
        initNavController(savedInstanceState);
        // Selecting the documentation item keeps the bottom bar in step with the controller, which
        // was initialized on INDEX_DOCUMENTATION; a recreated bar restores its own selection.
        if (savedInstanceState == null) {
            mBinding.bottomNavigation.setSelectedItemId(R.id.menu_documentation);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back first unwinds the current tab's stack one fragment at a time; only at a tab's root
        // does the default handling run, which finishes the activity.
        if ( !navController.isRootFragment() )
        {
            navController.popFragment(navOptions);
        } else
        {
            super.onBackPressed();
        }
    }

    /**
     * Routes the toolbar's up arrow to the same stack-aware back handling as the system back key.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return false;
    }

    //--------------------------------------------------CALLBACKS FROM FRAGMENTS
    //-------------------------------------------------------------------------------------------------
    //----------------------------------------------------DocumentationTechnologiesFragment
    @Override
    public void documentationTechnologiesFragmentDocumentationTechnologySelected(DocumentationTechnology selectedTechnology)
    {
        // Each selection handler follows the same pattern: a new fragment, a Bundle carrying the
        // selection under a string key, then a push onto the current tab's stack so back returns
        // to the list. A key renamed here must be renamed wherever that argument is read.
        DocumentationTechnologyDocumentsFragment fragment = new DocumentationTechnologyDocumentsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("documentationTechnology", selectedTechnology);
        fragment.setArguments(bundle);
        navController.pushFragment(fragment);
    }

    //----------------------------------------------------DocumentationTechnologyDocumentsFragment
    @Override
    public void documentsFragmentWantsToGoBack()
    {
        // Go-back callbacks delegate to onBackPressed, so a fragment's own back control behaves
        // exactly like the system key: it pops within the tab or finishes the activity at its
        // root.
        onBackPressed();
    }

    //----------------------------------------------------CountriesFragment
    @Override
    public void countriesFragmentCountrySelected(Continent selectedContinent, Country selectedCountry)
    {
        CountryServiceLocationsFragment fragment = new CountryServiceLocationsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("continent", selectedContinent);
        bundle.putSerializable("country", selectedCountry);
        fragment.setArguments(bundle);
        navController.pushFragment(fragment);
    }

    @Override
    public void countriesFragmentWantsToGoBack()
    {
        onBackPressed();
    }

    //--------------------------------------------------------------------------------CountryServiceLocationsFragment
    @Override
    public void countryServiceLocationsFragmentServiceLocationSelected(ServiceLocation selectedServiceLocation)
    {
        // Several callbacks (country list, locations list, overview, map and map list) open the
        // same ServiceLocationFragment under the same "serviceLocation" key, so a detail screen
        // can be reached along different paths.
        ServiceLocationFragment fragment = new ServiceLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("serviceLocation", selectedServiceLocation);
        fragment.setArguments(bundle);
        navController.pushFragment(fragment);
    }

    @Override
    public void countryServiceLocationsFragmentWantsToGoBack()
    {
        onBackPressed();
    }

    //--------------------------------------------------------------------------------LocationsFragment
    @Override
    public void serviceLocationsListFragmentServiceLocationSelected(ServiceLocation selectedServiceLocation)
    {
        ServiceLocationFragment fragment = new ServiceLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("serviceLocation", selectedServiceLocation);
        fragment.setArguments(bundle);
        navController.pushFragment(fragment);
    }

    //--------------------------------------------------------------------------------LocationsFragment
    @Override
    public void serviceLocationsListFragmentContinentSelected(Continent selectedContinent)
    {
        // Drilling down from the locations list pushes a CountriesFragment for the chosen
        // continent; picking a country there continues in countriesFragmentCountrySelected.
        CountriesFragment fragment = new CountriesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("continent", selectedContinent);
        fragment.setArguments(bundle);
        navController.pushFragment(fragment);
    }

    //-----------------------------------------------------------------------------ServiceLocationFragment
    @Override
    public void serviceLocationFragmentWantsToGoBack()
    {
        onBackPressed();
    }

    //-----------------------------------------------------------------------------ServiceLocationsFragment
    @Override
    public void serviceLocationsFragmentServiceLocationSelected(ServiceLocation selectedServiceLocation)
    {
        ServiceLocationFragment fragment = new ServiceLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("serviceLocation", selectedServiceLocation);
        fragment.setArguments(bundle);
        navController.pushFragment(fragment);
    }

    //-----------------------------------------------------------------------------ServiceLocationsMapFragment
    @Override
    public void serviceLocationsMapFragmentServiceLocationsSelected(ArrayList<ServiceLocation> serviceLocations)
    {
        ServiceLocationsMapListFragment fragment = new ServiceLocationsMapListFragment();
        Bundle bundle = new Bundle();
        // putSerializable accepts the whole list because ArrayList is Serializable; all locations
        // travel together under one key.
        bundle.putSerializable("serviceLocations", serviceLocations);
        fragment.setArguments(bundle);
        navController.pushFragment(fragment);
    }

    //-----------------------------------------------------------------------------ServiceLocationsMapFragment
    @Override
    public void serviceLocationsMapFragmentServiceLocationSelected(ServiceLocation selectedServiceLocation)
    {
        ServiceLocationFragment fragment = new ServiceLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("serviceLocation", selectedServiceLocation);
        fragment.setArguments(bundle);
        navController.pushFragment(fragment);
    }

    //-----------------------------------------------------------------------------ServiceLocationsMapListFragment
    @Override
    public void serviceLocationsMapListFragmentServiceLocationSelected(ServiceLocation selectedServiceLocation)
    {
        ServiceLocationFragment fragment = new ServiceLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("serviceLocation", selectedServiceLocation);
        fragment.setArguments(bundle);
        navController.pushFragment(fragment);
    }

    @Override
    public void serviceLocationsMapListFragmentWantsToGoBack()
    {
        onBackPressed();
    }

    //----------------------------------------------------------------------------- ScannerFragment
    @Override
    public void scannerFragmentProductInformationChanged(ProductInformation productInformation)
    {
        // A scan result is shown by pushing a ProductInformationFragment onto the current tab's
        // stack, so back returns to the screen that reported it.
        ProductInformationFragment fragment = new ProductInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("productInformation", productInformation);
        fragment.setArguments(bundle);
        navController.pushFragment(fragment);
    }

    //---------------------------------------------------------------------------ProductInformationFragment
    @Override
    public void productInformationFragmentWantsGoBack()
    {
        onBackPressed();
    }

    /**
     * Init navigation controller and bottom navigation
     *
     * @param savedInstanceState bundle
     */
    private void initNavController(Bundle savedInstanceState)
    {

        // The list order defines the tab indices: position 0 to 3 must match the INDEX_ constants
        // used by the switch below.
        List<Fragment> fragmentList = new ArrayList<>(4);
        fragmentList.add(new DocumentationFragment());      // index 0
        fragmentList.add(new ScannerFragment());            // index 1
        fragmentList.add(new ServiceLocationsFragment());   // index 2
        fragmentList.add(new OptionsFragment());            // index 3

        navController.setDefaultTransactionOptions(navOptions);
        // Root fragments must be set before initialize, which shows the INDEX_DOCUMENTATION tab
        // or, with a non-null savedInstanceState, restores the saved stacks.
        navController.setRootFragments(fragmentList);
        navController.initialize(INDEX_DOCUMENTATION, savedInstanceState);

        // Maps each bottom-bar item to its tab; switchTab shows that tab's stack as it was left,
        // so switching away and back keeps the user's place.
        mBinding.bottomNavigation.setOnNavigationItemSelectedListener((MenuItem item) -> {

            switch (item.getItemId())
            {
                case R.id.menu_documentation:
                    navController.switchTab(INDEX_DOCUMENTATION);
                    break;

                case R.id.menu_qr_code_scanner:
                    navController.switchTab(INDEX_SCANNER);
                    break;

                case R.id.menu_locations:
                    navController.switchTab(INDEX_LOCATION);
                    break;

                case R.id.menu_options:
                    navController.switchTab(INDEX_OPTIONS);
                    break;
            }

            // Returning true lets the bottom bar show the tapped item as selected.
            return true;
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Writes the controller's per-tab stacks into the same bundle that onCreate later hands to
        // initNavController.
        navController.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause()
    {
        // Runs on every pause, including when another activity comes to the front, such as the
        // browser opened through IntentHelper, so downloads are cancelled whenever this screen
        // leaves the foreground.
        DownloadController.getInstance().cancelAll(); // cancel all downloads

        super.onPause();
    }

    /**
     * onShowScanHistoryClicked callback from options
     */
    @Override
    public void onShowScanHistoryClicked()
    {
        // Options-tab entries push fragments without arguments onto the current stack.
        ScanHistoryFragment fragment = new ScanHistoryFragment();
        navController.pushFragment(fragment);
    }

    /**
     * onPrivacyClicked callback from options
     */
    @Override
    public void onPrivacyClicked()
    {
        PrivacyFragment fragment = new PrivacyFragment();
        navController.pushFragment(fragment);
    }

    @Override
    public void onOpenInBrowserConfirmed(String url)
    {
        IntentHelper.openInBrowser(this, url);
    }

    @Override
    public void onOpenInBrowserAlwaysConfirmed(String url)
    {
        IntentHelper.openInBrowser(this, url);
        // After opening the URL, records the always-open choice in the app-wide Options instance;
        // onOpenInBrowserConfirmed above opens the URL once without storing anything.
        Options.getInstance().setAlwaysOpenBrowser();
    }
}
