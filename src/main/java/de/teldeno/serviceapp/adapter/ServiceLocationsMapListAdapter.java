/*
 * Lists service locations for the map screen. It reuses convertView when the ListView supplies one
 * and inflates a row only otherwise. Each row shows the title plus a type line and a city line,
 * each hidden with GONE when its string is empty.
 */
package de.teldeno.serviceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.model.ServiceLocation;

import java.util.ArrayList;

public class ServiceLocationsMapListAdapter extends ArrayAdapter<ServiceLocation> {

    /**
     * Used to resolve the location type string; it is the same context passed to ArrayAdapter.
     */
    private final Context mContext;

    public ServiceLocationsMapListAdapter(Context context, ArrayList<ServiceLocation> locations) {
        super(context, 0, locations);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ServiceLocation location = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_service_location, parent, false);
        }

        TextView locationTitle = convertView.findViewById(R.id.service_location_title);
        // Every field is set on each call, because a reused view still holds the previous
        // location's text.
        locationTitle.setText(location.getTitle());

        TextView locationType = convertView.findViewById(R.id.service_location_type);
        String locationTypeString = location.getLocationTypeString(mContext);

        // Visibility is set in both branches, so a recycled row hidden for an earlier location
        // becomes visible again.
        if (locationTypeString.isEmpty()) {
            locationType.setVisibility(View.GONE);
            locationType.setText(locationTypeString);
        } else {
            locationType.setVisibility(View.VISIBLE);
            locationType.setText(locationTypeString);
        }

        TextView locationCountry = convertView.findViewById(R.id.service_location_country);
        String locationCityString = location.getLocationCityString();

        // The city string is shown in the view with the country id; an empty one collapses it.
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
