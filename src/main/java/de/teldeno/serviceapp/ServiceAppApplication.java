package de.teldeno.serviceapp;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.teldeno.serviceapp.model.ScanHistoryController;
import de.teldeno.serviceapp.model.ServiceLocation;
import de.teldeno.serviceapp.tracking.TrackingManager;

import java.util.List;

/**
 * The application: creates the singletons the screens use and keeps the service locations that
 * the locations tab loaded once, so that its list and map pages read the same list.
 */
public class ServiceAppApplication extends Application {

    private static ServiceAppApplication ourInstance;

    private List<ServiceLocation> mServiceLocations;

    public static ServiceAppApplication getInstance() {
        return ourInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ourInstance = this;

        ScanHistoryController.createInstance(this);
        TrackingManager.createInstance(FirebaseAnalytics.getInstance(this));
        Options.createInstance(this);
    }

    public List<ServiceLocation> getServiceLocations() {
        return mServiceLocations;
    }

    public void setServiceLocations(List<ServiceLocation> serviceLocations) {
        mServiceLocations = serviceLocations;
    }
}
