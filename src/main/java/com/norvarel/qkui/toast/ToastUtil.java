package com.norvarel.qkui.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Short toasts of the app. */
public final class ToastUtil {
    private ToastUtil() {
    }

    /** Shows the message briefly; an empty message shows nothing. */
    public static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
