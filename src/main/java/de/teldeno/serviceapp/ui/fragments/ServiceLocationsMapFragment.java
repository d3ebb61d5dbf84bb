/*
 * Shows every service location held by the application as clustered markers on a map and reports
 * taps back to the hosting activity. onCreate reads the location list, onCreateView inflates the
 * layout and asks the child map fragment for its map, and the asynchronous onMapReady then builds
 * the cluster manager, wires its click listeners and adds one cluster item per location. The click
 * listeners go through the callback cast in onAttach, so the fragment must be attached to an
 * activity implementing the callback interface. A tap on a cluster passes all of its locations; a
 * tap on a single marker passes just that location.
 */
package de.teldeno.serviceapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.ServiceAppApplication;
import de.teldeno.serviceapp.databinding.FragmentServiceLocationsMapBinding;
import de.teldeno.serviceapp.map.ServiceLocationClusterRenderer;
import de.teldeno.serviceapp.map.ServiceLocationMapClusterItem;
import de.teldeno.serviceapp.model.ServiceLocation;

import java.util.ArrayList;
import java.util.List;

public class ServiceLocationsMapFragment
        extends Fragment
        implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    /**
     * Created in onMapReady; being non-null marks the map of the current view as already set up.
     */
    private ClusterManager<ServiceLocationMapClusterItem> mClusterManager;
    /**
     * The hosting activity, cast in onAttach and used by both cluster click listeners.
     */
    private ServiceLocationsMapFragmentCallback mCallback;
    /**
     * Filled in onCreate and iterated in onMapReady, so onCreate must have run before the map
     * becomes ready.
     */
    private List<ServiceLocation> mServiceLocations;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mServiceLocations = ServiceAppApplication.getInstance().getServiceLocations();

        setHasOptionsMenu(true);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentServiceLocationsMapBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_service_locations_map, container, false);
        // Looks up the map child fragment and requests the map; the map arrives later in
        // onMapReady, not during this call.
        setupUserInterface();

        return binding.getRoot();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

        // A recreated view brings a new map, which needs its own cluster manager.
        mClusterManager = null;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Fails fast during attach if the activity does not implement the callback, instead of
            // failing later on the first tap.
            this.mCallback = (ServiceLocationsMapFragmentCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement 'ServiceLocationsMapFragmentCallback'");
        }
    }

    private void setupUserInterface() {
        //
        // Setup MapView
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.service_locations_map);

        // The result is delivered asynchronously to onMapReady on this fragment.
        mapFragment.getMapAsync(this);

        updateActionBar();
    }

    private void updateActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Not attached to an activity yet, so there is no action bar to change.
        if (activity == null) {
            return;
        }

        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Guards against a repeated map-ready callback, which would otherwise create a second
        // cluster manager and add every location a second time.
        if (mClusterManager != null) return;
        // The cluster manager and renderer need a context, so setup is skipped while detached.
        if (getContext() == null) return;

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setCompassEnabled(false);

        //
        // setup cluster
        mClusterManager = new ClusterManager<>(getContext(), googleMap);
        ServiceLocationClusterRenderer locationClusterRenderer = new ServiceLocationClusterRenderer(getContext(), googleMap, mClusterManager);
        mClusterManager.setRenderer(locationClusterRenderer);

        // Copies each clustered item's ServiceLocation into a new list, so a cluster of three
        // markers yields a list of three locations; returning true consumes the tap so the map
        // skips its default camera move and info window.
        mClusterManager.setOnClusterClickListener(cluster -> {
            ArrayList<ServiceLocation> serviceLocationsList = new ArrayList<>();
            for (ServiceLocationMapClusterItem clusterItem : cluster.getItems()) {
                serviceLocationsList.add(clusterItem.getServiceLocation());
            }

            mCallback.serviceLocationsMapFragmentServiceLocationsSelected(serviceLocationsList);

            return true;
        });

        // A single marker maps to one location; returning true again suppresses the map's default
        // marker handling.
        mClusterManager.setOnClusterItemClickListener(item -> {
            ServiceLocation location = item.getServiceLocation();
            mCallback.serviceLocationsMapFragmentServiceLocationSelected(location);

            return true;
        });

        // Camera-idle events let the cluster manager regroup markers after zooming, and marker
        // clicks are routed through it so the cluster and item listeners above fire.
        googleMap.setOnCameraIdleListener(mClusterManager);
        googleMap.setOnMarkerClickListener(mClusterManager);

        //
        // add locations

        for (ServiceLocation location : mServiceLocations) {
            // Each location is wrapped in its own cluster item; the renderer set above decides how
            // items and clusters are drawn.
            ServiceLocationMapClusterItem clusterItem = new ServiceLocationMapClusterItem(location);
            mClusterManager.addItem(clusterItem);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

    /**
     * Implemented by the hosting activity to receive either one selected location or the list
     * behind a tapped cluster.
     */
    public interface ServiceLocationsMapFragmentCallback {
        void serviceLocationsMapFragmentServiceLocationSelected(ServiceLocation location);

        void serviceLocationsMapFragmentServiceLocationsSelected(ArrayList<ServiceLocation> items);
    }
}
