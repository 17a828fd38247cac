package com.norvarel.qukan.pop;

import android.app.Activity;

import com.norvarel.qukan.dialog.BaseDialog;

/** Shows the app's dialogs over an activity. */
public class PopupManager {

    /** Shows dialog, unless the activity is gone or finishing. */
    public static void show(Activity activity, BaseDialog dialog) {
        if (activity == null || activity.isFinishing() || dialog == null) {
            return;
        }
        dialog.show();
    }
}
