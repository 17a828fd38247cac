/*
 * Passes each tab click's index straight to FeedContainerFragment.selectTab, which moves the
 * fragment's current page and notifies the pages.
 */
package com.norvarel.feed.video.detail;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

final class TabClickListener implements SmartTabLayout.OnTabClickListener {

    private final FeedContainerFragment fragment;

    TabClickListener(final FeedContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClicked(final int position) {
        fragment.selectTab(position);
    }

}
