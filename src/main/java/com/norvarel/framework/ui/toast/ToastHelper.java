/*
 * Shows a custom toast in the middle of the screen. The toast is a vertical outer layout holding a
 * "bubble" with the msg_toast_bg background, and the bubble holds either text alone or an icon
 * above the text. showText is the shortcut: it uses the context from App.get(), no icon and a long
 * duration. showToast builds the views and returns without showing anything when the text is null
 * or empty. Every margin is a dp value converted by ScreenUtil.dp2px, so spacing scales with
 * screen density.
 */
package com.norvarel.framework.ui.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.ui.R;

public class ToastHelper {

    /**
     * Supplies the context that showText passes unchanged to the Toast and view constructors.
     */
    private static Context getAppContext() {
        return App.get();
    }

    public static void showText(CharSequence text) {
        showToast(getAppContext(),
                text,
                null, Toast.LENGTH_LONG);
    }

    public static void showToast(
            Context context,
            CharSequence text,
            Drawable drawable,
            int duration
    ) {
        // TextUtils.isEmpty is true for null and for length 0, so either one ends the call before
        // any view is built.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        Drawable drawableBg = ContextCompat.getDrawable(context, R.drawable.msg_toast_bg);
        // Gravity CENTER with zero offsets puts the toast in the screen's middle instead of the
        // platform's default position near the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The bubble's side margins are set as LinearLayout params, and they take effect because
        // this outer layout is the bubble's parent.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bubble = new LinearLayout(context);
        bubble.setBackgroundDrawable(drawableBg);
        bubble.setOrientation(LinearLayout.VERTICAL);
        // Text-only case: inside the bubble the text gets 12dp above and below and 24dp on each
        // side.
        if (drawable == null) {
            final int top = ScreenUtil.dp2px(12.0F);
            final int left = ScreenUtil.dp2px(24.0F);

            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(17);
            textView.setText(text);
            // Multi-line mode lets a long message wrap, and each wrapped line is centered by the
            // gravity below.
            textView.setSingleLine(false);
            textView.setPadding(2, 2, 2, 2);
            textView.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.CENTER;
            textParams.setMargins(left, top, left, top);
            bubble.addView(textView, textParams);
        } else {
            // Icon case: a 28dp square icon sits 18dp below the bubble's top with a 12dp gap under
            // it, and the text keeps 18dp below it. That gives top 18, gap 12, bottom 18, with
            // 24dp on both sides of each view.
            final int top = ScreenUtil.dp2px(18.0F);
            final int mid = ScreenUtil.dp2px(12.0F);
            final int left = ScreenUtil.dp2px(24.0F);
            final int imageSize = ScreenUtil.dp2px(28.0F);
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(drawable);

            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    imageSize,
                    imageSize);
            imageParams.gravity = Gravity.CENTER;
            imageParams.setMargins(left, top, left, mid);
            bubble.addView(imageView, imageParams);


            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setText(text);
            textView.setTextSize(17);
            textView.setSingleLine(false);
            textView.setPadding(2, 2, 2, 2);
            textView.setGravity(Gravity.CENTER);


            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.CENTER;
            // The top margin is zero because the icon's 12dp bottom margin already separates icon
            // and text.
            textParams.setMargins(left, 0, left, top);

            bubble.addView(textView, textParams);
        }

        // Keeps at least 22dp between the bubble and the outer layout's sides, for example when
        // wrapped text makes the bubble wide.
        final int toastMargin = ScreenUtil.dp2px(22.0F);
        final LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bubbleParams.gravity = Gravity.CENTER;
        bubbleParams.setMargins(toastMargin, 0, toastMargin, 0);
        linearLayout.addView(bubble, bubbleParams);
        toast.setView(linearLayout);
        toast.show();
    }
}
