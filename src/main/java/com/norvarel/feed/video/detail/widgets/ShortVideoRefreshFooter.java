package com.norvarel.feed.video.detail.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norvarel.feed.video.R;

/** The line under the last video: shown once the last page is loaded. */
public class ShortVideoRefreshFooter extends TextView {
    public ShortVideoRefreshFooter(Context context) {
        this(context, null);
    }

    public ShortVideoRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void showNoMore() {
        setText(R.string.feed_no_more);
        setVisibility(View.VISIBLE);
    }
}
