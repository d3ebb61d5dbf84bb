/*
 * Opens a service location's detail through the search, checks its address and contact rows, then
 * checks what tapping them does. With no matching app installed each tap shows a toast. After
 * install registers activities for the needed actions and schemes, each tappable row starts an
 * intent whose data is checked. A second test builds a ServiceLocation from JSON and reads the
 * phone rows from ServiceLocationViewModel to see which numbers are formatted and tappable.
 * install adds an activity with an intent filter to Robolectric's package manager, so intent
 * resolution can find it.
 */
package de.teldeno.serviceapp.locations;

import static de.teldeno.serviceapp.locations.LocationsTabTest.openDetail;
import static de.teldeno.serviceapp.locations.LocationsTabTest.rowText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.TestServer;
import de.teldeno.serviceapp.model.ContentListItem;
import de.teldeno.serviceapp.model.ListItem;
import de.teldeno.serviceapp.model.ServiceLocation;
import de.teldeno.serviceapp.ui.MainActivity;
import de.teldeno.serviceapp.viewmodel.ServiceLocationViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationDetailTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void detailShowsAddressMapsPhonesFaxEmailWebsiteAndStartsTheirIntents() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView detail = openDetail(main, "Stuttgart");
        // The detail fragment is found by the tag LocationsTabTest also uses for it, and its map
        // child must have created a view.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("fragnav:2:1");
        assertNotNull(fragment.getChildFragmentManager().findFragmentById(R.id.service_location_map).getView());

        // Row 2 is not checked; contact rows from 3 on read as title and value, and the second
        // phone is shown just as given.
        assertEquals("Industriestrasse 12\n70565 Stuttgart", rowText(detail, 0));
        assertEquals("Open in Google Maps", rowText(detail, 1));
        assertEquals("Phone | +49 711 40000", rowText(detail, 3));
        assertEquals("Phone |  0711 4000-100", rowText(detail, 4));
        assertEquals("Fax | +49 711 400099", rowText(detail, 5));
        assertEquals("Email | info@teldeno.example.com", rowText(detail, 6));
        assertEquals("Website | https://www.example.com/", rowText(detail, 7));

        // Without apps for them, each action shows its message.
        shadowOf(main).clearNextStartedActivities();
        // Messages and rows are paired by index: with no app to handle them, the maps, phone,
        // email and website rows each show their own toast.
        String[] messages = {"Unable to open a maps app.", "Unable to open the phone app.",
                "Unable to open an email app.", "Unable to open the web browser."};
        int[] rows = {1, 3, 6, 7};
        for (int i = 0; i < rows.length; i++) {
            detail.performItemClick(null, rows[i], rows[i]);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }

        // Each filter matches one action and scheme in the DEFAULT category; the maps intent also
        // names its package, so the filter is registered under that package.
        install("com.google.android.apps.maps", Intent.ACTION_VIEW, "geo");
        install("com.example.dialer", Intent.ACTION_DIAL, "tel");
        install("com.example.mail", Intent.ACTION_SENDTO, "mailto");
        install("com.example.browser", Intent.ACTION_VIEW, "https");
        detail.performItemClick(null, 1, 1);
        Intent maps = shadowOf(main).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        // The geo URI carries the coordinates to six decimals, a zoom of 12 and a percent-encoded
        // query of title and address.
        assertEquals("geo:48.730500,9.107000?z=12&q=Teldeno%20GmbH%20Industriestrasse%2012%2070565%20Stuttgart",
                maps.getDataString());
        detail.performItemClick(null, 3, 3);
        assertEquals("tel:+49 711 40000", shadowOf(main).getNextStartedActivity().getDataString());
        // The unformatted phone at row 4 and the fax at row 5 start nothing, so no intent is
        // queued.
        detail.performItemClick(null, 4, 4);
        detail.performItemClick(null, 5, 5);
        assertNull(shadowOf(main).getNextStartedActivity());
        detail.performItemClick(null, 6, 6);
        Intent email = shadowOf(main).getNextStartedActivity();
        // Email is sent to an empty mailto URI, with the address passed in EXTRA_EMAIL.
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[] {"info@teldeno.example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        detail.performItemClick(null, 7, 7);
        assertEquals("https://www.example.com/", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void phonesWithACountryCodeAreFormattedAndTappableOthersShownAsGiven() {
        // Three comma-separated phones, a blank fax and empty email and website lists leave phones
        // as the only rows after the first two.
        ServiceLocation location = new Gson().fromJson("{\"title\": \"T\", \"street\": \"\", \"zip\": \"\","
                + " \"city\": \"\", \"email\": [], \"website\": [], \"latitude\": \"0\", \"longitude\": \"0\","
                + " \"phone\": \"+1 312 236 1200,(312) 236-1201,+49 1\", \"fax\": \" \"}", ServiceLocation.class);
        List<ListItem> items = new ServiceLocationViewModel(location)
                .getServiceLocationContactListItems(RuntimeEnvironment.getApplication()).getValue();

        List<String> phones = new ArrayList<>();
        for (ListItem item : items.subList(2, items.size())) {
            ContentListItem phone = (ContentListItem) item;
            phones.add(phone.getTitle() + ": " + phone.getValue() + (phone.getSelectable() ? " (tappable)" : ""));
        }
        // Only the first number is reformatted and tappable. "+49 1" starts with a plus but is
        // kept as given and not tappable, so a leading plus alone is not enough.
        assertEquals(List.of("Phone: +1 312-236-1200 (tappable)", "Phone: (312) 236-1201", "Phone: +49 1"), phones);
    }

    /**
     * addActivityIfNotPresent keeps a second install of the same package from adding another
     * activity before its filter is attached.
     */
    private static void install(String packageName, String action, String scheme) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName activity = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packageManager.addActivityIfNotPresent(activity);
        packageManager.addIntentFilterForActivity(activity, filter);
    }
}
