/*
 * A vertical layout stacks the list, which takes all spare height, over a one-line status text.
 * Scrolling and loadMoreComplete both run checkLoadMore, which calls the listener when the last
 * row is visible; the loading flag then blocks further calls until loadMoreComplete,
 * refreshComplete, showNoMore or showEmpty clears it. showNoMore and showEmpty also set noMore,
 * which stops loading until the next loadMoreComplete.
 */
package com.norvarel.feed.video.comment.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.feed.video.R;

/**
 * The comment list: a RecyclerView with a status line under it (loading, no more) that shows the
 * empty text in place of the list when there are no comments. Scrolling to the last row asks the
 * LoadMoreListener for the next page, once until loadMoreComplete.
 */
public class CustomRecyclerView extends LinearLayout {

    public interface LoadMoreListener {
        void loadMore();
    }

    private final RecyclerView list;
    private final TextView status;
    private RecyclerView.Adapter adapter;
    private LoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    /**
     * Set while a page is being fetched, so scroll events during the fetch ask for nothing.
     */
    private boolean loading;
    private boolean noMore;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        list = new RecyclerView(context);
        list.setId(R.id.feed_comment_list);
        // Height 0 with weight 1 lets the list fill whatever height the status line leaves.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        status = new TextView(context);
        status.setId(R.id.feed_comment_status);
        status.setGravity(Gravity.CENTER);
        status.setPadding(0, 24, 0, 24);
        status.setVisibility(GONE);
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        list.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        list.setAdapter(adapter);
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /** Pull to refresh: the sheet has none, the list keeps its place. */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setHeaderEnabled(boolean enabled) {
    }

    public void refreshComplete() {
        // Only clears the loading flag; the status line keeps its text.
        loading = false;
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Undoes the hiding done by showEmpty once rows arrive.
        list.setVisibility(VISIBLE);
    }

    public void showLoading() {
        show(R.string.feed_comment_loading);
    }

    public void showEmpty() {
        loading = false;
        noMore = true;
        // The list hides only when it has no rows: with 0 items the empty text stands alone, with
        // 3 items the rows stay above it.
        list.setVisibility(adapter != null && adapter.getItemCount() > 0 ? VISIBLE : GONE);
        show(R.string.feed_comment_empty);
    }

    public void showNoMore() {
        loading = false;
        noMore = true;
        show(R.string.feed_no_more);
    }

    public void loadMoreComplete() {
        loading = false;
        // A new page means more may follow, so an earlier no-more state is cleared.
        noMore = false;
        status.setVisibility(GONE);
        // A page too short to scroll asks for the next one at once.
        post(new Runnable() {
            @Override
            public void run() {
                checkLoadMore();
            }
        });
    }

    private void show(int text) {
        status.setText(text);
        status.setVisibility(VISIBLE);
    }

    private void checkLoadMore() {
        // No load without a listener, an adapter or rows, or with a layout manager other than
        // LinearLayoutManager, whose visible positions are read below.
        if (!loadMoreEnabled || loading || noMore || loadMoreListener == null || adapter == null
                || adapter.getItemCount() == 0 || !(list.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        // With 20 rows, last visible position 19 meets 19 and loads; 18 does not.
        if (manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            // Set before calling the listener, so a scroll during loadMore returns early above.
            loading = true;
            showLoading();
            loadMoreListener.loadMore();
        }
    }

    /** The list inside, for scrolling it. */
    public RecyclerView getRecyclerView() {
        return list;
    }
}
