package de.teldeno.serviceapp.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import de.teldeno.serviceapp.model.ProductInformation;

/**
 * Factory Class to create a {@link ProductInformationViewModel} instance.
 */
public class ProductInformationViewModelFactory implements ViewModelProvider.Factory {
    private final ProductInformation mProductInformation;

    /**
     * Constructor of this class.
     *
     * @param productInformation - a {@link ProductInformation} object which should provide the
     *                           data to display.
     */
    public ProductInformationViewModelFactory(ProductInformation productInformation) {
        this.mProductInformation = productInformation;
    }

    /**
     * Creates a new {@link ProductInformationViewModel} instance using the {@link ProductInformation}
     * object provided via constructor.
     *
     * @param modelClass - the class of the requested {@link ViewModel}
     * @return a new {@link ProductInformationViewModel} instance using the {@link ProductInformation}
     * object provided via constructor.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom accepts ProductInformationViewModel and its supertypes, and the
        // unchecked cast to T is safe for those. Any other requested class causes an
        // IllegalArgumentException rather than returning null.
        if (modelClass.isAssignableFrom(ProductInformationViewModel.class)) {
            return (T) new ProductInformationViewModel(mProductInformation);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
