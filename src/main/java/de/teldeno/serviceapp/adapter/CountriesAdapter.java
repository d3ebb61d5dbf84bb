/*
 * Shows each country's name in a list row, reusing the recycled row when one is given and
 * inflating the country row layout otherwise.
 */
package de.teldeno.serviceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.model.Country;

import java.util.List;

public class CountriesAdapter extends ArrayAdapter<Country> {

    public CountriesAdapter(Context context, List<Country> countries) {
        // Resource id 0 is passed because getView inflates and binds its own row, so
        // ArrayAdapter's default text binding is not used.
        super(context, 0, countries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Country country = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_country, parent, false);
        }
        TextView title = convertView.findViewById(R.id.country_title);
        title.setText(country.getName());
        return convertView;
    }


}
