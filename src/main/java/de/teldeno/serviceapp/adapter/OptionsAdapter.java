/*
 * Builds a fixed nine-row settings list whose content depends only on the position. It has section
 * headers, an info row, a tracking switch bound to Options, three plain option rows, and a cache
 * row showing the current media cache size. Every row is freshly inflated on each call, and
 * getItem returns null, so callers act on the position alone.
 */
package de.teldeno.serviceapp.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import de.teldeno.serviceapp.Options;
import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.utils.DocumentFileUtil;

public class OptionsAdapter extends BaseAdapter {

    private final Context mContext;

    public OptionsAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public int getCount() {
        // This count must equal the number of cases in getView, which cover positions 0 to 8. A
        // position with no case returns the passed-in view unchanged.
        return 9;
    }

    @Override
    public Object getItem(int i) {
        // No item objects back these rows. A row is identified only by its position, which
        // getItemId also returns as the id.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // Each case inflates a new view and ignores the recycled one, so a view built for another
        // position's layout is never reused here.
        switch (i) {
            case 0:
            {
                // Positions 0, 2 and 7 are section headers that share the header layout.
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_header, parent, false);
                TextView title = view.findViewById(R.id.header_title);
                title.setText(R.string.about_us);
                break;
            }
            case 1:
            {
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_option_subtitle, parent, false);
                TextView title = view.findViewById(R.id.option_title);
                title.setText(R.string.magazine_name);

                TextView subtitle = view.findViewById(R.id.option_subtitle);
                subtitle.setText(R.string.magazine_description);
                break;
            }
            case 2:
            {
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_header, parent, false);
                TextView title = view.findViewById(R.id.header_title);
                title.setText(R.string.about_this_app);
                break;
            }
            case 3:
            {
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_switch, parent, false);
                TextView title = view.findViewById(R.id.option_title);
                title.setText(R.string.tracking_title);

                TextView subtitle = view.findViewById(R.id.option_subtitle);
                subtitle.setText(R.string.tracking_message);

                SwitchCompat viewSwitch = view.findViewById(R.id.option_switch);
                // The switch starts from the stored tracking flag. setChecked runs before the
                // listener is attached, so this initial state is not written back.
                viewSwitch.setChecked(Options.getInstance().getTrackingEnabled());
                viewSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Each toggle writes straight to the Options singleton.
                    Options.getInstance().setTrackingEnabled(isChecked);
                });
                break;
            }
            case 4:
            {
                // Positions 4 to 6 use the title-only option layout, with no subtitle.
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_option, parent, false);
                TextView title = view.findViewById(R.id.option_title);
                title.setText(R.string.terms_of_use);
                break;
            }
            case 5:
            {
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_option, parent, false);
                TextView title = view.findViewById(R.id.option_title);
                title.setText(R.string.privacy);
                break;
            }
            case 6:
            {
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_option, parent, false);
                TextView title = view.findViewById(R.id.option_title);
                title.setText(R.string.imprint);
                break;
            }
            case 7:
            {
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_header, parent, false);
                TextView title = view.findViewById(R.id.header_title);
                title.setText(R.string.settings);
                break;
            }
            case 8:
            {
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_option_subtitle, parent, false);
                TextView title = view.findViewById(R.id.option_title);
                title.setText(R.string.clear_caches);

                // The cache size is measured every time this row is bound. formatShortFileSize
                // renders the byte count in short units, so 1,500,000 bytes shows as about "1.5
                // MB".
                String size = Formatter.formatShortFileSize(mContext,
                        DocumentFileUtil.getMediaCacheDirSize(mContext));

                TextView subtitle = view.findViewById(R.id.option_subtitle);
                subtitle.setText(size);
                break;
            }
        }
        // For a position outside 0 to 8, no case matches and the passed-in view is returned as is.
        return view;
    }
}
