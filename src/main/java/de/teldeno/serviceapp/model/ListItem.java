/*
 * Base list row that holds only a title, which may be null.
 */
package de.teldeno.serviceapp.model;

public class ListItem {

    private final String mTitle;

    public String getTitle() {
        return this.mTitle;
    }

    public ListItem(String title) {
        this.mTitle = title;
    }
}
