/*
 * Carries the continent and the country chosen before the screen opens and hands both to each
 * CountryServiceLocationsViewModel it creates, because that model needs them to build its location
 * request.
 */
package de.teldeno.serviceapp.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import de.teldeno.serviceapp.model.Continent;
import de.teldeno.serviceapp.model.Country;

// ViewModel can't be initialized using ViewModelProviders.of() because they have arguments.
public class CountryServiceLocationsViewModelFactory implements ViewModelProvider.Factory {

    private final Continent mContinent;
    private final Country mCountry;

    public CountryServiceLocationsViewModelFactory(Continent continent, Country country) {
        mContinent = continent;
        mCountry = country;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Accepts CountryServiceLocationsViewModel or any supertype such as ViewModel; any other
        // requested class throws IllegalArgumentException.
        if (!modelClass.isAssignableFrom(CountryServiceLocationsViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }

        return (T) new CountryServiceLocationsViewModel(mContinent, mCountry);
    }
}
