/*
 * Renames three SmartRefreshLayout calls so lists can end a pull-to-refresh, end a load-more, or
 * end a load-more while marking that no more data exists; both constructors pass straight through.
 */
package com.norvarel.ponycamera.commonbusiness.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The app's refresh layout: SmartRefreshLayout with the short names its lists call.
 */
public class BaseRefreshLayout extends SmartRefreshLayout {
    public BaseRefreshLayout(Context context) {
        super(context);
    }

    public BaseRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stopRefresh() {
        finishRefresh();
    }

    public void stopLoadMore() {
        finishLoadMore();
    }

    /**
     * Also sets the no-more-data state, which stopLoadMore leaves unchanged.
     */
    public void showNoMoreData() {
        finishLoadMoreWithNoMoreData();
    }
}
