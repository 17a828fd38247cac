/*
 * Lets the user caption a video picked earlier, choose its cover, and then either publish it or
 * share it by link. Every action first checks login, then fetches a temporary storage token,
 * uploads the cover and the video, and registers them with the server through AlbumUploadUtils.
 * Publishing stops at that point and opens the "mine" tab. Sharing goes on to fetch the share
 * config, post a share request built from it, and pass the returned link to ShareHelper. Each
 * network reply comes back through onResponse, which picks the next step by API path, while the
 * upload results wait in shared lists until both files are done.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.innoshortvideo.core.SessionFactory;
import com.android.innoshortvideo.core.control.FrameProvider;
import com.brinotia.innotechpush.utils.ThreadUtils;
import com.norvarel.framework.core.location.LocationUtils;
import com.norvarel.framework.core.security.SecurityUtils;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.DeviceCodeUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.core.utils.SystemUtils;
import com.norvarel.framework.http.napi.HttpHolder;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.VEditorApplication;
import com.norvarel.framework.video.editor.camera.ponny.album.upload.AlbumUploadUtils;
import com.norvarel.framework.video.editor.camera.ponny.album.upload.model.AlbumUploadInfoModel;
import com.norvarel.framework.video.editor.camera.ponny.album.upload.model.SubmitVideo;
import com.norvarel.framework.video.editor.camera.ponny.event.MediaEvent;
import com.norvarel.framework.video.editor.camera.ponny.oss.OssTokenModel;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.platform.album.AlbumPicker;
import com.norvarel.platform.album.utils.BitmapUtils;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.ponycamera.commonbusiness.base.BaseActivity;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpHolderCollector;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.share.PonnyShareConfig;
import com.norvarel.ponycamera.commonbusiness.share.ShareManager;
import com.norvarel.ponycamera.commonbusiness.share.ShareParamsServerBean;
import com.norvarel.ponycamera.commonbusiness.share.ShareRequestBean;
import com.norvarel.ponycamera.commonbusiness.task.TaskSubmitter;
import com.norvarel.ponycamera.commonbusiness.utils.AppStateUtils;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.utils.Navigator;
import com.norvarel.ponycamera.commonbusiness.utils.ShareHelper;
import com.norvarel.qu.open.share.model.SharePlatform;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.norvarel.qukan.ui.imageloader.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener, HTTP listener and holder collector, so every request built here
 * names this activity as both listener and holder.
 */
public class PonnySaveAndShareActivity extends BaseActivity implements View.OnClickListener, HttpHolderCollector, ResponseListener {

    /**
     * Intent extra holding the list of video paths; only the first entry is used.
     */
    public static final String SELECTED_VIDEOS    = "selected_videos";
    /**
     * Intent extra holding the video duration as a long, sent as the video time on submit.
     */
    public static final String SELECTED_LONG_TIME = "selcted_long_time";

    /**
     * Path appended to baseUrl to form shareUrl, which onResponse uses to match the share reply.
     */
    public static final String NATIVE_SHARE = "/api/group/v1/native_active_share";

    /**
     * Comes from the intent; initLists swaps in an empty list when the extra is missing.
     */
    private ArrayList<String>   selectedVideos;
    private EditText            contentInput;
    private ImageView           coverPreview;
    private TextView            inputNumTip;
    private View                resetView;
    /**
     * Local path of the cover image, uploaded first; stays null if the first-frame save fails and
     * no cover is picked.
     */
    private String              coverPath;
    /**
     * First path in selectedVideos; uploaded second.
     */
    private String              videoPath;
    private long                videoTime;
    /**
     * Counts finished uploads; the upload observer updates it on the main thread and compares it
     * with uploadFilePaths.size().
     */
    private volatile int        uploadCount;
    private ProgressDialog      progressDialog;
    private List<String>        uploadFilePaths;  // 需要待上传的视频封面和视频文件
    private List<String>        uploadedUrls;     // 已经上传好的视频封面和视频文件
    /**
     * Created again from each new token in initOssClient; uploadFile needs it to be set before it
     * runs.
     */
    private OSSClient           ossClient;
    /**
     * This field and the three below hold the server's copy of the submitted video and feed the
     * share request; only the share path sets them.
     */
    private String              videoUrl;
    private String              videoCoverUrl;
    private String              videoDesc;
    private String              materialId;
    /**
     * Selects the branch after submit: SHARE_WX and SHARE_TIMELINE go on to share, while 11, set
     * by the publish button, only saves.
     */
    private int                 sharePlatform = SharePlatform.SHARE_WX;
    /**
     * Login request codes, one per button, so onActivityResult can resume the action the user
     * tapped.
     */
    private int                 wxRequestCode = 16;
    private int                 timelineRequestCode = 17;
    private int                 publishRequestCode = 18;
    /**
     * Static, so it is read once when the class loads.
     */
    private static String       baseUrl = AppConstants.getShareBaseUrl();
    /**
     * Empty until requestShare builds it, so until then no reply can match it in onResponse.
     */
    private String              shareUrl;
    private String              shareIcon;
    /**
     * Set after the share sheet opens; onResume then leaves for the main tab when the user
     * returns.
     */
    private boolean             shareCompleted;

    @Override
    public int getLayoutView() {
        return R.layout.ponny_save_and_share;
    }

    @Override
    public void doBeforeInit() {
        super.doBeforeInit();
        // Must run before initLists, because initLists only fills selectedVideos when the intent
        // gave none.
        readIntent();
        initLists();
    }

    /**
     * The two upload lists are always new, while selectedVideos keeps the intent value when there
     * is one.
     */
    private void initLists() {
        if (selectedVideos == null) {
            selectedVideos = new ArrayList<>();
        }

        uploadedUrls = new ArrayList<>();
        uploadFilePaths = new ArrayList<>();
    }

    private void readIntent() {
        if (getIntent() != null) {
            selectedVideos = getIntent().getStringArrayListExtra(SELECTED_VIDEOS);
            videoTime = getIntent().getLongExtra(SELECTED_LONG_TIME, 0);
        }
        Logger.log("PonnySaveAndShareActivi", "getIntentData: " + (selectedVideos == null ? 0 : selectedVideos.size()));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard matters because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initWidgets() {
        contentInput = findViewById(R.id.et_content);
        resetView = findViewById(R.id.reset_view);
        // Returning false hides the keyboard without consuming the touch, so views below still get
        // it.
        resetView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
        coverPreview = findViewById(R.id.video_cover_preview);
        inputNumTip = findViewById(R.id.input_num_tip);
        progressDialog = new ProgressDialog(this);
        TextView publish = findViewById(R.id.tv_publish);
        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        publish.setOnClickListener(this);
        LinearLayout wxShare = findViewById(R.id.ll_wx_share);
        LinearLayout timelineShare = findViewById(R.id.ll_wx_pyq_share);

        wxShare.setOnClickListener(this);
        timelineShare.setOnClickListener(this);

        // With no video, coverPath and videoPath stay null and the preview keeps its layout
        // default.
        if (selectedVideos != null && !selectedVideos.isEmpty()) {
            videoPath = selectedVideos.get(0);
            FrameProvider provider = SessionFactory.createDefault();
            provider.open(videoPath);

            // Takes one frame at 1000 as the default cover; the provider is closed right after the
            // save.
            Bitmap previewBitmap = provider.getFrameAt(1000L, 540, 0, 0);
            File cacheDirectory = getCacheDirectory(this, true);
            File newFile = new File(cacheDirectory, "ponny_cover_path");
            // Always writes to the same cache file name, so each visit overwrites the previous
            // cover.
            File dstFile = BitmapUtils.saveBitmap(newFile.getAbsolutePath(), true, previewBitmap);
            provider.close();
            // The save result decides between the video-based preview and the bundled placeholder,
            // and only a saved file becomes coverPath.
            if (dstFile != null) {
                coverPath = dstFile.getAbsolutePath();
                ImageLoader.with(this)
                        .roundCorner(ScreenUtil.dpToPx(4.0F))
                        .load(videoPath)
                        .into(coverPreview);
            } else {
                ImageLoader.with(this)
                        .roundCorner(ScreenUtil.dpToPx(4.0F))
                        .load(R.drawable.ugc_publish_default_preview)
                        .into(coverPreview);
            }
        }

        // The picked image arrives later through EventBus in onCoverEvent, not through
        // onActivityResult.
        coverPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.isFastClick()) {
                    PageReport.trackEvent("save_and_share", "cover_click");
                    AlbumPicker.getInstance().pickSingleImage(PonnySaveAndShareActivity.this);
                }
            }
        });

        contentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the caption at 40 characters: pasting 45 characters cuts it to the first
                // 40, moves the cursor to the end, shows a toast and sets the counter to 40. The
                // setText call fires this listener again with 40 characters, which takes the else
                // branch and writes 40 once more.
                if (!TextUtils.isEmpty(s)) {
                    String text = s.toString();
                    if (text != null && text.length() > 40) {
                        contentInput.setText(text.substring(0, 40));
                        contentInput.setSelection(contentInput.getText().length());
                        MsgUtils.showToast(getApplicationContext(), "最多输入40个字符");
                        inputNumTip.setText("40");
                    } else {
                        inputNumTip.setText(text.length() + "");
                    }
                } else {
                    inputNumTip.setText("0");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 拿到缓存目录
     *
     * @param context  context
     * @param preferExternal 直接设置为true，先SD卡，再内存卡
     * @return File
     */
    public File getCacheDirectory(Context context, boolean preferExternal) {
        // Tries three places in order: external cache when storage is mounted and preferred, then
        // the internal cache dir, then a path built from the files dir and package name.
        File appCacheDir = null;

        String externalStorageState = "";
        // A null pointer while reading the storage state is swallowed, leaving the empty state,
        // which skips the external branch.
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }
        // getExternalCacheDir returns null when it cannot create the folder, which leads to the
        // internal fallback below.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        // The fallback path joins the files dir and package name with no separator between them
        // and is not created here.
        if (appCacheDir == null) {
            String cacheDirPath = context.getFilesDir().getPath() + context.getPackageName() + "/cache/";
            Logger.logWarn("Can't define system cache directory! '" + cacheDirPath + "%s' will be used.");
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * 内存卡目录
     *
     * @param context context
     * @return File
     */
    public File getExternalCacheDir(Context context) {
        // Builds Android/data/<package>/cache under the external storage root and creates it if
        // missing.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        // An existing folder is returned as is; only a failed mkdirs gives null.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Logger.logWarn("Unable to create external cache directory");
                return null;
            }
        }
        return appCacheDir;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doAfterInit() {

    }

    @Override
    public void onClick(View v) {
        // The share buttons and the publish button each store their platform before the login
        // check, because the upload chain that runs later reads sharePlatform.
        int i = v.getId();
        if (R.id.ll_wx_share == i) {
            sharePlatform = SharePlatform.SHARE_WX;
            if (!ensureLoggedIn(wxRequestCode)) {
                startUpload();
            }
        } else if (R.id.ll_wx_pyq_share == i) {
            sharePlatform = SharePlatform.SHARE_TIMELINE;
            if (!ensureLoggedIn(timelineRequestCode)) {
                startUpload();
            }
        } else if (i == R.id.tv_publish) {
            // 11 is the value submitVideo checks to end with a save instead of a share.
            sharePlatform = 11;
            PageReport.trackEvent("save_and_share", "publish_click");
            if (!ensureLoggedIn(publishRequestCode)) {
                publish();
            }
        } else if(i == R.id.iv_back) {
            finish();
        }
    }

    private void publish() {
        startUpload();
    }

    /**
     * Returns true when the caller must not go on: on a fast repeat click, or when the user is not
     * logged in, in which case a login screen starts with the given code and onActivityResult
     * resumes the action.
     */
    private boolean ensureLoggedIn(int requestCode) {
        if (!ClickUtil.isFastClick() && this != null) {
            boolean result = LoginHelper.checkLogin(this, false);
            if (!result) {
                LoginHelper.startLoginForResult(this, requestCode);
            }
            // Logged in gives false, so the caller proceeds at once.
            return !result;
        }
        return true;
    }

    /**
     * Entry point of the upload chain for all three buttons; the dialog cannot be cancelled and
     * stays up until a failure or the final step.
     */
    private void startUpload() {
        if (progressDialog != null) {
            if (sharePlatform == SharePlatform.SHARE_WX || sharePlatform == SharePlatform.SHARE_TIMELINE) {
                progressDialog.setMessage("分享中，请稍后");
            } else {
                progressDialog.setMessage("发布中，请稍后");
            }
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        // Cover first, then video: submitVideo reads uploadedUrls by index 0 as cover and 1 as
        // video, and that order follows this list.
        uploadFilePaths.clear();
        uploadFilePaths.add(coverPath);
        uploadFilePaths.add(videoPath);
        // Nothing is uploaded yet; the chain resumes in onResponse when the token reply arrives.
        requestOssToken();
    }

    private void requestOssToken() {
        // The token goes out as a query parameter; the reply is parsed into OssTokenModel.
        String token = AppStateUtils.getToken(VEditorApplication.getApplication());
        ApiRequest2 apiRequest = ApiRequest2.Builder.get("/oss/getStsSign")
                .setHolder(this)
                .setResponseClass(OssTokenModel.class)
                .addParam("token", token)
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), apiRequest);
    }

    @Override
    public void onResponse(boolean success, int statusCode, String apiPath, String message, Object response
    ) {
        // Routes each reply by its API path: the token reply starts the uploads, the share config
        // reply builds the share request, and the share reply opens the share sheet. Every failure
        // closes the dialog, shows a toast and ends the chain.
        if (TextUtils.equals(apiPath, "/oss/getStsSign")) {
            if (!success || statusCode != 0 || response == null) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MsgUtils.showToast(getApplicationContext(), "上传失败，请稍后重试");
                return;
            }
            initOssClient((OssTokenModel) response);
        } else if (TextUtils.equals(apiPath, "/app/getShareInfoConfig")) {
            if (!success || statusCode != 0 || response == null) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MsgUtils.showToast(getApplicationContext(), "获取分享配置失败，请稍后重试");
                return;
            }
            requestShare((PonnyShareConfig) response);
        } else if (TextUtils.equals(apiPath, shareUrl)) {
            // A reply with no option is treated as a failure, because shareToPlatform needs the
            // option's link.
            if (!success || statusCode != 0 || response == null || (((ShareParamsServerBean) response).getOption() == null)) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MsgUtils.showToast(getApplicationContext(), "分享失败，请稍后重试");
                return;
            }
            shareToPlatform(((ShareParamsServerBean) response).getOption());
        }
    }

    /**
     * Last step of the share path. The dialog is closed before the share sheet opens.
     */
    private void shareToPlatform(ShareParamsServerBean.OptionBean option) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Asks storage to serve the cover resized to a filled 200 by 200 at quality 80.
        if (!TextUtils.isEmpty(videoCoverUrl)) {
            videoCoverUrl += "?x-oss-process=image/resize,limit_0,m_fill,w_200,h_200/quality,q_80";
        }
        // Shares the server link from the option, using the cover or a fixed image when no cover
        // URL came back, on the platform chosen by the tapped button.
        ShareHelper.shareLink(this, "嘿！快来看看我的风采", "跟我一起创作赚金币吧", option.getLink(), !TextUtils.isEmpty(videoCoverUrl) ? videoCoverUrl : "http://static.example/image/sp/2020/04/17/44c76f6cdab33abaacd167ea976ef184.png", sharePlatform);
        // Makes onResume leave for the main tab once the user comes back from the share sheet.
        shareCompleted = true;
        // Runs the share task on a background thread, then reports the medal share.
        ThreadUtils.execute(new TaskSubmitter("album_share"));
        ShareManager.reportMedalShare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Reset after unregistering; onResume reads this flag.
        shareCompleted = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageReport.trackShowEvent("save_and_share", "save_share_event");
        // Also runs on first display; the flag is false then, so it only acts after a share.
        if (shareCompleted) {
            Navigator.openMainTab(this, "mine");
        }
    }

    private void requestShare(PonnyShareConfig shareConfig
    ) {
        // The this check is always false, so only a null config stops the request here.
        if (this == null || shareConfig == null) {
            return;
        }

        PonnyShareConfig.ShareConfigBean shareConfigBean = shareConfig.getShare_config();
        List<PonnyShareConfig.ShareInfoBean> shareInfo = shareConfig.getShare_info();
        // Only the first share-info entry is used, and its key becomes the bean target; an empty
        // or missing list leaves the target unset.
        PonnyShareConfig.ShareInfoBean shareInfoBean = (shareInfo == null || shareInfo.isEmpty()) ? null : shareInfo
                .get(0);

        // The first two slots are used as latitude and longitude below, so the array needs at
        // least two values.
        double[] doubles = LocationUtils.getLocation(BaseApplication.getInstance());
        List<NameValueUtils.NameValuePair> params = new ArrayList<>();
        params.add(new NameValueUtils.NameValuePair("token", AccountManager.getToken()));
        params.add(new NameValueUtils.NameValuePair("version", String.valueOf(SystemUtils.getVersionCode())));
        params.add(new NameValueUtils.NameValuePair("dtu", SystemUtils.getDtu(this)));
        params.add(new NameValueUtils.NameValuePair("network", NetworkUtil.getNetworkType(this)));
        params.add(new NameValueUtils.NameValuePair("lat", String.valueOf(doubles[0])));
        params.add(new NameValueUtils.NameValuePair("lon", String.valueOf(doubles[1])));
        params.add(new NameValueUtils.NameValuePair("deviceCode", DeviceCodeUtils.getDeviceCode(this)));
        // Device and session fields sent as plain form params beside the JSON extend_data built
        // below.
        params.add(new NameValueUtils.NameValuePair("app_id", "80"));
        ShareRequestBean bean = new ShareRequestBean();

        if (shareInfoBean != null) {
            bean.setTarget(String.valueOf(shareInfoBean.getKey()));
        }

        // Policy and asset key go both into the bean and into the top-level params.
        if (shareConfigBean != null) {
            bean.setPolicy(shareConfigBean.getPolicy());
            bean.setAsset_key(shareConfigBean.getAsset_key());
            params.add(new NameValueUtils.NameValuePair("policy", shareConfigBean.getPolicy()));
            params.add(new NameValueUtils.NameValuePair("asset_key", shareConfigBean.getAsset_key()));
        }
        // Page type and share type are fixed; the share type is the same for both share buttons.
        bean.setPage_type("ponycamera_medal_share");
        bean.setShare_type("wx");

        ShareRequestBean.OptionsBean optionsBean = new ShareRequestBean.OptionsBean();
        // Also keeps the config icon in shareIcon; the asset key goes into the options as well.
        if (shareConfigBean != null) {
            bean.setPolicy(shareConfigBean.getPolicy());
            optionsBean.setAssetKey(shareConfigBean.getAsset_key());
            shareIcon = shareConfigBean.getIcon();
        }
        // Always false; only logged.
        boolean isPic = false;
        Logger.log("PonnySaveAndShareActivi", "handleShareEvent: pic or video=" + isPic);
        ShareRequestBean.OptionsBean.PageDataBean pageDataBean = new ShareRequestBean.OptionsBean.PageDataBean();
        pageDataBean.setNick_name(LoginHelper.getCurrentUser().getNickname());
        pageDataBean.setAvatar(TextUtils.isEmpty(LoginHelper.getCurrentUser().getAvatar()) ? "http://static.example/image/sp/2020/04/17/866879fee024f51c83cc26dbfa410ebd.png" : LoginHelper.getCurrentUser().getAvatar());
        String content = "";
        if (contentInput != null && contentInput.getText() != null) {
            content = contentInput.getText().toString();
        }
        // An empty caption falls back to the same fixed default text that submitVideo uses.
        pageDataBean.setTips(TextUtils.isEmpty(content) ? "我的小糖糕作品" : content);
        pageDataBean.setMaterial_id(materialId + "");
        pageDataBean.setVideo(videoUrl);
        pageDataBean.setVideo_cover_url(videoCoverUrl);
        pageDataBean.setMaterial_type("video");
        pageDataBean.setUser_id(LoginHelper.getCurrentUser().getUserId());
        optionsBean.setPageData(pageDataBean);

        bean.setOptions(optionsBean);
        // The whole bean is serialised to JSON and sent as one parameter.
        params.add(new NameValueUtils.NameValuePair("extend_data", JSONUtils.toJson(bean)));
        // Stored in the field before the request goes out, so onResponse can recognise the reply
        // by this path.
        shareUrl = baseUrl + NATIVE_SHARE;

        String token = AppStateUtils.getToken(VEditorApplication.getApplication());
        // POST to the full share URL; the reply is parsed into ShareParamsServerBean.
        ApiRequest2 apiRequest = ApiRequest2.Builder.post(shareUrl)
                .setHolder(this)
                .setResponseClass(ShareParamsServerBean.class)
                .addParam("token", token)
                .addParams(params)
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), apiRequest);
    }

    private void requestShareConfig() {
        String token = AppStateUtils.getToken(VEditorApplication.getApplication());
        ApiRequest2 apiRequest = ApiRequest2.Builder.get("/app/getShareInfoConfig")
                .setHolder(this)
                .setResponseClass(PonnyShareConfig.class)
                .addParam("token", token)
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), apiRequest);
    }

    /**
     * Builds a client from the short-lived credentials in the token reply, then starts uploading
     * the paths queued by startUpload.
     */
    private void initOssClient(OssTokenModel ossTokenModel) {
        OSSStsTokenCredentialProvider ossTokenCredentialProvider = new OSSStsTokenCredentialProvider(
                ossTokenModel.getCredentials().getAccessKeyId(),
                ossTokenModel.getCredentials().getAccessKeySecret(),
                ossTokenModel.getCredentials().getSecurityToken());
        String endPoint = ossTokenModel.getEnd_point();
        ossClient = new OSSClient(this, endPoint, ossTokenCredentialProvider);
        // Cleared before uploadFile adds the URLs again, so a repeated attempt does not keep URLs
        // from the last one.
        uploadedUrls.clear();
        Logger.log("PonnySaveAndShareActivi", "updateAliOssToken: json=" + JSONUtils.toJson(uploadFilePaths));
        uploadFiles(uploadFilePaths, ossTokenModel.getBucket(), endPoint);
    }

    /**
     * Turns each path into an observable that starts one async upload; work starts on the io
     * scheduler and results are observed on the main thread.
     */
    private void uploadFiles(List<String> listData, final String bucketName, final String end_point) {
        if (listData == null || listData.size() == 0) {
            return;
        }

        // Reset here so a repeated attempt counts from zero.
        uploadCount = 0;
        List<String> imageList = new ArrayList<>();

        // Each inner observable only ever calls onNext and never completes, so the stream is
        // finished by the count in onNext, not by RxJava.
        Observable.fromIterable(listData)
                .flatMap(new Function<String, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(final String fileFullName) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                uploadFile(fileFullName, emitter, bucketName, end_point);
                            }
                        });
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        // With two paths, the first success makes the count 1, the second makes it
                        // 2, equal to the size, which calls onComplete directly and submits.
                        uploadCount += 1;
                        Logger.log("PonnySaveAndShareActivi", "onNext:mUploadImageCount= " + uploadCount + ",size=" + uploadFilePaths.size());
                        if (uploadCount == uploadFilePaths.size()) {
                            onComplete();
                        }
                    }

                    // Reached only through the stream itself; failed uploads report through
                    // uploadFile's own failure callback instead.
                    @Override
                    public void onError(Throwable e) {
                        if(progressDialog != null){
                            progressDialog.dismiss();
                        }
                        MsgUtils.showToast(PonnySaveAndShareActivity.this, "上传图片失败，请重试");
                    }

                    @Override
                    public void onComplete() {
                        // Passes the URLs built before uploading, in the order cover, video.
                        submitVideo(uploadedUrls);
                    }
                });
    }

    private void submitVideo(List<String> fileUrlList) {

        // Index 0 is the cover URL and index 1 the video URL, in the order startUpload queued the
        // files; the caption falls back to the fixed default text when empty.
        AlbumUploadInfoModel model = new AlbumUploadInfoModel.Builder()
                .setType("2")
                .setTemplateKey("")
                .setVideoCover(fileUrlList.get(0))
                .setVideoUrl(fileUrlList.get(1))
                .setDesc(TextUtils.isEmpty(contentInput.getText().toString()) ? "我的小糖糕作品" : contentInput.getText().toString())
                .setVideoTime(videoTime)
                .build();

        // On failure closes the dialog and shows a toast; on success the platform value picks
        // between ending the flow and continuing to share.
        AlbumUploadUtils.submitToServer(model, new AlbumUploadUtils.OnUploadPonyServerListener() {
            @Override
            public void onFail() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MsgUtils.showToast(BaseApplication.getInstance(), "上传失败，请稍后重试");
            }

            @Override
            public void onSuccess(SubmitVideo info) {
                // Publish path: shows a success toast and opens the "mine" tab without sharing.
                if (sharePlatform == 11) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    MsgUtils.showToast(BaseApplication.getInstance(), "保存成功");
                    Navigator.openMainTab(BaseApplication.getInstance(), "mine");
                } else {
                    // Share path: keeps the server's video data for the request that requestShare
                    // builds later.
                    videoUrl = info.getVideo_url();
                    videoCoverUrl = info.getVideo_cover_url();
                    videoDesc = info.getDesc();
                    materialId = info.getId() + "";
                    // Continues in onResponse under the share config path.
                    requestShareConfig();
                }
            }
        });
    }

    private void uploadFile(String filePath, ObservableEmitter<Object> emitter, String bucketName, String end_point) {
        // Hashes path, user id and current time so each upload gets a new object key.
        String md5 = SecurityUtils.md5(filePath + "_" + LoginHelper.getCurrentUser().getUserId() + "_" + System.currentTimeMillis());
        // Any path ending in "mp4" gets ".mp4"; all others, the cover included, get ".jpg".
        String suffix = filePath.endsWith("mp4") ? ".mp4" : ".jpg";
        Logger.log("PonnySaveAndShareActivi", "requestUploadImage: " + suffix);

        // When the hash is null the key is the current time in milliseconds with no suffix.
        String ossFilePath = md5 == null ? System.currentTimeMillis() + "" : md5 + suffix;
        // The public URL is built from a fixed prefix, the endpoint and the key, not read from the
        // upload result.
        String fileUrl = "http://ponycamera." + end_point + "/" + ossFilePath;
        // Added before the upload starts, so the list follows call order even though uploads
        // finish in any order.
        uploadedUrls.add(fileUrl);

        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(bucketName, ossFilePath, filePath);

        // 异步上传时可以设置进度回调。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Logger.log("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // Async upload; its callbacks run on a thread of the SDK, and the observer only sees them
        // on the main thread after observeOn.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.log("PutObject", "UploadSuccess");
                Logger.log("ETag", result.getETag());
                Logger.log("RequestId", result.getRequestId());
                // Each success emits one item, which the observer counts toward the total.
                if (emitter != null) {
                    emitter.onNext(request);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    // 本地异常如网络异常等。
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    Logger.logError("ErrorCode", serviceException.getErrorCode());
                    Logger.logError("RequestId", serviceException.getRequestId());
                    Logger.logError("HostId", serviceException.getHostId());
                    Logger.logError("RawMessage", serviceException.getRawMessage());
                }
                // A failure only closes the dialog and shows a toast; the observer gets no item,
                // so the count never reaches the total and nothing is submitted.
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                MsgUtils.showToast(PonnySaveAndShareActivity.this, "上传图片失败，请重试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("PonnySaveAndShareActivi", "onActivityResult: " + requestCode);
        // After login returns, checks the login again and resumes the action whose request code
        // came back.
        if(requestCode == wxRequestCode && LoginHelper.checkLogin(this, false)) {
            startUpload();
        } else if (requestCode == timelineRequestCode && LoginHelper.checkLogin(this, false)) {
            startUpload();
        } else if (requestCode == publishRequestCode && LoginHelper.checkLogin(this, false)) {
            publish();
        }
    }

    /**
     * These collector callbacks keep no state.
     */
    @Override
    public void addHttpHolder(HttpHolder holder) {

    }

    public void removeHttpHolder(HttpHolder holder) {

    }

    public void abortAllHttpRequest() {

    }


    /**
     * Delivered on the main thread; replaces coverPath with the event content so the next upload
     * sends the new cover.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoverEvent(MediaEvent event) {
        Logger.log("PonnySaveAndShareActivi", "onCoverEvent: ");
        // Acts only when the event is not successful, its content is non-empty and the preview
        // exists.
        if(event != null && !event.isSuccess() && !TextUtils.isEmpty(event.getContent()) && coverPreview != null){
            this.coverPath = event.getContent();
            ImageLoader.with(this)
                    .roundCorner(ScreenUtil.dpToPx(4.0F))
                    .load(coverPath)
                    .into(coverPreview);
        }
    }

    public void hideSoftInput() {
        // 隐藏键盘
        if (this != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is only hidden when a view has focus, since its window token is needed.
            if (imm.isActive()) {
                View view = getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(),0);
                }
            }
        }
    }
}
