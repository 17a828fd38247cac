package com.norvarel.ponycamera.commonbusiness.video.views.pagerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.norvarel.feed.video.detail.widgets.pagerview.PagerListener;

/**
 * The vertical one-page-at-a-time pager of BaseShortVideoFragment: the feed's pager, reporting to
 * a PagerViewListener. startPlay and onCurrentItemRemoved select the page shown anew, so its
 * listener attaches the player to it.
 */
public class PagerView extends com.norvarel.feed.video.detail.widgets.pagerview.PagerView {
    private PagerViewListener pagerViewListener;

    public PagerView(@NonNull Context context) {
        super(context);
    }

    public PagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerViewListener(final PagerViewListener listener) {
        pagerViewListener = listener;
        setPagerListener(new PagerListener() {
            @Override
            public void onPageSelected(int lastPosition, int position) {
                listener.onPageSelected(lastPosition, position);
            }

            @Override
            public void onPageScrolling() {
            }

            @Override
            public void onPageVisible(int position) {
                listener.tryPlayPosition(position);
            }

            @Override
            public void onPageAttached(int position, View view) {
                listener.onPageAttachedToWindow(position, view);
            }

            @Override
            public void onDoubleTap() {
            }
        });
    }

    /** Plays the page shown; before the first layout that page is selected by the layout itself. */
    public void startPlay() {
        int position = getCurrentPosition();
        if (pagerViewListener != null && position != -1) {
            pagerViewListener.onPageSelected(position, position);
        }
    }

    /** The page shown left the list: once the list is laid out again, the page now in its place plays. */
    public void onCurrentItemRemoved() {
        post(new Runnable() {
            @Override
            public void run() {
                startPlay();
            }
        });
    }
}
