/*
 * A list row that holds only a title.
 */
package de.teldeno.serviceapp.model;

public class HeaderListItem extends ListItem {
    public HeaderListItem(String title) {
        super(title);
    }
}
