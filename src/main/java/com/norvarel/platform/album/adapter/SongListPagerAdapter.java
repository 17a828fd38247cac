package com.norvarel.platform.album.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norvarel.platform.album.model.AlbumTag;
import com.norvarel.platform.album.ui.SongListActivity;

/**
 * One page of songs per audio category of the song screen (its tags), titled with the category's
 * name; each page is the screen's list fragment of that category id.
 */
public class SongListPagerAdapter extends FragmentPagerAdapter {
    private final SongListActivity activity;

    public SongListPagerAdapter(SongListActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    private AlbumTag[] tags() {
        AlbumTag[] tags = activity.getTags();
        return tags != null ? tags : new AlbumTag[0];
    }

    @Override
    public Fragment getItem(int position) {
        return activity.getSongListFragment(tags()[position].id);
    }

    @Override
    public long getItemId(int position) {
        return tags()[position].id;
    }

    @Override
    public int getCount() {
        return tags().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags()[position].name;
    }
}
