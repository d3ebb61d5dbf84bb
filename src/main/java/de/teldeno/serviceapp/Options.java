/*
 * Stores the user's tracking and browser choices in a private SharedPreferences file and keeps
 * analytics collection in step with the tracking choice. One shared instance is made by
 * createInstance and read through getInstance, which returns null until then. The constructor and
 * setTrackingEnabled both call applyTracking, so collection is set at creation and after every
 * change.
 */
package de.teldeno.serviceapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The user's options, kept in SharedPreferences. The tracking option is applied to analytics
 * collection when it is read at start and whenever it changes.
 */
public class Options {

    private static final String PREFERENCES_NAME = "options";
    private static final String KEY_TRACKING_ENABLED = "tracking_enabled";
    private static final String KEY_ALWAYS_OPEN_BROWSER = "always_open_browser";

    private static Options ourInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    /**
     * Must run before getInstance; ServiceAppApplication calls it at start.
     */
    public static void createInstance(Context context) {
        // A second call replaces the instance and applies the stored tracking value again.
        ourInstance = new Options(context);
    }

    public static Options getInstance() {
        return ourInstance;
    }

    private Options(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        applyTracking(getTrackingEnabled());
    }

    public boolean getTrackingEnabled() {
        // Defaults to true, so collection stays on until the user turns it off.
        return mPreferences.getBoolean(KEY_TRACKING_ENABLED, true);
    }

    public void setTrackingEnabled(boolean trackingEnabled) {
        // apply writes to disk in the background, while the getters see the new value at once.
        mPreferences.edit().putBoolean(KEY_TRACKING_ENABLED, trackingEnabled).apply();
        applyTracking(trackingEnabled);
    }

    public boolean getAlwaysOpenBrowser() {
        return mPreferences.getBoolean(KEY_ALWAYS_OPEN_BROWSER, false);
    }

    public void setAlwaysOpenBrowser() {
        mPreferences.edit().putBoolean(KEY_ALWAYS_OPEN_BROWSER, true).apply();
    }

    public void resetAlwaysOpenBrowser() {
        mPreferences.edit().putBoolean(KEY_ALWAYS_OPEN_BROWSER, false).apply();
    }

    private void applyTracking(boolean trackingEnabled) {
        FirebaseAnalytics.getInstance(mContext).setAnalyticsCollectionEnabled(trackingEnabled);
    }
}
