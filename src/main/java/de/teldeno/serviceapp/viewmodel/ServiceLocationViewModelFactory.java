/*
 * Supplies ViewModelProvider with a ServiceLocationViewModel bound to the ServiceLocation given to
 * this factory, since that ViewModel has no no-argument constructor.
 */
package de.teldeno.serviceapp.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import de.teldeno.serviceapp.model.ServiceLocation;

/**
 * ViewModelProvider.Factory used to construct the {@link ViewModel}
 */
public class ServiceLocationViewModelFactory implements ViewModelProvider.Factory {

    private final ServiceLocation mServiceLocation;

    public ServiceLocationViewModelFactory(ServiceLocation serviceLocation) {
        mServiceLocation = serviceLocation;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also accepts supertypes, so asking for ViewModel itself yields a
        // ServiceLocationViewModel; any unrelated class gets IllegalArgumentException.
        if (modelClass.isAssignableFrom(ServiceLocationViewModel.class)) {
            return (T) new ServiceLocationViewModel(mServiceLocation);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
