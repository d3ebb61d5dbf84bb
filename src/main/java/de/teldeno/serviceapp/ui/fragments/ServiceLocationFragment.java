/*
 * Shows one service location passed in through the fragment arguments, as a list of its contact
 * entries and a small fixed map with a single pin. onCreate reads the location and builds a view
 * model keyed to it. onCreateView inflates the layout, wires the list, starts loading the embedded
 * map and subscribes to the view model's contact items and event messages. The map arrives later
 * through onMapReady, which centres on the same location object, so mServiceLocation must be set
 * before the view is created. Back navigation goes through the host activity, which has to
 * implement the callback interface.
 */
package de.teldeno.serviceapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.adapter.ServiceLocationAdapter;
import de.teldeno.serviceapp.databinding.FragmentServiceLocationBinding;
import de.teldeno.serviceapp.map.ServiceLocationClusterRenderer;
import de.teldeno.serviceapp.model.ServiceLocation;
import de.teldeno.serviceapp.tracking.TrackingManager;
import de.teldeno.serviceapp.viewmodel.ServiceLocationViewModel;
import de.teldeno.serviceapp.viewmodel.ServiceLocationViewModelFactory;

public class ServiceLocationFragment extends Fragment implements OnMapReadyCallback {

    private static final String TAG = "ServiceLocationFragment";

    /**
     * Argument key under which the caller stores a Serializable ServiceLocation; onCreate reads it
     * back with the same key.
     */
    public static final String SERVICE_LOCATION_KEY = "serviceLocation";

    /**
     * Host activity, cast in onAttach; onAttach runs before onCreate, so this is set whenever menu
     * clicks can arrive.
     */
    private ServiceLocationFragmentCallback mCallback;

    private FragmentServiceLocationBinding mBinding;
    private ServiceLocationViewModel mViewModel;

    private ServiceLocation mServiceLocation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onOptionsItemSelected receives the up arrow that updateActionBar enables.
        setHasOptionsMenu(true);

        // Get the delivered service location
        Bundle bundle = getArguments();

        // Without arguments both mServiceLocation and mViewModel stay null, yet onCreateView,
        // onResume and onMapReady use them, so the location must always be passed in.
        if (bundle == null) {
            return;
        }

        mServiceLocation = (ServiceLocation) bundle.getSerializable(SERVICE_LOCATION_KEY);

        // Runs after mServiceLocation is read because the factory is built from it.
        setupViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_service_location, container, false);

        setupUserInterface();
        startObservingViewModel();

        return mBinding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home id is the action bar's up arrow; it is consumed here and the host decides how
        // to go back.
        if (item.getItemId()==android.R.id.home) {
            mCallback.serviceLocationFragmentWantsToGoBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reported on every resume, so each return to this fragment is reported again.
        TrackingManager.getInstance().setCurrentScreen(getActivity(), "service_location");

        updateUserInterface();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the interface fails at attach time with a message
            // naming it, not later at the first back press.
            mCallback = (ServiceLocationFragmentCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement 'ServiceLocationFragmentCallback'");
        }
    }

    /**
     * The factory hands the location to the view model; on a configuration change the provider
     * returns the existing instance and the factory is not used again.
     */
    private void setupViewModel() {
        // Get the view model from the ViewModelProvider
        // The ViewModelProvider retains always the same instance during the lifecycle of the fragment
        // This way the same object can be used after configuration changes
        mViewModel = ViewModelProviders.of(this, new ServiceLocationViewModelFactory(mServiceLocation)).get(ServiceLocationViewModel.class);
    }

    private void startObservingViewModel() {
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and a
        // recreated view does not stack duplicate observers.
        mViewModel.getServiceLocationContactListItems(getContext()).observe(getViewLifecycleOwner(), serviceLocationContactListItems -> {
            // Each emission builds a fresh adapter from the full list instead of updating the old
            // one.
            ServiceLocationAdapter adapter = new ServiceLocationAdapter(getContext(), serviceLocationContactListItems);

            mBinding.serviceLocationListView.setAdapter(adapter);
        });

        // Each event string from the view model is shown as a long toast.
        mViewModel.getEvent().observe(getViewLifecycleOwner(), s -> Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show());
    }

    private void setupUserInterface() {

        // Set the OnItemClickListener to the ListView for the selected contact
        mBinding.serviceLocationListView.setOnItemClickListener((parent, view, position, id) -> {
            // Only the row position is passed; the view model maps it back to the contact item it
            // emitted.
            mViewModel.serviceLocationContactListItemClicked(position, getContext());
        });

        // The layout must contain a SupportMapFragment with this id as a child fragment; the cast
        // and getMapAsync assume it is present.
        SupportMapFragment supportMapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.service_location_map);
        // Map setup is asynchronous; onMapReady runs once the map is available.
        supportMapFragment.getMapAsync(this);
    }

    private void updateUserInterface() {
        updateActionBar();
    }


    private void updateActionBar() {

        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();

        if (appCompatActivity == null) {
            return;
        }

        // Set the action bar title and enable the Home button
        if (appCompatActivity.getSupportActionBar()!=null) {
            // The title is the location's own title, so this also needs mServiceLocation.
            appCompatActivity.getSupportActionBar().setTitle(mServiceLocation.getTitle());
            appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Moves the camera to the service location and adds a marker for it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Display the map
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // Zoom to the location
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(mServiceLocation.getLocation())
                .zoom(12f)
                .build();
        // moveCamera jumps without animation straight to zoom 12 over the location.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        // The marker uses the same coordinates as the camera target, so it appears in the centre
        // of the map.
        MarkerOptions marker = new MarkerOptions().position(mServiceLocation.getLocation());
        int resourceId;

        // The first matching flag wins: a location that is both a Teldeno location and a green
        // point gets the Teldeno pin; none of the flags gives the generic pin.
        if (mServiceLocation.isTeldenoLocation()) {
            resourceId = R.drawable.ic_pin_teldeno;
        } else if (mServiceLocation.isGreenPoint()) {
            resourceId = R.drawable.ic_pin_greenpoint;
        } else if (mServiceLocation.isAfterSalesServices()) {
            resourceId = R.drawable.ic_pin_after_sales_services;
        } else if (mServiceLocation.isAuthorizedDistributor()) {
            resourceId = R.drawable.ic_pin_authorized_distributor;
        } else {
            resourceId = R.drawable.ic_pin;
        }

        // addMarker returns the marker, whose icon is replaced by a bitmap made from the chosen
        // vector drawable.
        googleMap.addMarker(marker)
                .setIcon(ServiceLocationClusterRenderer.bitmapDescriptorFromVector(getContext(), resourceId));

        // With all gestures and the compass off, the map acts as a fixed preview that cannot be
        // panned, zoomed or rotated.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
    }

    /**
     * Interface to Activity
     */

    public interface ServiceLocationFragmentCallback {
        /**
         * Called when the user presses the up arrow; the host performs the navigation.
         */
        void serviceLocationFragmentWantsToGoBack();
    }

}
