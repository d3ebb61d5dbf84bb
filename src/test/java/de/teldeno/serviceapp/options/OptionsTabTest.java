/*
 * Drives the main activity's options tab under Robolectric: the rows that open pages in the
 * browser, the privacy page shown in an in-app WebView, the version text, the tracking switch with
 * its stored state and its effect on analytics, and clearing the caches. Each test builds the
 * activity, selects the options tab through the bottom navigation and idles the main looper before
 * touching the list; openOptionsTab does that step and trackingSwitch builds on it. Rows are
 * addressed by fixed positions, so a change to the order of the options means updating those
 * numbers here.
 */
package de.teldeno.serviceapp.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.measurement.internal.zzfj;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.teldeno.serviceapp.Options;
import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.TestServer;
import de.teldeno.serviceapp.ui.MainActivity;
import de.teldeno.serviceapp.utils.DocumentFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OptionsTabTest {

    @Test
    public void optionsOpenPagesInTheBrowserPrivacyInTheAppAndShowTheVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView options = openOptionsTab(main);
        assertEquals("Version 1.3.1 (11)", ((TextView) main.findViewById(R.id.version)).getText().toString());

        String[] urls = {"https://example.com/magazine", "https://example.com/terms-of-use", "https://example.com/imprint"};
        // Paired with urls by index: row 1 opens the magazine, row 4 the terms of use, row 6 the
        // imprint.
        int[] rows = {1, 4, 6};
        for (int i = 0; i < rows.length; i++) {
            // No row view is passed; position and id are both the row index.
            options.performItemClick(null, rows[i], rows[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click started.
            Intent browser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(urls[i], browser.getDataString());
        }

        // Row 5 is the privacy page, which opens inside the app rather than in the browser.
        options.performItemClick(null, 5, 5);
        // Idling runs the posted work that shows the page and loads its HTML into the WebView.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = main.findViewById(R.id.webView);
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h1>Privacy</h1>"));
        // Words that the file wraps onto the next line stay apart.
        assertTrue(html.contains("nearest service\nlocation"));
        // True means the WebView does not load the link itself; the app hands it to the browser,
        // as the next check shows.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/privacy"));
        assertEquals("https://example.com/privacy", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void trackingSwitchIsKeptAcrossRestartsAndTurnsAnalyticsOnAndOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Analytics keeps one instance per process, bound to the application it was first made
        // for; Robolectric makes a new application per test in one JVM, so an earlier test's
        // instance is dropped and the app's start (creating the options) makes one for this one.
        ReflectionHelpers.setStaticField(FirebaseAnalytics.class, "zzabt", null);
        ReflectionHelpers.setStaticField(zzfj.class, "zzoa", null);
        // Creates the options for this application after the analytics fields were cleared.
        Options.createInstance(context);

        SwitchCompat tracking = trackingSwitch(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Tracking starts switched on when nothing has been stored yet.
        assertTrue(tracking.isChecked());
        tracking.performClick();
        // Turning the switch off must reach analytics' own stored setting, not only the switch.
        awaitAnalyticsEnabled(context, false);

        // A restart: the app's start creates the options from what was stored.
        Options.createInstance(context);
        tracking = trackingSwitch(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The switch reads the stored off state after the restart.
        assertFalse(tracking.isChecked());
        tracking.performClick();
        awaitAnalyticsEnabled(context, true);
    }

    @Test
    public void clearCachesShowsTheSizeEmptiesTheMediaCacheAndResetsAlwaysOpenBrowser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 2000 bytes written here show in the dialog as "2.0 kB", so the size is counted in units
        // of 1000 bytes with one decimal.
        File cached = new File(DocumentFileUtil.getMediaCacheDir(context), "document.pdf");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2000]);
        }
        // Set beforehand so that its reset by clearing the caches can be seen.
        Options.getInstance().setAlwaysOpenBrowser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView options = openOptionsTab(main);

        // Row 8 is the clear-caches option, which asks for confirmation in a dialog.
        options.performItemClick(null, 8, 8);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // Only the start is compared, so text that follows the question does not matter.
        assertTrue(message.getText().toString().startsWith("Delete all downloaded documents (2.0 kB)?"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work started by the confirm button run before the file and the option are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        assertFalse(Options.getInstance().getAlwaysOpenBrowser());
    }

    /**
     * Selects the options tab and idles the main looper so the tab's list exists before it is
     * looked up.
     */
    private static ListView openOptionsTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menu_options);
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.options_list_view);
    }

    /**
     * Row 3 holds the tracking switch.
     */
    private static SwitchCompat trackingSwitch(MainActivity main) {
        ListView options = openOptionsTab(main);
        // A null convertView makes the adapter build a fresh row, whose switch is clicked directly
        // instead of the one on screen.
        View row = options.getAdapter().getView(3, null, options);
        return row.findViewById(R.id.option_switch);
    }

    /**
     * Analytics stores the collection setting in its own preferences from a worker thread.
     */
    private static void awaitAnalyticsEnabled(Context context, boolean enabled) throws InterruptedException {
        // Analytics keeps this flag in its own preferences file.
        SharedPreferences measurement = context.getSharedPreferences(
                "com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        // The default is the opposite of the wanted value, so a flag not yet written counts as not
        // yet changed.
        TestServer.awaitMain(() -> measurement.getBoolean("measurement_enabled", !enabled) == enabled);
    }
}
