/*
 * Drives a documentation search screen. Submitted terms query the API and results are grouped
 * under headings by attribute title, while an empty term shows the recently opened history.
 * Selecting a document opens it as a website, opens a bookmarked stored file, or downloads it;
 * selecting its bookmark either removes the bookmark and file or stores the document and then
 * bookmarks it. Download state flows into mDocumentDownloadInfo and bookmark changes into
 * mBookmarkedDocuments. Both search entry points call onCancelNetworkActions first, which stops
 * running downloads as well as the pending search.
 */
package de.teldeno.serviceapp.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.model.BookmarkableDocument;
import de.teldeno.serviceapp.model.DataWrapper;
import de.teldeno.serviceapp.model.Document;
import de.teldeno.serviceapp.model.DocumentBookmarkController;
import de.teldeno.serviceapp.model.DocumentDownloadInfo;
import de.teldeno.serviceapp.model.DocumentHistoryController;
import de.teldeno.serviceapp.model.DocumentationSearchResultGroup;
import de.teldeno.serviceapp.model.DocumentationSearchResultListItem;
import de.teldeno.serviceapp.model.SingleLiveEvent;
import de.teldeno.serviceapp.network.NetworkCancellation;
import de.teldeno.serviceapp.network.api.ApiController;
import de.teldeno.serviceapp.network.api.StrictCallback;
import de.teldeno.serviceapp.network.download.DownloadController;
import de.teldeno.serviceapp.tracking.TrackingManager;
import de.teldeno.serviceapp.utils.DocumentFileUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class DocumentationSearchViewModel extends AndroidViewModel implements NetworkCancellation {

    /**
     * Search results or history rows: each DocumentationSearchResultGroup header is followed by
     * its documents.
     */
    private MutableLiveData<DataWrapper<ArrayList<DocumentationSearchResultListItem>>> mDocumentationSearchResultListItems;
    /**
     * Replaced with the controller's full bookmark list after each bookmark add or removal made
     * here.
     */
    private MutableLiveData<ArrayList<BookmarkableDocument>> mBookmarkedDocuments;
    /**
     * Receives DOWNLOADING, COMPLETE, CANCELLED and ERROR states for downloads started by this
     * model.
     */
    private MutableLiveData<DocumentDownloadInfo> mDocumentDownloadInfo;
    /**
     * Used by the bookmark download callback to report a file that could not be stored.
     */
    private SingleLiveEvent<String> mEvent;

    // UI Actions
    private SingleLiveEvent<String> mOpenWebsite = new SingleLiveEvent<>();

    /**
     * Latest search request; cancelled by onCancelNetworkActions before each new term is handled.
     */
    Call<List<Document>> call;

    public DocumentationSearchViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<DocumentDownloadInfo> getDocumentDownloadInfo() {
        if (mDocumentDownloadInfo == null) {
            mDocumentDownloadInfo = new MutableLiveData<>();
        }
        return mDocumentDownloadInfo;
    }

    public SingleLiveEvent<String> getEvent() {
        if (mEvent == null) {
            mEvent = new SingleLiveEvent<>();
        }
        return mEvent;
    }

    public SingleLiveEvent<String> getOpenWebsite() {
        return mOpenWebsite;
    }

    public MutableLiveData<DataWrapper<ArrayList<DocumentationSearchResultListItem>>> getDocumentationSearchResultListItems() {
        if (mDocumentationSearchResultListItems == null) {
            mDocumentationSearchResultListItems = new MutableLiveData<>();
        }
        return mDocumentationSearchResultListItems;
    }

    public MutableLiveData<ArrayList<BookmarkableDocument>> getBookmarkedDocuments() {
        if (mBookmarkedDocuments == null) {
            mBookmarkedDocuments = new MutableLiveData<>();
        }
        return mBookmarkedDocuments;
    }

    /**
     * Cancelling here also cancels running document downloads, not only the previous search. A
     * whitespace-only term such as "  " is ignored after the cancel and leaves the results
     * unchanged.
     */
    public void searchTermSubmitted(String searchTerm) {
        // Cancel running network actions
        onCancelNetworkActions();

        if (searchTerm.trim().isEmpty()) {
            // Do not make network actions while the search term is empty
            return;
        }

        // Tracking
        TrackingManager.getInstance().trackDocumentSearch(searchTerm);

        call = ApiController.getInstance().searchDocuments(searchTerm);
        call.enqueue(new StrictCallback<List<Document>>() {
            @Override
            public void onResponse(Call<List<Document>> call, List<Document> response) {
                // LinkedHashMap keeps groups in the order their title first appears: titles [A, B,
                // A] give [A header, doc1, doc3, B header, doc2].
                final Map<String, List<Document>> groupedResult = new LinkedHashMap<>();

                for (Document document : response) {
                    String category = document.getAttributeTitle();
                    if (!groupedResult.containsKey(category)) {
                        groupedResult.put(category, new ArrayList<Document>());
                    }
                    groupedResult.get(category).add(document);
                }

                final ArrayList<DocumentationSearchResultListItem> items = new ArrayList<>();
                for (Map.Entry<String, List<Document>> group : groupedResult.entrySet()) {
                    items.add(new DocumentationSearchResultGroup(group.getKey()));
                    items.addAll(group.getValue());
                }

                getDocumentationSearchResultListItems().setValue(new DataWrapper(items, null));
            }

            @Override
            public void onFailure(Call<List<Document>> call, Throwable exception) {
                // Failure publishes an empty list with the exception so the screen can show the
                // error.
                getDocumentationSearchResultListItems().setValue(new DataWrapper(new ArrayList<>(), exception));
            }
        });
    }

    /**
     * Called while the user edits the term; like submission, it first cancels downloads and the
     * pending search.
     */
    public void searchTermChanged(String searchTerm, Context context) {
        // Cancel running network actions
        onCancelNetworkActions();

        if (searchTerm.trim().isEmpty()) {
            final ArrayList<DocumentationSearchResultListItem> list = new ArrayList<>();
            // The "last opened" header is added even when the history is empty.
            list.add(new DocumentationSearchResultGroup(context.getResources().getString(R.string.last_opened)));
            list.addAll(DocumentHistoryController.getInstance().getDocumentsHistory(context));
            getDocumentationSearchResultListItems().setValue(new DataWrapper(list, null));
        } else {
            // Clear results while the user types
            getDocumentationSearchResultListItems().setValue(new DataWrapper(new ArrayList<>(), null));
        }
    }

    /**
     * For HTML documents the URL is emitted and the history entry is written at once; other
     * documents go through the download controller, where selecting a document that is already
     * downloading cancels it.
     */
    public void documentSelected(final Document document, final Context context) {
        String documentUrl = document.getUrl();
        if (DocumentFileUtil.isHtml(document)) {
            mOpenWebsite.setValue(document.getUrl());
            DocumentHistoryController.getInstance().addEntryForDocument(document, context);
        } else {
            final DownloadController downloadController = DownloadController.getInstance();
            if (downloadController.isSpecificDownloadRunning(documentUrl)) {
                // The document is already being downloaded, so selecting it again cancels the download
                downloadController.cancelSpecific(documentUrl);
            } else {
                // If the file is bookmarked, try to open the existing file
                boolean isBookmarked = DocumentBookmarkController.getInstance().getIsDocumentBookmarked(document, context);
                // A bookmarked file is opened from storage and, if it opens, goes into the history;
                // nothing more happens. If it does not open, the document is downloaded.
                if (isBookmarked) {
                    boolean fileOpenSuccess = DocumentFileUtil.openFileForDocument(context, document);
                    if (fileOpenSuccess) {
                        DocumentHistoryController.getInstance().addEntryForDocument(document, context);
                        return;
                    }
                }

                // Proceed with download
                downloadController.downloadDocument(document, new DownloadController.DocumentDownloadCallback() {
                    @Override
                    public void onComplete(String savingPath) {
                        // The COMPLETE state is published before the history entry is added and
                        // the file is opened.
                        getDocumentDownloadInfo().setValue(new DocumentDownloadInfo(DocumentDownloadInfo.DocumentDownloadInfoState.COMPLETE, document, savingPath));

                        // Add document to history
                        DocumentHistoryController.getInstance().addEntryForDocument(document, context);

                        // Open file, only when there is not another download running.
                        if (!downloadController.isAnyDownloadRunning()) {
                            // If another download is still running, this file stays downloaded and
                            // in the history but is not opened.
                            DocumentFileUtil.openFileForDocument(context, document);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        // postValue hands the update to the main thread, so progress may be
                        // reported from any thread.
                        getDocumentDownloadInfo().postValue(new DocumentDownloadInfo(DocumentDownloadInfo.DocumentDownloadInfoState.DOWNLOADING, document, progress));
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled download is reported with progress 0.
                        getDocumentDownloadInfo().setValue(new DocumentDownloadInfo(DocumentDownloadInfo.DocumentDownloadInfoState.CANCELLED, document, 0));
                    }

                    @Override
                    public void onError(Exception e) {
                        // The ERROR state carries the exception so observers can show its cause.
                        getDocumentDownloadInfo().postValue(new DocumentDownloadInfo(DocumentDownloadInfo.DocumentDownloadInfoState.ERROR, document, e));
                    }
                }, context);
            }
        }
    }

    /**
     * Toggles the bookmark: a bookmarked document loses bookmark and file; an HTML document is
     * bookmarked without a download; any other document is downloaded, moved into the media
     * directory and only then bookmarked. Selecting it while its download runs cancels that
     * download instead.
     */
    public void documentBookmarkSelected(final Document document, final Context context) {
        boolean isBookmarked = DocumentBookmarkController.getInstance().getIsDocumentBookmarked(document, context);

        // Already bookmarked
        if (isBookmarked) {
            // The bookmark entry is removed before the stored file is deleted, then the refreshed
            // list is published.
            DocumentBookmarkController.getInstance().removeBookmark(document, context);
            DocumentFileUtil.deleteDocumentFile(context, document);
            getBookmarkedDocuments().postValue(DocumentBookmarkController.getInstance().getBookmarkedDocuments(context));
            return;
        }

        // Download and store the document
        String documentUrl = document.getUrl();
        // HTML documents have no file to store, so they are bookmarked immediately.
        if (DocumentFileUtil.isHtml(document)) {
            DocumentBookmarkController.getInstance().addBookmark(document, context);
            getBookmarkedDocuments().postValue(DocumentBookmarkController.getInstance().getBookmarkedDocuments(context));
        } else {
            final DownloadController downloadController = DownloadController.getInstance();

            // A second selection during the download cancels it, and no bookmark is added.
            if (downloadController.isSpecificDownloadRunning(documentUrl)) {
                // The document is already being downloaded, so selecting it again cancels the download
                downloadController.cancelSpecific(documentUrl);
            } else {
                downloadController.downloadDocument(document, new DownloadController.DocumentDownloadCallback() {
                    @Override
                    public void onComplete(String savingPath) {
                        // COMPLETE is reported as soon as the download ends, even if the following
                        // move fails.
                        getDocumentDownloadInfo().postValue(new DocumentDownloadInfo(DocumentDownloadInfo.DocumentDownloadInfoState.COMPLETE, document, savingPath));

                        // Store file
                        boolean moveSuccess = DocumentFileUtil.moveDocumentFileToMediaDir(context, document);
                        // If the move fails, the document stays unbookmarked and a message is sent
                        // through mEvent.
                        if (!moveSuccess) {
                            mEvent.setValue(context.getString(R.string.unable_bookmark_file));
                            return;
                        }

                        // Add bookmark
                        DocumentBookmarkController.getInstance().addBookmark(document, context);
                        // Published only after the file is in place and the bookmark has been
                        // added.
                        getBookmarkedDocuments().postValue(DocumentBookmarkController.getInstance().getBookmarkedDocuments(context));
                    }

                    @Override
                    public void onProgress(int progress) {
                        getDocumentDownloadInfo().postValue(new DocumentDownloadInfo(DocumentDownloadInfo.DocumentDownloadInfoState.DOWNLOADING, document, progress));
                    }

                    @Override
                    public void onCancel() {
                        // Cancellation is reported with progress 0 and leaves the document
                        // unbookmarked.
                        getDocumentDownloadInfo().postValue(new DocumentDownloadInfo(DocumentDownloadInfo.DocumentDownloadInfoState.CANCELLED, document, 0));
                    }

                    @Override
                    public void onError(Exception e) {
                        getDocumentDownloadInfo().postValue(new DocumentDownloadInfo(DocumentDownloadInfo.DocumentDownloadInfoState.ERROR, document, e));
                    }
                }, context);
            }
        }
    }

    /**
     * Stops downloads through the shared DownloadController first, then the pending search request
     * if one has been made.
     */
    @Override
    public void onCancelNetworkActions() {
        DownloadController.getInstance().cancelAll();

        // Cancel searchDocuments request
        if (call != null) {
            call.cancel();
        }
    }
}
