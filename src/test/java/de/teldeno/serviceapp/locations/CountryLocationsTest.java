/*
 * Walks the locations drill-down in MainActivity from a continent to its countries, then a
 * country's service locations, then one location's detail. It checks toolbar titles and row texts
 * at each step, then presses the toolbar's up arrow to climb back level by level to the
 * continents. A second test calls CountryServiceLocationsViewModel directly for two countries and
 * compares item titles to see when the section headers appear. The list helpers come from
 * LocationsTabTest, and TestServer, started before each test, supplies the data.
 */
package de.teldeno.serviceapp.locations;

import static de.teldeno.serviceapp.locations.LocationsTabTest.awaitList;
import static de.teldeno.serviceapp.locations.LocationsTabTest.openLocationsTab;
import static de.teldeno.serviceapp.locations.LocationsTabTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.TestServer;
import de.teldeno.serviceapp.model.Continent;
import de.teldeno.serviceapp.model.Country;
import de.teldeno.serviceapp.model.DataWrapper;
import de.teldeno.serviceapp.model.ServiceLocationListItem;
import de.teldeno.serviceapp.ui.MainActivity;
import de.teldeno.serviceapp.viewmodel.CountryServiceLocationsViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountryLocationsTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void continentCountriesAndCountryLocationsLeadToTheDetailAndUpArrowsGoBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 3 of the continents list is Europe; earlier rows hold other content, such as
        // the nearest-location row at 1.
        openLocationsTab(main).performItemClick(null, 3, 3);

        ListView countries = awaitList(main, R.id.countries_list_view);
        assertEquals("Europe", main.getSupportActionBar().getTitle());
        assertEquals(3, countries.getAdapter().getCount());
        assertEquals("Germany", rowText(countries, 2));
        // Row 2 is Germany, the last of the three countries.
        countries.performItemClick(null, 2, 2);

        ListView locations = awaitList(main, R.id.country_service_locations_list_view);
        assertEquals("Germany", main.getSupportActionBar().getTitle());
        // Row 0 is a section header, which the adapter reports as not enabled, so it cannot be
        // tapped.
        assertEquals("Assigned subsidiary", rowText(locations, 0));
        assertFalse(locations.getAdapter().isEnabled(0));
        assertEquals("Teldeno GmbH | Subsidiary, Production | 70565 Stuttgart", rowText(locations, 1));
        // A second header separates the other locations from the assigned subsidiary.
        assertEquals("Other service locations", rowText(locations, 2));
        assertEquals("Heizung Berger KG | Retailer, Authorized service center | 80337 Munich", rowText(locations, 3));
        assertEquals("Greenpoint Hamburg | Green point | 20457 Hamburg", rowText(locations, 4));
        locations.performItemClick(null, 1, 1);

        awaitList(main, R.id.service_location_list_view);
        assertEquals("Teldeno GmbH", main.getSupportActionBar().getTitle());
        // Each up press pops one level: detail to country, country to continent, and continent to
        // the locations root titled Locations.
        pressUp(main);
        assertEquals("Germany", main.getSupportActionBar().getTitle());
        pressUp(main);
        assertEquals("Europe", main.getSupportActionBar().getTitle());
        pressUp(main);
        assertEquals("Locations", main.getSupportActionBar().getTitle());
        // After returning to the root, the continents list must show rows again.
        awaitList(main, R.id.continents_list_view);
    }

    @Test
    public void subsidiaryHeaderOnlyWithHeadquartersAndOtherHeaderOnlyWithBoth() throws Exception {
        // Austria has only a subsidiary, so its header shows and the other header does not; France
        // has only other locations, so neither header shows.
        assertEquals(List.of("Assigned subsidiary", "Teldeno Austria GmbH"), titles("Europe", "Austria"));
        assertEquals(List.of("Chauffage Martin SARL"), titles("Europe", "France"));
    }

    /**
     * Builds the view model without any UI, waits until its LiveData holds a value, and returns
     * the item titles in order, headers included.
     */
    private static List<String> titles(String continent, String country) throws InterruptedException {
        CountryServiceLocationsViewModel viewModel =
                new CountryServiceLocationsViewModel(new Continent(continent), new Country(country));
        LiveData<DataWrapper<List<ServiceLocationListItem>>> items =
                viewModel.getServiceLocationListItems(RuntimeEnvironment.getApplication());
        // getValue stays null until loading finishes, so the test waits for it through awaitMain.
        TestServer.awaitMain(() -> items.getValue() != null);
        List<String> titles = new ArrayList<>();
        for (ServiceLocationListItem item : items.getValue().getData()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /**
     * Taps the toolbar's up arrow.
     */
    private static void pressUp(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.main_toolbar);
        // The up arrow is found by type: each visible ImageButton among the toolbar's children is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && child.getVisibility() == View.VISIBLE) {
                child.performClick();
            }
        }
        // Idling the main looper lets the navigation from the click run before the caller reads
        // the title.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
