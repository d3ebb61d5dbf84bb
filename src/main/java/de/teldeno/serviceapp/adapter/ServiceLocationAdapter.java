/*
 * Shows a list of divider rows and title/value cells, choosing the layout from getItemViewType.
 * Any item that is not a DividerListItem is cast to ContentListItem, so the list may hold only
 * those two kinds. Cells hide an empty title or value with GONE and colour the value according to
 * its selectable flag.
 */
package de.teldeno.serviceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.model.ContentListItem;
import de.teldeno.serviceapp.model.DividerListItem;
import de.teldeno.serviceapp.model.ListItem;

import java.util.ArrayList;

public class ServiceLocationAdapter extends ArrayAdapter<ListItem> {

    /**
     * Both constants are returned by getItemViewType and tested in getView.
     */
    private final static int VIEW_TYPE_DIVIDER = 0;
    private final static int VIEW_TYPE_CELL = 1;

    public ServiceLocationAdapter(Context context, ArrayList<ListItem> items) {
        super(context, 0, items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Get the data item for this position
        ListItem listItem = getItem(position);

        // Inflate a fresh view matching the item type
        if (getItemViewType(position) == VIEW_TYPE_DIVIDER) {
            // Divider rows carry no data, so nothing is bound after inflating.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_service_location_divider, parent, false);
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_service_location_detail_item, parent, false);

            ContentListItem item = (ContentListItem)listItem;

            TextView titleView = convertView.findViewById(R.id.service_location_contact_item_title);
            // A null or empty title collapses its view with GONE.
            if (item.getTitle() != null && !item.getTitle().isEmpty()) {
                titleView.setText(item.getTitle());
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            TextView valueView = convertView.findViewById(R.id.service_location_contact_item_value);
            // Unlike the title, the value is not null-checked here, so each ContentListItem must
            // carry a non-null value.
            if (!item.getValue().isEmpty()) {
                valueView.setText(item.getValue());
                valueView.setVisibility(View.VISIBLE);
            } else {
                valueView.setVisibility(View.GONE);
            }
            // The selectable flag chooses between the two colour resources for the value text.
            if (item.getSelectable()) {
                valueView.setTextColor(getContext().getResources().getColor(R.color.colorTeldenoGreen));
            } else {
                valueView.setTextColor(getContext().getResources().getColor(R.color.darkTextColor));
            }
        }

        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Uses the same instanceof test that decides the layout in getView.
     */
    @Override
    public int getItemViewType(int position) {

        ListItem item = getItem(position);

        if (item instanceof DividerListItem) {
            return VIEW_TYPE_DIVIDER;
        } else {
            return VIEW_TYPE_CELL;
        }

    }


}
