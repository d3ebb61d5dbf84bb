/*
 * Drives the locations tab of MainActivity against TestServer. It covers the first load with its
 * list and map tabs, and the nearest-location row as the location permission is first denied, then
 * granted. It also covers the empty view and reload while the server is down, and the search.
 * Before each test the server is started and a fresh activity is set up and kept in mController
 * and mMain. The static helpers openLocationsTab, awaitList, openDetail and rowText are shared
 * with the other location tests.
 */
package de.teldeno.serviceapp.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.ServiceAppApplication;
import de.teldeno.serviceapp.TestServer;
import de.teldeno.serviceapp.model.ServiceLocation;
import de.teldeno.serviceapp.ui.MainActivity;
import de.teldeno.serviceapp.ui.fragments.ServiceLocationFragment;
import de.teldeno.serviceapp.ui.fragments.ServiceLocationsMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationsTabTest {

    /**
     * Kept so a test can take the activity through pause, stop, restart and resume.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mMain;

    @Before
    public void startMain() throws Exception {
        TestServer.start();
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
    }

    @Test
    public void locationsTabLoadsOnceShowsListAndMapAndTheNearestRowFollowsThePermission() throws Exception {
        ListView continents = openLocationsTab(mMain);
        // The application keeps the loaded locations; the same list instance must still be there
        // after the restart below.
        List<ServiceLocation> loaded = ServiceAppApplication.getInstance().getServiceLocations();
        assertEquals(8, loaded.size());
        TabLayout tabs = mMain.findViewById(R.id.service_locations_tab_layout);
        assertEquals("List", tabs.getTabAt(0).getText().toString());
        assertEquals("Map", tabs.getTabAt(1).getText().toString());
        // The map tab's fragment must have created its map's view.
        ServiceLocationsMapFragment map = childOf(ServiceLocationsMapFragment.class);
        assertNotNull(map.getChildFragmentManager().findFragmentById(R.id.service_locations_map).getView());

        assertEquals("Europe", rowText(continents, 3));
        assertEquals("North America", rowText(continents, 4));
        // Row 1 is the nearest-location row, which waits here for the permission answer.
        assertEquals("Searching for the nearest location…", rowText(continents, 1));

        // Denying coarse location turns the row into a hint whose tap opens this app's details
        // screen in the system settings.
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertTrue(rowText(continents, 1).startsWith("Location access is off"));
        continents.performItemClick(null, 1, 1);
        Intent settings = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:de.teldeno.serviceapp", settings.getDataString());

        // In the settings the user allows the location; back in the app the row finds Munich's
        // partner as the nearest to a device in Augsburg.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Coordinates near Augsburg, stored as the network provider's last known location.
        setDeviceLocation(48.37, 10.90);
        // The stop, restart and resume cycle stands for coming back from the settings; on resume
        // the row looks again and shows the Munich location.
        mController.pause().stop().restart().resume();
        TestServer.awaitMain(() -> rowText(continents, 1).startsWith("Heizung Berger KG"));
        // assertSame shows that resuming reused the kept locations instead of loading them again.
        assertSame(loaded, ServiceAppApplication.getInstance().getServiceLocations());

        continents.performItemClick(null, 1, 1);
        assertDetailShown("Heizung Berger KG");
    }

    @Test
    public void withTheServerDownTheEmptyViewAndReloadShow() throws Exception {
        // With the server stopped, selecting the tab cannot load and must show the empty view;
        // finally starts the server again even if the wait fails.
        TestServer.stop();
        try {
            ((BottomNavigationView) mMain.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menu_locations);
            View emptyView = mMain.findViewById(R.id.locations_empty_view);
            TestServer.awaitMain(() -> emptyView.getVisibility() == View.VISIBLE);
        } finally {
            TestServer.start();
        }
        // Reload retries with the server back up; the continents list appears and the empty view
        // turns invisible.
        mMain.findViewById(R.id.reload_button).performClick();
        TestServer.awaitMain(() -> mMain.findViewById(R.id.continents_list_view) != null);
        assertEquals(View.INVISIBLE, mMain.findViewById(R.id.locations_empty_view).getVisibility());
    }

    @Test
    public void searchMatchesTitleCityOrZipIgnoringCaseAndAHitOpensItsDetail() throws Exception {
        openLocationsTab(mMain);
        Toolbar toolbar = mMain.findViewById(R.id.main_toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.search);
        search.expandActionView();
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.locations_search_results_layout).getVisibility());
        SearchView searchView = (SearchView) search.getActionView();
        ListView results = mMain.findViewById(R.id.documentation_search_results_list_view);

        // Matching ignores case, so the upper-case query still finds three locations.
        searchView.setQuery("TELDENO", false);
        assertEquals(3, results.getAdapter().getCount());
        searchView.setQuery("munich", false);
        assertEquals("Heizung Berger KG | Retailer, Authorized service center | 80337 Munich", rowText(results, 0));
        // Part of a zip code finds the location whose zip contains it.
        searchView.setQuery("802", false);
        assertEquals("Comfort Air Supply", ((ServiceLocation) results.getAdapter().getItem(0)).getTitle());
        // A blank query gives no results and shows the empty text instead of listing every
        // location.
        searchView.setQuery("  ", false);
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.locations_search_results_empty_text_view).getVisibility());

        // Submitting the query, then tapping the first hit, opens that location's detail.
        searchView.setQuery("Lyon", true);
        results.performItemClick(null, 0, 0);
        assertDetailShown("Chauffage Martin SARL");
    }

    @Test
    public void nearestRowSaysNotAvailableWithoutADeviceLocation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ListView continents = openLocationsTab(mMain);
        // With permission granted but no last known location set, the row ends in the not-found
        // message.
        TestServer.awaitMain(() -> rowText(continents, 1).equals("No nearby location found."));
    }

    /**
     * Idles the main looper so the navigation runs, then expects the detail fragment under its tag
     * with the given title.
     */
    private void assertDetailShown(String title) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mMain.getSupportFragmentManager().findFragmentByTag("fragnav:2:1") instanceof ServiceLocationFragment);
        assertEquals(title, mMain.getSupportActionBar().getTitle());
    }

    /**
     * Switches to the locations tab and waits for the continents; returns their list.
     */
    static ListView openLocationsTab(MainActivity main) throws InterruptedException {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menu_locations);
        ListView continents = awaitList(main, R.id.continents_list_view);
        // Waits for all five rows, so callers can rely on fixed positions such as 1 for the
        // nearest row, 3 for Europe and 4 for North America.
        TestServer.awaitMain(() -> continents.getAdapter().getCount() == 5);
        return continents;
    }

    /**
     * Waits until the list with this id is shown with rows.
     */
    static ListView awaitList(MainActivity main, int id) throws InterruptedException {
        // The list may be missing, have no adapter or have no rows yet, so each is checked in
        // turn; the list is looked up again after the wait.
        TestServer.awaitMain(() -> {
            ListView list = main.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        return main.findViewById(id);
    }

    /**
     * Searches the locations for term, taps the first hit and waits for its detail list.
     */
    static ListView openDetail(MainActivity main, String term) throws InterruptedException {
        openLocationsTab(main);
        MenuItem search = ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().findItem(R.id.search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(term, true);
        ((ListView) main.findViewById(R.id.documentation_search_results_list_view)).performItemClick(null, 0, 0);
        // The tapped hit opens the detail, whose list is returned once it has rows.
        return awaitList(main, R.id.service_location_list_view);
    }

    private <T extends Fragment> T childOf(Class<T> type) {
        // The locations tab's root fragment; its child fragments are searched for the first one of
        // the given type.
        Fragment tab = mMain.getSupportFragmentManager().findFragmentByTag("fragnav:2:0");
        for (Fragment child : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private void answerPermission(int result) {
        // Checks that the last permission request asked for coarse location, then answers it by
        // calling onRequestPermissionsResult directly with the given result.
        ShadowActivity.PermissionsRequest request = shadowOf(mMain).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        mMain.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setDeviceLocation(double latitude, double longitude) {
        // Builds a location with the given coordinates and the current time.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /**
     * The texts of the row at position, joined with " | ".
     */
    static String rowText(ListView list, int position) {
        // Asks the adapter for a fresh view of the row, with no view to reuse, and flattens its
        // texts.
        return text(list.getAdapter().getView(position, null, list));
    }

    /**
     * Works recursively. A TextView yields its text, a ViewGroup joins its children's non-empty
     * texts depth-first, and any other view yields "". For example, a row with a title, an empty
     * subtitle and a city gives "Title | City".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder result = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = text(((ViewGroup) view).getChildAt(i));
                if (!child.isEmpty()) {
                    // The separator only goes between non-empty parts, so none leads and none is
                    // doubled.
                    result.append(result.length() > 0 ? " | " : "").append(child);
                }
            }
        }
        return result.toString();
    }
}
