/*
 * Holds the continent list fetched through ApiController and the nearest service location pushed
 * in from outside. The continent request starts the first time getContinents is called and again
 * on each reload. Its result arrives wrapped in a DataWrapper: the continents and no error on
 * success, or an empty list plus the throwable on failure. The in-flight call is kept so
 * onCancelNetworkActions can cancel it.
 */
package de.teldeno.serviceapp.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.teldeno.serviceapp.model.Continent;
import de.teldeno.serviceapp.model.DataWrapper;
import de.teldeno.serviceapp.model.NearestServiceLocation;
import de.teldeno.serviceapp.model.ServiceLocation;
import de.teldeno.serviceapp.network.NetworkCancellation;
import de.teldeno.serviceapp.network.api.ApiController;
import de.teldeno.serviceapp.network.api.StrictCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * ViewModel used to retrieve the continents and the nearest service location
 */
public class ServiceLocationsListViewModel extends ViewModel implements NetworkCancellation {

    private MutableLiveData<DataWrapper<List<Continent>>> mContinents;
    private MutableLiveData<NearestServiceLocation> mNearestServiceLocation;
    private Call<List<String>> call;
    private static final String TAG = ServiceLocationsListViewModel.class.getSimpleName();

    public MutableLiveData<DataWrapper<List<Continent>>> getContinents() {
        if (mContinents == null) {
            // The LiveData is assigned before the request starts, so the callback's getContinents
            // call returns this instance instead of starting another request.
            mContinents = new MutableLiveData<>();
            requestContinents();
        }
        return mContinents;
    }

    public MutableLiveData<NearestServiceLocation> getNearestServiceLocation() {
        if(mNearestServiceLocation == null) {
            mNearestServiceLocation = new MutableLiveData<>();
            // Seeded with a default-constructed NearestServiceLocation so observers get a non-null
            // value before any location is supplied.
            mNearestServiceLocation.setValue(new NearestServiceLocation());
        }
        return mNearestServiceLocation;
    }

    public ServiceLocationsListViewModel(Context context, List<ServiceLocation> serviceLocations) { }

    private void requestContinents() {
        call = ApiController.getInstance().requestContinents();
        call.enqueue(new StrictCallback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, List<String> continentNames) {
                // Each name becomes one Continent, in the order the server sent them.
                List<Continent> continents = new ArrayList<>(continentNames.size());
                for(String continentName : continentNames) {
                    continents.add(new Continent(continentName));
                }
                getContinents().setValue(new DataWrapper<>(continents,null));
            }
            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                getContinents().setValue(new DataWrapper<>(new ArrayList<>(),t));
            }
        });
    }

    public void nearestServiceLocationChanged(NearestServiceLocation nearestServiceLocation) {
        getNearestServiceLocation().setValue(nearestServiceLocation);
    }

    /**
     * Starts a new request and replaces the stored call, so a later cancel reaches only this one.
     */
    public void reload() {
        requestContinents();
    }

    @Override
    public void onCancelNetworkActions() {
        if (call != null) {
            call.cancel();
        }
    }
}
