/*
 * Scans product codes against the test server and checks the product information screen that
 * results: its rows as text, the product image, a link that asks before opening the browser,
 * documents that download and open in a PDF viewer, and bookmarking that moves a document's file
 * between the media cache and the media dir. scanProduct runs before each test; it starts the
 * server, grants the camera and shows the scanner tab, and open then scans a code and waits for
 * the product fragment. rows and collectTexts flatten each row into its texts, so a whole screen
 * compares as one list of strings.
 */
package de.teldeno.serviceapp.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.TestDevice;
import de.teldeno.serviceapp.TestServer;
import de.teldeno.serviceapp.model.DocumentBookmarkController;
import de.teldeno.serviceapp.model.DocumentListItem;
import de.teldeno.serviceapp.model.ProductInformationDocument;
import de.teldeno.serviceapp.network.download.DownloadController;
import de.teldeno.serviceapp.ui.MainActivity;
import de.teldeno.serviceapp.ui.fragments.ProductInformationFragment;
import de.teldeno.serviceapp.ui.fragments.ScannerFragment;
import de.teldeno.serviceapp.utils.DocumentFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductInformationTest {

    /**
     * The activity built before each test; every test and the open helper work on it.
     */
    private MainActivity mMain;

    @Before
    public void scanProduct() throws Exception {
        TestServer.start();
        // The camera is granted before the activity is built, so the scanner can start without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        Scans.showScannerTab(mMain);
    }

    @Test
    public void productInformationShowsTheProductAndOpensLinksAndDocuments() throws Exception {
        ListView list = open(Scans.WB20);
        // Rows with a label and a value join them with " | "; section headers stand alone.
        assertEquals(Arrays.asList("Product", "Wall boiler WB 20", "Serial number | 100234",
                "Warranty extension | Activated", "Warranty start date | 3/15/19",
                "Links", "Register for the warranty extension",
                "Documentation", "Operating instructions | PDF", "Installation instructions | PDF",
                "Declarations", "EU declaration of conformity | PDF",
                "Ecodesign", "Product fiche | PDF"), rows(list));
        // Child 1 is the product row, whose image loads from the server after the list shows.
        ImageView image = list.getChildAt(1).findViewById(R.id.image);
        TestServer.awaitMain(() -> image.getDrawable() != null);

        // A link asks for the browser first.
        list.performItemClick(null, 6, 6);
        // The confirmation dialog shows asynchronously, so the test waits for it before pressing
        // OK.
        TestServer.awaitMain(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the OK button posted, which starts the browser.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:18080/media/documents/service-portal.html",
                shadowOf(mMain).getNextStartedActivity().getDataString());

        // A document downloads and opens in the installed PDF viewer.
        TestDevice.installPdfViewer();
        // Row 8 is the operating instructions, a PDF.
        list.performItemClick(null, 8, 8);
        // The app opens a download only when no other download runs.
        awaitDownloads();
        // peek leaves the intent in place so the next line can take and check it.
        TestServer.awaitMain(() -> shadowOf(mMain).peekNextStartedActivity() != null);
        Intent open = shadowOf(mMain).getNextStartedActivity();
        assertEquals("application/pdf", open.getType());
        // A document that is only downloaded opens from the media cache through the app's file
        // provider.
        assertEquals("content://de.teldeno.serviceapp.fileprovider/media_cache/wb20-operating-instructions.pdf",
                open.getDataString());

        // Bookmarking keeps the file in the media dir; un-bookmarking deletes it.
        ProductInformationDocument document = (ProductInformationDocument) ((DocumentListItem) list.getAdapter().getItem(8)).getDocument();
        File kept = new File(document.getFilePath(mMain));
        // The button is clicked on a freshly built row; the bookmark is stored asynchronously,
        // hence the wait.
        rowAt(list, 8).findViewById(R.id.document_bookmark_button).performClick();
        TestServer.awaitMain(() -> DocumentBookmarkController.getInstance().getIsDocumentBookmarked(document, mMain));
        assertTrue(kept.exists());
        // One tap on the bookmarked document opens its kept file once.
        list.performItemClick(null, 8, 8);
        // The wait returns only once no download runs, whether or not one started.
        awaitDownloads();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("content://de.teldeno.serviceapp.fileprovider/media/wb20-operating-instructions.pdf",
                shadowOf(mMain).getNextStartedActivity().getDataString());
        // A second started activity would mean the document opened twice.
        assertNull(shadowOf(mMain).getNextStartedActivity());
        // If its kept file is gone, the tap downloads the document and opens the download.
        kept.delete();
        // The cache is emptied too, so the tap cannot fall back to an earlier download.
        DocumentFileUtil.deleteMediaCacheDirContents(mMain);
        list.performItemClick(null, 8, 8);
        awaitDownloads();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("content://de.teldeno.serviceapp.fileprovider/media_cache/wb20-operating-instructions.pdf",
                shadowOf(mMain).getNextStartedActivity().getDataString());
        // Un-bookmarking a second time is not expected to find the kept file, which was deleted
        // above.
        rowAt(list, 8).findViewById(R.id.document_bookmark_button).performClick();
        TestServer.awaitMain(() -> !DocumentBookmarkController.getInstance().getIsDocumentBookmarked(document, mMain));
        assertFalse(kept.exists());

        // The toolbar's home button leads back to the scanner.
        shadowOf(mMain).clickMenuItem(android.R.id.home);
        assertTrue(Scans.shown(mMain) instanceof ScannerFragment);
    }

    @Test
    public void emptySectionsAndValuesShowNoRows() throws Exception {
        // The SC2 product has no serial number or warranty start date and no links or ecodesign
        // documents; those rows and their empty sections are left out entirely.
        assertEquals(Arrays.asList("Product", "Solar collector SC 2", "Warranty extension | Not activated",
                "Documentation", "Installation instructions | PDF",
                "Declarations", "EU declaration of conformity | PDF"), rows(open(Scans.SC2)));
    }

    /**
     * Scans the code and waits until the product information fragment shows, then returns its
     * list.
     */
    private ListView open(String code) throws Exception {
        Scans.scan(mMain, code);
        TestServer.awaitMain(() -> Scans.shown(mMain) instanceof ProductInformationFragment);
        return mMain.findViewById(R.id.product_information_list_view);
    }

    /**
     * Polls every 20 ms for up to 5 seconds; on timeout it returns without failing, leaving the
     * following assertions to report the problem.
     */
    private static void awaitDownloads() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (DownloadController.getInstance().isAnyDownloadRunning() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /**
     * The row at position as the list shows it.
     */
    private static View rowAt(ListView list, int position) {
        // A null convertView makes the adapter inflate and bind a new row each time.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Each row's texts, joined by " | ".
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Texts are collected depth-first, so a label comes before the value laid out after
            // it, as in "Serial number | 100234".
            List<String> texts = new ArrayList<>();
            collectTexts(adapter.getView(i, null, list), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Empty texts are skipped so a blank view adds no empty field to the row; a TextView is
        // treated as a leaf.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
