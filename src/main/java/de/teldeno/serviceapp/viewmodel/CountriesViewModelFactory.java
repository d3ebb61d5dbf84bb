/*
 * Keeps the continent given at construction and passes it into each CountriesViewModel it creates,
 * so the model knows which continent's countries to request.
 */
package de.teldeno.serviceapp.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import de.teldeno.serviceapp.model.Continent;

// ViewModel can't be initialized using ViewModelProviders.of() because they have arguments.
public class CountriesViewModelFactory implements ViewModelProvider.Factory {

    private final Continent mContinent;

    public CountriesViewModelFactory(Continent continent) {
        mContinent = continent;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Accepts CountriesViewModel or any supertype such as ViewModel; requests for any other
        // class throw IllegalArgumentException.
        if (!modelClass.isAssignableFrom(CountriesViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }

        return (T) new CountriesViewModel(mContinent);
    }
}
