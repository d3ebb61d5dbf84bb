/*
 * A list row with an optional title, a text value, a selectable flag and an optional tap callback.
 * The two title-less constructors serve rows that show only a value: without a callback the row is
 * not selectable, with one it is.
 */
package de.teldeno.serviceapp.model;

import android.content.Context;

public class ContentListItem extends ListItem {

    private final String mValue;
    private boolean mSelectable;

    public String getValue() {
        return this.mValue;
    }
    public boolean getSelectable() {
        return mSelectable;
    }

    /**
     * Gets the context of the tap, so that an item kept across a recreated screen does not start
     * activities from the old one.
     */
    public interface ContentListItemClickCallback {
        void onClick(Context context);
    }

    /**
     * Stays null when the value-only constructor is used, so getCallback can return null.
     */
    private ContentListItemClickCallback mCallback;

    public ContentListItemClickCallback getCallback() {
        return mCallback;
    }

    public ContentListItem(String title, String value, boolean selectable, ContentListItemClickCallback clickCallback) {
        super(title);
        this.mValue = value;
        this.mSelectable = selectable;
        this.mCallback = clickCallback;
    }

    public ContentListItem(String value) {
        super(null);
        this.mValue = value;
        this.mSelectable = false;
    }

    public ContentListItem(String value,  ContentListItemClickCallback clickCallback) {
        super(null);
        this.mValue = value;
        this.mSelectable = true;
        this.mCallback = clickCallback;
    }
}
