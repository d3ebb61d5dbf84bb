/*
 * Renders a flat list that mixes group headers and service locations, picking a header row or a
 * location row from each item's runtime type. Only service locations are enabled for clicks.
 * Location rows hide their type and city lines when those strings are empty. Every call inflates a
 * fresh view, so recycled views are not reused for either of the two row types.
 */
package de.teldeno.serviceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.model.ServiceLocation;
import de.teldeno.serviceapp.model.ServiceLocationGroup;
import de.teldeno.serviceapp.model.ServiceLocationListItem;

import java.util.List;

public class CountryServiceLocationsAdapter extends BaseAdapter {

    /**
     * View-type codes returned by getItemViewType; getView branches on them to tell header rows
     * from location rows.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private final static int VIEW_TYPE_CELL = 1;

    private final Context mContext;
    private final List<ServiceLocationListItem> mServiceLocationListItems;

    public CountryServiceLocationsAdapter(Context context, List<ServiceLocationListItem> serviceLocationListItems) {
        super();
        mContext = context;
        mServiceLocationListItems = serviceLocationListItems;
    }

    @Override
    public int getCount() {
        return mServiceLocationListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mServiceLocationListItems.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        // Any item that is not a ServiceLocation, such as a group header, is reported as disabled,
        // so it cannot be clicked or selected.
        return getItem(position) instanceof ServiceLocation;
    }

    @Override
    public int getItemViewType(int position) {
        // Only ServiceLocationGroup items count as headers; every other item becomes a cell, and
        // getView then casts it to ServiceLocation.
        return getItem(position) instanceof  ServiceLocationGroup ? VIEW_TYPE_HEADER :VIEW_TYPE_CELL;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever the items before it
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View cellView;
        ServiceLocationListItem serviceLocationListItem = (ServiceLocationListItem)getItem(position);
        int viewType = getItemViewType(position);

        if(viewType == VIEW_TYPE_HEADER)
        {
            cellView = LayoutInflater.from(mContext).inflate(R.layout.list_item_header, parent, false);

            TextView title = cellView.findViewById(R.id.header_title);
            title.setText(serviceLocationListItem.getTitle());
        }
        else if(viewType == VIEW_TYPE_CELL)
        {
            cellView = LayoutInflater.from(mContext).inflate(R.layout.list_item_service_location, parent, false);

            TextView title = cellView.findViewById(R.id.service_location_title);
            title.setText(serviceLocationListItem.getTitle());

            TextView type = cellView.findViewById(R.id.service_location_type);
            // Precondition: every item that is not a group must be a ServiceLocation, or this cast
            // fails.
            ServiceLocation serviceLocation = (ServiceLocation)serviceLocationListItem;
            String locationType =  serviceLocation.getLocationTypeString(mContext);
            // An empty type string hides the line with GONE, so it takes no space in the row.
            if(locationType.isEmpty())
            {
                type.setVisibility(View.GONE);
                type.setText(locationType);
            }
            else
            {
                type.setVisibility(View.VISIBLE);
                type.setText(locationType);
            }

            TextView country = cellView.findViewById(R.id.service_location_country);
            // The city string is shown in the view named country, and that view is hidden in the
            // same way when the string is empty.
            String locationCity =  serviceLocation.getLocationCityString();
            if(locationCity.isEmpty())
            {
                country.setVisibility(View.GONE);
                country.setText(locationCity);
            }
            else
            {
                country.setVisibility(View.VISIBLE);
                country.setText(locationCity);
            }
        }
        else
        {
            // getItemViewType only ever returns the two codes above, so this branch is not taken.
            cellView = convertView;
        }

        return cellView;
    }
}
