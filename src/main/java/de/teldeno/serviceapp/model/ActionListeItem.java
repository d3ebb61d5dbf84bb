package de.teldeno.serviceapp.model;

/**
 * A content row that has a value but no title.
 */
public class ActionListeItem extends ContentListItem {

    public ActionListeItem(String value, boolean selectable, ContentListItemClickCallback clickCallback) {
        super(value, null, selectable, clickCallback);
    }
}
