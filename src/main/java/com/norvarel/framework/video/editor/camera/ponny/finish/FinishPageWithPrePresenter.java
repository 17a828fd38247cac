/*
 * Finish-page presenter that sits between the View and FinishPageWithPreRepository. It forwards
 * view requests to the repository. As the repository's RemoteCallback, it relays each result to
 * the view, but only while a view is attached. The repository exists only after onViewInited, so a
 * request made before then is skipped by the null checks.
 */
package com.norvarel.framework.video.editor.camera.ponny.finish;

import android.app.Activity;

import com.norvarel.framework.common.mvp.MvpBasePresenter;
import com.norvarel.framework.video.editor.camera.data.Filter;
import com.norvarel.framework.video.editor.camera.ponny.oss.OssTokenModel;
import com.norvarel.ponycamera.commonbusiness.share.ShareParamsServerBean;

import java.util.List;

/**
 * Describe:视频完成页分逻辑层
 */

public class FinishPageWithPrePresenter extends MvpBasePresenter<FinishPageWithPreContract.View> implements FinishPageWithPreContract.Presenter, FinishPageWithPreContract.RemoteCallback {

    private FinishPageWithPreRepository repository;
    /**
     * Passed to the repository, which uses it for toasts and for device details in the share
     * request.
     */
    private Activity activity;

    public FinishPageWithPrePresenter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onViewInited() {
        // Creates a fresh repository with this presenter as its callback; each later call replaces
        // the previous repository.
        repository = new FinishPageWithPreRepository(activity,this);
    }

    @Override
    public void getFilterInfo() {
        if(repository!=null){
            repository.getFilterInfo();
        }
    }

    @Override
    public void askShareByOneKey() {

    }

    @Override
    public void askSaveByOneKey() {

    }

    @Override
    public void onViewPause() {

    }

    @Override
    public void onViewResume() {

    }

    @Override
    public void onViewDestroy() {

    }

    @Override
    public void uploadSave(String sourceType,List<String> imagePaths) {
        if(repository!=null){
            repository.askUploadSave(sourceType,imagePaths);
        }

    }

    @Override
    public void uploadShare(List<String> imagePaths) {

    }

    @Override
    public void setFilterInfo(List<Filter> beans) {
        // Results can arrive after the view has detached; in that case they are dropped.
        if (isViewAttached()) {
            getView().setFilterInfo(beans);
        }
    }

    @Override
    public void updateShareByOneKey(ShareParamsServerBean.OptionBean optionBean,String coverUrl) {
        if (isViewAttached()) {
            getView().updateShareByOneKey(optionBean,coverUrl);
        }
    }

    @Override
    public void updateSaveByOneKey() {
        if (isViewAttached()) {
            getView().updateSaveByOneKey();
        }
    }

    @Override
    public void updateAliOssToken(OssTokenModel ossTokenModel,String sourceType) {
        if (isViewAttached()) {
            getView().updateAliOssToken(ossTokenModel,sourceType);
        }
    }

    @Override
    public void onFailed() {
        if(isViewAttached()){
            // Reports a fixed "error" text through the view's showExceptionView.
            getView().showExceptionView("error");
        }
    }

    @Override
    public void updateFilterInfo() {
        if(isViewAttached()){
            getView().updateFilterInfo();
        }
    }

    @Override
    public void finishDialog() {
        if(isViewAttached()){
            getView().finishDialog();
        }
    }

    @Override
    public void getAliOssToken(String sourceType) {
        if(repository!=null){
            repository.getAliOssToken(sourceType);
        }
    }
}
