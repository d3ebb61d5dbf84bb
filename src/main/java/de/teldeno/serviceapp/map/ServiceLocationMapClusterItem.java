/*
 * Adapts a ServiceLocation to the clustering library's ClusterItem, giving its location as the
 * marker position, its title, and its city text as the snippet; the renderer reads the wrapped
 * location back through getServiceLocation to pick the pin.
 */
package de.teldeno.serviceapp.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import de.teldeno.serviceapp.model.ServiceLocation;

public class ServiceLocationMapClusterItem implements ClusterItem {
    private final ServiceLocation mServiceLocation;

    public ServiceLocation getServiceLocation() {
        return this.mServiceLocation;
    }

    public ServiceLocationMapClusterItem(ServiceLocation serviceLocation) {
        this.mServiceLocation = serviceLocation;
    }


    @Override
    public LatLng getPosition() {
        return mServiceLocation.getLocation();
    }

    @Override
    public String getTitle() {
        return mServiceLocation.getTitle();
    }

    @Override
    public String getSnippet() {
        return mServiceLocation.getLocationCityString();
    }
}
