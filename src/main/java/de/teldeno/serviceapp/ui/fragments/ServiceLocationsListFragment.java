/*
 * Continent list page with an extra row for the service location nearest to the device. It takes
 * the full list of locations from the application object, hands it to a view model that produces
 * the continent groups, and feeds both the continents and the nearest-location state into one list
 * adapter. On each resume it checks the coarse location permission. When granted, it takes the
 * last known device position and picks the closest location by distance on the Earth's surface;
 * when not granted it asks, and after a refusal it stops asking and lets the nearest row open the
 * app's system settings instead. Row clicks go to the host as either a continent or a service
 * location.
 */
package de.teldeno.serviceapp.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.ServiceAppApplication;
import de.teldeno.serviceapp.adapter.ServiceLocationsListAdapter;
import de.teldeno.serviceapp.databinding.FragmentServiceLocationsListBinding;
import de.teldeno.serviceapp.model.Continent;
import de.teldeno.serviceapp.model.NearestServiceLocation;
import de.teldeno.serviceapp.model.NearestServiceLocation.NearestServiceLocationState;
import de.teldeno.serviceapp.model.ServiceLocation;
import de.teldeno.serviceapp.viewmodel.ServiceLocationsListViewModel;
import de.teldeno.serviceapp.viewmodel.ServiceLocationsListViewModelFactory;

import java.util.List;

public class ServiceLocationsListFragment extends Fragment {

    private static final String TAG = ServiceLocationsListFragment.class.getSimpleName();

    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to this
     * fragment's own permission request.
     */
    private static final int ACCESS_COARSE_LOCATION_REQUEST_CODE = 1;

    /**
     * Host activity, cast in onAttach, that receives continent and nearest-location selections.
     */
    private LocationsFragmentCallback mCallback;

    private FragmentServiceLocationsListBinding mBinding;
    private ServiceLocationsListViewModel mViewModel;

    /**
     * Last state passed to setNearestServiceLocation; determineNearestServiceLocation reads only
     * its PERMISSION_DENIED state, to avoid asking again after a refusal.
     */
    @Nullable
    private NearestServiceLocation mNearestServiceLocation = new NearestServiceLocation();
    /**
     * Snapshot taken in onCreate; both the view model and the nearest-location search work on this
     * list.
     */
    private List<ServiceLocation> mServiceLocations;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before setupViewModel because the factory is built from this list.
        mServiceLocations = ServiceAppApplication.getInstance().getServiceLocations();

        setHasOptionsMenu(true);
        setupViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_service_locations_list, container, false);

        setupUserInterface();
        startObservingViewModel();

        return mBinding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The placeholder item is consumed without any action so it is not handled further.
        if (item.getItemId()==R.id.placeholder) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // A host without the interface fails here with a message naming it.
            mCallback = (LocationsFragmentCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                            + " must implement 'LocationsFragmentCallback'");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from the system settings checks the permission again
        // and refreshes the nearest row.
        determineNearestServiceLocation();
    }

    @Override
    public void onStop() {
        // Pending network work in the view model is cancelled on every stop.
        mViewModel.onCancelNetworkActions();
        super.onStop();
    }

    private void determineNearestServiceLocation() {

        if (getContext() == null) {
            Log.e(TAG, "getContext() returned null");
            return;
        }

        // Granted permission goes straight to the location lookup, even when a refusal had been
        // recorded earlier; this is how a permission switched on in settings takes effect.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)==PackageManager.PERMISSION_GRANTED) {
            getLastLocation();
            return;
        }

        // After a refusal the dialog is not shown again on later resumes; the nearest row then
        // opens the app settings instead.
        if (mNearestServiceLocation.getState()==NearestServiceLocationState.PERMISSION_DENIED) {
            return;
        }

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
            // The answer arrives asynchronously in onRequestPermissionsResult, which stores the
            // new state and, if granted, calls this method again.
            requestPermissions(permissions, ACCESS_COARSE_LOCATION_REQUEST_CODE);

            return;
        }

        NearestServiceLocation nearestServiceLocation = new NearestServiceLocation();
        nearestServiceLocation.setState(NearestServiceLocationState.UNKNOWN);
        mViewModel.nearestServiceLocationChanged(nearestServiceLocation);

        getLastLocation();
    }

    private void getLastLocation() {

        if (getContext() == null) {
            Log.e(TAG, "getContext() returned null");
            return;
        }

        // Make sure the permission for the coarse location got granted
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED) {
            // Without the permission no location request is made and the nearest state is left as
            // it was.
            return;
        }

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
        // Only the success path is handled: if the task fails no listener runs and the row keeps
        // its previous state, while a null position from a device with no recent fix reaches
        // getNearestServiceLocation.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener((Location location) -> {
            ServiceLocation serviceLocation = getNearestServiceLocation(location);

            if (serviceLocation!=null) {
                NearestServiceLocation nearestServiceLocation = new NearestServiceLocation();
                nearestServiceLocation.setState(NearestServiceLocationState.AVAILABLE);
                nearestServiceLocation.setServiceLocation(serviceLocation);
                // A found location is published as AVAILABLE together with it; a null result, from
                // no position or an empty list, becomes NOT_AVAILABLE.
                setNearestServiceLocation(nearestServiceLocation);

            } else {
                NearestServiceLocation nearestServiceLocation = new NearestServiceLocation();
                nearestServiceLocation.setState(NearestServiceLocationState.NOT_AVAILABLE);
                setNearestServiceLocation(nearestServiceLocation);
            }
        });
    }

    @Nullable
    private ServiceLocation getNearestServiceLocation(Location myLocation) {

        // No device position means no answer; the caller maps the null to NOT_AVAILABLE.
        if (myLocation==null) {
            new NearestServiceLocation().setState(NearestServiceLocationState.NOT_AVAILABLE);
            return null;
        }

        // Starting at Double.MAX_VALUE makes the first location in the list the first candidate.
        double minDistance = Double.MAX_VALUE;
        ServiceLocation nearestServiceLocation = null;

        LatLng myLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());

        for (ServiceLocation serviceLocation : mServiceLocations) {

            // Distance in metres along the Earth's surface, computed from latitude and longitude.
            double distance = SphericalUtil.computeDistanceBetween(myLatLng, serviceLocation.getLocation());

            // Strict less-than keeps the earlier location on a tie: with distances of 1200, 800
            // and 800 metres the second entry wins, not the third.
            if (distance < minDistance) {
                minDistance = distance;
                nearestServiceLocation = serviceLocation;
            }
        }

        // Null only if the list is empty.
        return nearestServiceLocation;
    }

    /**
     * Called from onCreate, after onAttach, so getContext() already returns the host; the factory
     * is used only when the view model is first created.
     */
    private void setupViewModel() {
        // Get the view model from the ViewModelProvider
        // The ViewModelProvider retains always the same instance during the lifecycle of the fragment
        // This way the same object can be used after configuration changes
        mViewModel = ViewModelProviders.of(this, new ServiceLocationsListViewModelFactory(getContext(), mServiceLocations)).get(ServiceLocationsListViewModel.class);
    }

    private void startObservingViewModel() {

        // Create an empty adapter we will update as soon as we get the continents
        ServiceLocationsListAdapter adapter = new ServiceLocationsListAdapter(getContext());
        // One adapter lives for the whole view; both observers below fetch it back from the list
        // and mutate it, so the list must keep this adapter and the casts depend on its type.
        mBinding.continentsListView.setAdapter(adapter);

        mViewModel.getContinents().observe(getViewLifecycleOwner(), listDataWrapper -> {
            // The progress bar is hidden on every emission, success or failure.
            mBinding.locationsProgressBar.setVisibility(View.INVISIBLE);

            // A null wrapper or one with a throwable counts as a failed load: the list is hidden
            // and the error view with the reload button is shown.
            if (listDataWrapper!=null && listDataWrapper.getThrowable()==null) {
                ServiceLocationsListAdapter existingAdapter = (ServiceLocationsListAdapter) mBinding.continentsListView.getAdapter();
                // Continents are replaced in place and notifyDataSetChanged redraws the rows,
                // which keeps the nearest-location data already set on the adapter.
                existingAdapter.setContinents(listDataWrapper.getData());
                existingAdapter.notifyDataSetChanged();

                mBinding.continentsListView.setVisibility(View.VISIBLE);
                mBinding.continentsEmptyView.setVisibility(View.INVISIBLE);
            } else {
                mBinding.continentsListView.setVisibility(View.INVISIBLE);
                mBinding.continentsEmptyView.setVisibility(View.VISIBLE);
            }
        });

        mViewModel.getNearestServiceLocation().observe(getViewLifecycleOwner(), nearestServiceLocation -> {
            ServiceLocationsListAdapter existingAdapter = (ServiceLocationsListAdapter) mBinding.continentsListView.getAdapter();
            // Each new nearest state, including UNKNOWN and PERMISSION_DENIED, is pushed into the
            // adapter and the rows redrawn.
            existingAdapter.setNearestLocation(nearestServiceLocation);
            existingAdapter.notifyDataSetChanged();
        });
    }

    private void setupUserInterface() {

        mBinding.continentsEmptyView.setVisibility(View.INVISIBLE);

        mBinding.continentsListView.setOnItemClickListener((parent, view, position, id) -> {

            // These indexes must match the adapter's row order: 0 and 2 are the rows around the
            // nearest-location row at 1, and every other position is read from the adapter's
            // getItem, which must return a Continent there.
            if (position==0 || position==2) {
                // Clicks on above and below nearest location item
                return;
            }

            // Get the current nearest service location
            NearestServiceLocation nearestServiceLocation = mViewModel.getNearestServiceLocation().getValue();

            // The state is read from the view model, not from mNearestServiceLocation, so the
            // click acts on the same state the row shows.
            if (nearestServiceLocation==null) {
                Log.e(TAG, "nearestServiceLocation is null");
                return;
            }

            // With UNKNOWN or NOT_AVAILABLE a click on this row does nothing.
            if (position==1) {
                // Clicked on the nearest location item
                if (nearestServiceLocation.getState()==NearestServiceLocationState.PERMISSION_DENIED) {
                    // Send user to app details settings display to enable location permission
                    openApplicationDetailsSettings();
                } else if (nearestServiceLocation.getState()==NearestServiceLocationState.AVAILABLE) {
                    // Delegate to activity to display the nearest service location
                    NearestServiceLocation lastNearestServiceLocation = mViewModel.getNearestServiceLocation().getValue();
                    // The host receives the ServiceLocation held in the AVAILABLE state.
                    mCallback.serviceLocationsListFragmentServiceLocationSelected(lastNearestServiceLocation.getServiceLocation());
                }

                return;
            }

            // For all other items get the selected item from the adapter
            Continent continent = (Continent) parent.getAdapter().getItem(position);

            // Delegate to the parent activity
            mCallback.serviceLocationsListFragmentContinentSelected(continent);
        });

        // Reload hides both the list and the error view and shows progress until the continents
        // observer gets the next result; the nearest row is not recomputed here.
        mBinding.reloadButton.setOnClickListener((view) -> {
            mBinding.continentsListView.setVisibility(View.INVISIBLE);
            mBinding.continentsEmptyView.setVisibility(View.INVISIBLE);
            mBinding.locationsProgressBar.setVisibility(View.VISIBLE);
            mViewModel.reload();
        });
    }

    private void openApplicationDetailsSettings() {

        if (getActivity() == null) {
            Log.e(TAG, "getActivity() returned null");
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI has the form package:<package name>, which the details settings screen needs to
        // open this app's own page.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode==ACCESS_COARSE_LOCATION_REQUEST_CODE) {

            // Counted as granted only if exactly the coarse permission came back and was granted;
            // an empty answer, as when the request is interrupted, falls into the denied branch
            // and blocks further prompts.
            if (permissions.length==1
                    && permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                    && grantResults[0]==PackageManager.PERMISSION_GRANTED) {

                // Permission granted
                NearestServiceLocation nearestServiceLocation = new NearestServiceLocation();
                // UNKNOWN is published first so the row leaves its earlier state before the lookup
                // result arrives.
                nearestServiceLocation.setState(NearestServiceLocationState.UNKNOWN);
                setNearestServiceLocation(nearestServiceLocation);

                // Get new nearest service location
                determineNearestServiceLocation();

            } else {

                // Permission denied
                NearestServiceLocation nearestServiceLocation = new NearestServiceLocation();
                // Stored as well as published; the stored value is what stops
                // determineNearestServiceLocation from asking again.
                nearestServiceLocation.setState(NearestServiceLocationState.PERMISSION_DENIED);

                setNearestServiceLocation(nearestServiceLocation);
            }
        }
    }

    private void setNearestServiceLocation(@Nullable NearestServiceLocation nearestServiceLocation) {
        // The field and the view model get the same object; the field drives the permission logic
        // and the view model drives the adapter.
        mNearestServiceLocation = nearestServiceLocation;

        // Notify the observers about the change in the nearest service location
        mViewModel.nearestServiceLocationChanged(mNearestServiceLocation);
    }


    /**
     * Interface to Activity
     */

    public interface LocationsFragmentCallback {
        /**
         * Receives the continent whose row was clicked.
         */
        void serviceLocationsListFragmentContinentSelected(Continent continent);
        /**
         * Receives the nearest location when its row is clicked in the AVAILABLE state.
         */
        void serviceLocationsListFragmentServiceLocationSelected(ServiceLocation serviceLocation);
    }
}
