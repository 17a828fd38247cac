package com.norvarel.feed.video.detail.presenter.contract;

import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.framework.common.mvp.MvpView;

import java.util.List;

/** The short-video page as its presenter drives it. */
public interface ShortVideoPageListener extends MvpView {
    /**
     * A page arrived (or failed: null). refreshType is the action that asked for it; noMore is
     * true when it is the last page.
     */
    void onVideosLoaded(List<ShortVideoItemModel> videos, boolean hasContent, int refreshType, boolean noMore);

    /** true: the page should show its refresh (and refresh); false: it may load or play. */
    void onRefreshStateChanged(boolean state);
}
