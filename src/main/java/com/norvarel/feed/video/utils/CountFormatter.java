package com.norvarel.feed.video.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvarel.framework.core.utils.NameValueUtils;

import java.util.Locale;

/** Count texts of the feed (12345 becomes 1.2w), request params and image loading. */
public final class CountFormatter {
    private CountFormatter() {
    }

    public static NameValueUtils createParams() {
        return NameValueUtils.init();
    }

    /** Below 10000 the number itself; from 10000 on, tens of thousands with one decimal: 1.2w. */
    public static String format(int count) {
        if (count < 0) {
            count = 0;
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        String text = String.format(Locale.US, "%.1f", count / 10000f);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + "w";
    }

    public static String formatCount(int count) {
        return format(count);
    }

    /** Loads url into view; width and height of 0 keep the view's size. */
    public static void loadImage(Context context, String url, ImageView view, int width, int height,
                                 int placeholder, int error, boolean circle) {
        if (context == null || view == null) {
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(error);
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        if (circle) {
            options = options.circleCrop();
        }
        Glide.with(context).load(url).apply(options).into(view);
    }
}
