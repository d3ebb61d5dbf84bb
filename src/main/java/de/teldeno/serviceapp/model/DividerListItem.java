/*
 * A list row carrying no title or other data.
 */
package de.teldeno.serviceapp.model;

public class DividerListItem extends ListItem {

    public DividerListItem() {
        super(null);
    }
}
