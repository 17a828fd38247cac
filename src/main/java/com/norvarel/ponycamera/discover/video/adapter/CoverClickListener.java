/*
 * Click listener for a row's cover image. It forwards the click to the adapter's cover handler,
 * together with the row's model, holder and controller captured at bind time. That handler starts
 * playback only if the row has not been played yet.
 */
package com.norvarel.ponycamera.discover.video.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.ponycamera.discover.DiscoverVideoOpController;
import com.norvarel.ponycamera.discover.video.model.DiscoverVideoModel;

final class CoverClickListener implements View.OnClickListener {
    private final VideoFeedAdapter adapter;
    private final DiscoverVideoModel model;
    private final BaseViewHolder holder;
    private final DiscoverVideoOpController controller;

    private CoverClickListener(VideoFeedAdapter adapter,
                               DiscoverVideoModel model,
                               BaseViewHolder holder,
                               DiscoverVideoOpController controller) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
        this.controller = controller;
    }

    public static View.OnClickListener create(VideoFeedAdapter adapter,
                                              DiscoverVideoModel model,
                                              BaseViewHolder holder,
                                              DiscoverVideoOpController controller) {
        return new CoverClickListener(adapter, model, holder, controller);
    }

    @Override
    public void onClick(View v) {
        // The captured holder, not the clicked view, tells the adapter which row to set up. Each
        // bind installs a new listener with that bind's values.
        adapter.onCoverClick(model, holder, controller, v);
    }
}
