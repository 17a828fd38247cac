package com.norvarel.qukan.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.norvarel.framework.core.utils.ThreadUtil;
import com.norvarel.framework.ui.toast.ToastHelper;

/** Short messages to the user as toasts, shown on the main thread from any thread. */
public class MsgUtils {

    /** Marks a message as an error or a warning; it then shows the system's matching icon. */
    public enum Type {
        ERROR, WARNING
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, null);
    }

    public static void showToast(final Context context, final String message, final Type type) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Drawable icon = null;
                if (type == Type.ERROR) {
                    icon = ContextCompat.getDrawable(context, android.R.drawable.stat_notify_error);
                } else if (type == Type.WARNING) {
                    icon = ContextCompat.getDrawable(context, android.R.drawable.ic_dialog_alert);
                }
                ToastHelper.showToast(context, message, icon, Toast.LENGTH_SHORT);
            }
        });
    }
}
