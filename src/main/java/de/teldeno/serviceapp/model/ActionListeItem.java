package de.teldeno.serviceapp.model;

/**
 * A content row that has a title but no value.
 */
public class ActionListeItem extends ContentListItem {

    public ActionListeItem(String title, boolean selectable, ContentListItemClickCallback clickCallback) {
        super(title, null, selectable, clickCallback);
    }
}
