/*
 * Forwards every click on the view it is attached to into TemplateListActivity.onBackClicked,
 * holding only a reference to that activity.
 */
package com.norvarel.platform.album.ui;

import android.view.View;

final class TemplateClickListener implements View.OnClickListener {
    private final TemplateListActivity activity;

    private TemplateClickListener(TemplateListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TemplateListActivity activity) {
        return new TemplateClickListener(activity);
    }

    @java.lang.Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
