/*
 * Checks how a ServiceLocation read from JSON with Gson derives its coordinates, address strings,
 * role text and after-sales flag. Each test passes only the fields it needs through the location
 * helper and leaves the rest out of the JSON.
 */
package de.teldeno.serviceapp.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import de.teldeno.serviceapp.model.ServiceLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocationTest {

    @Test
    public void strayPlusSignsAreDroppedFromCoordinatesAndUnreadableOnesBecomeZero() {
        // Plus signs are dropped before parsing, so "+-12.5" reads as -12.5 and "48.7+" as 48.7.
        assertEquals(new LatLng(-12.5, 48.7), location("\"latitude\": \"+-12.5\", \"longitude\": \"48.7+\"").getLocation());
        // "n/a" cannot be parsed and becomes 0.
        assertEquals(new LatLng(12.5, 0), location("\"latitude\": \"+12.5\", \"longitude\": \"n/a\"").getLocation());
    }

    @Test
    public void addressIsStreetThenZipAndCitySkippingEmptyParts() {
        // Empty parts are skipped along with their separators: without street and zip only the
        // city is left, and the city line falls back to the zip alone.
        assertEquals("Main St 1\n70173 Stuttgart",
                location("\"street\": \"Main St 1\", \"zip\": \"70173\", \"city\": \"Stuttgart\"").getAddressString());
        assertEquals("Stuttgart", location("\"street\": \"\", \"zip\": \"\", \"city\": \"Stuttgart\"").getAddressString());
        assertEquals("70173", location("\"zip\": \"70173\", \"city\": \"\"").getLocationCityString());
    }

    @Test
    public void typeListsTheRolesInAFixedOrderAndTheOldSubCompanySpellingCounts() {
        // The roles come out in one fixed order, whatever order the flags have in the JSON.
        assertEquals("Subsidiary, Retailer, Production, Distributor, Green point, Authorized service center",
                location("\"isAuthorizedRetailer\": true, \"isGreenpoint\": true, \"isDistributor\": true,"
                        + " \"isProduction\": true, \"isRetailer\": true, \"isSubcompany\": true")
                        .getLocationTypeString(RuntimeEnvironment.getApplication()));
        // isSubCompany counts like isSubcompany, and the other flag here adds no role.
        assertEquals("Subsidiary", location("\"isSubCompany\": true, \"isTeldenoLocation\": true")
                .getLocationTypeString(RuntimeEnvironment.getApplication()));
        // The central headquarter flag alone adds no role, which gives an empty string.
        assertEquals("", location("\"isCentralHeadquarter\": true").getLocationTypeString(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aLocationWithoutTheAfterSalesKeyOffersNoAfterSalesServices() {
        // Without the after-sales key the flag is false, even when another role is set.
        assertFalse(location("\"isGreenpoint\": true").isAfterSalesServices());
    }

    /**
     * A location as the app's JSON converter reads it from the server.
     */
    private static ServiceLocation location(String fields) {
        return new Gson().fromJson("{" + fields + "}", ServiceLocation.class);
    }
}
