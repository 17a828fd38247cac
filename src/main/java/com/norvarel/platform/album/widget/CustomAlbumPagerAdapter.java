/*
 * Supplies a ViewPager with fragments from a list handed in by the caller and takes each page's
 * title from the tab type at the same index. The two lists are matched only by position, so
 * tabTypes needs at least as many entries as fragments.
 */
package com.norvarel.platform.album.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norvarel.platform.album.entities.CustomAlbumTabType;

import java.util.ArrayList;

/** The cloud album screen's pages, one fragment a tab, titled by the tab. */
public class CustomAlbumPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;
    private final ArrayList<CustomAlbumTabType> tabTypes;

    /**
     * The context argument is not kept, and both lists are held by reference rather than copied.
     */
    public CustomAlbumPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<CustomAlbumTabType> tabTypes) {
        super(fm);
        this.fragments = fragments;
        this.tabTypes = tabTypes;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A tabTypes list shorter than fragments makes this throw IndexOutOfBoundsException for
        // the extra pages.
        return tabTypes.get(position).getTitle();
    }
}
