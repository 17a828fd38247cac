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
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        Drawable drawableBg = ContextCompat.getDrawable(context, R.drawable.msg_toast_bg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout ll = new LinearLayout(context);
        ll.setBackgroundDrawable(drawableBg);
        ll.setOrientation(LinearLayout.VERTICAL);
        if (drawable == null) {
            final int top = ScreenUtil.dp2px(12.0F);
            final int left = ScreenUtil.dp2px(24.0F);

            TextView tv = new TextView(context);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(17);
            tv.setText(text);
            tv.setSingleLine(false);
            tv.setPadding(2, 2, 2, 2);
            tv.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tvlp.gravity = Gravity.CENTER;
            tvlp.setMargins(left, top, left, top);
            ll.addView(tv, tvlp);
        } else {
            final int top = ScreenUtil.dp2px(18.0F);
            final int mid = ScreenUtil.dp2px(12.0F);
            final int left = ScreenUtil.dp2px(24.0F);
            final int imageSize = ScreenUtil.dp2px(28.0F);
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(drawable);

            LinearLayout.LayoutParams ivlp = new LinearLayout.LayoutParams(
                    imageSize,
                    imageSize);
            ivlp.gravity = Gravity.CENTER;
            ivlp.setMargins(left, top, left, mid);
            ll.addView(imageView, ivlp);


            TextView tv = new TextView(context);
            tv.setTextColor(Color.WHITE);
            tv.setText(text);
            tv.setTextSize(17);
            tv.setSingleLine(false);
            tv.setPadding(2, 2, 2, 2);
            tv.setGravity(Gravity.CENTER);


            LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tvlp.gravity = Gravity.CENTER;
            tvlp.setMargins(left, 0, left, top);

            ll.addView(tv, tvlp);
        }

        final int toast_margin = ScreenUtil.dp2px(22.0F);
        final LinearLayout.LayoutParams ll_toast_lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_toast_lp.gravity = Gravity.CENTER;
        ll_toast_lp.setMargins(toast_margin, 0, toast_margin, 0);
        linearLayout.addView(ll, ll_toast_lp);
        toast.setView(linearLayout);
        toast.show();
    }
}
