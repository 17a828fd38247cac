package com.norvarel.feed.video.detail.presenter;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.detail.model.ShortVideoListModel;
import com.norvarel.feed.video.detail.presenter.contract.ShortVideoPageListener;
import com.norvarel.feed.video.utils.CountFormatter;
import com.norvarel.framework.common.mvp.MvpBasePresenter;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.http.HttpManager;

import java.util.List;

/**
 * Loads the feed page by page (the feed, a collection, or the collections tab by source type)
 * and sends likes. One page load runs at a time; a refresh starts again from page 0, the first.
 */
public class ShortVideoPresenter extends MvpBasePresenter<ShortVideoPageListener> implements HttpManager.Callback {
    private static final int LIST = 800002;
    private static final int LIKE = 800003;
    /** The presenters of the feed pages alive, for a reset from the host. */
    private static final java.util.Set<ShortVideoPresenter> live =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<ShortVideoPresenter, Boolean>());
    /** The presenter whose page request HttpManager holds under LIST: the one cancel(LIST) stops. */
    private static ShortVideoPresenter running;

    /** The next page to ask for; the first is 0, as the fragment hands it over. */
    private int page = 0;
    private boolean loading;
    private int action;
    private int sourceType;
    private long collectionId;

    @Override
    public void attachView(ShortVideoPageListener view) {
        super.attachView(view);
        live.add(this);
    }

    /** Every feed page shows its refresh and loads its first page again (after a sign-out). */
    public static void resetAll() {
        for (ShortVideoPresenter presenter : new java.util.ArrayList<>(live)) {
            ShortVideoPageListener view = presenter.getView();
            if (view != null) {
                view.onRefreshStateChanged(true);
            }
        }
    }

    public void setPage(int page) {
        this.page = page;
    }

    /** Asks for the next page; false when a load is already running. */
    public boolean loadVideos(int sourceType, long collectionId, int action) {
        if (loading) {
            return false;
        }
        request(sourceType, collectionId, action, false);
        return true;
    }

    /** Asks for the first page again; the answer replaces the list. */
    public void refreshVideos(int sourceType, long collectionId, int action) {
        cancelList();
        page = 0;
        request(sourceType, collectionId, action, true);
    }

    private void request(int sourceType, long collectionId, int action, boolean refresh) {
        loading = true;
        running = this;
        this.action = action;
        this.sourceType = sourceType;
        this.collectionId = collectionId;
        NameValueUtils params = CountFormatter.createParams()
                .append("page", page)
                .append("source", sourceType)
                .append("collection_id", collectionId)
                .append("token", FeedConfig.getUserToken());
        HttpManager.request(FeedConfig.getContext(), LIST, params.build(), this);
    }

    /** Sends a like ("like") or an unlike ("dislike") of the video; the page already shows it. */
    public void likeVideo(long gid, String type, int sourceType) {
        NameValueUtils params = CountFormatter.createParams()
                .append("gid", gid)
                .append("type", type)
                .append("source", sourceType)
                .append("token", FeedConfig.getUserToken());
        HttpManager.request(FeedConfig.getContext(), LIKE, params.build(), this);
    }

    @Override
    public void onResponse(boolean isSuccess, int errorStatus, int requestType, String responseData, Object data) {
        if (requestType != LIST) {
            return;
        }
        loading = false;
        ShortVideoPageListener view = getView();
        if (view == null) {
            return;
        }
        if (!isSuccess || errorStatus != 0 || !(data instanceof ShortVideoListModel)) {
            view.onVideosLoaded(null, false, action, false);
            return;
        }
        ShortVideoListModel model = (ShortVideoListModel) data;
        List<ShortVideoItemModel> list = model.getList();
        page++;
        boolean hasContent = list != null && !list.isEmpty();
        view.onVideosLoaded(list, hasContent, action, !model.hasMore());
    }

    @Override
    public void destroy() {
        live.remove(this);
        cancelList();
        super.destroy();
    }

    /** Cancels the page request in flight; when it was another page's load, that page asks again. */
    private void cancelList() {
        ShortVideoPresenter dropped = running;
        running = null;
        HttpManager.cancel(LIST);
        if (dropped != null && dropped != this && dropped.loading) {
            dropped.request(dropped.sourceType, dropped.collectionId, dropped.action, false);
        }
    }
}
