/*
 * Runs a link share of a user's video. onShare checks the context, whether the messaging app is
 * installed and whether the user is logged in, then shows a blocking progress dialog and either
 * reuses a cached share config or fetches it first. submitShareRequest turns the config, device
 * and location data and the ShareContent into a POST whose extend_data field is JSON, and
 * onResponse routes both server replies by URL, dismissing the dialog with a toast on failure. A
 * good share reply reaches handleShareOption, which passes title, description, server link and
 * cover to ShareHelper, then submits an album-share task and reports the share for medals.
 */
package com.norvarel.ponycamera.commonbusiness.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.brinotia.innotechpush.utils.ThreadUtils;
import com.norvarel.framework.core.location.LocationUtils;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.DeviceCodeUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.SystemUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.ponycamera.commonbusiness.bubble.PonyBubbleService;
import com.norvarel.ponycamera.commonbusiness.medal.model.MedalModel;
import com.norvarel.ponycamera.commonbusiness.model.SumbitTaskModel;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.task.TaskSubmitter;
import com.norvarel.ponycamera.commonbusiness.utils.AppStateUtils;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.utils.ShareHelper;
import com.norvarel.qu.open.share.model.SharePlatform;
import com.norvarel.qu.open.single.utils.PackageUtil;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;

public class ShareManager implements ResponseListener, ShareHandler {

    public static final String TAG;
    /**
     * Platform for the current share: onShare sets it to SharePlatform.SHARE_WX, and it chooses
     * the dialog message and is passed on to ShareHelper.shareLink.
     */
    private int shareType;

    /**
     * Kept across shares while its owner activity matches the calling context; both failure paths
     * and handleShareOption dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Set to true just before the config fetch; after a config reply, onResponse submits the share
     * only while this is true.
     */
    private boolean fetchingConfig;

    /**
     * Cached from the first successful config reply, so later calls to onShare go straight to
     * submitShareRequest without a fetch.
     */
    private PonnyShareConfig shareConfig;

    /**
     * Content of the latest onShare call that got past the context and install checks;
     * submitShareRequest and handleShareOption read it and change its link and cover in place.
     */
    private ShareContent shareContent;
    /**
     * Full share endpoint, assigned before that request is sent so onResponse can recognise its
     * reply by comparing URLs.
     */
    private String apiUrl;
    /**
     * Read once in the constructor; apiUrl is this value followed by the share path.
     */
    private String baseUrl;

    private boolean shared;

    static {
        MethodBeat.i(1165);
        TAG = ShareManager.class.getSimpleName();
        MethodBeat.o(1165);
    }

    public ShareManager() {
        MethodBeat.i(1157);
        baseUrl = AppConstants.getShareBaseUrl();
        MethodBeat.o(1157);
    }

    @Override
    public void onShare(Context context, ShareContent shareContent) {
        MethodBeat.i(1158);
        Logger.log(TAG, "开始分享视频");
        // With no context the call returns with no dialog and no request; each early return closes
        // the MethodBeat trace with the same id it opened.
        if (context == null) {
            MethodBeat.o(1158);
            return;
        }
        //判断手机上是否装有微信
        if (!PackageUtil.checkAppInstalled(context, "com.tencent.mm")) {
            MsgUtils.showToast(context, "您还没有装微信哦～");
            MethodBeat.o(1158);
            return;
        }
        // Stored before the login check, so the content is replaced even when the login check then
        // stops the share.
        this.shareContent = shareContent;
        shareType = SharePlatform.SHARE_WX;
        // LoginHelper.checkLogin is called with true; when it reports no login, the share stops
        // here with no dialog and no request.
        if (shouldRequireLogin(context)) {
            MethodBeat.o(1158);
            return;
        }
        Logger.log(TAG, "准备分享");
        // The dialog is created again whenever the context differs from the one it was made
        // with, and reused otherwise.
        if (progressDialog == null || progressDialog.getOwnerActivity() != context) {
            // For a context that is not an Activity the owner stays null, so the comparison above
            // never matches and a new dialog is made on each call.
            progressDialog = new ProgressDialog(context);
            if (context instanceof Activity) {
                progressDialog.setOwnerActivity((Activity) context);
            }
        }
        try {
            // shareType was set to SHARE_WX before the login check, so the sharing message is the
            // one used.
            if (shareType == SharePlatform.SHARE_WX || shareType == SharePlatform.SHARE_TIMELINE) {
                progressDialog.setMessage("分享中，请稍后");
            } else {
                progressDialog.setMessage("发布中，请稍后");
            }
            Logger.log(TAG, "展示");
            // Not cancelable, so the user cannot close it; only the response paths dismiss it.
            progressDialog.setCancelable(false);
            // Errors from setting up or showing the dialog are caught, so the config fetch or
            // share request below still goes ahead.
            progressDialog.show();
        } catch (Exception e) {
        }
        if (shareConfig != null) {
            submitShareRequest(shareConfig);
        } else {
            Logger.log(TAG, "获取配置信息");
            fetchingConfig = true;
            requestShareConfig();
        }
        MethodBeat.o(1158);
    }

    private void requestShareConfig() {
        MethodBeat.i(1159);
        // A GET carrying only the token; its reply arrives in onResponse, which matches it by this
        // same relative path.
        ApiRequest2 request = ApiRequest2.Builder
                .get("/app/getShareInfoConfig")
                .setResponseClass(PonnyShareConfig.class)
                .addParam("token", AccountManager.getToken())
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), request);
        MethodBeat.o(1159);
    }

    private boolean shouldRequireLogin(Context context) {
        MethodBeat.i(1160);
        if (!LoginHelper.checkLogin(context, true)) {
            MethodBeat.o(1160);
            return true;
        }
        MethodBeat.o(1160);
        return false;
    }

    private void submitShareRequest(PonnyShareConfig shareConfig) {
        MethodBeat.i(1161);
        if (shareConfig == null) {
            MethodBeat.o(1161);
            return;
        }
        PonnyShareConfig.ShareConfigBean shareConfigResponse = shareConfig.getShare_config();
        List<PonnyShareConfig.ShareInfoBean> shareInfoBeanList = shareConfig.getShare_info();
        // Only the first share_info entry is used, and its key becomes the request target; an
        // empty or missing list leaves target unset.
        PonnyShareConfig.ShareInfoBean shareInfoBean = (shareInfoBeanList != null && !shareInfoBeanList.isEmpty()) ? shareInfoBeanList.get(0) : null;
        // Index 0 is sent as lat and index 1 as lon, so the returned array needs at least two
        // entries.
        double[] location = LocationUtils.getLocation(BaseApplication.getInstance());
        List<NameValueUtils.NameValuePair> params = new ArrayList<>();
        // params token
        params.add(new NameValueUtils.NameValuePair("token", AccountManager.getToken()));
        // params version
        params.add(new NameValueUtils.NameValuePair("version", String.valueOf(SystemUtils.getVersionCode())));
        // params dtu
        params.add(new NameValueUtils.NameValuePair("dtu", SystemUtils.getDtu(BaseApplication.getInstance())));
        // params network
        params.add(new NameValueUtils.NameValuePair("network", NetworkUtil.getNetworkType(BaseApplication.getInstance())));
        // params lat
        params.add(new NameValueUtils.NameValuePair("lat", String.valueOf(location[0])));
        // params lon
        params.add(new NameValueUtils.NameValuePair("lon", String.valueOf(location[1])));
        params.add(new NameValueUtils.NameValuePair("deviceCode", DeviceCodeUtils.getDeviceCode(BaseApplication.getInstance())));
        params.add(new NameValueUtils.NameValuePair("app_id", "80"));

        ShareRequestBean shareRequestBean = new ShareRequestBean();
        if (shareInfoBean != null) {
            shareRequestBean.setTarget(String.valueOf(shareInfoBean.getKey()));
        }
        // policy and asset_key go both into the JSON request bean and into the top-level form
        // params, and are left out of both when share_config is absent.
        if (shareConfigResponse != null) {
            shareRequestBean.setPolicy(shareConfigResponse.getPolicy());
            shareRequestBean.setAsset_key(shareConfigResponse.getAsset_key());
            params.add(new NameValueUtils.NameValuePair("policy", shareConfigResponse.getPolicy()));
            params.add(new NameValueUtils.NameValuePair("asset_key", shareConfigResponse.getAsset_key()));
        }
        shareRequestBean.setPage_type("ponycamera_medal_share");
        shareRequestBean.setShare_type("wx");
        ShareRequestBean.OptionsBean options = new ShareRequestBean.OptionsBean();
        if (shareConfigResponse != null) {
            shareRequestBean.setPolicy(shareConfigResponse.getPolicy());
            options.setAssetKey(shareConfigResponse.getAsset_key());
            // The config's icon value replaces the link on the same ShareContent object that was
            // passed to onShare.
            shareContent.setLink(shareConfigResponse.getIcon());
        }

        Logger.log(TAG, "handleShareEvent: pic or video=" + false);
        ShareRequestBean.OptionsBean.PageDataBean pageDataBean = new ShareRequestBean.OptionsBean.PageDataBean();
        String userName = LoginHelper.getNickname();
        // Falls back to the current user's nickname when LoginHelper has none; the avatar line
        // below likewise uses a fixed default image when the user's avatar is empty.
        pageDataBean.setNick_name(TextUtils.isEmpty(userName) ? LoginHelper.getCurrentUser().getNickname() : userName);
        pageDataBean.setAvatar(TextUtils.isEmpty(LoginHelper.getCurrentUser().getAvatar()) ? "http://static.cdn.example/image/sp/2020/04/17/866879fee024f51c83cc26dbfa410ebd.png" : LoginHelper.getCurrentUser().getAvatar());
        String description = shareContent.getDescription();
        // An empty or null description is replaced by a fixed default tip text.
        pageDataBean.setTips(TextUtils.isEmpty(description) ? "我的小糖糕作品" : description);
        pageDataBean.setMaterial_id(shareContent.getMaterialId());
        pageDataBean.setVideo(shareContent.getVideo());
        pageDataBean.setVideo_cover_url(shareContent.getCover());
        pageDataBean.setMaterial_type("video");
        pageDataBean.setUser_id(LoginHelper.getCurrentUser().getUserId());
        options.setPageData(pageDataBean);
        shareRequestBean.setOptions(options);
        // The whole bean, options and page data included, is serialized into the single
        // extend_data param.
        params.add(new NameValueUtils.NameValuePair("extend_data", JSONUtils.toJSON(shareRequestBean)));
        apiUrl = baseUrl + "/api/group/v1/native_active_share";
        // The builder's token param comes from AppStateUtils, while the token already in params
        // comes from AccountManager; both are sent.
        String token = AppStateUtils.getToken(BaseApplication.getInstance());
        ApiRequest2 request = ApiRequest2.Builder
                .post(apiUrl)
                .setResponseClass(ShareParamsServerBean.class)
                .addParam("token", token)
                .addParams(params)
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), request);
        MethodBeat.o(1161);
    }

    @Override
    public void onResponse(boolean success, int id, String url, String message, Object response) {
        MethodBeat.i(1162);
        // Config replies are matched by the relative path used in requestShareConfig, and share
        // replies by the full apiUrl.
        if (TextUtils.equals(url, "/app/getShareInfoConfig")) {
            // A transport failure, a non-zero id or a null body all count as failure: the dialog
            // closes, a toast shows and shareConfig is left unchanged, so the next onShare fetches
            // the config again.
            if (!success || id != 0 || response == null) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MsgUtils.showToast(BaseApplication.getInstance(), "获取分享配置失败，请稍后重试");
                MethodBeat.o(1162);
                return;
            }
            shareConfig = (PonnyShareConfig) response;
            // The config is cached even when no share is waiting for it; the share is submitted
            // only while fetchingConfig is set.
            if (fetchingConfig) {
                submitShareRequest(shareConfig);
            }
        } else if (TextUtils.equals(url, apiUrl)) {
            // A reply with no option object fails the same way as a transport error, because
            // handleShareOption reads the share link from that option.
            if (!success || id != 0 || response == null || ((ShareParamsServerBean) response).getOption() == null) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MsgUtils.showToast(BaseApplication.getInstance(), "分享失败，请稍后重试");
                MethodBeat.o(1162);
                return;
            }
            handleShareOption((((ShareParamsServerBean) response).getOption()));
        }
        MethodBeat.o(1162);
    }

    /**
     * 分享给微信传递bean类
     */
    private void handleShareOption(ShareParamsServerBean.OptionBean option) {
        MethodBeat.i(1163);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The image processing query is appended only when a cover exists and does not carry it
        // yet. The default cover below is used as it is.
        if (!TextUtils.isEmpty(shareContent.getCover()) && !shareContent.getCover().contains("?x-oss-process=")) {
            // Example: a cover of c.jpg becomes c.jpg followed by the resize query for a 200 by
            // 200 fill at quality 80, and a second pass leaves it as it is.
            shareContent.setCover(shareContent.getCover() + "?x-oss-process=image/resize,limit_0,m_fill,w_200,h_200/quality,q_80");
        }
        // The share goes through the top activity, not the context given to onShare; with no such
        // activity nothing is shared, yet the task, medal report and shared flag below still run.
        Activity activity = BaseApplication.getInstance().getTaskTop();
        if (activity != null) {
            ShareHelper.shareLink(activity,
                    !TextUtils.isEmpty(shareContent.getTitle()) ? shareContent.getTitle() : "嘿！快来看看我的作品~",
                    !TextUtils.isEmpty(shareContent.getDescription()) ? shareContent.getDescription() : "跟我一起创作赚金币吧",
                    option.getLink(),
                    !TextUtils.isEmpty(shareContent.getCover()) ? shareContent.getCover() : "http://static.cdn.example/image/sp/2020/04/17/44c76f6cdab33abaacd167ea976ef184.png",
                    shareType);
        }
        shared = true;
        // The album-share task runs through ThreadUtils, and both of its callbacks are empty, so
        // its result has no effect on the share.
        ThreadUtils.execute(new TaskSubmitter("t_album_share", new TaskSubmitter.Callback2() {
            @Override
            public void onResponse(SumbitTaskModel sumbitTaskModel) {

            }

            @Override
            public void onFail() {

            }
        }));
        // Called after every successful share reply, whether or not the link reached ShareHelper.
        reportMedalShare();
        Logger.log(TAG, "分享");
        MethodBeat.o(1163);
    }

    /**
     * 徽章的分享
     */
    public static void reportMedalShare() {
        // Static and independent of any instance; it posts the token to the medal endpoint, and on
        // a valid reply only the first medal in the list is shown through PonyBubbleService.
        MethodBeat.i(1164);
        ApiRequest2 request = ApiRequest2.Builder
                .post("/medal/shareSubmit")
                .setResponseClass(ShareResponseModel.class)
                .addParam("token", LoginHelper.getToken())
                .setListener(new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int id, String url, String message, Object data) {
                        MethodBeat.i(1156);
                        // Failed or empty replies end here without a toast.
                        if (!success || id != 0 || data == null) {
                            MethodBeat.o(1156);
                            return;
                        }
                        ShareResponseModel model = (ShareResponseModel) data;
                        if (model != null) {
                            List<MedalModel> list = model.getMedalList();
                            // A null or empty medal list shows nothing.
                            if (list != null && !list.isEmpty()) {
                                ServiceManager.get(PonyBubbleService.class).showMedal(list.get(0));
                            }
                        }
                        MethodBeat.o(1156);
                    }
                })
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), request);
        MethodBeat.o(1164);
    }

}
