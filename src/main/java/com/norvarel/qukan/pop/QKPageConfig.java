package com.norvarel.qukan.pop;

import android.app.Activity;

/**
 * The pages dialogs are shown on: BaseDialog.accept decides by the PageInfo of the activity.
 */
public class QKPageConfig {

    public static class PageInfo {
        /** Class name of the activity. */
        public final String page;

        public PageInfo(Activity activity) {
            this.page = activity.getClass().getName();
        }
    }
}
