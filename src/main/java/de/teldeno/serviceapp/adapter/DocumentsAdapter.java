/*
 * Feeds an expandable list in which each group holds documents, drawing group headers and document
 * rows. It overlays download progress on the row of the document being downloaded. With exactly
 * one group, the header becomes an empty View, so the documents appear without a group title.
 * Document rows are tagged with their identifier so setDocumentDownloadInfo can find and refresh a
 * visible row through the callback's parent view group, and bookmark taps go out through the
 * callback.
 */
package de.teldeno.serviceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.model.BookmarkableDocument;
import de.teldeno.serviceapp.model.Document;
import de.teldeno.serviceapp.model.DocumentBookmarkController;
import de.teldeno.serviceapp.model.DocumentDownloadInfo;
import de.teldeno.serviceapp.model.DocumentGroup;
import de.teldeno.serviceapp.utils.DocumentFileUtil;

import java.util.List;
import java.util.Locale;

public class DocumentsAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final List<DocumentGroup> mDocumentGroups;
    private final DocumentsAdapterCallback mCallback;
    /**
     * Latest download status set through setDocumentDownloadInfo. It is null until the first
     * update, and while it is null every row shows its static subtitle.
     */
    private DocumentDownloadInfo mDocumentDownloadInfo;

    /**
     * Implemented by the host. It supplies the list's view group for tag lookups and handles
     * bookmark taps.
     */
    public interface DocumentsAdapterCallback {

        ViewGroup getParentViewGroup();

        void documentBookmarkButtonClicked(@NonNull BookmarkableDocument document);
    }

    public DocumentsAdapter(Context context, List<DocumentGroup> documentGroups, DocumentsAdapterCallback callback) {
        super();
        mContext = context;
        mDocumentGroups = documentGroups;
        mCallback = callback;
    }

    @Override
    public int getGroupCount() {
        return mDocumentGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mDocumentGroups.get(groupPosition).getDocuments().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDocumentGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDocumentGroups.get(groupPosition).getDocuments().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are hashCode values, which need not be unique; hasStableIds below reports false.
        return mDocumentGroups.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mDocumentGroups.get(groupPosition).getDocuments().get(childPosition).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        DocumentGroup documentGroup = mDocumentGroups.get(groupPosition);
        // The empty View of the single-group case has no title, so it is not reused as a header.
        if (convertView == null || convertView.findViewById(R.id.documents_group_title) == null) {
            // A single group gets no visible header: a bare View with no content is returned
            // instead of the header layout.
            if (getGroupCount() == 1) {
                return new View(parent.getContext());
            }
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_documents_group, parent, false);
        }

        // Reached when a recycled header comes in while only one group exists. It is returned
        // without being bound, so its earlier title and colour stay.
        if (getGroupCount() == 1) {
            return convertView;
        }

        TextView title = convertView.findViewById(R.id.documents_group_title);
        title.setText(documentGroup.getTitle());
        // Expanded headers use the accent colour and collapsed ones the dark text colour. The
        // indicator's selected state mirrors isExpanded.
        if (isExpanded) {
            title.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else {
            title.setTextColor(mContext.getResources().getColor(R.color.darkTextColor));
        }
        View indicator = convertView.findViewById(R.id.documents_group_indicator);
        indicator.setSelected(isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Every child in a group is a Document, as the group's document list holds only those.
        Document document = mDocumentGroups.get(groupPosition).getDocuments().get(childPosition);
        // Child rows are recycled, so the tag, title, progress, icon and click listener are all
        // set again below on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_document, parent, false);
        }
        // The tag must be reset on reuse, or findViewWithTag in setDocumentDownloadInfo could
        // match a row that now shows another document.
        convertView.setTag(document.getIdentifier());
        TextView title = convertView.findViewById(R.id.document_title);
        title.setText(document.getTitle());

        updateProgress(convertView, document);

        ImageButton button = convertView.findViewById(R.id.document_bookmark_button);
        if (DocumentBookmarkController.getInstance().getIsDocumentBookmarked(document, mContext)) {
            button.setImageResource(R.drawable.ic_banner_selected);
        } else {
            button.setImageResource(R.drawable.ic_banner);
        }
        // This replaces the listener from an earlier bind, so a recycled row reports the document
        // it currently shows.
        button.setOnClickListener(view -> mCallback.documentBookmarkButtonClicked(document));

        return convertView;
    }

    private void updateProgress(@NonNull View view, @NonNull Document document) {
        TextView subtitle = view.findViewById(R.id.document_subtitle);
        ProgressBar progressBar = view.findViewById(R.id.document_download_progress_bar);

        // The static subtitle is shown unless a download is in progress and belongs to this
        // document, compared by identifier.
        if (mDocumentDownloadInfo == null ||
                mDocumentDownloadInfo.getState() != DocumentDownloadInfo.DocumentDownloadInfoState.DOWNLOADING
                || !document.getIdentifier().equals(mDocumentDownloadInfo.getDocument().getIdentifier())) {
            String subtitleText;
            // HTML documents omit the file size. For example, subtitle "Manual", type "pdf" and
            // size "2 MB" give "Manual PDF 2 MB".
            if (DocumentFileUtil.isHtml(document)) {
                subtitleText = String.format("%s %s", document.getSubTitle(), document.getFileType().toUpperCase());
            } else {
                subtitleText = String.format("%s %s %s", document.getSubTitle(),
                        document.getFileType().toUpperCase(), document.getFileSize());
            }
            progressBar.setVisibility(View.INVISIBLE);
            subtitle.setText(subtitleText);
            // Progress is reset to 0 because a recycled row may still hold the bar level from an
            // earlier download.
            progressBar.setProgress(0);
        } else {
            // A progress of 42 gives "42 %", because %% writes a literal percent sign; the default
            // locale formats the number.
            subtitle.setText(String.format(Locale.getDefault(), "%d %%",
                    mDocumentDownloadInfo.getProgress()));
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(mDocumentDownloadInfo.getProgress());
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every document row can be selected, with no per-item condition.
        return true;
    }

    /**
     * Stores the new status and redraws only the affected row if it is on screen; rows off screen
     * pick up the status when they are next bound. documentDownloadInfo must not be null, since
     * its document is read right away.
     */
    public void setDocumentDownloadInfo(DocumentDownloadInfo documentDownloadInfo) {
        mDocumentDownloadInfo = documentDownloadInfo;
        ViewGroup parentViewGroup = mCallback.getParentViewGroup();
        if (parentViewGroup != null) {
            View view = parentViewGroup.findViewWithTag(documentDownloadInfo.getDocument().getIdentifier());
            if (view == null) {
                // View not shown
                return;
            }
            // The downloaded item is cast to Document, so the info must refer to one.
            updateProgress(view, (Document) documentDownloadInfo.getDocument());
        }
    }
}
