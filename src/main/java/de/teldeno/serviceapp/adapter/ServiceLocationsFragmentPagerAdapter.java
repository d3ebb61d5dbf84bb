/*
 * Supplies the two tabs of the service locations screen. Position 0 is the list fragment and
 * position 1 the map fragment, with titles from string resources.
 */
package de.teldeno.serviceapp.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.ui.fragments.ServiceLocationsListFragment;
import de.teldeno.serviceapp.ui.fragments.ServiceLocationsMapFragment;

public class ServiceLocationsFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to resolve the tab titles.
     */
    private final Context mContext;

    public ServiceLocationsFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            return new ServiceLocationsListFragment();
        } else if (position == 1) {
            return new ServiceLocationsMapFragment();
        } else {
            // Not reached while getCount returns 2.
            return null;
        }
    }


    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 0) {
            return mContext.getResources().getString(R.string.service_locations_list);
        }

        // Any position other than 0, including out-of-range ones, gets the map title.
        return mContext.getResources().getString(R.string.service_locations_map);

    }

    @Override
    public int getCount() {
        // Must stay in step with the position branches in getItem and getPageTitle.
        return 2;
    }
}
