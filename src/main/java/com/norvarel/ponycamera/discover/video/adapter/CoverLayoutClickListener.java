/*
 * Click listener for the video touch panel. It flips the captured cover layout between visible and
 * invisible through the adapter's static toggle; the clicked view is ignored.
 */
package com.norvarel.ponycamera.discover.video.adapter;

import android.view.View;
import android.widget.RelativeLayout;

final class CoverLayoutClickListener implements View.OnClickListener {
    private final RelativeLayout coverLayout;

    private CoverLayoutClickListener(RelativeLayout coverLayout) {
        this.coverLayout = coverLayout;
    }

    public static View.OnClickListener create(RelativeLayout coverLayout) {
        return new CoverLayoutClickListener(coverLayout);
    }

    @Override
    public void onClick(View v) {
        VideoFeedAdapter.toggleCoverLayout(coverLayout, v);
    }
}
