/*
 * Groups the MVP contract for the camera screen. The View receives the filter list, and the
 * Presenter fetches it and follows view lifecycle events. IViewLifeCycle lists lifecycle hooks,
 * including changes to the hidden state.
 */
package com.norvarel.framework.video.editor.camera.shoot.container;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.MvpView;
import com.norvarel.framework.video.editor.camera.data.Filter;

import java.util.List;

public class PonnyNewCameraContact {

    public interface View extends MvpView {

        void setFilterInfo(List<Filter> filterList);
    }

    public interface Presenter extends IMvpPresenter<View> {

        void getFilterInfo();

        void onViewInited();

        void onViewResume();

        void onViewPause();

        void onViewDestroy();
    }

    public interface IViewLifeCycle {

        void onViewResume();

        void onViewPause();

        void onViewHiddenChanged(boolean hidden);

        void onViewDestroy();
    }
}
