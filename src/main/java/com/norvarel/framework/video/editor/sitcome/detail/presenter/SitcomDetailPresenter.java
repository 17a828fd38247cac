/*
 * Fetches pages of episodes for one sitcom and reports watch history and likes to the server.
 * onStart calls loadEpisodes with action "up" and onStop calls it with "down". The request's
 * callback sends the result to the view's refresh or load-more method according to that action.
 * The inherited model, when set, supplies the paging cursor; otherwise the constructor's tvKey and
 * an empty publish time are sent. Watch-history and like requests share this class's own
 * onResponse, which ignores their results.
 */
package com.norvarel.framework.video.editor.sitcome.detail.presenter;

import com.norvarel.framework.video.editor.sitcome.model.PonySitcomEpisodeListModel;
import com.norvarel.framework.video.editor.sitcome.model.PonySitcomEpisodeModel;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.video.player.VideoPlayerListener;
import com.norvarel.ponycamera.commonbusiness.video.presenter.BaseVideoPresenter;

/**
 * 短剧(详情)Presenter层
 */
public class SitcomDetailPresenter extends BaseVideoPresenter<PonySitcomEpisodeModel, PonySitcomContact.View> implements ResponseListener {

    public static final String TAG = SitcomDetailPresenter.class.getSimpleName();
    /**
     * Sitcom key given at construction; used for paging when no model is set, and always used by
     * likeEpisode.
     */
    private String tvKey;

    public SitcomDetailPresenter(String tvKey) {
        this.tvKey = tvKey;
    }

    @Override
    public void onStart() {
        loadEpisodes("up");
    }

    private void loadEpisodes(final String action) {

        Logger.log(TAG, "cursor model is null" + model);

        // Cursor defaults are an empty publish time and the constructor key; the current model's
        // values replace them when a model exists, so the server pages relative to that episode.
        String publishTime = "";
        String _tvKey = tvKey;
        if (model != null) {
            publishTime = model.getPublishTime();
            _tvKey = model.getTvKey();
        }
        ApiRequest2 request = ApiRequest2.Builder.get("/tvs/GetTvContentList")
                .setResponseClass(PonySitcomEpisodeListModel.class)
                .addParam("tv_key", _tvKey)
                .addParam("action", action)
                .addParam("publish_time", publishTime)
                .setListener(new ResponseListener() {
                    @Override
                    public void onResponse(boolean isSuccess, int reqId, String url, String msg, Object data) {
                        // Drops the result once the view is detached, so the view callbacks are
                        // never reached after the screen has gone.
                        if (!isViewAttached()) {
                            return;
                        }
                        // A non-zero reqId counts as failure, the same as isSuccess being false.
                        if (!isSuccess || reqId != 0) {
                            getView().updateEpisodeFail();
                            return;
                        }
                        PonySitcomEpisodeListModel episodeListModel = (PonySitcomEpisodeListModel) data;
                        if (episodeListModel == null) {
                            getView().updateEpisodeFail();
                        } else if ("up".equals(action)) {
                            getView().updateRefreshEpisodeList(episodeListModel.getHistorySitcomEpisode(), episodeListModel.getSitcomEpisodeList());
                        } else if ("down".equals(action)) {
                            getView().updateLoadMoreEpisodeList(episodeListModel.getHistorySitcomEpisode(), episodeListModel.getSitcomEpisodeList());
                        }
                    }
                })
                .build();
        HttpUtils2.send(BaseApplication.getInstance(), request);
    }

    @Override
    public void onStop() {
        loadEpisodes("down");
    }

    public void recordWatchHistory(PonySitcomEpisodeModel episode) {
        if (episode == null) {
            return;
        }
        ApiRequest2 request = ApiRequest2.Builder.post("/tvs/SetWatchHistory")
                .addParam("tv_key", episode.getTvKey())
                .addParam("tv_id", episode.getEpisodeId())
                .addParam("watch_time", String.valueOf(VideoPlayerListener.playedSeconds))
                .setListener(this)
                .build();
        HttpUtils2.send(BaseApplication.getInstance(), request);
    }

    @Override
    public void onResponse(boolean isSuccess, int reqId, String url, String msg, Object data) {
        // 无需处理返回结果
    }

    public void likeEpisode(String episodeId, String action) {
        // Returns before any request is built when the login check fails.
        if (!LoginHelper.checkLogin(BaseApplication.getInstance(), true)) {
            return;
        }
        ApiRequest2 request = ApiRequest2.Builder
                .post("/tvs/likeContent")
                .setListener(this)
                .addParam("tv_key", tvKey)
                .addParam("tv_id", episodeId)
                .addParam("action", action)
                .build();
        HttpUtils2.send(BaseApplication.getInstance(), request);
    }
}
