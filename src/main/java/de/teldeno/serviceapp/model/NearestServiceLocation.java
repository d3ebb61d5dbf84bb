/*
 * Holds a state and a service location, both settable; the state starts as UNKNOWN and the
 * location as null until set.
 */
package de.teldeno.serviceapp.model;

public class NearestServiceLocation {

    private NearestServiceLocationState mState = NearestServiceLocationState.UNKNOWN;
    private ServiceLocation mServiceLocation;

    public NearestServiceLocationState getState() {
        return mState;
    }
    public void setState(NearestServiceLocationState state) {
        this.mState = state;
    }
    public ServiceLocation getServiceLocation() {
        return mServiceLocation;
    }
    public void setServiceLocation(ServiceLocation serviceLocation) {
        this.mServiceLocation = serviceLocation;
    }

    /**
     * Only the states are defined here; pairing one with a location is left to whoever sets them.
     */
    public enum NearestServiceLocationState {
        UNKNOWN,
        PERMISSION_DENIED,
        NOT_AVAILABLE,
        AVAILABLE
    }
}
