package com.norvarel.feed.video.detail.widgets.pagerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical RecyclerView that pages one full-screen item at a time (a swipe snaps to the next or
 * previous item) and tells its PagerListener which page is shown, when dragging starts, and of a
 * double tap. The first page laid out counts as selected.
 */
public class PagerView extends RecyclerView {
    private PagerListener listener;
    private final LinearLayoutManager layoutManager;
    private int currentPosition = -1;
    private final GestureDetector gestures;

    public PagerView(@NonNull Context context) {
        this(context, null);
    }

    public PagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_DRAGGING && listener != null) {
                    listener.onPageScrolling();
                } else if (newState == SCROLL_STATE_IDLE) {
                    settle(true);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A jump by scrollToPosition scrolls without a scroll state.
                if (getScrollState() == SCROLL_STATE_IDLE) {
                    settle(false);
                }
            }
        });
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                if (listener != null) {
                    int position = getChildAdapterPosition(view);
                    listener.onPageAttached(position, view);
                    // A neighbour scrolled into view.
                    if (currentPosition != -1 && position != currentPosition) {
                        listener.onPageVisible(position);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap();
                }
                return true;
            }
        });
    }

    public void setPagerListener(PagerListener listener) {
        this.listener = listener;
    }

    /** The page shown, -1 before the first one is laid out. */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Forgets the page shown: the next page laid out is selected anew. */
    public void resetState() {
        currentPosition = -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestures.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (currentPosition == -1 || getScrollState() == SCROLL_STATE_IDLE) {
            settle(false);
        }
    }

    /** Reports the page now filling the view; always (userScroll) or when it changed. */
    private void settle(boolean userScroll) {
        if (getAdapter() == null || getAdapter().getItemCount() == 0 || getChildCount() == 0) {
            return;
        }
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == NO_POSITION) {
            return;
        }
        int last = currentPosition;
        if (position == last && !userScroll) {
            return;
        }
        currentPosition = position;
        if (listener != null) {
            listener.onPageSelected(last == -1 ? position : last, position);
        }
    }
}
