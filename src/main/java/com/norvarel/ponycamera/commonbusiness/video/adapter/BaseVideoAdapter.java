/*
 * Adds feed-navigation helpers to a multi-item RecyclerView adapter. Previous, current and next
 * models are all found relative to the first visible row reported by a LinearLayoutManager, while
 * the first and last models come straight from the data list. The view and lifecycle hooks return
 * null or do nothing by default, and canPlayAt is left to subclasses.
 */
package com.norvarel.ponycamera.commonbusiness.video.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.ponycamera.commonbusiness.video.player.VideoPlayer;
import com.norvarel.ponycamera.commonbusiness.video.model.BaseVideoModel;

import java.util.List;

public abstract class BaseVideoAdapter<T extends BaseVideoModel> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public BaseVideoAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
    }

    public T getPreviousModel() {
        T previous = null;
        int firstVisibleItemPosition = getFirstVisiblePosition();
        // Position 0 has no predecessor, and -1 means no row is visible, so both cases return
        // null.
        if (firstVisibleItemPosition > 0) {
            previous = getItem(--firstVisibleItemPosition);
        }
        return previous;
    }

    public T getNextModel() {
        T next = null;
        int firstVisibleItemPosition = getFirstVisiblePosition();
        // When nothing is visible, -1 is below getItemCount()-1 for any non-empty list, so this
        // returns item 0. Example: with 5 items and row 4 first visible, the test fails and the
        // method returns null.
        if (firstVisibleItemPosition < getItemCount() - 1) {
            next = getItem(++firstVisibleItemPosition);
        }
        return next;
    }

    public T getCurrentModel() {
        T model = null;
        int firstVisibleItemPosition = getFirstVisiblePosition();
        // A value of -1 comes from the fallback below or from findFirstVisibleItemPosition when no
        // row is laid out, and it yields null.
        if (firstVisibleItemPosition > -1) {
            model = getItem(firstVisibleItemPosition);
        }
        return model;
    }

    public T getLastModel() {
        T last = null;
        // A null or empty data list yields null instead of an index error.
        if (getData() != null && !getData().isEmpty()) {
            last = getData().get(getData().size() - 1);
        }
        return last;
    }

    public T getFirstModel() {
        T first = null;
        if (getData() != null && !getData().isEmpty()) {
            first = getData().get(0);
        }
        return first;
    }

    public int getFirstVisiblePosition() {
        // The method returns -1 when the adapter has no RecyclerView yet or when its layout
        // manager is not linear.
        if (getRecyclerView() != null) {
            RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        }
        return -1;
    }

    public ViewGroup getTopView() {
        return null;
    }

    /**
     * 控制面板的容器
     */
    public ViewGroup getControlAttachView() {
        return null;
    }

    public View getViewByPosition(int position) {
        return null;
    }

    public abstract boolean canPlayAt(int index, VideoPlayer player);

    public void setModels(List<T> models) {

    }

    public void release() {

    }
}
