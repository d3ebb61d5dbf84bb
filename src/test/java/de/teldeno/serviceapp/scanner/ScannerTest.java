/*
 * Runs the scanner tab against the test server: asking for the camera, resuming once it is
 * granted, opening the product of a scanned code, opening a website in the browser, and the error
 * dialogs for an unknown code and for a server that is down. Each scan adds an entry to the scan
 * history, and the tests check those entries in newest-first order. The server is started before
 * each test; the test that stops it starts it again in a finally block.
 */
package de.teldeno.serviceapp.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.TestServer;
import de.teldeno.serviceapp.model.ScanHistoryController;
import de.teldeno.serviceapp.model.ScanHistoryEntry;
import de.teldeno.serviceapp.ui.MainActivity;
import de.teldeno.serviceapp.ui.fragments.ProductInformationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void scannerAsksForTheCameraThenOpensTheProductOfAScannedCode() throws Exception {
        // The controller is kept so the activity can be paused and resumed after the grant.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Scans.showScannerTab(main);
        // Without the camera the tab asks for it and shows the empty view instead of the preview.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.VISIBLE, main.findViewById(R.id.scanner_empty_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.scanner_view).getVisibility());
        // The settings button opens the app's details in the system settings.
        main.findViewById(R.id.settings_button).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // The user allows the camera in the system dialog; coming back resumes the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Resuming checks the permission again and swaps the empty view for the preview.
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.scanner_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.scanner_empty_view).getVisibility());

        Scans.scan(main, Scans.WB20);
        TestServer.awaitMain(() -> Scans.shown(main) instanceof ProductInformationFragment);
        // The one scan is recorded as a verification of the scanned code.
        List<ScanHistoryEntry> history = ScanHistoryController.getInstance().getScanHistoryEntries();
        assertEquals(1, history.size());
        assertEquals(Scans.WB20, history.get(0).getUrl());
        assertEquals(ScanHistoryEntry.Type.VERIFICATION, history.get(0).getType());
    }

    @Test
    public void websiteOpensTheBrowserUnknownCodeAndServerDownShowErrors() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Scans.showScannerTab(main);

        Scans.scan(main, Scans.PORTAL);
        // peek waits for the browser intent without taking it.
        TestServer.awaitMain(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18080/media/documents/service-portal.html", browser.getDataString());

        // Tapping the preview starts it again; the server's message for an unknown code shows,
        // and its OK button restarts the scanner.
        main.findViewById(R.id.scanner_view).performClick();
        // null as the previous dialog accepts any first dialog.
        Scans.scan(main, Scans.UNKNOWN);
        assertEquals("The scanned code is not a known product code.", awaitDialogMessage(null));
        AlertDialog unknown = (AlertDialog) ShadowDialog.getLatestDialog();
        unknown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // With the server down the SC2 scan gets no answer; the finally block restarts the server
        // even if the check fails.
        TestServer.stop();
        try {
            Scans.scan(main, Scans.SC2);
            // The error for a failed scan points the user to retrying from the history.
            assertEquals(main.getString(R.string.no_data_retry_history), awaitDialogMessage(unknown));
        } finally {
            TestServer.start();
        }

        List<ScanHistoryEntry> history = ScanHistoryController.getInstance().getScanHistoryEntries();
        // Newest first: the failed SC2 scan, the unknown code, then the portal website.
        assertEquals(3, history.size());
        assertEquals(ScanHistoryEntry.Type.UNKNOWN, history.get(0).getType());
        // The scan without an answer is not counted a success.
        assertTrue(!history.get(0).isSuccess());
        assertEquals(ScanHistoryEntry.Type.INVALID, history.get(1).getType());
        assertEquals(ScanHistoryEntry.Type.WEBSITE, history.get(2).getType());
    }

    /**
     * Waits for a dialog other than previous, because the latest dialog stays the old one until a
     * new one opens, then returns its message.
     */
    private static String awaitDialogMessage(AlertDialog previous) throws InterruptedException {
        TestServer.awaitMain(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
