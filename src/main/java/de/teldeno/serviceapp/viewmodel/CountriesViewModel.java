/*
 * Loads the country names of one continent from the API and publishes them as Country objects,
 * wrapped together with any error. The first getCountries call creates the LiveData and starts the
 * request, and reload starts another one into the same LiveData. The most recent Call is kept so
 * onCancelNetworkActions can cancel it.
 */
package de.teldeno.serviceapp.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.teldeno.serviceapp.model.Continent;
import de.teldeno.serviceapp.model.Country;
import de.teldeno.serviceapp.model.DataWrapper;
import de.teldeno.serviceapp.network.NetworkCancellation;
import de.teldeno.serviceapp.network.api.ApiController;
import de.teldeno.serviceapp.network.api.StrictCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CountriesViewModel extends ViewModel implements NetworkCancellation {

    private final static String TAG = "CountriesViewModel";

    private final Continent mContinent;

    /**
     * Null until the first getCountries call, which also triggers the only automatic request.
     */
    private MutableLiveData<DataWrapper<List<Country>>> mCountries;
    /**
     * Holds only the latest request; reload overwrites it, so cancelling reaches just the newest
     * one.
     */
    private Call<List<String>> call;

    public CountriesViewModel(Continent continent) {
        mContinent = continent;
    }

    public MutableLiveData<DataWrapper<List<Country>>> getCountries() {
        if (mCountries == null) {
            mCountries = new MutableLiveData<>();
            requestCountries();
        }
        return mCountries;
    }

    private void requestCountries() {
        call = ApiController.getInstance().requestCountries(mContinent.getName());
        call.enqueue(new StrictCallback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, List<String> response) {
                // Each name becomes one Country in response order, e.g. ["A", "B"] gives two
                // countries A and B.
                final List<Country> countries = new ArrayList<>(response.size());
                for (final String countryName : response) {
                    countries.add(new Country(countryName));
                }
                // The LiveData already exists here, so getCountries does not start another
                // request.
                getCountries().setValue(new DataWrapper(countries, null));
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable exception) {
                // On failure observers get an empty list plus the exception rather than a null
                // list.
                getCountries().setValue(new DataWrapper(new ArrayList<Country>(), exception));
            }
        });
    }

    public void reload() {
        requestCountries();
    }

    @Override
    public void onCancelNetworkActions() {
        if (call != null) {
            call.cancel();
        }
    }
}
