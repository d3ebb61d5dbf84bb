/*
 * Backs a bookmark list screen: it reads bookmarked documents from the shared bookmark controller,
 * opens a chosen one either as a website URL event or as a stored file, and removes a bookmark
 * together with its stored file. No list is cached here, so the positions the screen passes in
 * must match the order the controller returns.
 */
package de.teldeno.serviceapp.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import de.teldeno.serviceapp.model.BookmarkableDocument;
import de.teldeno.serviceapp.model.Document;
import de.teldeno.serviceapp.model.DocumentBookmarkController;
import de.teldeno.serviceapp.model.DocumentHistoryController;
import de.teldeno.serviceapp.model.DownloadableDocument;
import de.teldeno.serviceapp.model.ProductInformationDocument;
import de.teldeno.serviceapp.model.SingleLiveEvent;
import de.teldeno.serviceapp.utils.DocumentFileUtil;

import java.util.ArrayList;

public class BookmarksViewModel extends ViewModel {

    /**
     * Created lazily by getEvent; no code in this class sets a value on it.
     */
    private SingleLiveEvent<String> mEvent;

    // UI Actions
    private SingleLiveEvent<String> mOpenWebsite = new SingleLiveEvent<>();

    /**
     * Asks the controller on every call, so bookmarkedDocumentSelected resolves its position
     * against a freshly read list.
     */
    public ArrayList<BookmarkableDocument> getBookmarkedDocuments(Context context) {
        return DocumentBookmarkController.getInstance().getBookmarkedDocuments(context);
    }

    public SingleLiveEvent<String> getOpenWebsite() {
        return mOpenWebsite;
    }

    public SingleLiveEvent<String> getEvent() {
        if (mEvent == null) {
            mEvent = new SingleLiveEvent<>();
        }
        return mEvent;
    }

    /**
     * HTML documents emit their URL; other documents are opened from their stored file, and if
     * that fails the method stops without a history entry.
     */
    public void bookmarkedDocumentSelected(int position, Context context) {
        BookmarkableDocument document = getBookmarkedDocuments(context).get(position);

        if (DocumentFileUtil.isHtml(document)) {
            mOpenWebsite.setValue(document.getUrl());
        } else {
            boolean isOpenFile = DocumentFileUtil.openFileForDocument(context, (DownloadableDocument) document);
            if (!isOpenFile) {
                return;
            }
        }

        // Product information documents are opened but never recorded in the history.
        if (document instanceof ProductInformationDocument) {
            return;
        }

        DocumentHistoryController.getInstance().addEntryForDocument((Document) document, context);
    }

    /**
     * The bookmark entry is removed before its file is deleted; the document is expected to be a
     * DownloadableDocument because of the cast.
     */
    public void bookmarkedDocumentSelectedForRemoval(BookmarkableDocument bookmarkableDocument, Context context) {
        DocumentBookmarkController.getInstance().removeBookmark(bookmarkableDocument, context);
        DocumentFileUtil.deleteDocumentFile(context, (DownloadableDocument) bookmarkableDocument);
    }
}
