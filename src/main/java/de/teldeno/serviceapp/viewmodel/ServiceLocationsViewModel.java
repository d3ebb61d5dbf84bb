/*
 * Loads all service locations through ApiController and searches them locally. getServiceLocations
 * starts the request on first access, and reload starts another. The result is published as a
 * DataWrapper holding the list and no error, or an empty list and the throwable. Search reads
 * whatever list is currently loaded and publishes matches on a separate LiveData. The latest call
 * is kept for onCancelNetworkActions.
 */
package de.teldeno.serviceapp.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.teldeno.serviceapp.model.DataWrapper;
import de.teldeno.serviceapp.model.DocumentationTechnology;
import de.teldeno.serviceapp.model.ServiceLocation;
import de.teldeno.serviceapp.network.NetworkCancellation;
import de.teldeno.serviceapp.network.api.ApiController;
import de.teldeno.serviceapp.network.api.StrictCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * ViewModel used to retrieve and search the service locations
 */
public class ServiceLocationsViewModel extends ViewModel implements NetworkCancellation {

    private MutableLiveData<List<ServiceLocation>> mServiceLocationsSearchResults;
    private MutableLiveData<DataWrapper<List<ServiceLocation>>> mServiceLocations;
    private DocumentationTechnology mDocumentationTechnology;
    private Call<List<ServiceLocation>> call;
    private static final String TAG = ServiceLocationsViewModel.class.getSimpleName();

    public MutableLiveData<List<ServiceLocation>> getServiceLocationsSearchResults() {
        if(mServiceLocationsSearchResults == null) {
            mServiceLocationsSearchResults = new MutableLiveData<>();
        }
        return mServiceLocationsSearchResults;
    }

    public MutableLiveData<DataWrapper<List<ServiceLocation>>> getServiceLocations() {
        if (mServiceLocations == null) {
            // Assigned before the request so the callback's getServiceLocations call reuses this
            // LiveData rather than starting a second request.
            mServiceLocations = new MutableLiveData<>();
            requestServiceLocations();
        }
        return mServiceLocations;
    }

    private void requestServiceLocations() {
        call = ApiController.getInstance().requestLocations();
        call.enqueue(new StrictCallback<List<ServiceLocation>>() {
            @Override
            public void onResponse(Call<List<ServiceLocation>> call, List<ServiceLocation> serviceLocations) {
                getServiceLocations().setValue(new DataWrapper<>(serviceLocations,null));
            }
            @Override
            public void onFailure(Call<List<ServiceLocation>> call, Throwable t) {
                getServiceLocations().setValue(new DataWrapper<>(new ArrayList<>(),t));
            }
        });
    }

    /**
     * Matches case-insensitively by substring on title, city or zip; a location matching any one
     * of them is included once, in list order. For example, "ber" matches a title or city
     * containing "Berlin", and "101" matches zip "10115". A blank term publishes an empty list
     * rather than every location.
     */
    public void serviceLocationsSearchTermChanged(String searchTerm) {
        // Before the locations have arrived there is nothing to search.
        List<ServiceLocation> locations = mServiceLocations == null || mServiceLocations.getValue() == null
                ? new ArrayList<>() : mServiceLocations.getValue().getData();
        List<ServiceLocation> searchResults = new ArrayList<>();

        if (searchTerm.trim().isEmpty()) {
            getServiceLocationsSearchResults().setValue(searchResults);
            return;
        }

        for (ServiceLocation location : locations) {
            boolean titleContainsSearchTerm = location.getTitle().toLowerCase().contains(searchTerm.toLowerCase());
            boolean cityContainsSearchTerm = location.getCity().toLowerCase().contains(searchTerm.toLowerCase());
            boolean zipContainsSearchTerm = location.getZip().toLowerCase().contains(searchTerm.toLowerCase());
            if(titleContainsSearchTerm || cityContainsSearchTerm || zipContainsSearchTerm) {
                searchResults.add(location);
            }
        }
        getServiceLocationsSearchResults().setValue(searchResults);
    }

    /**
     * Replaces the stored call; the previous search results stay published until the next search
     * term change, even after new data arrives.
     */
    public void reload() {
        requestServiceLocations();
    }

    @Override
    public void onCancelNetworkActions() {
        if (call != null) {
            call.cancel();
        }
    }
}
