package com.norvarel.platform.album.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norvarel.platform.album.model.AlbumTag;
import com.norvarel.platform.album.ui.TemplateListActivity;
import com.norvarel.platform.album.ui.TemplateListFragment;

/**
 * One page of templates per template category, titled with the category's name. Each page is the
 * list fragment of its category id, the key the screen files each category's templates under.
 */
public class TemplateListPagerAdapter extends FragmentPagerAdapter {
    private AlbumTag[] tags = new AlbumTag[0];

    public TemplateListPagerAdapter(TemplateListActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setTags(AlbumTag[] tags) {
        this.tags = tags != null ? tags : new AlbumTag[0];
    }

    @Override
    public Fragment getItem(int position) {
        return TemplateListFragment.getFragment(tags[position].id);
    }

    @Override
    public long getItemId(int position) {
        return tags[position].id;
    }

    @Override
    public int getCount() {
        return tags.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags[position].name;
    }
}
