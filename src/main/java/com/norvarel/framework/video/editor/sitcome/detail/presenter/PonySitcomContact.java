/*
 * Defines the contract between the sitcom detail screen and its presenter: the view receives
 * refreshed or appended episode lists, each paired with a history episode, or a bare failure
 * signal.
 */
package com.norvarel.framework.video.editor.sitcome.detail.presenter;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.MvpView;
import com.norvarel.framework.video.editor.sitcome.model.PonySitcomEpisodeModel;

import java.util.List;

public interface PonySitcomContact {

    interface View extends MvpView {

        void updateRefreshEpisodeList(PonySitcomEpisodeModel historyEpisode, List<PonySitcomEpisodeModel> episodeModels);

        void updateLoadMoreEpisodeList(PonySitcomEpisodeModel historyEpisode, List<PonySitcomEpisodeModel> episodeModels);

        void updateEpisodeFail();
    }

    interface Presenter extends IMvpPresenter<View> {
    }
}
