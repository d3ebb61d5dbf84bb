/*
 * Contract for items the bookmark list stores, shows and identifies.
 */
package de.teldeno.serviceapp.model;

public interface BookmarkableDocument {

    String getBookmarkTitle();

    String getBookmarkSubtitle();

    String getIdentifier();

    String getUrl();

    String getFileType();
}
