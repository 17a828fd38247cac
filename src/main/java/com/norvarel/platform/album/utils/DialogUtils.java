/*
 * Makes a dialog dismissable by an outside touch and shows it, turning any exception from showing
 * into a false return instead of a crash.
 */
package com.norvarel.platform.album.utils;

import android.app.Dialog;

public class DialogUtils {
    public static boolean showDialogSafely(Dialog dialog) {
        boolean isShow = true;
        try {
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            isShow = false;
        }
        return isShow;
    }
}
