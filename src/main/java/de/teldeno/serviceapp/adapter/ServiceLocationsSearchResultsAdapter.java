/*
 * Renders service location search results with the same row layout and binding as the map list,
 * but inflates a new view on every call instead of reusing convertView. Empty type or city strings
 * hide their views with GONE.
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
import de.teldeno.serviceapp.model.ServiceLocation;

import java.util.List;

public class ServiceLocationsSearchResultsAdapter extends ArrayAdapter<ServiceLocation> {

    /**
     * Context used for inflating rows and resolving the type string; it is the same one handed to
     * ArrayAdapter.
     */
    private final Context mContext;

    /**
     * Accepts any List, which ArrayAdapter keeps as its backing data for getItem and getCount.
     */
    public ServiceLocationsSearchResultsAdapter(Context context, List<ServiceLocation> locations) {
        super(context, 0, locations);
        mContext = context;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Get the data item for this position
        ServiceLocation location = getItem(position);
        // Always inflate a fresh view
        convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_service_location, parent, false);

        TextView locationTitle = convertView.findViewById(R.id.service_location_title);
        locationTitle.setText(location.getTitle());

        TextView locationType = convertView.findViewById(R.id.service_location_type);
        String locationTypeString = location.getLocationTypeString(mContext);

        // The text is assigned even when the view is hidden, so view content always matches the
        // current location.
        if (locationTypeString.isEmpty()) {
            locationType.setVisibility(View.GONE);
            locationType.setText(locationTypeString);
        } else {
            locationType.setVisibility(View.VISIBLE);
            locationType.setText(locationTypeString);
        }

        TextView locationCountry = convertView.findViewById(R.id.service_location_country);
        String locationCityString = location.getLocationCityString();

        // The city string fills the view with the country id and collapses it when empty.
        if (locationCityString.isEmpty()) {
            locationCountry.setVisibility(View.GONE);
            locationCountry.setText(locationCityString);
        } else {
            locationCountry.setVisibility(View.VISIBLE);
            locationCountry.setText(locationCityString);
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
