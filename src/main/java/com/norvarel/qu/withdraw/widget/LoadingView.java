/*
 * Progress indicator container that inflates its own layout and starts hidden. show and hide
 * switch it between VISIBLE and GONE.
 */
package com.norvarel.qu.withdraw.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.norvarel.qu.withdraw.R;

/**
 * 加载进度view
 *
 */
public class LoadingView extends LinearLayout {

    private ProgressBar progressBar;
    private Context context;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the content becomes children of this view and the view itself is
        // returned, so the lookup below searches this view.
        View layout = inflater.inflate(R.layout.loading_view, this, true);
        progressBar = layout.findViewById(R.id.progressBar);
        // Starts GONE so it takes no space until show is called.
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Only VISIBLE counts as showing; a view made INVISIBLE elsewhere reports false.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
