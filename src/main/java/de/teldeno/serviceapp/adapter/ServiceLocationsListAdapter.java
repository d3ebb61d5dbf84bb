/*
 * Builds a fixed-shape list: a header at position 0, the nearest-location row at 1, a second
 * header at 2, and one row per continent from position 3 on. The nearest row's layout depends on
 * the location state: progress, not available, permission denied, or the location's title, type
 * and city. The setters only replace data and call no notify method, so a refresh has to be
 * triggered separately. Each getView inflates a new row instead of reusing convertView.
 */
package de.teldeno.serviceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.model.Continent;
import de.teldeno.serviceapp.model.NearestServiceLocation;

import java.util.List;

public class ServiceLocationsListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Null until setContinents is called; after that, positions from 3 up map to its indices.
     */
    private List<Continent> mContinents;
    /**
     * Read at position 1 without a null check, so it must be set before the list draws that row.
     */
    private NearestServiceLocation mNearestLocation;

    public void setContinents(List<Continent> continents) {
        mContinents = continents;
    }

    public void setNearestLocation(NearestServiceLocation nearestLocation) {
        this.mNearestLocation = nearestLocation;
    }

    public ServiceLocationsListAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public int getCount() {

        if (mContinents != null) {
            // Three fixed rows plus the continents. For example, 6 continents give 9 rows; with
            // none set, only the two headers and the nearest row appear.
            return 3 + mContinents.size();
        } else  {
            return 3;
        }
    }

    @Override
    public Object getItem(int position) {

        if (position == 0) {
            // Header rows carry no data item.
            return null;
        } else if (position == 1) {
            return mNearestLocation;
        } else if (position == 2) {
            return null;
        } else {
            // Offset by the three fixed rows, so position 3 is continent 0.
            return mContinents.get(position - 3);
        }

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since rows have no other stable key here.
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        if (position == 0) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_header, parent, false);

            TextView headerTitle = convertView.findViewById(R.id.header_title);

            headerTitle.setText(mContext.getResources().getString(R.string.nearby_locations));
        } else if (position == 1) {

            // A state matching none of the four checks leaves convertView as it was passed in.
            NearestServiceLocation.NearestServiceLocationState state = mNearestLocation.getState();

            if (state == NearestServiceLocation.NearestServiceLocationState.UNKNOWN) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_nearest_service_location_progress, parent, false);
            } else if (state == NearestServiceLocation.NearestServiceLocationState.NOT_AVAILABLE) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_nearest_service_location_not_available, parent, false);
            } else if (state == NearestServiceLocation.NearestServiceLocationState.PERMISSION_DENIED) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_nearest_service_location_permission_denied, parent, false);
            } else if (state == NearestServiceLocation.NearestServiceLocationState.AVAILABLE) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_service_location, parent, false);

                TextView nearestLocationTitle = convertView.findViewById(R.id.service_location_title);
                nearestLocationTitle.setText(mNearestLocation.getServiceLocation().getTitle());

                TextView nearestLocationType = convertView.findViewById(R.id.service_location_type);
                // An empty type string hides the view with GONE. The text is still assigned in
                // both branches.
                String nearestLocationTypeString = mNearestLocation.getServiceLocation().getLocationTypeString(mContext);

                if (nearestLocationTypeString.isEmpty()) {
                    nearestLocationType.setVisibility(View.GONE);
                    nearestLocationType.setText(nearestLocationTypeString);
                } else {
                    nearestLocationType.setVisibility(View.VISIBLE);
                    nearestLocationType.setText(nearestLocationTypeString);
                }

                TextView nearestLocationCountry = convertView.findViewById(R.id.service_location_country);
                // The city string goes into the view with the country id and is hidden the same
                // way when empty.
                String nearestLocationCityString = mNearestLocation.getServiceLocation().getLocationCityString();

                if (nearestLocationCityString.isEmpty()) {
                    nearestLocationCountry.setVisibility(View.GONE);
                    nearestLocationCountry.setText(nearestLocationCityString);
                } else {
                    nearestLocationCountry.setVisibility(View.VISIBLE);
                    nearestLocationCountry.setText(nearestLocationCityString);
                }
            }

        } else if (position == 2) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_header, parent, false);

            TextView continentsTitle = convertView.findViewById(R.id.header_title);

            continentsTitle.setText(mContext.getResources().getString(R.string.continents));
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_continent, parent, false);

            TextView title = convertView.findViewById(R.id.continent_title);
            // Same offset as getItem, so position 4 shows continent 1.
            title.setText(mContinents.get(position - 3).getName());
        }

        return convertView;
    }
}
