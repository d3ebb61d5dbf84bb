package de.teldeno.serviceapp.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.model.ActionListeItem;
import de.teldeno.serviceapp.model.BookmarkableDocument;
import de.teldeno.serviceapp.model.ContentListItem;
import de.teldeno.serviceapp.model.DocumentBookmarkController;
import de.teldeno.serviceapp.model.DocumentDownloadInfo;
import de.teldeno.serviceapp.model.DocumentListItem;
import de.teldeno.serviceapp.model.DownloadableDocument;
import de.teldeno.serviceapp.model.HeaderListItem;
import de.teldeno.serviceapp.model.ImageListItem;
import de.teldeno.serviceapp.model.ListItem;
import de.teldeno.serviceapp.model.ProductInformation;
import de.teldeno.serviceapp.model.ProductInformationAction;
import de.teldeno.serviceapp.model.ProductInformationDocument;
import de.teldeno.serviceapp.model.SingleLiveEvent;
import de.teldeno.serviceapp.network.NetworkCancellation;
import de.teldeno.serviceapp.network.download.DownloadController;
import de.teldeno.serviceapp.utils.DocumentFileUtil;

import java.util.ArrayList;

/**
 * {@link ViewModel} class for the product information.
 */
public class ProductInformationViewModel extends ViewModel implements NetworkCancellation {
    /**
     * Fixed input. The list items are built from it once and are not refreshed if it changes.
     */
    private final ProductInformation mProductInformation;
    private MutableLiveData<ArrayList<ListItem>> mProductInformationListItems;
    private MutableLiveData<DocumentDownloadInfo> mDocumentDownloadInfo;
    private SingleLiveEvent<String> mOpenWebsite = new SingleLiveEvent<>();
    private MutableLiveData<ArrayList<BookmarkableDocument>> mBookmarkedDocuments;
    /**
     * Created lazily by getEvent(). documentBookmarkSelected sets it directly when bookmarking
     * fails, so getEvent() must have been called before that.
     */
    private SingleLiveEvent<String> mEvent;

    /**
     * Creates a new {@link ProductInformationViewModel} instance using the {@link ProductInformation}
     * object provided via constructor.
     *
     * @param productInformation - the {@link ProductInformation} object
     */
    ProductInformationViewModel(ProductInformation productInformation) {
        this.mProductInformation = productInformation;
    }

    /**
     * Get the {@link SingleLiveEvent} object for {@link String} values which is used to open
     * a website.
     *
     * @return the {@link SingleLiveEvent} object used to open a website
     */
    public SingleLiveEvent<String> getOpenWebsite() {
        return mOpenWebsite;
    }

    /**
     * Get the ProductInformationItems as an observable list of {@link ListItem} objects.
     *
     * @param context - current {@link android.content.Context} needed to read the strings from
     *                the resources
     * @return an observable list of {@link ListItem} objects
     */
    public MutableLiveData<ArrayList<ListItem>> getProductInformationListItems(
            Context context) {
        // The list is built only on the first call; item clicks get the context of the tap.
        if (mProductInformationListItems == null) {
            setupProductInformationListItems(context);
        }
        return mProductInformationListItems;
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
     * Prepare the ProductInformationItems list for the adapter.
     * So all default data for the list is generated.
     *
     * @param context - current {@link android.content.Context} needed to read the strings from
     *                the resources
     */
    private void setupProductInformationListItems(final Context context) {
        // The holder is assigned before the list is filled, so getProductInformationListItems
        // never returns null after this call.
        mProductInformationListItems = new MutableLiveData<>();
        ArrayList<ListItem> listItems = new ArrayList<>();
        ArrayList<ListItem> items;

        // Product
        listItems.add(new HeaderListItem(context.getString(R.string.product)));
        listItems.add(new ImageListItem(
                mProductInformation.getName(), mProductInformation.getImageUrl(), false, null));
        // A null or empty serial number leaves out the row completely instead of showing a blank
        // value.
        if (mProductInformation.getSerialNumber() != null &&
                !mProductInformation.getSerialNumber().isEmpty()) {
            listItems.add(new ContentListItem(context.getString(R.string.serial_number),
                    mProductInformation.getSerialNumber(), false, null));
        }
        listItems.add(new ContentListItem(context.getString(R.string.warranty_extension),
                mProductInformation.getWarrantyEnabled() ? context.getString(R.string.activated) :
                        context.getString(R.string.not_activated), false, null));
        // The date is formatted with the device's locale date format taken from the context.
        // Without a start date the row is omitted.
        if (mProductInformation.getWarrantyStartDate() != null) {
            java.text.DateFormat dateFormat = android.text.format.DateFormat
                    .getDateFormat(context);
            listItems.add(new ContentListItem(context.getString(R.string.warranty_start_date),
                    dateFormat.format(mProductInformation.getWarrantyStartDate()), false, null));
        }

        // Links
        items = new ArrayList<>();
        // Each section's header is added only when the section has at least one entry, so empty
        // groups produce no orphan header. For example, with no actions and two documents, the
        // list gets a documentation header followed by two items, and no links header. The same
        // pattern repeats for declarations and ecodesign.
        for (final ProductInformationAction action : mProductInformation.getActions()) {
            items.add(new ActionListeItem(action.getTitle(), true,
                    (clickContext) -> actionSelected(action, clickContext)));
        }
        if (!items.isEmpty()) {
            listItems.add(new HeaderListItem(context.getString(R.string.links)));
            listItems.addAll(items);
        }

        // Documentation
        items = new ArrayList<>();
        for (final ProductInformationDocument document : mProductInformation.getDocumentation()) {
            items.add(new DocumentListItem(document.getTitle(), null, true,
                    document, (clickContext) -> documentSelected(document, clickContext)));
        }
        if (!items.isEmpty()) {
            listItems.add(new HeaderListItem(context.getString(R.string.documentation)));
            listItems.addAll(items);
        }

        // Declarations
        items = new ArrayList<>();
        for (final ProductInformationDocument document : mProductInformation.getDeclarations()) {
            items.add(new DocumentListItem(document.getTitle(), null, true,
                    document, (clickContext) -> documentSelected(document, clickContext)));
        }
        if (!items.isEmpty()) {
            listItems.add(new HeaderListItem(context.getString(R.string.declarations)));
            listItems.addAll(items);
        }
        // EcoDesign
        items = new ArrayList<>();
        for (final ProductInformationDocument document : mProductInformation.getEcoDesign()) {
            items.add(new DocumentListItem(document.getTitle(), null, true,
                    document, (clickContext) -> documentSelected(document, clickContext)));
        }
        if (!items.isEmpty()) {
            listItems.add(new HeaderListItem(context.getString(R.string.ecodesign)));
            listItems.addAll(items);
        }
        // setValue requires the caller to be on the main thread.
        mProductInformationListItems.setValue(listItems);
    }

    /**
     * Get a {@link MutableLiveData} object which contains information about the currently downloading
     * document - a {@link DocumentDownloadInfo} object.
     *
     * @return a {@link MutableLiveData} object which contains information about the currently downloading
     * document - a {@link DocumentDownloadInfo} object.
     */
    public MutableLiveData<DocumentDownloadInfo> getDocumentDownloadInfo() {
        if (mDocumentDownloadInfo == null) {
            mDocumentDownloadInfo = new MutableLiveData<>();
        }
        return mDocumentDownloadInfo;
    }

    /**
     * Get the bookmarked documents as an observable list of {@link BookmarkableDocument}s.
     *
     * @return a observable list of {@link BookmarkableDocument} items
     */
    public MutableLiveData<ArrayList<BookmarkableDocument>> getBookmarkedDocuments() {
        if (mBookmarkedDocuments == null) {
            mBookmarkedDocuments = new MutableLiveData<>();
        }
        return mBookmarkedDocuments;
    }

    /**
     * Adds the url of the selected action to the {@link SingleLiveEvent} to open it as a
     * website.
     *
     * @param action  - {@link ProductInformationAction} object to be opened
     * @param context - the current context
     */
    private void actionSelected(ProductInformationAction action, Context context) {
        mOpenWebsite.setValue(action.getUrl());
    }

    /**
     * If the selected document is a html document (no real document), adds the url to the
     * {@link SingleLiveEvent} to trigger a reaction in the observer. Otherwise starts
     * downloading the document.
     * When the download was successful or failed sets the value of {@link DocumentDownloadInfo}
     * accordingly, to show the download process, success or possible errors.
     *
     * @param document - {@link ProductInformationDocument} object to be downloaded
     * @param context  - the current context
     */
    private void documentSelected(final ProductInformationDocument document, Context context) {
        // Unlike the documentation-technology ViewModel, no history entry is written here, and
        // download errors update only the download info, with no message event.
        String url = document.getUrl();
        if (DocumentFileUtil.isHtml(document)) {
            // Document is a "website", not a real document.
            mOpenWebsite.setValue(document.getUrl());
        } else {
            DownloadController downloadController = DownloadController.getInstance();
            if (downloadController.isSpecificDownloadRunning(url)) {
                downloadController.cancelSpecific(url);
            } else {
                // A bookmarked document is opened from its local file and, if it opens, nothing
                // more happens.
                if (DocumentBookmarkController.getInstance().getIsDocumentBookmarked(document,
                        context)) {
                    // Document is bookmarked and therefore already exists locally.
                    if (DocumentFileUtil.openFileForDocument(context, document)) {
                        return;
                    }
                }

                // Otherwise, or if the local file does not open, the document gets downloaded
                downloadController.downloadDocument(document,
                        new DownloadController.DocumentDownloadCallback() {
                            @Override
                            public void onComplete(String fileUri) {
                                // setValue assumes onComplete runs on the main thread. Progress
                                // and error updates use postValue.
                                getDocumentDownloadInfo().setValue(new
                                        DocumentDownloadInfo(DocumentDownloadInfo.DocumentDownloadInfoState.COMPLETE, document, fileUri));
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
                                getDocumentDownloadInfo().postValue(new
                                        DocumentDownloadInfo(DocumentDownloadInfo.DocumentDownloadInfoState.DOWNLOADING, document, progress));
                            }

                            @Override
                            public void onError(Exception exception) {
                                getDocumentDownloadInfo().postValue(new
                                        DocumentDownloadInfo(DocumentDownloadInfo.DocumentDownloadInfoState.ERROR, document, exception));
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
        if (DocumentBookmarkController.getInstance().getIsDocumentBookmarked(document, context)) {
            // Document is already bookmarked.
            DocumentBookmarkController.getInstance().removeBookmark(document, context);
            DocumentFileUtil.deleteDocumentFile(context, (DownloadableDocument) document);
            getBookmarkedDocuments().postValue(DocumentBookmarkController.getInstance()
                    .getBookmarkedDocuments(context));
        } else {
            // The cast assumes every bookmarkable document shown by this ViewModel is a
            // ProductInformationDocument. Any other type throws a ClassCastException.
            String url = ((ProductInformationDocument) document).getUrl();
            if (DocumentFileUtil.isHtml(document)) {
                // Document is a "website", not a real document.
                DocumentBookmarkController.getInstance().addBookmark(document, context);
                getBookmarkedDocuments().postValue(DocumentBookmarkController.getInstance()
                        .getBookmarkedDocuments(context));
                return;
            }
            DownloadController downloadController = DownloadController.getInstance();
            if (downloadController.isSpecificDownloadRunning(url)) {
                downloadController.cancelSpecific(url);
                return;
            }
            downloadController.downloadDocument((DownloadableDocument) document,
                    new DownloadController.DocumentDownloadCallback() {
                        @Override
                        public void onComplete(String fileUri) {
                            // Completion is published before the move into the media directory,
                            // which can still fail.
                            getDocumentDownloadInfo().postValue(
                                    new DocumentDownloadInfo(
                                            DocumentDownloadInfo.DocumentDownloadInfoState.COMPLETE,
                                            (DownloadableDocument) document, fileUri));
                            // The document is bookmarked only after its file is in the media
                            // directory. If the move fails, a message is shown through mEvent
                            // instead.
                            if (DocumentFileUtil.moveDocumentFileToMediaDir(
                                    context, (DownloadableDocument) document)) {
                                DocumentBookmarkController.getInstance()
                                        .addBookmark(document, context);
                                getBookmarkedDocuments().postValue(
                                        DocumentBookmarkController.getInstance()
                                                .getBookmarkedDocuments(context));
                            } else {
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
                        }
                    }, context);
        }
    }

    /**
     * Callback for cancellation of network actions, cancels all running downloads.
     */
    @Override
    public void onCancelNetworkActions() {
        // Unlike the other ViewModel, there is no API request to cancel. This stops every download
        // in DownloadController, including ones started elsewhere.
        DownloadController.getInstance().cancelAll();
    }
}
