/*
 * Fetches the list of documentation technologies on the first access and publishes it unchanged,
 * or an empty list with the exception on failure. reload starts another request into the same
 * LiveData, and the latest Call is kept so onCancelNetworkActions can cancel it.
 */
package de.teldeno.serviceapp.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.teldeno.serviceapp.model.DataWrapper;
import de.teldeno.serviceapp.model.DocumentationTechnology;
import de.teldeno.serviceapp.network.NetworkCancellation;
import de.teldeno.serviceapp.network.api.ApiController;
import de.teldeno.serviceapp.network.api.StrictCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class DocumentationTechnologiesViewModel extends ViewModel implements NetworkCancellation {

    /**
     * Null until the first getDocumentationTechnologies call, which creates it and starts the
     * request.
     */
    private MutableLiveData<DataWrapper<List<DocumentationTechnology>>> documentationTechnologies;
    /**
     * Only the most recent request; reload replaces it.
     */
    private Call<List<DocumentationTechnology>> call;

    public MutableLiveData<DataWrapper<List<DocumentationTechnology>>> getDocumentationTechnologies() {
        if (documentationTechnologies == null) {
            documentationTechnologies = new MutableLiveData<>();
            requestDocumentationTechnologies();
        }
        return documentationTechnologies;
    }

    private void requestDocumentationTechnologies() {
        call = ApiController.getInstance().requestDocumentationTechnologies();
        call.enqueue(new StrictCallback<List<DocumentationTechnology>>() {
            @Override
            public void onResponse(Call<List<DocumentationTechnology>> call, List<DocumentationTechnology> response) {
                // The response list is passed through as-is, without sorting or filtering.
                getDocumentationTechnologies().setValue(new DataWrapper<List<DocumentationTechnology>>(response, null));
            }

            @Override
            public void onFailure(Call<List<DocumentationTechnology>> call, Throwable exception) {
                // Observers receive an empty list plus the exception instead of a null list.
                getDocumentationTechnologies().setValue(new DataWrapper<List<DocumentationTechnology>>(new ArrayList<>(), exception));
            }
        });
    }

    /**
     * Repeats the request; the LiveData already exists, so it is not recreated.
     */
    public void reload() {
        requestDocumentationTechnologies();
    }

    @Override
    public void onCancelNetworkActions() {
        if (call != null) {
            call.cancel();
        }
    }
}
