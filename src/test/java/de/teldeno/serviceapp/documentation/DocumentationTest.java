/*
 * Robolectric tests that drive MainActivity's documentation screens against the local API server
 * from TestServer: the technologies list, the documents list with its downloads, HTML documents
 * opened through the browser confirmation, bookmarks, and search. Each test builds its own
 * activity into mMain. Because Retrofit callbacks and download results are posted to the main
 * looper, the tests either poll with TestServer.awaitMain or run the queued tasks with idle().
 * row() lays a list out so that its child views exist. The assertions depend on the server's fixed
 * data: three technologies with Heating first, three document groups for Heating, and search hits
 * for "instructions".
 */
package de.teldeno.serviceapp.documentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.tabs.TabLayout;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.TestDevice;
import de.teldeno.serviceapp.TestServer;
import de.teldeno.serviceapp.model.Document;
import de.teldeno.serviceapp.model.DocumentBookmarkController;
import de.teldeno.serviceapp.model.DocumentDownloadInfo;
import de.teldeno.serviceapp.model.DocumentDownloadInfo.DocumentDownloadInfoState;
import de.teldeno.serviceapp.model.DocumentHistoryController;
import de.teldeno.serviceapp.model.DocumentationSearchResultListItem;
import de.teldeno.serviceapp.network.download.DownloadController;
import de.teldeno.serviceapp.tracking.TrackingManager;
import de.teldeno.serviceapp.ui.MainActivity;
import de.teldeno.serviceapp.ui.fragments.DocumentationTechnologyDocumentsFragment;
import de.teldeno.serviceapp.utils.DocumentFileUtil;
import de.teldeno.serviceapp.viewmodel.DocumentationTechnologyDocumentsViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocumentationTest {

    /**
     * Prefix of the content URIs that the FileProvider gives to the viewer. The path segment after
     * it shows which file was opened: media is a kept bookmark file and media_cache is a fresh
     * download.
     */
    private static final String FILE_PROVIDER = "content://de.teldeno.serviceapp.fileprovider/";

    /**
     * Set by each test, directly or through openHeatingDocuments, before any helper that reads it
     * runs.
     */
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        // start does nothing while a server is already running, so calling it before every test
        // reuses one server, and it also brings the server back after a test stopped it.
        TestServer.start();
    }

    @Test
    public void technologiesShowEmptyViewWhileServerIsDownThenReloadListsThemWithIcons() throws Exception {
        // With the server stopped before the activity is built, the first technologies request
        // fails and the screen shows its empty view. The finally block restarts the server even
        // when the wait times out, so later tests still have a server.
        TestServer.stop();
        try {
            mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
            View emptyView = mMain.findViewById(R.id.documentation_technologies_empty_view);
            TestServer.awaitMain(() -> emptyView.getVisibility() == View.VISIBLE);
        } finally {
            TestServer.start();
        }

        // Reload sends the request again. The adapter is only set once the answer has been posted
        // to the main looper, which is why the next wait polls for it.
        mMain.findViewById(R.id.reload_button).performClick();
        ListView list = mMain.findViewById(R.id.documentation_technologies_list_view);
        TestServer.awaitMain(() -> list.getAdapter() != null);
        assertEquals(View.INVISIBLE, mMain.findViewById(R.id.documentation_technologies_empty_view).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        TextView title = row(list, 0).findViewById(R.id.documentation_technology_title);
        assertEquals("Heating", title.getText().toString());
        // Glide shows the server's icon; a failed load would show the vector placeholder.
        ImageView icon = row(list, 2).findViewById(R.id.documentation_technology_image_view);
        // Glide loads the icon asynchronously, so the test waits until a bitmap replaces whatever
        // the view held first.
        TestServer.awaitMain(() -> icon.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void documentsDownloadWithProgressOpenInViewerCancelOnSecondTapAndGoToHistory() throws Exception {
        // Registers an activity for PDF views so the opening Intent resolves, and clears the
        // FileProvider cache so the provider uses this test's folders.
        TestDevice.installPdfViewer();
        ExpandableListView documents = openHeatingDocuments();
        assertEquals(3, documents.getExpandableListAdapter().getGroupCount());
        TextView group = row(documents, 0).findViewById(R.id.documents_group_title);
        assertEquals("Operating instructions", group.getText().toString());
        List<DocumentDownloadInfo> infos = new ArrayList<>();
        DocumentationTechnologyDocumentsViewModel viewModel = ViewModelProviders.of(documentsFragment())
                .get(DocumentationTechnologyDocumentsViewModel.class);
        // observeForever needs no lifecycle owner, so every emitted DownloadInfo is recorded;
        // later checks read the last one or two entries.
        viewModel.getDocumentDownloadInfo().observeForever(infos::add);

        // Operating instructions: WB 20 (flat position 1) and WB 30 (2).
        documents.performItemClick(null, 0, 0);
        Document wb30 = (Document) documents.getExpandableListAdapter().getChild(0, 1);
        // The first tap on WB 30 starts its download and the second tap at the same position
        // cancels it while it is still running.
        documents.performItemClick(null, 2, 0);
        assertTrue(DownloadController.getInstance().isSpecificDownloadRunning(wb30.getUrl()));
        documents.performItemClick(null, 2, 0);
        assertFalse(DownloadController.getInstance().isSpecificDownloadRunning(wb30.getUrl()));
        // Waits for the cancelled call to wind down before checking that no viewer was started and
        // no partial cache file was left.
        TestServer.awaitMain(() -> !DownloadController.getInstance().isAnyDownloadRunning());
        assertNull(shadowOf(mMain).getNextStartedActivity());
        assertFalse(new File(wb30.getCacheFilePath(mMain)).exists());
        // Delivers the last pending LiveData value, so the final recorded state is CANCELLED.
        idle();
        assertEquals(DocumentDownloadInfoState.CANCELLED, infos.get(infos.size() - 1).getState());

        Document wb20 = (Document) documents.getExpandableListAdapter().getChild(0, 0);
        documents.performItemClick(null, 1, 0);
        // The download runs off the main thread, so this polls until the viewer Intent appears.
        Intent viewer = awaitStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(FILE_PROVIDER + "media_cache/wb20-operating-instructions.pdf", viewer.getDataString());
        assertEquals("application/pdf", viewer.getType());
        // assertEquals on the whole flag set also proves that no flag other than read permission
        // is set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, viewer.getFlags());
        // The entry before COMPLETE is the final progress update, which reports 100.
        DocumentDownloadInfo progress = infos.get(infos.size() - 2);
        assertEquals(DocumentDownloadInfoState.DOWNLOADING, progress.getState());
        assertEquals(100, progress.getProgress());
        assertEquals(DocumentDownloadInfoState.COMPLETE, infos.get(infos.size() - 1).getState());
        assertEquals(wb20, DocumentHistoryController.getInstance().getDocumentsHistory(mMain).get(0));

        // With the server down, a tap shows the download error.
        TestServer.stop();
        try {
            // Position 2 is WB 30 again; the failed download has to surface as a toast.
            documents.performItemClick(null, 2, 0);
            TestServer.awaitMain(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            TestServer.start();
        }
        assertEquals(mMain.getString(R.string.error_while_downloading), ShadowToast.getTextOfLatestToast());
        assertEquals(DocumentDownloadInfoState.ERROR, infos.get(infos.size() - 1).getState());
    }

    @Test
    public void htmlDocumentOpensThroughBrowserConfirmation() throws Exception {
        // No viewer is installed here; an HTML document goes to the browser instead.
        ExpandableListView documents = openHeatingDocuments();
        // Planning (group 2) holds the product selector page, at flat position 3 once expanded.
        documents.performItemClick(null, 2, 0);
        Document selector = (Document) documents.getExpandableListAdapter().getChild(2, 0);
        String url = selector.getUrl();

        // The positive button opens the URL. The negative tap below opens nothing, and the neutral
        // tap opens it.
        documents.performItemClick(null, 3, 0);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(url, shadowOf(mMain).getNextStartedActivity().getDataString());

        documents.performItemClick(null, 3, 0);
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(mMain).getNextStartedActivity());

        documents.performItemClick(null, 3, 0);
        clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(url, shadowOf(mMain).getNextStartedActivity().getDataString());

        // After the neutral answer, the next tap must open the page without a new dialog, as
        // IntentHelper.showConfirmDialogOrOpen does when the always-open option is set. Equal
        // dialog counts before and after the tap show this.
        int dialogs = ShadowDialog.getShownDialogs().size();
        documents.performItemClick(null, 3, 0);
        idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(url, shadowOf(mMain).getNextStartedActivity().getDataString());
        assertEquals(selector, DocumentHistoryController.getInstance().getDocumentsHistory(mMain).get(0));
    }

    @Test
    public void bookmarkKeepsTheFileListsItOpensItAndDeletesIt() throws Exception {
        TestDevice.installPdfViewer();
        ExpandableListView documents = openHeatingDocuments();
        documents.performItemClick(null, 0, 0);
        Document wb20 = (Document) documents.getExpandableListAdapter().getChild(0, 0);
        // Path of the kept copy in the media folder. The assertions below show that it exists only
        // while the document is bookmarked.
        File kept = new File(wb20.getFilePath(mMain));

        // Bookmark, un-bookmark and bookmark again from the documents list.
        row(documents, 1).findViewById(R.id.document_bookmark_button).performClick();
        // The bookmark state changes only after work posted to the main looper, so each toggle is
        // awaited.
        TestServer.awaitMain(() -> isBookmarked(wb20));
        assertTrue(kept.exists());
        row(documents, 1).findViewById(R.id.document_bookmark_button).performClick();
        TestServer.awaitMain(() -> !isBookmarked(wb20));
        assertFalse(kept.exists());
        row(documents, 1).findViewById(R.id.document_bookmark_button).performClick();
        TestServer.awaitMain(() -> isBookmarked(wb20));

        // One tap on a bookmarked document opens its kept file once and puts it into the history.
        documents.performItemClick(null, 1, 0);
        // onlyStartedActivity also checks that this single tap started exactly one activity.
        assertEquals(FILE_PROVIDER + "media/wb20-operating-instructions.pdf", onlyStartedActivity().getDataString());
        assertEquals(wb20, DocumentHistoryController.getInstance().getDocumentsHistory(mMain).get(0));
        // If its kept file is gone, the tap downloads the document and opens the download.
        kept.delete();
        DocumentFileUtil.deleteMediaCacheDirContents(mMain);
        documents.performItemClick(null, 1, 0);
        assertEquals(FILE_PROVIDER + "media_cache/wb20-operating-instructions.pdf", onlyStartedActivity().getDataString());
        // The kept file is put back for the bookmarks list below.
        assertTrue(DocumentFileUtil.moveDocumentFileToMediaDir(mMain, wb20));

        // Back leaves the documents screen. Tab 1 is the bookmarks list, which now shows the
        // single bookmark.
        mMain.onBackPressed();
        idle();
        TabLayout tabs = mMain.findViewById(R.id.documentation__tab_layout);
        tabs.getTabAt(1).select();
        idle();
        ListView bookmarks = mMain.findViewById(R.id.bookmarks_list_view);
        assertEquals(1, bookmarks.getAdapter().getCount());
        TextView title = row(bookmarks, 0).findViewById(R.id.bookmark_title);
        assertEquals(wb20.getTitle(), title.getText().toString());

        // Passes the row view because the bookmarks list's item listener may read it, unlike the
        // null views used above.
        bookmarks.performItemClick(row(bookmarks, 0), 0, 0);
        assertEquals(FILE_PROVIDER + "media/wb20-operating-instructions.pdf",
                shadowOf(mMain).getNextStartedActivity().getDataString());

        row(bookmarks, 0).performLongClick();
        idle();
        // The long-click menu is a framework android.app.AlertDialog rather than the AppCompat one
        // that clickDialogButton casts to.
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mMain.getString(R.string.delete), menu.getListView().getAdapter().getItem(0).toString());
        // Deleting removes the bookmark and its kept file, and the list falls back to its empty
        // view.
        shadowOf(menu).clickOnItem(0);
        idle();
        assertEquals(0, bookmarks.getAdapter().getCount());
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.bookmarks_empty_view).getVisibility());
        assertFalse(isBookmarked(wb20));
        assertFalse(kept.exists());
    }

    @Test
    public void searchGroupsResultsShowsEmptyTextAndLastOpenedForAnEmptyTerm() throws Exception {
        TestDevice.installPdfViewer();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Toolbar toolbar = mMain.findViewById(R.id.main_toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.search);
        // Expanding the search action swaps in the search results layout before any query is
        // typed.
        search.expandActionView();
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.documentation_search_results_layout).getVisibility());
        SearchView searchView = (SearchView) search.getActionView();
        ListView results = mMain.findViewById(R.id.documentation_search_results_list_view);

        searchView.setQuery("instructions", true);
        TestServer.awaitMain(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        // The rows are flattened: each group title comes before the identifiers of its documents,
        // as produced by names().
        assertEquals("[Operating instructions, DOC-1001, DOC-1002, DOC-2001, "
                + "Installation instructions, DOC-1003, DOC-3001]", names(results));

        // Opening a result puts it into the history.
        results.performItemClick(null, 2, 0);
        assertNotNull(awaitStartedActivity());

        // Once bookmarked, one tap opens its kept file once and puts it first in the history.
        row(results, 1).findViewById(R.id.document_bookmark_button).performClick();
        // Row 1 is DOC-1001, the first document under the "Operating instructions" header.
        Document doc1001 = (Document) results.getAdapter().getItem(1);
        TestServer.awaitMain(() -> isBookmarked(doc1001));
        results.performItemClick(null, 1, 0);
        assertEquals(FILE_PROVIDER + "media/wb20-operating-instructions.pdf", onlyStartedActivity().getDataString());
        assertEquals(doc1001, DocumentHistoryController.getInstance().getDocumentsHistory(mMain).get(0));
        // If its kept file is gone, the tap downloads the document and opens the download.
        new File(doc1001.getFilePath(mMain)).delete();
        DocumentFileUtil.deleteMediaCacheDirContents(mMain);
        results.performItemClick(null, 1, 0);
        assertEquals(FILE_PROVIDER + "media_cache/wb20-operating-instructions.pdf", onlyStartedActivity().getDataString());

        // The adapter already holds the previous results, so the test waits on the progress bar
        // rather than on the adapter.
        searchView.setQuery("no such document", true);
        View progress = mMain.findViewById(R.id.documentation_search_results_progress_bar);
        TestServer.awaitMain(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.documentation_search_results_empty_text_view).getVisibility());

        // An empty, unsubmitted term lists the history under a "last opened" header. DOC-1001
        // comes first because it was opened after DOC-1002 above.
        searchView.setQuery("", false);
        idle();
        assertEquals("[" + mMain.getString(R.string.last_opened) + ", DOC-1001, DOC-1002]", names(results));
    }

    @Test
    public void trackingManagerIsCreatedAtStart() {
        // Building the activity with setup() has to be enough to create the TrackingManager
        // singleton.
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(TrackingManager.getInstance());
    }

    /**
     * Three waits are needed in turn: the technologies answer, the documents fragment's view after
     * the tap on Heating at position 0, and then the documents answer that sets the adapter.
     */
    private ExpandableListView openHeatingDocuments() throws InterruptedException {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView technologies = mMain.findViewById(R.id.documentation_technologies_list_view);
        TestServer.awaitMain(() -> technologies.getAdapter() != null);
        technologies.performItemClick(null, 0, 0);
        TestServer.awaitMain(() -> mMain.findViewById(R.id.documents_list_view) != null);
        ExpandableListView documents = mMain.findViewById(R.id.documents_list_view);
        TestServer.awaitMain(() -> documents.getExpandableListAdapter() != null);
        return documents;
    }

    /**
     * Returns null when no documents fragment is attached.
     */
    private Fragment documentsFragment() {
        for (Fragment fragment : mMain.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DocumentationTechnologyDocumentsFragment) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Runs the tasks already queued on the main looper. It does not wait for background threads,
     * so network results need awaitMain instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A one-element array lets the lambda keep the Intent, because getNextStartedActivity removes
     * each Intent it returns.
     */
    private Intent awaitStartedActivity() throws InterruptedException {
        Intent[] started = new Intent[1];
        TestServer.awaitMain(() -> (started[0] = shadowOf(mMain).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * The one activity started, once every download has ended.
     */
    private Intent onlyStartedActivity() throws InterruptedException {
        // The first wait lets every download finish, and idle delivers its results; a second null
        // read then proves that only one activity was started.
        TestServer.awaitMain(() -> !DownloadController.getInstance().isAnyDownloadRunning());
        idle();
        Intent started = shadowOf(mMain).getNextStartedActivity();
        assertNull(shadowOf(mMain).getNextStartedActivity());
        return started;
    }

    /**
     * The first idle lets the dialog fragment show, and the idle after the click processes the
     * dismissal before it is checked.
     */
    private void clickDialogButton(int which) throws InterruptedException {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    private boolean isBookmarked(Document document) {
        return DocumentBookmarkController.getInstance().getIsDocumentBookmarked(document, mMain);
    }

    /**
     * The rows of the search results: group titles and document ids.
     */
    private static String names(ListView results) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            DocumentationSearchResultListItem item = (DocumentationSearchResultListItem) results.getAdapter().getItem(i);
            // Documents appear by identifier and group headers by title, which keeps the expected
            // strings short.
            names.add(item instanceof Document ? ((Document) item).getIdentifier() : item.getTitle());
        }
        return names.toString();
    }

    /**
     * The row view the list shows at position, after laying the list out.
     */
    private static View row(AbsListView list, int position) {
        // A ListView creates child views only after measure and layout. The fixed 480 by 1600 size
        // makes the rows at the top exist. getChildAt uses the position relative to the first
        // visible row and returns null for a row that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
