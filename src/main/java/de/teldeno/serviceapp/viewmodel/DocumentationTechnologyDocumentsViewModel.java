package de.teldeno.serviceapp.viewmodel;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.model.BookmarkableDocument;
import de.teldeno.serviceapp.model.DataWrapper;
import de.teldeno.serviceapp.model.Document;
import de.teldeno.serviceapp.model.DocumentBookmarkController;
import de.teldeno.serviceapp.model.DocumentDownloadInfo;
import de.teldeno.serviceapp.model.DocumentGroup;
import de.teldeno.serviceapp.model.DocumentHistoryController;
import de.teldeno.serviceapp.model.DocumentationTechnology;
import de.teldeno.serviceapp.model.DownloadableDocument;
import de.teldeno.serviceapp.model.SingleLiveEvent;
import de.teldeno.serviceapp.network.NetworkCancellation;
import de.teldeno.serviceapp.network.api.ApiController;
import de.teldeno.serviceapp.network.api.StrictCallback;
import de.teldeno.serviceapp.network.download.DownloadController;
import de.teldeno.serviceapp.utils.DocumentFileUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * ViewModel that lists the document groups of one documentation technology and handles opening,
 * downloading and bookmarking of its documents. It implements NetworkCancellation so the pending
 * document-group request and all running downloads can be stopped together.
 */
public class DocumentationTechnologyDocumentsViewModel
        extends ViewModel implements NetworkCancellation {
    private static final String TAG =
            DocumentationTechnologyDocumentsViewModel.class.getSimpleName();
    private final DocumentationTechnology mDocumentationTechnology;
    /**
     * Holds the most recent document-group request so onCancelNetworkActions can cancel it.
     * reload() replaces it, so only the latest request can be cancelled.
     */
    private Call<List<DocumentGroup>> call;
    private MutableLiveData<ArrayList<BookmarkableDocument>> mBookmarkedDocuments;
    /**
     * Created eagerly, unlike the other holders, so documentSelected can set it without going
     * through a getter.
     */
    private SingleLiveEvent<String> mOpenWebsite = new SingleLiveEvent<>();
    private MutableLiveData<DocumentDownloadInfo> mDocumentDownloadInfo;
    private MutableLiveData<DataWrapper<List<DocumentGroup>>> mDocumentGroups;
    /**
     * Created lazily by getEvent(). The download callbacks use the field directly, so an error
     * posted before any observer has called getEvent() throws a NullPointerException.
     */
    private SingleLiveEvent<String> mEvent;

    /**
     * Constructor of this class.
     *
     * @param documentationTechnology - a {@link DocumentationTechnology} object which should provide the data to display.
     */
    DocumentationTechnologyDocumentsViewModel(
            DocumentationTechnology documentationTechnology) {
        this.mDocumentationTechnology = documentationTechnology;
    }

    /**
     * Get the {@link SingleLiveEvent} object for {@link String} values which is needed for
     * receiving events sent here by observing it within an activity or fragment.
     *
     * @return the {@link SingleLiveEvent} object
     */
    public SingleLiveEvent<String> getEvent() {
        if (mEvent == null) {
            mEvent = new SingleLiveEvent<>();
        }
        return mEvent;
    }

    /**
     * Get the {@link SingleLiveEvent} object for {@link String} values which is used to open
     * a website.
     *
     * @return the {@link SingleLiveEvent} object
     */
    public SingleLiveEvent<String> getOpenWebsite() {
        return mOpenWebsite;
    }

    /**
     * Get a {@link MutableLiveData} object which contains a {@link DocumentDownloadInfo} value.
     *
     * @return a {@link MutableLiveData} object which contains a {@link DocumentDownloadInfo} value
     */
    public MutableLiveData<DocumentDownloadInfo> getDocumentDownloadInfo() {
        if (mDocumentDownloadInfo == null) {
            mDocumentDownloadInfo = new MutableLiveData<>();
        }
        return mDocumentDownloadInfo;
    }

    /**
     * Get a {@link MutableLiveData} object which contains a list of {@link DocumentGroup} items.
     *
     * @return a {@link MutableLiveData} object which contains a list of {@link DocumentGroup} items.
     */
    public MutableLiveData<DataWrapper<List<DocumentGroup>>> getDocumentGroups() {
        // The first call creates the holder and starts the network request. Later calls only
        // return it, so the request runs once per ViewModel unless reload() is called.
        if (mDocumentGroups == null) {
            mDocumentGroups = new MutableLiveData<>();
            requestDocumentGroups();
        }
        return mDocumentGroups;
    }

    /**
     * Get the bookmarked documents as an observable list of {@link BookmarkableDocument} objects.
     *
     * @return a observable list of {@link BookmarkableDocument} objects
     */
    public MutableLiveData<ArrayList<BookmarkableDocument>> getBookmarkedDocuments() {
        if (mBookmarkedDocuments == null) {
            mBookmarkedDocuments = new MutableLiveData<>();
        }
        return mBookmarkedDocuments;
    }

    /**
     * Requests document groups from the API for the mDocumentationTechnology.
     * Adds a callback to the call, which updates the list of document groups in the view model.
     * Enqueues the call.
     */
    private void requestDocumentGroups() {
        // The title of the documentation technology is the only request key. The call is stored
        // before it is enqueued, so a cancellation that arrives after this point can reach it.
        call = ApiController.getInstance().requestDocuments(mDocumentationTechnology.getTitle());
        call.enqueue(new StrictCallback<List<DocumentGroup>>() {
            @Override
            public void onResponse(Call<List<DocumentGroup>> call, List<DocumentGroup> response) {
                // The response callbacks go back through getDocumentGroups() rather than the
                // field. The holder already exists at this point, so no second request is started.
                getDocumentGroups().setValue(new DataWrapper<>(response, null));
            }

            @Override
            public void onFailure(Call<List<DocumentGroup>> call, Throwable t) {
                // On failure an empty list is delivered together with the error, so observers
                // always receive a non-null list and can check the throwable separately.
                getDocumentGroups().setValue(new DataWrapper<>(new ArrayList<>(), t));
            }
        });
    }

    /**
     * If the selected document is a html document (no real document), adds the url to the
     * {@link SingleLiveEvent} to trigger a reaction in the observer. Otherwise starts downloading
     * the document.
     * When the download was successful or failed sets the value of {@link DocumentDownloadInfo}
     * accordingly, to show the download process, success or possible errors.
     *
     * @param document - {@link Document} object to be downloaded
     * @param context  - the current context
     */
    public void documentSelected(final Document document, Context context) {
        // Html documents are never downloaded. The URL is handed to the observer and a history
        // entry is added at once, because there is no completion callback to do it later.
        if (DocumentFileUtil.isHtml(document)) {
            mOpenWebsite.setValue(document.getUrl());
            /* Document is a "website", not a real document. */
            DocumentHistoryController.getInstance().addEntryForDocument(document, context);
        } else {
            String url = document.getUrl();
            DownloadController downloadController = DownloadController.getInstance();
            // Selecting a document whose download is already running acts as a toggle and cancels
            // that download instead of starting a second one.
            if (downloadController.isSpecificDownloadRunning(url)) {
                downloadController.cancelSpecific(url);
            } else {
                // A bookmarked document is opened from its local file and, if it opens, goes into
                // the history; nothing more happens.
                if (DocumentBookmarkController.getInstance().getIsDocumentBookmarked(document,
                        context)) {
                    // Document is bookmarked and therefore already exists locally.
                    if (DocumentFileUtil.openFileForDocument(context, document)) {
                        DocumentHistoryController.getInstance().addEntryForDocument(document, context);
                        return;
                    }
                }

                // Otherwise, or if the local file does not open, the document gets downloaded
                downloadController.downloadDocument(document,
                        new DownloadController.DocumentDownloadCallback() {
                            @Override
                            public void onComplete(String fileUri) {
                                // setValue is used here while the progress and error callbacks use
                                // postValue. This only works if DownloadController calls
                                // onComplete and onCancel on the main thread.
                                getDocumentDownloadInfo().setValue(new
                                        DocumentDownloadInfo(DocumentDownloadInfo.DocumentDownloadInfoState.COMPLETE, document, fileUri));
                                // The history entry is added only after a download completes, not
                                // when the download starts.
                                DocumentHistoryController.getInstance().addEntryForDocument(document, context);
                                // Only open the file when no other downloads are running
                                if (!downloadController.isAnyDownloadRunning()) {
                                    DocumentFileUtil.openFileForDocument(context, document);
                                }
                            }

                            @Override
                            public void onCancel() {
                                getDocumentDownloadInfo().setValue(new
                                        DocumentDownloadInfo(DocumentDownloadInfo.DocumentDownloadInfoState.CANCELLED, document, 0));
                            }

                            @Override
                            public void onProgress(int progress) {
                                // Progress can arrive from a background thread, so postValue is
                                // used. Quickly repeated updates may be merged, and only the
                                // latest value is delivered.
                                getDocumentDownloadInfo().postValue(new
                                        DocumentDownloadInfo(DocumentDownloadInfo.DocumentDownloadInfoState.DOWNLOADING, document, progress));
                            }

                            @Override
                            public void onError(Exception exception) {
                                getDocumentDownloadInfo().postValue(new
                                        DocumentDownloadInfo(DocumentDownloadInfo.DocumentDownloadInfoState.ERROR, document, exception));
                                // Uses mEvent directly; see the field note. The error is also
                                // logged; a null message is logged as "null".
                                mEvent.postValue(context.getString(R.string.error_while_downloading));
                                Log.e(TAG, String.valueOf(exception.getLocalizedMessage()));
                            }
                        }, context);
            }
        }
    }

    /**
     * If the selected {@code document} is already bookmarked the bookmark is removed from
     * {@link DocumentBookmarkController}, its file is deleted and {@link #mBookmarkedDocuments}
     * is updated.
     * If the selected {@code document} is a html document it is added to
     * {@link DocumentBookmarkController} and {@link #mBookmarkedDocuments} is updated.
     * If a download of the {@code document} is running, it is cancelled.
     * <p>
     * Otherwise the {@code document} is downloaded. When the download was completed the file is
     * moved to the media directory, the {@code document} is added to
     * {@link DocumentBookmarkController} and the list of bookmarked documents -
     * {@link #mBookmarkedDocuments} is updated.
     *
     * @param document - selected {@link BookmarkableDocument} object
     * @param context  - current Context
     */
    public void documentBookmarkSelected(
            final BookmarkableDocument document, final Context context) {
        // Selecting the bookmark control toggles it. If the document is already bookmarked, the
        // bookmark is removed and the local file is deleted. The cast assumes every bookmarked
        // document here is a DownloadableDocument.
        if (DocumentBookmarkController.getInstance().getIsDocumentBookmarked(document, context)) {
            // Document is already bookmarked.
            DocumentBookmarkController.getInstance().removeBookmark(document, context);
            DocumentFileUtil.deleteDocumentFile(context, (DownloadableDocument) document);
            getBookmarkedDocuments()
                    .postValue(DocumentBookmarkController.getInstance()
                            .getBookmarkedDocuments(context));
        } else {
            String url = document.getUrl();
            // Html bookmarks store only the entry, with no file. The method returns so no download
            // is attempted.
            if (DocumentFileUtil.isHtml(document)) {
                // Document is a "website", not a real document.
                DocumentBookmarkController.getInstance().addBookmark(document, context);
                getBookmarkedDocuments().postValue(DocumentBookmarkController.getInstance()
                        .getBookmarkedDocuments(context));
                return;
            }
            DownloadController downloadController = DownloadController.getInstance();
            // A second tap while the download is running cancels it and does not bookmark the
            // document.
            if (downloadController.isSpecificDownloadRunning(url)) {
                downloadController.cancelSpecific(url);
                return;
            }
            downloadController.downloadDocument((DownloadableDocument) document,
                    new DownloadController.DocumentDownloadCallback() {
                        @Override
                        public void onComplete(String fileUri) {
                            // The COMPLETE state is published before the file is moved, so
                            // observers may see completion even when bookmarking fails afterwards.
                            getDocumentDownloadInfo().postValue(
                                    new DocumentDownloadInfo(
                                            DocumentDownloadInfo.DocumentDownloadInfoState.COMPLETE,
                                            (DownloadableDocument) document, fileUri));
                            // The bookmark is recorded only if the downloaded file was moved into
                            // the media directory. That keeps every stored bookmark backed by a
                            // local file.
                            if (DocumentFileUtil.moveDocumentFileToMediaDir(
                                    context, (DownloadableDocument) document)) {
                                DocumentBookmarkController.getInstance()
                                        .addBookmark(document, context);
                                getBookmarkedDocuments().postValue(
                                        DocumentBookmarkController.getInstance()
                                                .getBookmarkedDocuments(context));
                            } else {
                                // setValue requires the main thread, while the other branch uses
                                // postValue. mEvent must already exist through getEvent().
                                mEvent.setValue(
                                        context.getString(R.string.unable_bookmark_file));
                            }
                        }

                        @Override
                        public void onCancel() {
                            getDocumentDownloadInfo().postValue(
                                    new DocumentDownloadInfo(
                                            DocumentDownloadInfo.DocumentDownloadInfoState
                                                    .CANCELLED,
                                            (DownloadableDocument) document, 0));
                        }

                        @Override
                        public void onProgress(int progress) {
                            getDocumentDownloadInfo().postValue(
                                    new DocumentDownloadInfo(
                                            DocumentDownloadInfo.DocumentDownloadInfoState
                                                    .DOWNLOADING,
                                            (DownloadableDocument) document, progress));
                        }

                        @Override
                        public void onError(Exception exception) {
                            getDocumentDownloadInfo().postValue(
                                    new DocumentDownloadInfo(
                                            DocumentDownloadInfo.DocumentDownloadInfoState.ERROR,
                                            (DownloadableDocument) document, exception));
                            mEvent.postValue(
                                    context.getString(R.string.error_while_downloading));
                            Log.e(TAG, String.valueOf(exception.getLocalizedMessage()));
                        }
                    }, context);
        }
    }

    /**
     * Helper method to reload additional information.
     */
    public void reload() {
        // Starts a new request and replaces the stored call. Any earlier request is not cancelled
        // and can still deliver its result.
        requestDocumentGroups();
    }

    /**
     * Callback for cancellation of network actions like API requests, cancels all running
     * downloads.
     */
    @Override
    public void onCancelNetworkActions() {
        // Cancels every download managed by DownloadController, including ones started by other
        // screens, and then the pending group request if there is one.
        DownloadController.getInstance().cancelAll();
        if (call != null) {
            call.cancel();
        }
    }
}
