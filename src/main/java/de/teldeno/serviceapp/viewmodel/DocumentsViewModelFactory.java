/*
 * Builds DocumentationTechnologyDocumentsViewModel instances for a ViewModelProvider and hands
 * each one the DocumentationTechnology this factory was given, since that view model's constructor
 * takes this argument.
 */
package de.teldeno.serviceapp.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import de.teldeno.serviceapp.model.DocumentationTechnology;

public class DocumentsViewModelFactory implements ViewModelProvider.Factory {
    private final DocumentationTechnology mDocumentationTechnology;

    /**
     * Constructor of this class.
     *
     * @param documentationTechnology - a {@link DocumentationTechnology} object which should provide the data to display.
     */
    public DocumentsViewModelFactory(DocumentationTechnology documentationTechnology) {
        this.mDocumentationTechnology = documentationTechnology;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Passes when the requested class is that view model or one of its supertypes, such as
        // ViewModel; any other class falls through to the exception.
        if (modelClass.isAssignableFrom(DocumentationTechnologyDocumentsViewModel.class)) {
            return (T) new DocumentationTechnologyDocumentsViewModel(mDocumentationTechnology);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
