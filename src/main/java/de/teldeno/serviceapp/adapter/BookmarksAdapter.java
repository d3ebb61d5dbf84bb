/*
 * Binds bookmarkable documents to list rows through ArrayAdapter. A recycled row is reused when
 * one is passed in, and the bookmark row layout is inflated only when none is. Each row shows the
 * title, and the subtitle line is hidden whenever the subtitle is null or empty.
 */
package de.teldeno.serviceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.model.BookmarkableDocument;

import java.util.ArrayList;

public class BookmarksAdapter extends ArrayAdapter<BookmarkableDocument> {

    public BookmarksAdapter(Context context, ArrayList<BookmarkableDocument> bookmarks) {
        // Resource id 0 is passed because getView inflates and fills its own row, so
        // ArrayAdapter's default TextView binding is never used.
        super(context, 0, bookmarks);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookmarkableDocument bookmarkableDocument = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_bookmark, parent, false);
        }
        TextView title = convertView.findViewById(R.id.bookmark_title);
        title.setText(bookmarkableDocument.getBookmarkTitle());
        TextView subtitle = convertView.findViewById(R.id.bookmark_subtitle);

        // Visibility is set in both branches because a recycled row may still be GONE from an
        // earlier item that had no subtitle.
        if (bookmarkableDocument.getBookmarkSubtitle() == null ||
                bookmarkableDocument.getBookmarkSubtitle().isEmpty()) {
            subtitle.setVisibility(View.GONE);
        } else {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(bookmarkableDocument.getBookmarkSubtitle());
        }
        return convertView;
    }


}
