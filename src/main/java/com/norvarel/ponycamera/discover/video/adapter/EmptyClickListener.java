/*
 * Shared click listener whose click only logs through the adapter. One instance serves every row
 * because it holds no fields.
 */
package com.norvarel.ponycamera.discover.video.adapter;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    private static final EmptyClickListener INSTANCE = new EmptyClickListener();

    private EmptyClickListener() {}

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        VideoFeedAdapter.onEmptyClick(v);
    }
}
