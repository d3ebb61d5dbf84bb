/*
 * Lets ViewModelProvider build a ServiceLocationsListViewModel from a Context and a list of
 * service locations. Both are captured when the factory is created and forwarded to the
 * constructor on each create call.
 */
package de.teldeno.serviceapp.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import de.teldeno.serviceapp.model.ServiceLocation;

import java.util.List;

/**
 * Creates a {@link ServiceLocationsListViewModel}
 */
public class ServiceLocationsListViewModelFactory implements ViewModelProvider.Factory {

    private final Context mContext;
    private final List<ServiceLocation> mServiceLocations;

    public ServiceLocationsListViewModelFactory(Context context,
                                                List<ServiceLocation> serviceLocations) {
        mContext = context;
        mServiceLocations = serviceLocations;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Only ServiceLocationsListViewModel or one of its supertypes passes this check; any other
        // requested class gets IllegalArgumentException.
        if (modelClass.isAssignableFrom(ServiceLocationsListViewModel.class)) {
            return (T) new ServiceLocationsListViewModel(mContext, mServiceLocations);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
