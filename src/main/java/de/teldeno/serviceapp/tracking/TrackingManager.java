/*
 * Sends user actions and screen changes to Firebase Analytics through one shared instance.
 * createInstance must run before getInstance, which returns null until then; each later call to
 * createInstance replaces the instance. Each track method puts one string into a Bundle and logs
 * it under a fixed event name. trackScanResult first maps the scan result type to one of four
 * labels.
 */
package de.teldeno.serviceapp.tracking;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.teldeno.serviceapp.model.ScanResult;

public class TrackingManager {

    /**
     * Set only by createInstance and read by getInstance; nothing locks it, so the two calls are
     * not synchronised across threads.
     */
    private static TrackingManager INSTANCE;

    private final FirebaseAnalytics firebaseAnalytics;

    /**
     * Screen names are public so callers can pass them to setCurrentScreen; the event, parameter
     * and argument names below stay private and are used only by the track methods.
     */
    public static final String SCREEN_NAME_SERVICE_LOCATIONS = "service_locations";
    public static final String SCREEN_NAME_SERVICE_LOCATION = "service_location";
    public static final String SCREEN_NAME_COUNTRIES = "countries";
    public static final String SCREEN_NAME_COUNTRY_SERVICE_LOCATIONS = "country_service_locations";
    public static final String SCREEN_NAME_OPTIONS = "options";
    public static final String SCREEN_NAME_OPTIONS_DOCUMENTATION_DOCUMENTS = "documentation_documents";
    public static final String SCREEN_NAME_SCAN_HISTORY = "scan_history";
    public static final String SCREEN_NAME_DOCUMENTATION = "documentation";
    public static final String SCREEN_NAME_PRODUCT_INFORMATION = "product_information";
    public static final String SCREEN_NAME_SCANNER = "scanner";

    private static final String EVENT_BOOKMARK_ADD = "bookmark_add";
    private static final String EVENT_BOOKMARK_REMOVE = "bookmark_remove";
    private static final String EVENT_DOCUMENT_OPEN = "document_open";
    private static final String EVENT_DOCUMENT_SEARCH = "document_search";
    private static final String EVENT_SCAN_RESULT = "scan_result";

    private static final String EVENT_PARAM_ID = "id";
    private static final String EVENT_PARAM_QUERY = "query";
    private static final String EVENT_PARAM_SCAN_RESULT_TYPE = "scan_result_type";

    private static final String EVENT_ARG_WEB_PAGE = "web_page";
    private static final String EVENT_ARG_PROD_INF = "product_information";
    private static final String EVENT_ARG_UNKNOWN = "unknown";
    private static final String EVENT_ARG_INVALID = "invalid";

    private TrackingManager(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }

    /**
     * Holders of an earlier instance keep logging through that instance's own analytics object
     * after a new one is created.
     */
    public static void createInstance(FirebaseAnalytics firebaseAnalytics) {
        INSTANCE = new TrackingManager(firebaseAnalytics);
    }

    public static TrackingManager getInstance() {
        return INSTANCE;
    }

    /**
     * The id goes under the key "id", the same key that trackRemoveBookmark and trackOpenDocument
     * use, so these events can be compared by id.
     */
    public void trackAddBookmark(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(EVENT_PARAM_ID, id);
        firebaseAnalytics.logEvent(EVENT_BOOKMARK_ADD, bundle);
    }

    public void trackRemoveBookmark(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(EVENT_PARAM_ID, id);
        firebaseAnalytics.logEvent(EVENT_BOOKMARK_REMOVE, bundle);
    }

    public void trackOpenDocument(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(EVENT_PARAM_ID, id);
        firebaseAnalytics.logEvent(EVENT_DOCUMENT_OPEN, bundle);
    }

    public void trackDocumentSearch(String query) {
        Bundle bundle = new Bundle();
        bundle.putString(EVENT_PARAM_QUERY, query);
        firebaseAnalytics.logEvent(EVENT_DOCUMENT_SEARCH, bundle);
    }

    /**
     * A VERIFICATION result logs "scan_result" with scan_result_type "product_information". Any
     * type the switch does not list is logged as "unknown". A null result or a null type throws
     * NullPointerException before anything is logged.
     */
    public void trackScanResult(ScanResult scanResult) {
        String paramScanResultType;

        switch (scanResult.getType()) {
            case VERIFICATION:
                paramScanResultType = EVENT_ARG_PROD_INF;
                break;
            case INVALID:
                paramScanResultType = EVENT_ARG_INVALID;
                break;
            case WEBSITE:
                paramScanResultType = EVENT_ARG_WEB_PAGE;
                break;
            default:
                paramScanResultType = EVENT_ARG_UNKNOWN;
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putString(EVENT_PARAM_SCAN_RESULT_TYPE, paramScanResultType);
        firebaseAnalytics.logEvent(EVENT_SCAN_RESULT, bundle);
    }

    /**
     * Only the screen name is given; the class override argument is null, so the screen class
     * comes from the activity.
     */
    public void setCurrentScreen(Activity activity, String screenName) {
        firebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }
}
