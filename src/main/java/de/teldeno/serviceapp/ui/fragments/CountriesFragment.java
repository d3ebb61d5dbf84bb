/*
 * Shows the countries of one continent and reports a selected country or an up-navigation request
 * to the host activity through CountriesFragmentCallback. The continent arrives as a serialized
 * Continent under CONTINENT_KEY and is passed to the view model factory in onCreate. The view
 * model's countries LiveData drives the screen: each emission hides the progress bar and then
 * shows either a new list adapter or, for null data or an error, the empty view. The reload button
 * shows the progress bar again and asks the view model to fetch again. Stopping the fragment
 * cancels the view model's network actions.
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
import de.teldeno.serviceapp.adapter.CountriesAdapter;
import de.teldeno.serviceapp.databinding.FragmentCountriesBinding;
import de.teldeno.serviceapp.model.Continent;
import de.teldeno.serviceapp.model.Country;
import de.teldeno.serviceapp.tracking.TrackingManager;
import de.teldeno.serviceapp.viewmodel.CountriesViewModel;
import de.teldeno.serviceapp.viewmodel.CountriesViewModelFactory;

public class CountriesFragment extends Fragment {

    private static final String TAG = CountriesFragment.class.getName();
    /**
     * The host must put the Continent under this key before the fragment is created.
     */
    public static final String CONTINENT_KEY = "continent";

    private Continent mContinent;
    private FragmentCountriesBinding mBinding;
    private CountriesViewModel mViewModel;
    private CountriesFragmentCallback mCallback;

    public interface CountriesFragmentCallback {
        void countriesFragmentWantsToGoBack();
        void countriesFragmentCountrySelected(Continent continent, Country country);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = getArguments();

        // The view model needs the continent, so setupViewModel runs only after mContinent has
        // been read from the arguments.
        if (args == null) {
            return;
        }

        mContinent = (Continent) args.getSerializable(CONTINENT_KEY);
        setupViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_countries, container, false);

        setupUserInterface();
        startObservingViewModel();

        return mBinding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation is left to the host activity instead of being handled here.
                mCallback.countriesFragmentWantsToGoBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports the screen name to tracking on every resume, not only the first one.
        TrackingManager.getInstance().setCurrentScreen(getActivity(), "countries");
        updateUserInterface();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the callback fails here at attach time, with a
            // message naming the context.
            mCallback = (CountriesFragmentCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement 'CountriesFragmentCallback'");
        }
    }

    @Override
    public void onStop() {
        // Cancels pending network work each time the fragment stops, before calling the
        // superclass.
        mViewModel.onCancelNetworkActions();
        super.onStop();
    }

    private void setupViewModel() {
        // The factory passes the continent in. ViewModelProviders hands this fragment the same
        // instance across configuration changes, so data already loaded is kept.
        mViewModel = ViewModelProviders.of(this, new CountriesViewModelFactory(mContinent)).get(CountriesViewModel.class);
    }

    private void startObservingViewModel() {
        mViewModel.getCountries().observe(getViewLifecycleOwner(), data -> {
            mBinding.countriesProgressBar.setVisibility(View.INVISIBLE);
            // Both null data and a carried throwable count as failure; the adapter from an earlier
            // success is not cleared.
            if (data == null || data.getThrowable() != null) {
                mBinding.countriesEmptyView.setVisibility(View.VISIBLE);
            } else {
                CountriesAdapter adapter = new CountriesAdapter(getContext(), data.getData());
                mBinding.countriesListView.setAdapter(adapter);
                // INVISIBLE keeps the view's layout space, whereas GONE in the bookmarks screen
                // gives it up.
                mBinding.countriesEmptyView.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void setupUserInterface() {
        // The empty view starts hidden until the first result arrives.
        mBinding.countriesEmptyView.setVisibility(View.INVISIBLE);
        mBinding.countriesListView.setOnItemClickListener((parent, view, position, id) -> {
            // The item comes from the adapter built from data.getData(), so it is a Country of the
            // selected continent.
            Country country = (Country) parent.getAdapter().getItem(position);
            mCallback.countriesFragmentCountrySelected(mContinent, country);
        });

        mBinding.reloadButton.setOnClickListener(view -> {
            mBinding.countriesProgressBar.setVisibility(View.VISIBLE);
            mBinding.countriesEmptyView.setVisibility(View.INVISIBLE);
            mViewModel.reload();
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
            // Uses the continent's name as the title; the up arrow is shown so the home item above
            // can fire.
            activity.getSupportActionBar().setTitle(mContinent.getName());
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }
}
