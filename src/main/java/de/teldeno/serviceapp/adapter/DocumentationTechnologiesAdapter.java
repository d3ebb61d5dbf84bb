/*
 * Lists documentation technologies, each row showing a title and an icon loaded with Glide from
 * the item's URL. Rows are recycled through convertView. When the image cannot be loaded, the
 * placeholder drawable is shown instead.
 */
package de.teldeno.serviceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.model.DocumentationTechnology;

import java.util.List;

public class DocumentationTechnologiesAdapter extends ArrayAdapter<DocumentationTechnology> {

    public DocumentationTechnologiesAdapter(Context context, List<DocumentationTechnology> documentationTechnologies) {
        // Resource id 0 is passed because getView inflates and binds its own row layout.
        super(context, 0, documentationTechnologies);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocumentationTechnology documentationTechnology = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_documentation_technology, parent, false);
        }
        TextView title = convertView.findViewById(R.id.documentation_technology_title);
        title.setText(documentationTechnology.getTitle());

        ImageView icon = convertView.findViewById(R.id.documentation_technology_image_view);

        // Glide.with(icon) ties the request to the view's lifecycle. Loading into an ImageView
        // replaces any earlier request for that view, so a recycled row shows the new item's icon,
        // cross-faded in, rather than the old one.
        Glide.with(icon)
                .load(documentationTechnology.getIconUrl())
                .error(R.drawable.ic_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(icon);

        return convertView;
    }
}
