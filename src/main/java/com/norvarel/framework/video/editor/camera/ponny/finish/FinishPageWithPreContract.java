/*
 * Groups the interfaces of the finish page. The View calls the Presenter, the Presenter hands
 * requests to an IFinishPageWithPreDataSource, and results come back through RemoteCallback.
 * RemoteCallback repeats most of the View's update methods and adds onFailed, so one presenter
 * that implements both can pass each result straight on to the view.
 */
package com.norvarel.framework.video.editor.camera.ponny.finish;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.MvpView;
import com.norvarel.framework.video.editor.camera.data.Filter;
import com.norvarel.framework.video.editor.camera.ponny.oss.OssTokenModel;
import com.norvarel.ponycamera.commonbusiness.share.ShareParamsServerBean;

import java.util.List;

/**
 * Describe:视频完成页约束类
 */


public class FinishPageWithPreContract {

    public interface Presenter extends IMvpPresenter<View> {
        //业务表现相关
        void onViewInited();
        void getFilterInfo();
        void onViewPause();
        void onViewResume();
        void onViewDestroy();
        void askShareByOneKey();
        void askSaveByOneKey();
        /**
         * sourceType decides what follows a successful upload; the repository compares it with
         * "save" and "share".
         */
        void uploadSave(String sourceType, List<String> imagePaths);
        void uploadShare(List<String> imagePaths);//一键分享
        void getAliOssToken(String sourceType);//请求阿里云Token

    }

    public interface IFinishPageWithPreDataSource {
        //业务表现相关
        void getFilterInfo();
        void askUploadSave(String sourceType, List<String> imagePaths);
        /**
         * In the share flow these come from the submit-images reply: its image list, description
         * and id.
         */
        void askUploadShare(List<String> imagePaths,String shareDesc,int meterialId);//分享 到微信等
        void getAliOssToken(String sourceType);
    }

    public interface View extends MvpView {

        void setFilterInfo(List<Filter> beans);
        void updatePublish(List<String> imagePaths);
        void updateShareByOneKey(ShareParamsServerBean.OptionBean optionBean,String coverUrl);
        void updateSaveByOneKey();
        void updateAliOssToken(OssTokenModel ossTokenModel,String sourceType);
        void updateFilterInfo();

        /**
         * Called by the repository when a token, upload, share-config or share request fails, so
         * the view can close its dialog.
         */
        void finishDialog();
    }

    public interface RemoteCallback {

        void setFilterInfo(List<Filter> beans);
        void updateShareByOneKey(ShareParamsServerBean.OptionBean optionBean,String coverUrl);

        void onFailed();
        void updateSaveByOneKey();
        void updateAliOssToken(OssTokenModel optionBean,String sourceType);

        void updateFilterInfo();
        void finishDialog();
    }

}
