/*
 * Lists the service locations of one country of one continent and forwards a tapped
 * ServiceLocation or an up-navigation request to the host activity through
 * CountryServiceLocationsFragmentCallback. Continent and country arrive as serialized arguments,
 * and onCreate builds the view model from both. onCreateView inflates the binding before it starts
 * observing, because the observer writes to the binding. Each emission hides the progress bar and
 * shows either the list or, for null data or an error, the empty view with its reload button. The
 * view model cancels its network actions whenever the fragment stops.
 */
package de.teldeno.serviceapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.adapter.CountryServiceLocationsAdapter;
import de.teldeno.serviceapp.databinding.FragmentCountryServiceLocationsBinding;
import de.teldeno.serviceapp.model.Continent;
import de.teldeno.serviceapp.model.Country;
import de.teldeno.serviceapp.model.ServiceLocation;
import de.teldeno.serviceapp.tracking.TrackingManager;
import de.teldeno.serviceapp.viewmodel.CountryServiceLocationsViewModel;
import de.teldeno.serviceapp.viewmodel.CountryServiceLocationsViewModelFactory;

public class CountryServiceLocationsFragment extends Fragment {

    private static final String TAG = CountryServiceLocationsFragment.class.getName();
    /**
     * Argument keys; the host must supply both a Continent and a Country under them.
     */
    public static final String CONTINENT_KEY = "continent";
    public static final String COUNTRY_KEY = "country";

    private Continent mContinent;
    private Country mCountry;
    private FragmentCountryServiceLocationsBinding mBinding;
    private CountryServiceLocationsViewModel mViewModel;
    private CountryServiceLocationsFragmentCallback mCallback;

    public interface CountryServiceLocationsFragmentCallback {
        void countryServiceLocationsFragmentWantsToGoBack();
        void countryServiceLocationsFragmentServiceLocationSelected(ServiceLocation serviceLocation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = getArguments();

        // Both values are read before setupViewModel, because the factory takes them as
        // constructor input.
        if (args == null) {
            return;
        }

        mContinent = (Continent) args.getSerializable(CONTINENT_KEY);
        mCountry = (Country) args.getSerializable(COUNTRY_KEY);

        setupViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_country_service_locations, container, false);

        setupUserInterface();
        startObservingViewModel();

        return mBinding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation is left to the host activity, which decides which screen to return
                // to.
                mCallback.countryServiceLocationsFragmentWantsToGoBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports this screen's name to tracking on every resume.
        TrackingManager.getInstance().setCurrentScreen(getActivity(), "country_service_locations");
        updateUserInterface();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement the callback; otherwise attaching throws with a
            // message naming the context.
            mCallback = (CountryServiceLocationsFragmentCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement 'CountryServiceLocationsFragmentCallback'");
        }
    }

    @Override
    public void onStop() {
        // Every stop cancels in-flight requests; the reload button starts a new fetch.
        mViewModel.onCancelNetworkActions();
        super.onStop();
    }

    private void setupViewModel() {
        // Continent and country together select which service locations the view model loads.
        mViewModel = ViewModelProviders.of(this, new CountryServiceLocationsViewModelFactory(mContinent, mCountry)).get(CountryServiceLocationsViewModel.class);
    }

    private void startObservingViewModel() {
        // The current context is passed to the LiveData getter, and to reload() below, so the view
        // model can use it when building list items.
        mViewModel.getServiceLocationListItems(getContext()).observe(getViewLifecycleOwner(), data -> {
            mBinding.countryServiceLocationsProgressBar.setVisibility(View.INVISIBLE);
            // A null result and a result carrying a throwable are handled the same way; the
            // previous adapter stays in place.
            if (data == null || data.getThrowable() != null) {
                mBinding.countryServiceLocationsEmptyView.setVisibility(View.VISIBLE);
            } else {
                // The adapter wraps data.getData(), so its items are the ServiceLocation objects
                // that the click listener casts below.
                CountryServiceLocationsAdapter adapter = new CountryServiceLocationsAdapter(getContext(), data.getData());
                mBinding.countryServiceLocationsListView.setAdapter(adapter);
                mBinding.countryServiceLocationsEmptyView.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void setupUserInterface() {
        // The empty view starts hidden while the first load is pending.
        mBinding.countryServiceLocationsEmptyView.setVisibility(View.INVISIBLE);
        mBinding.countryServiceLocationsListView.setOnItemClickListener((parent, view, position, id) -> {
            // Reads the tapped item back from the adapter rather than from a separate list.
            ServiceLocation serviceLocation = (ServiceLocation) parent.getAdapter().getItem(position);
            mCallback.countryServiceLocationsFragmentServiceLocationSelected(serviceLocation);
        });

        mBinding.reloadButton.setOnClickListener(view -> {
            // Reverses the failure state by hiding the empty view and showing the progress bar
            // until the next emission.
            mBinding.countryServiceLocationsEmptyView.setVisibility(View.INVISIBLE);
            mBinding.countryServiceLocationsProgressBar.setVisibility(View.VISIBLE);
            mViewModel.reload(getContext());
        });
    }

    private void updateUserInterface() {
        updateActionBar();
    }

    private void updateActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        if (activity == null) {
            return;
        }

        if (activity.getSupportActionBar() != null) {
            // The title is the country name, whereas the countries screen shows the continent
            // name.
            activity.getSupportActionBar().setTitle(mCountry.getName());
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }
}
