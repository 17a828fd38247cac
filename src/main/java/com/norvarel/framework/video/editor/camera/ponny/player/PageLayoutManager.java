/*
 * Turns a LinearLayoutManager into a pager that shows one page at a time. A PagerSnapHelper snaps
 * every scroll to a single child, and scrollVerticallyBy records the last vertical scroll step.
 * Child attach and detach callbacks, plus the idle scroll state, then report page changes to the
 * PageSwitchListener set through setPageListener. The direction flags come from that stored step,
 * so they reflect only the most recent scroll. With no listener set, the events are dropped.
 */
package com.norvarel.framework.video.editor.camera.ponny.player;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PageLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Snaps each drag or fling so that a single child settles in place as the current page.
     */
    private PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PageSwitchListener pageListener;
    /**
     * Holds the dy of the latest scrollVerticallyBy call and is zero before the first scroll; only
     * its sign is used by the callbacks below.
     */
    private int scrollDistance;//页面滑动的距离


    public PageLayoutManager(Context context) {
        super(context);
    }


    public PageLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // Removing first keeps a repeated attach from registering this listener twice, which would
        // double every page callback.
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);

    }


    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        // A newly attached child is reported as "bottom" only while the last scroll had a positive
        // dy; before any scroll (zero) it reports false.
        if (scrollDistance > 0) {
            if (pageListener != null)
                pageListener.onPageSelected(this.getPosition(view), true);

        } else {
            if (pageListener != null)
                pageListener.onPageSelected(this.getPosition(view), false);
        }
    }


    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {

        // Zero counts as the downward case here, unlike the attach check, so a detach before any
        // scroll reports isNext true.
        if (scrollDistance >= 0) {//往下滑动

            if (pageListener != null)
                pageListener.onPageRelease(true, this.getPosition(view));

        } else {//往上滑动

            if (pageListener != null)
                pageListener.onPageRelease(false, this.getPosition(view));

        }
    }


    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The step is stored before delegating, so attach and detach callbacks fired while this
        // scroll lays out children already see its direction.
        scrollDistance = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    public void setPageListener(PageSwitchListener pageListener) {
        this.pageListener = pageListener;
    }



    @Override
    public boolean canScrollVertically() {
        // Returns true for every instance, so vertical scrolling is allowed whatever orientation
        // was passed to the constructor.
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE://该状态确定recycleview的可视位置停止
                // Once scrolling stops, the snap helper's chosen child is the settled page; for
                // example, with 5 items, settling on position 4 reports isBottom true.
                View view = snapHelper.findSnapView(this);
                if (view != null) {
                    int position = getPosition(view);
                    if (pageListener != null)
                        pageListener.onPageSelected(position, position == getItemCount() - 1);
                } else {
                    // With no snap view, the method returns before super.onScrollStateChanged is
                    // reached.
                    return;
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                break;
            case RecyclerView.SCROLL_STATE_SETTLING://该状态放手recycleview即将滑动
                break;
            default:
                break;
        }
        super.onScrollStateChanged(state);
    }

}
