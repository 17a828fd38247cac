/*
 * Sends the finish page's network requests through HttpUtils2 and handles every reply in
 * onResponse, matching on the request URL. A filter-list reply is cached in CameraConfig, and a
 * storage-token reply is handed back with the stored sourceType. An upload to /ugc/submitImgs ends
 * in updateSaveByOneKey for "save". For "share" it chains to /app/getShareInfoConfig and then to
 * the POST built by buildShareRequest, whose option reaches updateShareByOneKey. Fields such as
 * sourceType, imagePaths, materialId, coverUrl and shareUrl carry values from one step of this
 * chain to the next.
 */
package com.norvarel.framework.video.editor.camera.ponny.finish;

import android.app.Activity;
import android.text.TextUtils;

import com.norvarel.framework.core.location.LocationUtils;
import com.norvarel.framework.core.utils.DeviceCodeUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.SystemUtils;
import com.norvarel.framework.http.napi.HttpHolder;
import com.norvarel.framework.video.editor.VEditorApplication;
import com.norvarel.framework.video.editor.camera.data.FilterListModel;
import com.norvarel.framework.video.editor.camera.ponny.model.SubmitImageBean;
import com.norvarel.framework.video.editor.camera.ponny.oss.OssTokenModel;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpHolderCollector;
import com.norvarel.ponycamera.commonbusiness.request.HttpHolderRegistry;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.share.PonnyShareConfig;
import com.norvarel.ponycamera.commonbusiness.share.ShareParamsServerBean;
import com.norvarel.ponycamera.commonbusiness.share.ShareRequestBean;
import com.norvarel.ponycamera.commonbusiness.utils.AppStateUtils;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.qukan.ui.common.MsgUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:视频完成页仓库类
 */

public class FinishPageWithPreRepository implements FinishPageWithPreContract.IFinishPageWithPreDataSource, HttpHolderCollector, ResponseListener {

    /**
     * Null-checked before each use in onResponse.
     */
    private final FinishPageWithPreContract.RemoteCallback callback;
    /**
     * Read by buildShareRequest after the config reply arrives. In the share flow these are the
     * image URLs returned by the upload, not the caller's original paths.
     */
    private List<String> imagePaths;
    private String shareDesc;
    private int materialId;
    /**
     * Full share endpoint, set in buildShareRequest just before its POST so that onResponse can
     * recognise the reply; it is null before then.
     */
    private String shareUrl;
    /**
     * Compared with sourceType after a successful upload; any other value, null included, ends the
     * upload without a callback.
     */
    String saveType = "save";
    String shareType = "share";
    private final Activity activity;

    //分享host
    private static String shareHost = AppConstants.getShareBaseUrl();
    //分享cover
    private String coverUrl;
    /**
     * Set by askUploadSave and by getAliOssToken; it is handed back with the token and read again
     * when the upload reply arrives.
     */
    private String sourceType;

    public FinishPageWithPreRepository(Activity activity, FinishPageWithPreContract.RemoteCallback callback) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void getFilterInfo() {
        //滤镜数据请求
        String token = AppStateUtils.getToken(BaseApplication.getInstance());
        // A GET carrying the user token; the reply is handled in onResponse under this same path.
        ApiRequest2 request = ApiRequest2.Builder.get("/camera/getFilterList")
                .setHolder(this)
                .setResponseClass(FilterListModel.class)
                .addParam("token",token)
                .setListener(this)
                .build();
        HttpUtils2.request(BaseApplication.getInstance(), request);
    }

    @Override
    public void getAliOssToken(String sourceType) {
        // Stored before the request is sent so the token reply can be returned together with it.
        this.sourceType=sourceType;
        String token = AppStateUtils.getToken(VEditorApplication.getApplication());
        //获取阿里OSS的授权
        ApiRequest2 request = ApiRequest2.Builder.get("/oss/getStsSign")
                .setHolder(this)
                .setResponseClass(OssTokenModel.class)
                .addParam("token", token)
                .setListener(this)
                .build();
        HttpUtils2.request(BaseApplication.getInstance(), request);
    }

    @Override
    public void askUploadSave(String fromType, List<String> imagePaths) {
        //fromType为了区分一键分享，还是存储
        Logger.log("FinishPageWithPreReposi","askUploadSave:" +
                "fromType= " + fromType +
                ",==" + JSONUtils.toJson(imagePaths));
        // Saved for onResponse. The image list is sent as one JSON array string, for example
        // ["a.jpg","b.jpg"].
        sourceType = fromType;
        String token = AppStateUtils.getToken(VEditorApplication.getApplication());
        //提交图片请求
        ApiRequest2 request = ApiRequest2.Builder.post("/ugc/submitImgs")
                .setHolder(this)
                .setResponseClass(SubmitImageBean.class)
                .addParam("token", token)
                .addParam("imgs", JSONUtils.toJson(imagePaths))
                .setListener(this).build();
        HttpUtils2.request(BaseApplication.getInstance(), request);

    }

    @Override
    public void askUploadShare(List<String> imagePaths,String shareDesc,int materId) {
        // Kept for buildShareRequest, which runs when the config reply arrives; this request
        // itself sends only the token.
        this.imagePaths = imagePaths;
        this.shareDesc=shareDesc;
        this.materialId=materId;
        String token = AppStateUtils.getToken(VEditorApplication.getApplication());
        //获取分享信息的请求
        ApiRequest2 request = ApiRequest2.Builder.get("/app/getShareInfoConfig")
                .setHolder(this)
                .setResponseClass(PonnyShareConfig.class)
                .addParam("token", token)
                .setListener(this)
                .build();
        HttpUtils2.request(BaseApplication.getInstance(), request);
    }



    @Override
    public void addHttpHolder(HttpHolder holder) {

    }

    protected HttpHolderRegistry requestHolder = new HttpHolderRegistry();

    @Override
    public void onResponse(boolean isSuccess, int statusCode, String url, String message, Object data) {
        // Replies are dispatched by the url they come back with, and each branch casts data to the
        // class its request declared.
        if (TextUtils.equals(url, "/camera/getFilterList")) {
            //数据请求返回
            if(isSuccess && statusCode==0){
                if(data!=null){
                    FilterListModel filterListModel = (FilterListModel) data;
                    // The model is stored as JSON in CameraConfig, and the callback receives only
                    // a signal, not the list.
                    CameraConfig.setFilterConfig(JSONUtils.toJson(filterListModel));
                    if(callback!=null){
                        callback.updateFilterInfo();
                    }
                }
            }
        } else {
            // Token reply. A failure, including a success with no body, closes the dialog and
            // shows an upload-failed toast.
            if (TextUtils.equals(url, "/oss/getStsSign")) {
                //获取oss授权,再上传文件
                if(isSuccess && statusCode==0 && data!=null){
                    OssTokenModel ossToken = (OssTokenModel) data;
                    if(callback!=null){
                        callback.updateAliOssToken(ossToken,sourceType);
                    }
                }else{
                    if (callback != null) {
                        callback.finishDialog();
                    }
                    MsgUtils.showToast(activity, "上传图片失败，请重试");
                }
            }else if (TextUtils.equals(url, "/ugc/submitImgs")) {
                if (isSuccess && statusCode == 0 && data != null) {//上传成功
                    SubmitImageBean submitImageBean = (SubmitImageBean)data;
                    // Share flow: the reply's image list, description and id feed the share-config
                    // request and overwrite the stored values.
                    if(shareType.equals(sourceType)){//分享流程的上传成功回调
                        if (submitImageBean.getImages_arr() != null && !submitImageBean.getImages_arr().isEmpty()) {
                            // The first returned image becomes the cover, with an image-processing
                            // query that asks for a 200x200 fill resize at quality 80. An empty
                            // first URL is kept without the query.
                            coverUrl = submitImageBean.getImages_arr().get(0);
                            if (!TextUtils.isEmpty(coverUrl)) {
                                coverUrl += "?x-oss-process=image/resize,limit_0,m_fill,w_200,h_200/quality,q_80";
                            }
                        }
                        askUploadShare(submitImageBean.getImages_arr(),submitImageBean.getDesc(),submitImageBean.getId());
                    }else if(saveType.equals(sourceType)){//保存流程的回调
                        if (callback != null) {
                            callback.updateSaveByOneKey();
                        }
                    }

                } else {//上传失败
                    // An upload failure in either flow closes the dialog and shows a save-failed
                    // toast.
                    if (callback != null) {
                        callback.finishDialog();
                    }
                    MsgUtils.showToast(activity.getApplicationContext(), "保存失败，请稍后重试");
                }
            }else if (TextUtils.equals(url, shareUrl)) {
                // A reply whose option is null counts as a failure, just like a non-zero status.
                if (isSuccess && statusCode == 0 && data != null && ((ShareParamsServerBean) data).getOption() != null) {//分享请求成功
                    ShareParamsServerBean shareParamsServerBean = (ShareParamsServerBean) data;
                    if (callback != null) {
                        callback.updateShareByOneKey(shareParamsServerBean.getOption(),coverUrl);
                    }
                } else {//分享请求失败
                    if (callback != null) {
                        callback.finishDialog();
                    }
                    MsgUtils.showToast(activity.getApplicationContext(), "分享失败，请稍后重试～");
                }
            }else if (TextUtils.equals(url, "/app/getShareInfoConfig")) {
                if (isSuccess && statusCode == 0 && data != null) {//获取分享配置成功
                    Logger.log("FinishPageWithPreReposi", "onResponse: " + data + ",sp=" + JSONUtils.toJson(data));
                    // With the config in hand, the next request is built from it and from the
                    // fields stored by askUploadShare.
                    buildShareRequest((PonnyShareConfig)data);
                } else {//获取分享配置失败-
                    MsgUtils.showToast(activity.getApplicationContext(), "获取分享配置失败，请稍后重试");
                    if (callback != null) {
                        callback.finishDialog();
                    }
                }
            }
        }
    }


    /**
     * Sends nothing if the activity or the config is null.
     */
    private void buildShareRequest(PonnyShareConfig shareConfigBean) {
        if(activity==null || shareConfigBean==null){
            return;
        }
        PonnyShareConfig.ShareConfigBean share_config = shareConfigBean.getShare_config();
        List<PonnyShareConfig.ShareInfoBean> share_info = shareConfigBean.getShare_info();
        PonnyShareConfig.ShareInfoBean shareInfoBean = null;
        // Only the first share_info entry is used, with its key as the target; a null or empty
        // list leaves the target unset.
        if (share_info != null && !share_info.isEmpty()) {
            shareInfoBean = share_info.get(0);
        }
        // Index 0 is sent as lat and index 1 as lon.
        double[] location = LocationUtils.getLocation(BaseApplication.getInstance());
        List<NameValueUtils.NameValuePair> encryParams = new ArrayList<>();
        encryParams.add(new NameValueUtils.NameValuePair("token", AccountManager.getToken()));
        encryParams.add(new NameValueUtils.NameValuePair("version", String.valueOf(SystemUtils.getVersionCode())));
        encryParams.add(new NameValueUtils.NameValuePair("dtu", SystemUtils.getDtu(activity)));
        encryParams.add(new NameValueUtils.NameValuePair("network", NetworkUtil.getNetworkType(activity)));
        encryParams.add(new NameValueUtils.NameValuePair("lat", String.valueOf(location[0])));
        encryParams.add(new NameValueUtils.NameValuePair("lon", String.valueOf(location[1])));
        encryParams.add(new NameValueUtils.NameValuePair("deviceCode", DeviceCodeUtils.getDeviceCode(activity)));
        encryParams.add(new NameValueUtils.NameValuePair("app_id", "YOUR_APP_ID"));
        //extendData top
        ShareRequestBean requestBean = new ShareRequestBean();
        if (shareInfoBean != null) {
            requestBean.setTarget(String.valueOf(shareInfoBean.getKey()));
        }
        // policy and asset_key are sent both inside extend_data and as separate params.
        if (share_config != null) {
            requestBean.setPolicy(share_config.getPolicy());
            requestBean.setAsset_key(share_config.getAsset_key());
            encryParams.add(new NameValueUtils.NameValuePair("policy", share_config.getPolicy()));
            encryParams.add(new NameValueUtils.NameValuePair("asset_key", share_config.getAsset_key()));
        }
        requestBean.setPage_type("ponycamera_medal_share");
        requestBean.setShare_type("wx");
        //options top
        ShareRequestBean.OptionsBean optionsBean = new ShareRequestBean.OptionsBean();
        if (share_config != null) {
            requestBean.setPolicy(share_config.getPolicy());
            optionsBean.setAssetKey(share_config.getAsset_key());
        }
        // Any path ending in .mp4 switches to video. For example, [cover.jpg, clip.mp4] gives
        // false, while a list of images only, or an empty list, stays true.
        boolean isPic = true;
        if (imagePaths != null && !imagePaths.isEmpty()) {
            for (String imageUrl : imagePaths) {
                if (imageUrl != null && imageUrl.endsWith(".mp4")) {
                    isPic = false;
                }
            }
        }

        Logger.log("FinishPageWithPreReposi", "handleShareEvent: pic or video=" + isPic);

        //PageData top
        ShareRequestBean.OptionsBean.PageDataBean pageData = new ShareRequestBean.OptionsBean.PageDataBean();
        // Nickname, avatar and user id come from the currently logged-in user; an empty avatar is
        // replaced by a fixed default image URL.
        pageData.setNick_name(LoginHelper.getCurrentUser().getNickname());
        pageData.setAvatar(TextUtils.isEmpty(LoginHelper.getCurrentUser().getAvatar()) ? "http://static.example/image/sp/2020/04/17/866879fee024f51c83cc26dbfa410ebd.png" : LoginHelper.getCurrentUser().getAvatar());
        pageData.setTips(isPic ? "我的美拍" : "我的小糖糕作品");
        pageData.setMaterial_id(materialId + "");
        // Picture mode: each URL becomes one photo entry with the same label, in list order; for
        // example, three URLs give three entries.
        if (isPic) {
            ArrayList<ShareRequestBean.OptionsBean.PageDataBean.PhotosBean> photoList = new ArrayList<>();
            if (imagePaths != null && !imagePaths.isEmpty()) {
                for (int i = 0; i < imagePaths.size(); i++) {
                    String imageUrl = imagePaths.get(i);
                    ShareRequestBean.OptionsBean.PageDataBean.PhotosBean photos = new ShareRequestBean.OptionsBean.PageDataBean.PhotosBean();
                    ShareRequestBean.OptionsBean.PageDataBean.PhotosBean.BackgroundImageBean backgroundImageBean = new ShareRequestBean.OptionsBean.PageDataBean.PhotosBean.BackgroundImageBean();
                    backgroundImageBean.setLabel("我的美拍");
                    backgroundImageBean.setValue(imageUrl);
                    photos.setBackgroundImage(backgroundImageBean);
                    photoList.add(photos);
                }
            }
            pageData.setPhotos(photoList);
        } else {
            // Video mode: the first URL is the cover and the second is the video; a one-item list
            // sets only the cover.
            if (imagePaths != null && !imagePaths.isEmpty()) {
                pageData.setVideo_cover_url(imagePaths.get(0));
                if (imagePaths.size() >= 2) {
                    pageData.setVideo(imagePaths.get(1));
                }
            }
        }
        pageData.setMaterial_type(isPic?"image":"video");
        pageData.setUser_id(LoginHelper.getCurrentUser().getUserId());
        optionsBean.setPageData(pageData);
        //PageData End
        requestBean.setOptions(optionsBean);
        //options End
        encryParams.add(new NameValueUtils.NameValuePair("extend_data", JSONUtils.toJson(requestBean)));

        Logger.log("FinishPageWithPreReposi", "askUploadShare: " + JSONUtils.toJson(imagePaths) + ",SHARE_HOST=" + shareHost + ",fal=" + BaseApplication.getCurrentFlavor());
        // Set before sending so onResponse can match the reply to this URL.
        shareUrl = shareHost + "/api/group/v1/native_active_share";
        //发起分享请求
        String token = AppStateUtils.getToken(VEditorApplication.getApplication());
        // Posted with the token and every collected param, with this object as both holder and
        // listener.
        ApiRequest2 request = ApiRequest2.Builder.post(shareUrl)
                .setHolder(this)
                .setResponseClass(ShareParamsServerBean.class)
                .addParam("token", token)
                .addParams(encryParams)
                .setListener(this)
                .build();
        HttpUtils2.request(BaseApplication.getInstance(), request);
    }
}
