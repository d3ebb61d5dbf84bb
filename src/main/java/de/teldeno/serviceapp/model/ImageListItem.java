/*
 * A list row with a title, an image URL, a selectable flag and an optional tap callback, all set
 * once in the constructor. Unlike ContentListItem's callback, this onClick receives no context.
 */
package de.teldeno.serviceapp.model;

public class ImageListItem extends ListItem {

    private final String mImageUrl;
    private boolean mSelectable;
    public String getImageUrl() {
        return mImageUrl;
    }
    public boolean isSelectable() {
        return mSelectable;
    }

    public interface ImageListItemCallback {
        void onClick();
    }

    private ImageListItemCallback mCallback;

    public ImageListItemCallback getCallback() {
        return mCallback;
    }

    public ImageListItem(String title, String imageUrl, boolean selectable, ImageListItemCallback clickCallback) {
        super(title);
        this.mImageUrl = imageUrl;
        this.mSelectable = selectable;
        this.mCallback = clickCallback;
    }
}
