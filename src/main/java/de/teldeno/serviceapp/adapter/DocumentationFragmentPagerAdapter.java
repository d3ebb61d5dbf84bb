/*
 * Supplies the two pages of a documentation pager, documents first and bookmarks second, with the
 * page order and count taken from the Page enum. Both getItem and getPageTitle compare the
 * position with the DOCUMENTS ordinal, so any position other than 0 maps to bookmarks.
 */
package de.teldeno.serviceapp.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.ui.fragments.BookmarksFragment;
import de.teldeno.serviceapp.ui.fragments.DocumentationTechnologiesFragment;

public class DocumentationFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Declaration order sets the page positions: DOCUMENTS is 0 and BOOKMARKS is 1. getCount
     * follows the number of constants.
     */
    private enum Page {
        DOCUMENTS,
        BOOKMARKS,
    }

    private final Context mContext;

    public DocumentationFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built per call. FragmentPagerAdapter keeps created fragments in the
        // FragmentManager and asks for a position again only when none exists for it.
        Fragment fragment = null;
        if(position ==Page.DOCUMENTS.ordinal()) {
            fragment = new DocumentationTechnologiesFragment();
        } else {
            fragment = new BookmarksFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return Page.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(position ==Page.DOCUMENTS.ordinal()) {
            return mContext.getResources().getString(R.string.documentation);
        } else {
            return mContext.getResources().getString(R.string.bookmarks);
        }
    }
}
