/*
 * Watches a RecyclerView's scroll events and calls a listener when the user scrolls near the start
 * or the end of the list, for paging in more items. The constructor registers one scroll listener.
 * Each scroll event turns dy into a direction, swaps it for reversed layouts, then checks the
 * matching edge using the first or last visible position from the layout manager. Each edge has
 * its own listener, threshold, interval and loading flag, so top and bottom triggers are tracked
 * separately. Setters may be called at any time and apply from the next scroll event.
 */
package com.norvarel.ponycamera.commonbusiness.recyclerlist;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.qtt.perfmonitor.trace.core.MethodBeat;

public class LoadMoreHelper {
    private final RecyclerView recyclerView;
    private LoadMoreListener topListener;
    /**
     * Distance from position 0 within which the top counts as reached; with 5, a first visible
     * position from 0 to 5 triggers.
     */
    private int topThreshold = 5;
    /**
     * Milliseconds after which a top trigger may fire again while topLoading is still set.
     */
    private long topInterval = 200;
    /**
     * Wall-clock time in milliseconds of the last top trigger, 0 before the first one.
     */
    private long topLastTime = 0;
    /**
     * Set by a top trigger and cleared once an upward scroll event finds the first visible
     * position past topThreshold. While it is set, another top trigger waits for topInterval to pass.
     */
    private boolean topLoading = false;

    private LoadMoreListener bottomListener;
    /**
     * Distance from the last position within which the bottom counts as reached.
     */
    private int bottomThreshold = 5;
    private long bottomInterval = 200;
    private long bottomLastTime = 0;
    /**
     * Plays the role of topLoading for the bottom edge: it is set by a bottom trigger and cleared
     * when a scroll toward the end finds the last visible position outside the threshold.
     */
    private boolean bottomLoading = false;

    public LoadMoreHelper(RecyclerView recyclerView) {
        MethodBeat.i(614);
        this.recyclerView = recyclerView;
        // scrollListener is a field initializer, so it is already assigned when this constructor
        // body runs, even though it is declared further down.
        recyclerView.addOnScrollListener(scrollListener);
        MethodBeat.o(614);
    }

    public void setTopListener(LoadMoreListener topListener) {
        this.topListener = topListener;
    }

    public void setTopThreshold(int topThreshold) {
        this.topThreshold = topThreshold;
    }

    public void setTopInterval(long topInterval) {
        this.topInterval = topInterval;
    }

    public void setBottomListener(LoadMoreListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    public void setBottomThreshold(int bottomThreshold) {
        this.bottomThreshold = bottomThreshold;
    }

    public void setBottomInterval(long bottomInterval) {
        this.bottomInterval = bottomInterval;
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            MethodBeat.i(612);
            super.onScrolled(recyclerView, dx, dy);
            // A dy of 0 counts as neither direction, so both checks are skipped.
            boolean dirDown = dy > 0;
            boolean dirUp = dy < 0;
            // In a reversed layout a positive dy moves toward position 0. When the layout is
            // reversed, the two directions are swapped before the checks.
            boolean isReverse = isReversed(recyclerView);
            if (isReverse) {
                boolean tmp = dirDown;
                dirDown = dirUp;
                dirUp = tmp;
            }
            if (dirDown) {
                if (isAtBottom(recyclerView, dy)) {
                    // Fires once on reaching the bottom, then at most once per bottomInterval
                    // while scrolling continues inside the threshold. With the default of 200,
                    // events at 0 ms and 150 ms give one call, and a further event at 250 ms fires
                    // again. The flag and the time are updated even when no listener is set.
                    if (!bottomLoading || System.currentTimeMillis() - bottomLastTime > bottomInterval) {
                        bottomLoading = true;
                        bottomLastTime = System.currentTimeMillis();
                        if (bottomListener != null) {
                            bottomListener.onLoadMore(recyclerView, dx, dy);
                        }
                    }
                } else if (bottomLoading) {
                    // The flag is only cleared by a scroll toward the end that lands outside the
                    // threshold; scrolling back toward the start leaves it set.
                    bottomLoading = false;
                }
            }
            if (dirUp) {
                if (isAtTop(recyclerView, dy)) {   // 顶端翻页
                    // Follows the same timing rule as the bottom edge, using topLastTime and
                    // topInterval.
                    if (!topLoading || System.currentTimeMillis() - topLastTime > topInterval) {
                        topLoading = true;
                        topLastTime = System.currentTimeMillis();
                        if (topListener != null) {
                            topListener.onLoadMore(recyclerView, dx, dy);
                        }
                    }
                } else if (topLoading) {
                    topLoading = false;
                }
            }
            MethodBeat.o(612);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            MethodBeat.i(613);
            super.onScrollStateChanged(recyclerView, newState);
            MethodBeat.o(613);
        }
    };

    private boolean isReversed(RecyclerView recyclerView) {
        MethodBeat.i(615);
        boolean isReversed = false;
        // Any other layout manager, or none at all, counts as not reversed.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            isReversed = ((LinearLayoutManager) recyclerView.getLayoutManager()).getReverseLayout();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            isReversed = ((GridLayoutManager) recyclerView.getLayoutManager()).getReverseLayout();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            isReversed = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getReverseLayout();
        }
        MethodBeat.o(615);
        return isReversed;
    }

    private boolean isStackFromEnd(RecyclerView recyclerView) {
        MethodBeat.i(616);
        boolean isReversed = false;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            isReversed = ((LinearLayoutManager) recyclerView.getLayoutManager()).getStackFromEnd();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            isReversed = ((GridLayoutManager) recyclerView.getLayoutManager()).getStackFromEnd();
        }
        MethodBeat.o(616);
        return isReversed;
    }


    private boolean isAtBottom(RecyclerView recyclerView, int dy) {
        MethodBeat.i(617);
        int lastPosition = findLastPosition(recyclerView);
        // With 20 items and bottomThreshold 5, the bottom counts as reached once the last visible
        // position is 14 or more. An empty list gives a bound of -6, so a last position of -1
        // (RecyclerView.NO_POSITION) still counts as the bottom.
        boolean isAtBottom = lastPosition >= recyclerView.getLayoutManager().getItemCount() - 1 - bottomThreshold;

        MethodBeat.o(617);
        return isAtBottom;
    }

    private int findLastPosition(RecyclerView recyclerView) {
        MethodBeat.i(618);
        int lastPosition;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            lastPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // A staggered grid reports one position per span, and the largest is the item furthest
            // along.
            int[] lastPositions = new int[layoutManager.getSpanCount()];
            layoutManager.findLastVisibleItemPositions(lastPositions);
            lastPosition = maxPosition(lastPositions);
        } else {
            // For an unknown layout manager the last item is assumed visible, so the bottom always
            // counts as reached.
            lastPosition = recyclerView.getLayoutManager().getItemCount() - 1;
        }
        MethodBeat.o(618);
        return lastPosition;
    }

    private boolean isAtTop(RecyclerView recyclerView, int dy) {
        MethodBeat.i(619);
        int firstPosition = findFirstPosition(recyclerView);
        // A first position of -1 from an empty list also passes for any threshold of -1 or more.
        boolean isAtTop = firstPosition <= topThreshold;
        MethodBeat.o(619);
        return isAtTop;
    }

    private int findFirstPosition(RecyclerView recyclerView) {
        MethodBeat.i(620);
        int firstPosition;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            firstPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            int[] firstPositions = new int[layoutManager.getSpanCount()];
            layoutManager.findFirstVisibleItemPositions(firstPositions);
            // The smallest span position is the item closest to the start.
            firstPosition = minPosition(firstPositions);
        } else {
            // For an unknown layout manager position 0 is assumed visible, so the top always
            // counts as reached.
            firstPosition = 0;
        }
        MethodBeat.o(620);
        return firstPosition;
    }

    private int minPosition(int[] firstPositions) {
        int minPosition = Integer.MAX_VALUE;
        for (int firstPosition : firstPositions) {
            minPosition = Math.min(minPosition, firstPosition);
        }
        return minPosition;
    }

    private int maxPosition(int[] lastPositions) {
        MethodBeat.i(621);
        int maxPosition = Integer.MIN_VALUE;
        for (int lastPosition : lastPositions) {
            maxPosition = Math.max(maxPosition, lastPosition);
        }
        MethodBeat.o(621);
        return maxPosition;
    }

    public interface LoadMoreListener {
        void onLoadMore(RecyclerView recyclerView, int dx, int dy);
    }
}
