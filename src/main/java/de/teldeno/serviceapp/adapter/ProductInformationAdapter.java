/*
 * Renders a mixed list of headers, documents, actions, content rows and images for a ListView.
 * Each call to getView inflates a new row layout chosen by the item's runtime type. Document rows
 * are tagged with their document identifier, so setDocumentDownloadInfo can find the visible row
 * through the callback's parent ViewGroup and refresh its progress without rebuilding the list.
 * The stored download info serves both that direct update and every later getView, so only the one
 * document it names shows a percentage while downloading. Bookmark taps and the parent lookup go
 * through the callback supplied at construction.
 */
package de.teldeno.serviceapp.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
import de.teldeno.serviceapp.network.download.DownloadController;

import java.util.ArrayList;
import java.util.Locale;

public class ProductInformationAdapter extends ArrayAdapter<ListItem> {

    private static final String TAG = ProductInformationAdapter.class.getSimpleName();
    /**
     * Latest download status passed to setDocumentDownloadInfo. While it is null, every document
     * row shows its file type instead of progress.
     */
    private DocumentDownloadInfo mDocumentDownloadInfo;
    /**
     * Supplies the parent ViewGroup for the tag lookup and receives bookmark clicks. It is
     * dereferenced without a check, so it must be non-null.
     */
    private final ProductInformationAdapterCallback mCallback;

    /**
     * Stores the status first, so rows built later by getView reflect it, then patches the
     * matching row that is currently in the hierarchy, if there is one.
     */
    public void setDocumentDownloadInfo(DocumentDownloadInfo documentDownloadInfo) {
        mDocumentDownloadInfo = documentDownloadInfo;

        ViewGroup vg = mCallback.getParentViewGroup();
        // With no parent, nothing can be patched now, but the stored status still applies when
        // rows are next built.
        if (vg == null) {
            return;
        }

        // Matches the tag set on document rows in getView. It yields null when no row for this
        // document is currently in the hierarchy.
        View view = vg.findViewWithTag(documentDownloadInfo.getDocument().getIdentifier());
        if (view == null) {
            return;
        }

        updateProgress(view, documentDownloadInfo.getDocument());
    }

    /**
     * Host hooks: the ViewGroup that holds the rows, used for the tag lookup, and the handler for
     * a document's bookmark button.
     */
    public interface ProductInformationAdapterCallback {
        ViewGroup getParentViewGroup();

        void documentBookmarkButtonClicked(BookmarkableDocument document);
    }


    /**
     * Passes 0 as the layout resource because getView inflates its own layouts and never calls the
     * superclass view.
     */
    public ProductInformationAdapter(Context context, ArrayList<ListItem> items, ProductInformationAdapterCallback callback) {
        super(context, 0, items);
        mCallback = callback;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the list item for this position
        ListItem listItem = getItem(position);

        // Inflate a fresh view matching the item type
        if (listItem instanceof HeaderListItem) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_header, parent, false);

            TextView header_title = convertView.findViewById(R.id.header_title);

            header_title.setText(listItem.getTitle());
        } else if (listItem instanceof DocumentListItem) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_document, parent, false);

            TextView title = convertView.findViewById(R.id.document_title);
            title.setText(listItem.getTitle());

            final DownloadableDocument document = ((DocumentListItem) listItem).getDocument();
            // setDocumentDownloadInfo searches for this tag. findViewWithTag returns the first
            // match, so identifiers must differ among visible rows.
            convertView.setTag(document.getIdentifier());

            // Sets the subtitle and progress bar from the stored status, so a row rebuilt
            // mid-download shows the current percentage.
            updateProgress(convertView, document);

            ImageButton btn = convertView.findViewById(R.id.document_bookmark_button);
            // The cast requires every document here to also be a BookmarkableDocument. The icon
            // reflects the bookmark state when the row is built.
            boolean isBookmarked = DocumentBookmarkController.getInstance().getIsDocumentBookmarked((BookmarkableDocument)document, getContext());
            if (isBookmarked) {
                btn.setImageResource(R.drawable.ic_banner_selected);
            } else {
                btn.setImageResource(R.drawable.ic_banner);
            }
            // The lambda captures this row's final document, so each row reports its own document
            // no matter how many rows are built later.
            btn.setOnClickListener(view -> {
                mCallback.documentBookmarkButtonClicked((BookmarkableDocument)document);
            });

        } else if (listItem instanceof ActionListeItem) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_action, parent, false);

            TextView title = convertView.findViewById(R.id.title);
            title.setText(listItem.getTitle());

        } else if (listItem instanceof ContentListItem) {
            ContentListItem contentItem = (ContentListItem) listItem;

            // A null or empty value picks the title-only layout; otherwise a second text view
            // shows the value. For example, "" gives list_item and "12 V" gives list_item_value.
            if (contentItem.getValue() != null && !contentItem.getValue().isEmpty()) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_value, parent, false);

                TextView title = convertView.findViewById(R.id.title);
                title.setText(listItem.getTitle());

                TextView value = convertView.findViewById(R.id.value);
                value.setText(contentItem.getValue());
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);

                TextView title = convertView.findViewById(R.id.title);
                title.setText(listItem.getTitle());
            }

        } else if (listItem instanceof ImageListItem) {
            final ImageListItem imageListItem = (ImageListItem) listItem;

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_image, parent, false);

            TextView title = convertView.findViewById(R.id.title);
            title.setText(listItem.getTitle());

            final ImageView imageView = convertView.findViewById(R.id.image);

            // The callback closes over this row's ImageView, so the downloaded bitmap lands in the
            // view inflated in this call.
            DownloadController.ImageDownloadCallback callback = new DownloadController.ImageDownloadCallback() {
                @Override
                public void onComplete(String filePath) {
                    // decodeFile returns null for a missing or undecodable file, and
                    // setImageBitmap(null) leaves the image empty.
                    imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                }

                @Override
                public void onError(Exception e) {
                    // String.valueOf turns a null message into the text "null" instead of passing
                    // null to Log.
                    Log.e(TAG, String.valueOf(e.getLocalizedMessage()));
                }
            };

            // A download request is issued on every getView for an image row, not only the first
            // time the row appears.
            DownloadController.getInstance().downloadImage(imageListItem.getImageUrl(), callback, getContext());
        }

        // An item matching none of the types returns the convertView passed in, which may be null.
        return convertView;
    }

    /**
     * Expects a document-row view that contains both the subtitle and the progress bar.
     */
    private void updateProgress(View view, DownloadableDocument document) {
        TextView subtitle = view.findViewById(R.id.document_subtitle);
        ProgressBar progressBar = view.findViewById(R.id.document_download_progress_bar);

        // Progress shows only when the status is DOWNLOADING and its document identifier equals
        // this row's. Any other state or document falls back to the file type.
        if (mDocumentDownloadInfo != null &&
                mDocumentDownloadInfo.getState() == DocumentDownloadInfo.DocumentDownloadInfoState.DOWNLOADING &&
                document.getIdentifier().equals(mDocumentDownloadInfo.getDocument().getIdentifier())) {
            // For example, progress 42 is formatted as "42 %"; the doubled percent sign produces a
            // literal one.
            subtitle.setText(String.format(Locale.getDefault(), "%d %%", mDocumentDownloadInfo.getProgress()));
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(mDocumentDownloadInfo.getProgress());
        } else {
            // For example, "pdf" becomes "PDF". toUpperCase without an argument uses the default
            // locale.
            String subTitleString = document.getFileType().toUpperCase();
            progressBar.setVisibility(View.INVISIBLE);

            subtitle.setText(subTitleString);
            // Resetting to 0 clears the value left by an earlier DOWNLOADING update once the state
            // has moved on.
            progressBar.setProgress(0);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

}
