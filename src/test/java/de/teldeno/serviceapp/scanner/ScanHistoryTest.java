/*
 * Exercises the scan history screen opened from the scanner tab: its order and status icons,
 * retrying a failed scan, deleting by swipe and in edit mode, a delete confirmed across a pause,
 * and how a retry marks an unknown code invalid or leaves an entry pending while the server is
 * down. startOnScannerTab keeps the activity controller so a test can pause and resume the
 * activity. Several tests stop the test server to make a request fail and start it again in a
 * finally block, so later code and tests find it running. The history list's adapter updates off
 * the main thread, so row checks wait on the main looper rather than assert at once.
 */
package de.teldeno.serviceapp.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.TestServer;
import de.teldeno.serviceapp.model.ScanHistoryController;
import de.teldeno.serviceapp.model.ScanHistoryEntry;
import de.teldeno.serviceapp.ui.MainActivity;
import de.teldeno.serviceapp.ui.fragments.ProductInformationFragment;
import de.teldeno.serviceapp.ui.fragments.ScanHistoryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanHistoryTest {

    /**
     * Kept so a test can pause and resume the same activity.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mMain;

    @Before
    public void startOnScannerTab() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // setup takes the activity through create, start and resume.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
        Scans.showScannerTab(mMain);
    }

    @Test
    public void scanHistoryListsScansNewestFirstAndRetriesAFailedOne() throws Exception {
        // The portal code leads to a website, which opens in the browser.
        Scans.scan(mMain, Scans.PORTAL);
        TestServer.awaitMain(() -> shadowOf(mMain).getNextStartedActivity() != null);
        // Tapping the preview restarts the scanner after the browser was opened.
        mMain.findViewById(R.id.scanner_view).performClick();
        // With the server down the WB20 scan fails and shows an error dialog; the finally block
        // restarts the server even if that wait fails.
        TestServer.stop();
        try {
            Scans.scan(mMain, Scans.WB20);
            TestServer.awaitMain(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            TestServer.start();
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        RecyclerView list = openHistory();
        // Newest first: the failed WB20 scan, then the portal scan.
        assertEquals(2, list.getAdapter().getItemCount());
        // The failed scan stays pending with the failed icon.
        assertRow(list, 0, R.string.scan_type_pending, R.drawable.circle_failed);
        assertRow(list, 1, R.string.scan_type_website, R.drawable.circle_succeeded);

        // Tapping the failed entry retries it; with the server back it opens the product.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestServer.awaitMain(() -> Scans.shown(mMain) instanceof ProductInformationFragment);
        // The retried entry is updated to a verification.
        ScanHistoryEntry retried = ScanHistoryController.getInstance().getScanHistoryEntries().get(0);
        assertEquals(Scans.WB20, retried.getUrl());
        assertEquals(ScanHistoryEntry.Type.VERIFICATION, retried.getType());
    }

    @Test
    public void entriesAreDeletedBySwipeOrInEditModeUntilTheEmptyViewShows() throws Exception {
        // Three entries with distinct URLs and times 0, 1 and 2.
        for (int i = 0; i < 3; i++) {
            ScanHistoryController.getInstance().addEntry(ScanHistoryEntry.create(Scans.WB20 + i, i, ScanHistoryEntry.Type.VERIFICATION));
        }
        RecyclerView list = openHistory();
        assertEquals(3, list.getAdapter().getItemCount());

        // Swipes the newest entry off the list.
        swipe(list, list.findViewHolderForAdapterPosition(0).itemView);
        // The history itself shrinks at once, while the list only follows later.
        assertEquals(2, ScanHistoryController.getInstance().getScanHistoryEntries().size());
        // The list adapter diffs a new list off the main thread.
        TestServer.awaitMain(() -> list.getAdapter().getItemCount() == 2);

        Toolbar toolbar = mMain.findViewById(R.id.main_toolbar);
        // The edit item shows only while the history has entries.
        assertTrue(toolbar.getMenu().findItem(R.id.edit).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.edit, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) mMain.findViewById(R.id.checkbox)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After one click on the first checkbox found, the count reads two, all the entries that
        // remain.
        assertFalse(viewsWith(mMain.getString(R.string.checked_count, 2)).isEmpty());
        // The delete action is found by its text or content description.
        viewsWith(mMain.getString(R.string.delete)).get(0).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming deletes the checked entries; the empty view then shows and the edit item
        // hides.
        assertTrue(ScanHistoryController.getInstance().getScanHistoryEntries().isEmpty());
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.scan_history_empty).getVisibility());
        assertFalse(toolbar.getMenu().findItem(R.id.edit).isVisible());
    }

    @Test
    public void aDeleteConfirmedAfterAPauseEndedEditModeStillDeletes() throws Exception {
        ScanHistoryController.getInstance().addEntry(ScanHistoryEntry.create(Scans.WB20, 1, ScanHistoryEntry.Type.VERIFICATION));
        openHistory();
        ((Toolbar) mMain.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.edit, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) mMain.findViewById(R.id.checkbox)).performClick();
        // The confirmation dialog opens before the pause.
        viewsWith(mMain.getString(R.string.delete)).get(0).performClick();
        // Pausing and resuming ends edit mode while the dialog is still open; confirming
        // afterwards must still delete the entry.
        mController.pause().resume();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ScanHistoryController.getInstance().getScanHistoryEntries().isEmpty());
    }

    @Test
    public void updatingAnEntryThatIsNoLongerInTheHistoryWritesNothing() {
        // Updating an entry that is not in the history returns false and adds nothing.
        assertFalse(ScanHistoryController.getInstance().updateEntry(ScanHistoryEntry.create(Scans.WB20, 0, ScanHistoryEntry.Type.VERIFICATION)));
        assertTrue(ScanHistoryController.getInstance().getScanHistoryEntries().isEmpty());
    }

    @Test
    public void retryTypesAnUnknownCodeInvalidAndKeepsAnEntryPendingWhileTheServerIsDown() throws Exception {
        // An entry whose scan got no answer yet.
        ScanHistoryController.getInstance().addEntry(ScanHistoryEntry.create(Scans.UNKNOWN, System.currentTimeMillis(), ScanHistoryEntry.Type.UNKNOWN));
        RecyclerView list = openHistory();

        // The tap retries the entry; the server answers that the code is not a known product code.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestServer.awaitMain(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog invalid = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The scanned code is not a known product code.", message(invalid));
        invalid.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Closing the dialog leaves the entry typed invalid, which counts as a finished scan and
        // so shows the succeeded icon.
        assertEquals(ScanHistoryEntry.Type.INVALID, ScanHistoryController.getInstance().getScanHistoryEntries().get(0).getType());
        assertRow(list, 0, R.string.scan_type_invalid, R.drawable.circle_succeeded);

        // The new entry is the newest, so it takes position 0.
        ScanHistoryController.getInstance().addEntry(ScanHistoryEntry.create(Scans.WB20, System.currentTimeMillis(), ScanHistoryEntry.Type.UNKNOWN));
        TestServer.stop();
        try {
            list = openHistory();
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            // Waits for a dialog other than the invalid-code one, since that one is still the
            // latest until a new one opens.
            TestServer.awaitMain(() -> ShadowDialog.getLatestDialog() != invalid);
        } finally {
            TestServer.start();
        }
        assertEquals(mMain.getString(R.string.no_data), message((AlertDialog) ShadowDialog.getLatestDialog()));
        // A retry that gets no answer keeps the entry pending.
        assertEquals(ScanHistoryEntry.Type.UNKNOWN, ScanHistoryController.getInstance().getScanHistoryEntries().get(0).getType());
    }

    /**
     * Taps the scanner's history button (going back to the scanner first when the history shows).
     */
    private RecyclerView openHistory() {
        // The history button sits on the scanner, so the test goes back to it first.
        if (Scans.shown(mMain) instanceof ScanHistoryFragment) {
            mMain.onBackPressed();
        }
        mMain.findViewById(R.id.show_scan_history).performClick();
        assertTrue(Scans.shown(mMain) instanceof ScanHistoryFragment);
        return mMain.findViewById(R.id.scan_history);
    }

    /**
     * Checks the row's type text, its date for the current year, and the icon's resource for its
     * state.
     */
    private void assertRow(RecyclerView list, int position, int type, int state) throws InterruptedException {
        // The list adapter diffs a new list off the main thread.
        TestServer.awaitMain(() -> mMain.getString(type).equals(
                text(list.findViewHolderForAdapterPosition(position).itemView, R.id.scan_history_type)));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        String date = text(row, R.id.scan_history_date_time);
        assertTrue(date, date.contains(Year.now().toString()));
        ImageView result = row.findViewById(R.id.scan_history_result);
        // Compares the drawable resource the icon was created from.
        assertEquals(state, shadowOf(result.getDrawable()).getCreatedFromResId());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private List<View> viewsWith(String text) {
        ArrayList<View> views = new ArrayList<>();
        mMain.getWindow().getDecorView().findViewsWithText(views, text,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return views;
    }

    /**
     * Drags the row across the list with the finger, then lets the swipe animation end.
     */
    private static void swipe(RecyclerView list, View row) {
        // The gesture runs across the middle of the row.
        float y = row.getTop() + row.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, y, 0));
        int step = 0;
        // Moves in 20-pixel steps with events 10 ms apart; on a 320-pixel-wide list that is 16
        // moves from x 10 to 310.
        for (int x = 10; x < list.getWidth(); x += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * ++step, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts at the right edge, so the row has travelled the full width.
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * ++step, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        // One second of looper time lets the swipe animation finish and the removal run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
