/*
 * Loads the service locations of one country within a continent and turns them into display rows
 * with group headers. The first getServiceLocationListItems call creates the LiveData and starts
 * the request; reload starts another into the same LiveData. The Context passed in is kept by the
 * callbacks to resolve header strings. The latest Call is stored so onCancelNetworkActions can
 * cancel it.
 */
package de.teldeno.serviceapp.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.model.Continent;
import de.teldeno.serviceapp.model.Country;
import de.teldeno.serviceapp.model.DataWrapper;
import de.teldeno.serviceapp.model.ServiceLocation;
import de.teldeno.serviceapp.model.ServiceLocationGroup;
import de.teldeno.serviceapp.model.ServiceLocationListItem;
import de.teldeno.serviceapp.network.NetworkCancellation;
import de.teldeno.serviceapp.network.api.ApiController;
import de.teldeno.serviceapp.network.api.StrictCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CountryServiceLocationsViewModel extends ViewModel implements NetworkCancellation {

    private final static String TAG = "CountryServiceLocationsViewModel";

    private final Continent mContinent;
    private final Country mCountry;

    /**
     * Rows are either ServiceLocationGroup headers or ServiceLocation entries.
     */
    private MutableLiveData<DataWrapper<List<ServiceLocationListItem>>> mServiceLocationListItems;
    /**
     * Only the most recent request; reload replaces it.
     */
    private Call<List<ServiceLocation>> call;

    public CountryServiceLocationsViewModel(Continent continent, Country country) {
        mContinent = continent;
        mCountry = country;
    }

    /**
     * The Context matters only on the first call, when it starts the request; later calls just
     * return the LiveData.
     */
    public MutableLiveData<DataWrapper<List<ServiceLocationListItem>>> getServiceLocationListItems(Context context) {
        if (mServiceLocationListItems == null) {
            mServiceLocationListItems = new MutableLiveData<>();
            requestCountryServiceLocations(context);
        }
        return mServiceLocationListItems;
    }

    @Override
    public void onCancelNetworkActions() {
        if (call != null) {
            call.cancel();
        }
    }

    private void requestCountryServiceLocations(final Context context) {
        call = ApiController.getInstance().requestLocations(mContinent.getName(), mCountry.getName());
        call.enqueue(new StrictCallback<List<ServiceLocation>>() {
            @Override
            public void onResponse(Call<List<ServiceLocation>> call, List<ServiceLocation> response) {
                // Splits the response into headquarters and other locations while keeping their
                // original order within each part.
                final ArrayList<ServiceLocation> hqServiceLocations = new ArrayList<>();
                final ArrayList<ServiceLocation> otherServiceLocations = new ArrayList<>();

                for (final ServiceLocation serviceLocation : response) {
                    if (serviceLocation.isCentralHeadquarter()) {
                        hqServiceLocations.add(serviceLocation);
                    } else {
                        otherServiceLocations.add(serviceLocation);
                    }
                }

                // Example: one headquarters and two others give [subsidiary header, hq, other
                // header, o1, o2]; only others give [o1, o2]; only headquarters give [subsidiary
                // header, hq].
                final ArrayList<ServiceLocationListItem> items = new ArrayList<>();
                if (!hqServiceLocations.isEmpty()) {
                    items.add(new ServiceLocationGroup(context.getString(R.string.assigned_teldeno_subsidiary)));
                    items.addAll(hqServiceLocations);
                }

                if (!otherServiceLocations.isEmpty()) {
                    // The second header appears only when a headquarters section precedes it, so a
                    // list without headquarters has no headers at all.
                    if (!hqServiceLocations.isEmpty()) {
                        items.add(new ServiceLocationGroup(context.getString(R.string.other_service_locations)));
                    }
                    items.addAll(otherServiceLocations);
                }

                // The LiveData exists by now, so this call publishes without starting a new
                // request.
                getServiceLocationListItems(context).setValue(new DataWrapper(items, null));
            }

            @Override
            public void onFailure(Call<List<ServiceLocation>> call, Throwable exception) {
                // Failure publishes an empty row list together with the exception.
                getServiceLocationListItems(context).setValue(new DataWrapper(new ArrayList<ServiceLocationListItem>(), exception));
            }
        });
    }

    public void reload(Context context) {
        requestCountryServiceLocations(context);
    }
}
