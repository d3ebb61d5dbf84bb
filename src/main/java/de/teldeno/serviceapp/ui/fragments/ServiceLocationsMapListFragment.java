/*
 * Lists the service locations passed in the fragment arguments and forwards taps on a row, as well
 * as the up/home action, to the hosting activity. onCreate reads the list from the arguments under
 * SERVICE_LOCATIONS_KEY, onCreateView inflates the binding and attaches an adapter over that list,
 * and onAttach makes sure the activity implements the callback interface. The arguments must be
 * set before onCreate, since the list is read only there.
 */
package de.teldeno.serviceapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.adapter.ServiceLocationsMapListAdapter;
import de.teldeno.serviceapp.databinding.FragmentServiceLocationsMapListBinding;
import de.teldeno.serviceapp.model.ServiceLocation;

import java.util.ArrayList;

public class ServiceLocationsMapListFragment extends Fragment {
    /**
     * Callers must store a Serializable ArrayList of ServiceLocation under this key in the
     * arguments.
     */
    public static final String SERVICE_LOCATIONS_KEY = "serviceLocations";
    private static final String TAG = ServiceLocationsMapListFragment.class.getName();
    private FragmentServiceLocationsMapListBinding mBinding;
    private ServiceLocationsMapListFragmentCallback mCallback;
    /**
     * Stays null when the fragment was created without arguments.
     */
    private ArrayList<ServiceLocation> mServiceLocations;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onOptionsItemSelected receives the home/up item.
        setHasOptionsMenu(true);

        Bundle arguments = getArguments();
        // Without arguments the list is left null and handed to the adapter as is.
        if (arguments == null) {
            return;
        }

        //noinspection unchecked
        mServiceLocations = (ArrayList<ServiceLocation>) arguments.getSerializable(SERVICE_LOCATIONS_KEY);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater,
                                                 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_service_locations_map_list, container, false);

        setupUserInterface();

        return mBinding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow is delegated to the activity instead of the default navigation; returning
        // true marks the item as handled.
        if (itemId == android.R.id.home) {
            mCallback.serviceLocationsMapListFragmentWantsToGoBack();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Throws during attach with a clear message if the activity does not implement the
            // callback.
            mCallback = (ServiceLocationsMapListFragmentCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement 'ServiceLocationsMapListFragmentCallback'");
        }
    }

    private void setupUserInterface() {
        // Built in onCreateView, after onCreate has read the arguments, so the adapter sees the
        // final list.
        ServiceLocationsMapListAdapter adapter = new ServiceLocationsMapListAdapter(getContext(), mServiceLocations);
        mBinding.serviceLocationsMapListView.setAdapter(adapter);

        mBinding.serviceLocationsMapListView.setOnItemClickListener((parent, view, position, id) -> {
            // Reads the tapped row's item back from the adapter and casts it, so the adapter's
            // getItem must return ServiceLocation objects.
            ServiceLocation location = (ServiceLocation) parent.getAdapter().getItem(position);
            mCallback.serviceLocationsMapListFragmentServiceLocationSelected(location);
        });
    }

    public interface ServiceLocationsMapListFragmentCallback {
        void serviceLocationsMapListFragmentServiceLocationSelected(ServiceLocation location);

        void serviceLocationsMapListFragmentWantsToGoBack();
    }

}
