/*
 * Shows documentation search results as a flat list of group headers and document rows. It also
 * overlays live download progress on the row of the document that is currently downloading.
 * Document rows are tagged with the document identifier, so setDocumentDownloadInfo can find the
 * visible row through the callback's parent view group and redraw only that row. Bookmark taps go
 * out through the callback, and the bookmark icon is read from DocumentBookmarkController each
 * time a row is built.
 */
package de.teldeno.serviceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.model.Document;
import de.teldeno.serviceapp.model.DocumentBookmarkController;
import de.teldeno.serviceapp.model.DocumentDownloadInfo;
import de.teldeno.serviceapp.model.DocumentationSearchResultGroup;
import de.teldeno.serviceapp.model.DocumentationSearchResultListItem;
import de.teldeno.serviceapp.utils.DocumentFileUtil;

import java.util.ArrayList;

public class DocumentationSearchResultsAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_HEADER = 0;
    private final static int VIEW_TYPE_CELL = 1;

    private final Context mContext;
    private final ArrayList<DocumentationSearchResultListItem> mDocumentationSearchResultListItems;
    private final DocumentationSearchResultsAdapterCallback mCallback;
    /**
     * Latest download status pushed in through setDocumentDownloadInfo. It is null until the first
     * update, and while it is null every row shows its static subtitle.
     */
    private DocumentDownloadInfo mDocumentDownloadInfo;

    public DocumentationSearchResultsAdapter(Context context, ArrayList<DocumentationSearchResultListItem>
            documentationSearchResultListItems, DocumentationSearchResultsAdapterCallback callback) {
        super();
        mContext = context;
        mDocumentationSearchResultListItems = documentationSearchResultListItems;
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mDocumentationSearchResultListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mDocumentationSearchResultListItems.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        // Only Document items are enabled, so header rows cannot be clicked.
        return getItem(position) instanceof Document;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a DocumentationSearchResultGroup is drawn as a document row and
        // cast to Document in getView.
        return getItem(position) instanceof DocumentationSearchResultGroup ? VIEW_TYPE_HEADER : VIEW_TYPE_CELL;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View cellView;
        DocumentationSearchResultListItem documentationSearchResultListItem = (DocumentationSearchResultListItem) getItem(position);
        int viewType = getItemViewType(position);

        if (viewType == VIEW_TYPE_HEADER) {
            cellView = LayoutInflater.from(mContext).inflate(R.layout.list_item_header, parent, false);
            TextView title = cellView.findViewById(R.id.header_title);
            title.setText(documentationSearchResultListItem.getTitle());
        } else if (viewType == VIEW_TYPE_CELL) {
            cellView = LayoutInflater.from(mContext).inflate(R.layout.list_item_document, parent, false);
            Document document = (Document) documentationSearchResultListItem;
            TextView title = cellView.findViewById(R.id.document_title);
            title.setText(document.getTitle());
            // setDocumentDownloadInfo later finds this row by this identifier tag using
            // findViewWithTag.
            cellView.setTag(document.getIdentifier());

            updateProgress(cellView, document);

            ImageButton button = cellView.findViewById(R.id.document_bookmark_button);
            // The bookmark icon is taken from the controller's current state each time the row is
            // built.
            if (DocumentBookmarkController.getInstance().getIsDocumentBookmarked(document, mContext)) {
                button.setImageResource(R.drawable.ic_banner_selected);
            } else {
                button.setImageResource(R.drawable.ic_banner);
            }
            // The lambda captures this row's document, so the callback receives the document shown
            // rather than a position.
            button.setOnClickListener(view -> mCallback.documentBookmarkButtonClicked(document));

        } else {
            cellView = convertView;
        }

        return cellView;
    }

    private void updateProgress(@NonNull View view, @NonNull Document document) {
        TextView subtitle = view.findViewById(R.id.document_subtitle);
        ProgressBar progressBar = view.findViewById(R.id.document_download_progress_bar);

        // The static subtitle is shown unless a download is in progress and belongs to this exact
        // document, compared by identifier.
        if (mDocumentDownloadInfo == null ||
                mDocumentDownloadInfo.getState() != DocumentDownloadInfo.DocumentDownloadInfoState.DOWNLOADING
                || !document.getIdentifier().equals(mDocumentDownloadInfo.getDocument().getIdentifier())) {
            String subtitleText;
            // HTML documents omit the file size. For example, subtitle "Manual", type "pdf" and
            // size "2 MB" give "Manual PDF 2 MB", while an HTML document gives only the subtitle
            // and the upper-cased type.
            if (DocumentFileUtil.isHtml(document)) {
                subtitleText = String.format("%s %s", document.getSubTitle(), document.getFileType().toUpperCase());
            } else {
                subtitleText = String.format("%s %s %s", document.getSubTitle(), document.getFileType().toUpperCase(), document.getFileSize());
            }
            // INVISIBLE hides the bar but keeps its space in the layout.
            progressBar.setVisibility(View.INVISIBLE);
            subtitle.setText(subtitleText);
        } else {
            // A progress of 42 shows "42 %" and fills the bar to 42 of its maximum, which is 100
            // by default for a ProgressBar.
            subtitle.setText(mDocumentDownloadInfo.getProgress() + " %");
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(mDocumentDownloadInfo.getProgress());
        }
    }

    public void setDocumentDownloadInfo(DocumentDownloadInfo documentDownloadInfo) {
        mDocumentDownloadInfo = documentDownloadInfo;
        // When no parent group is available, only the stored info changes, and rows pick it up on
        // their next bind.
        ViewGroup parentViewGroup = mCallback.getParentViewGroup();
        if (parentViewGroup != null) {
            // documentDownloadInfo must not be null here, because its document is read right away.
            View view = parentViewGroup.findViewWithTag(documentDownloadInfo.getDocument().getIdentifier());
            if (view == null) {
                // View not shown
                return;
            }
            // The downloaded item is cast to Document, so the info must refer to one.
            updateProgress(view, (Document) documentDownloadInfo.getDocument());
        }
    }

    /**
     * Implemented by the host. It supplies the list's view group for tag lookups and receives
     * bookmark button taps with the tapped document.
     */
    public interface DocumentationSearchResultsAdapterCallback {

        ViewGroup getParentViewGroup();

        void documentBookmarkButtonClicked(@NonNull Document document);
    }
}
