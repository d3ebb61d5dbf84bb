/*
 * A content row that also carries the downloadable document it stands for, passing title, value,
 * selectable flag and callback to ContentListItem.
 */
package de.teldeno.serviceapp.model;

public class DocumentListItem extends ContentListItem {

    private final DownloadableDocument mDocument;

    public DownloadableDocument getDocument() {
        return this.mDocument;
    }

    public DocumentListItem(String title, String value, boolean selectable, DownloadableDocument document, ContentListItemClickCallback clickListener) {
        super(title, value, selectable, clickListener);
        this.mDocument = document;
    }
}
