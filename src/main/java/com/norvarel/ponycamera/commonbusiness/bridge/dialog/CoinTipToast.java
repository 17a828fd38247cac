/*
 * Shows a centered coin tip using one Toast shared by the whole process. The first call creates it
 * with the application context and inflates the custom view. Later calls reuse the same instance,
 * only updating the text and duration before showing it again. An empty content string keeps the
 * previous text, and a null context makes the call do nothing.
 */
package com.norvarel.ponycamera.commonbusiness.bridge.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarel.ponycamera.commonbusiness.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * 金币提示 Toast
 */
public class CoinTipToast {

    /**
     * Static and shared across all callers, so a new call replaces whatever tip is on screen.
     */
    private static Toast toast;
    private static View view;
    private static TextView textView;

    public static void show(Context context, String contentStr) {
        MethodBeat.i(883);
        showWithDuration(context, contentStr, Toast.LENGTH_SHORT);
        MethodBeat.o(883);
    }

    public static void showWithDuration(Context context, String contentStr, int duration) {
        MethodBeat.i(884);
        if (context == null) {
            MethodBeat.o(884);
            return;
        }
        // Both the toast and its text view must exist before reuse; otherwise everything is
        // rebuilt.
        if (toast != null && textView != null) {
            if (!TextUtils.isEmpty(contentStr)) {
                textView.setText(contentStr);
            }
            toast.setDuration(duration);
        } else {
            toast = new Toast(context.getApplicationContext());
            view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_coin_tip_view, null);
            textView = (TextView) view.findViewById(R.id.tv_coin_text);
            if (!TextUtils.isEmpty(contentStr)) {
                textView.setText(contentStr);
            }
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(view);
        }
        toast.show();
        MethodBeat.o(884);
    }
}
