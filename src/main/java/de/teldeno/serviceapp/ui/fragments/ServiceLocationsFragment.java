/*
 * Top-level locations screen that loads all service locations through its view model, then shows
 * them in tabbed pages and offers a search over them. A progress bar runs until the first result.
 * On success the list is stored in the application object, the search menu is switched on and the
 * pager is built; on failure an empty view with a reload button appears. Search text goes from a
 * SearchView in the action bar to the view model, and results come back through a second LiveData
 * into an overlay list whose rows report the chosen location to the host activity. Network work is
 * cancelled in onStop.
 */
package de.teldeno.serviceapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.ServiceAppApplication;
import de.teldeno.serviceapp.adapter.ServiceLocationsFragmentPagerAdapter;
import de.teldeno.serviceapp.adapter.ServiceLocationsSearchResultsAdapter;
import de.teldeno.serviceapp.databinding.FragmentServiceLocationsBinding;
import de.teldeno.serviceapp.model.ServiceLocation;
import de.teldeno.serviceapp.tracking.TrackingManager;
import de.teldeno.serviceapp.viewmodel.ServiceLocationsViewModel;

public class ServiceLocationsFragment extends Fragment {

    /**
     * Log tag used when the search view cannot be built.
     */
    private static final String TAG = ServiceLocationsFragment.class.getName();

    /**
     * Host activity that receives search-result selections; set in onAttach.
     */
    private ServiceLocationsFragmentCallback mCallback;

    private FragmentServiceLocationsBinding mBinding;
    private ServiceLocationsViewModel mViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu stays hidden at first; the locations observer turns it on only after a
        // successful load, so search is offered only once there is data to search.
        setHasOptionsMenu(false);

        setupViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_service_locations, container, false);

        setupUserInterface();
        startObservingViewModel();

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        TrackingManager.getInstance().setCurrentScreen(getActivity(), "service_locations");

        updateUserInterface();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // Fails at attach time with a message if the host does not implement the callback.
            mCallback = (ServiceLocationsFragmentCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                            + " must implement 'ServiceLocationsFragmentCallback'");
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // setupSearchMenuItem expects this menu to contain an item with id search.
        inflater.inflate(R.menu.menu_documentation, menu);

        setupSearchMenuItem(menu.findItem(R.id.search));
    }

    @Override
    public void onStop() {
        // Called on every stop, not only on destruction, so pending loads are cancelled whenever
        // the screen leaves view.
        mViewModel.onCancelNetworkActions();
        super.onStop();
    }

    private void setupSearchMenuItem(MenuItem searchMenuItem) {

        SearchView searchView;
        try {
            // The SearchView uses the action bar's themed context so it matches the bar's styling;
            // a missing activity or action bar throws a NullPointerException here.
            searchView = new SearchView(((AppCompatActivity)getActivity()).getSupportActionBar().getThemedContext());
        } catch (NullPointerException e) {
            // On failure the item gets no action view and no listeners, so search does nothing.
            Log.e(TAG, "NullpointerException at setupSearchMenuItem() : \n" + e.getLocalizedMessage());
            return;
        }

        // Shows the item in the bar when there is room and lets it collapse back to an icon; the
        // collapse flag is what makes the expand listener below fire.
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchMenuItem.setActionView(searchView);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The no-results text is hidden while a new query runs; the results observer shows
                // it again if the answer is empty.
                mBinding.locationsSearchResultsEmptyTextView.setVisibility(View.GONE);
                searchView.clearFocus();
                // Submit and each keystroke both send the term, so a submit usually repeats the
                // term already sent by the last change.
                mViewModel.serviceLocationsSearchTermChanged(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mBinding.locationsSearchResultsEmptyTextView.setVisibility(View.GONE);
                // Every change, including the empty text after clearing the field, goes to the
                // view model at once.
                mViewModel.serviceLocationsSearchTermChanged(newText);
                return true;
            }
        });

        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // The results overlay is visible only while the search view is expanded;
                // collapsing hides it but leaves the last results in its list.
                mBinding.locationsSearchResultsLayout.setVisibility(View.VISIBLE);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                mBinding.locationsSearchResultsLayout.setVisibility(View.GONE);
                return true;
            }
        });
    }

    private void setupUserInterface() {

        // Starting state: neither the error view nor the search overlay is shown.
        mBinding.locationsEmptyView.setVisibility(View.INVISIBLE);
        mBinding.locationsSearchResultsLayout.setVisibility(View.GONE);

        mBinding.documentationSearchResultsListView.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter's item at the clicked position is cast to ServiceLocation, so the search
            // results adapter must return ServiceLocation objects from getItem.
            ServiceLocation serviceLocation = (ServiceLocation) mBinding.documentationSearchResultsListView.getAdapter().getItem(position);
            mCallback.serviceLocationsFragmentServiceLocationSelected(serviceLocation);
        });

        // Reload hides the error view and shows progress; the locations observer hides the
        // progress again on the next result.
        mBinding.reloadButton.setOnClickListener((view) -> {
            mBinding.locationsEmptyView.setVisibility(View.INVISIBLE);
            mBinding.serviceLocationsProgressBar.setVisibility(View.VISIBLE);
            mViewModel.reload();
        });
    }

    /**
     * No factory is given, so the view model is created with its default construction and kept
     * across configuration changes.
     */
    private void setupViewModel() {
        // Get the view model from the ViewModelProvider
        // The ViewModelProvider retains always the same instance during the lifecycle of the fragment
        // This way the same object can be used after configuration changes
        mViewModel = ViewModelProviders.of(this).get(ServiceLocationsViewModel.class);
    }

    private void startObservingViewModel() {
        // Bound to the view lifecycle, so a recreated view gets one fresh observer rather than
        // duplicates.
        mViewModel.getServiceLocations().observe(getViewLifecycleOwner(), dataWrapper -> {
            // Progress is hidden on every emission, success or failure.
            mBinding.serviceLocationsProgressBar.setVisibility(View.INVISIBLE);

            // A null wrapper and a wrapper carrying a throwable are both treated as a failed load.
            if (dataWrapper!=null && dataWrapper.getThrowable()==null) {
                // Stored before the pager adapter is built, so pages that read
                // ServiceAppApplication.getServiceLocations() in onCreate, as
                // ServiceLocationsListFragment does, find the list.
                ServiceAppApplication.getInstance().setServiceLocations(dataWrapper.getData());

                mBinding.locationsEmptyView.setVisibility(View.INVISIBLE);

                // Allow the search menu item
                setHasOptionsMenu(true);

                // Each successful emission replaces the pager adapter with a new one on the child
                // fragment manager, and the tabs are re-linked to the pager.
                mBinding.serviceLocationsViewPager.setAdapter(new ServiceLocationsFragmentPagerAdapter(getContext(), getChildFragmentManager()));
                mBinding.serviceLocationsTabLayout.setupWithViewPager(mBinding.serviceLocationsViewPager);
            } else {
                mBinding.locationsEmptyView.setVisibility(View.VISIBLE);
            }

        });

        mViewModel.getServiceLocationsSearchResults().observe(getViewLifecycleOwner(), (serviceLocations) -> {

            // A new adapter is built for every result, even a null or empty one, so stale rows
            // never remain.
            ServiceLocationsSearchResultsAdapter adapter = new ServiceLocationsSearchResultsAdapter(getContext(), serviceLocations);
            mBinding.documentationSearchResultsListView.setAdapter(adapter);

            // Null and empty are both shown as no results.
            if (serviceLocations==null || serviceLocations.isEmpty()) {
                // No results
                mBinding.locationsSearchResultsEmptyTextView.setVisibility(View.VISIBLE);
            } else {
                mBinding.locationsSearchResultsEmptyTextView.setVisibility(View.GONE);
            }
        });
    }

    private void updateUserInterface() {
        updateActionBar();
    }

    private void updateActionBar() {

        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();

        if (appCompatActivity == null) {
            return;
        }

        // Set the action bar title and the Home button
        if (appCompatActivity.getSupportActionBar()!=null) {
            // Title comes from a string resource; the up arrow is turned off, so if the same
            // action bar was showing it from ServiceLocationFragment it disappears here.
            appCompatActivity.getSupportActionBar().setTitle(getString(R.string.locations));
            appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Interface to Activity
     */

    public interface ServiceLocationsFragmentCallback {
        /**
         * Receives the location picked from the search results.
         */
        void serviceLocationsFragmentServiceLocationSelected(ServiceLocation serviceLocation);
    }
}
