/*
 * RecyclerView that turns off over-scroll glow and fires a load-more callback when a scroll state
 * change finds the list reaching its last item. It also lets an optional CommonRecyclerViewHelper
 * see and swallow touch events. The adapter given to setCustomAdapter is kept so that a load
 * already in progress blocks another callback. The helper sees each event in dispatchTouchEvent
 * before normal dispatch, and may claim it in onTouchEvent before the list scrolls.
 */
package com.norvarel.feed.video.common.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvarel.feed.video.common.adapter.BaseCommonAdapter;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * @Desc: 自定义的RecyclerView
 * 1、增加默认的滑动监听
 * 2、增加详情页左右滑与RecyclerView处理
 */
public class CommonRecyclerView extends RecyclerView {

    /**
     * Set only through setCustomAdapter; an adapter set with plain setAdapter leaves this null,
     * and then nothing stops repeated load-more calls.
     */
    private BaseCommonAdapter adapter;
    private CommonRecyclerViewHelper touchHelper;

    private OnLoadMoreListener loadMoreListener;

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    /**
     * This constructor installs the same scroll listener and over-scroll mode as the constructors
     * that take attributes.
     */
    public CommonRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public CommonRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(2072);
        initScrollListener();
        MethodBeat.o(2072);
    }

    public CommonRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(2073);
        initScrollListener();
        MethodBeat.o(2073);
    }

    private void initScrollListener() {
        MethodBeat.i(2074);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                MethodBeat.i(2071);
                // The cast requires a LinearLayoutManager or a subclass such as
                // FixBugLinearLayoutManager; any other manager throws ClassCastException here.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int childCount = recyclerView.getChildCount();
                int itemCount = layoutManager.getItemCount();
                int firstItemCount = layoutManager.findFirstVisibleItemPosition();
                // First visible position plus attached child count reaching the item count means
                // the last item is on screen: 20 items, first visible 14 and 6 children give 20.
                // The check runs on every state change, so one fling can trigger it more than
                // once.
                if (itemCount > 0 && firstItemCount + childCount == itemCount) {//加载更多
                    if (loadMoreListener != null) {
                        //已在加载更多不再加载
                        if (adapter != null && adapter.isLoading()) {
                            MethodBeat.o(2071);
                            return;
                        }
                        loadMoreListener.onLoadMore();
                    }
                }
                MethodBeat.o(2071);
            }
        });
        MethodBeat.o(2074);
    }

    public void setCustomAdapter(BaseCommonAdapter adapter) {
        MethodBeat.i(2075);
        this.adapter = adapter;
        setAdapter(adapter);
        MethodBeat.o(2075);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        MethodBeat.i(2076);
        if(touchHelper != null) {
            // Returning true here skips RecyclerView's own scrolling for this event.
            if(touchHelper.shouldConsumeTouch(this,e)) {
                MethodBeat.o(2076);
                return true;
            }
        }
        boolean handled = super.onTouchEvent(e);
        MethodBeat.o(2076);
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MethodBeat.i(2077);
        if(touchHelper != null) {
            // Runs before super so the helper sees every event, including those a child goes on to
            // consume.
            touchHelper.onDispatchTouch(this,ev);
        }
        boolean dispatched = super.dispatchTouchEvent(ev);
        MethodBeat.o(2077);
        return dispatched;
    }

    public void setCommonRecyclerViewHelper(CommonRecyclerViewHelper helper) {
        this.touchHelper = helper;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

}
