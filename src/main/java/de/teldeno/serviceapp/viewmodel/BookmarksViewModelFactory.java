/*
 * Creates BookmarksViewModel instances for a ViewModelProvider; the model needs no constructor
 * arguments.
 */
package de.teldeno.serviceapp.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class BookmarksViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Accepts BookmarksViewModel or any supertype, such as ViewModel itself; any other class
        // throws.
        if (!modelClass.isAssignableFrom(BookmarksViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }

        return (T) new BookmarksViewModel();
    }
}
