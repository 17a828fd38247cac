/*
 * Uploads a locally made video and its cover image to object storage, then submits the resulting
 * URLs to the app server. A public entry point opens the video, cuts a cover frame if none was
 * given, and packs the paths, upload type and listener into an UploadModel. That model carries
 * state through three asynchronous stages: fetching temporary storage credentials, uploading both
 * files in parallel, and reporting their public URLs to OnUploadOssListener. submitToServer is a
 * separate later step that takes those URLs in an AlbumUploadInfoModel.
 */
package com.norvarel.framework.video.editor.camera.ponny.album.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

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
import com.norvarel.framework.core.security.SecurityUtils;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.video.editor.VEditorApplication;
import com.norvarel.framework.video.editor.camera.ponny.album.upload.model.AlbumUploadInfoModel;
import com.norvarel.framework.video.editor.camera.ponny.album.upload.model.AlbumUploadModel;
import com.norvarel.framework.video.editor.camera.ponny.album.upload.model.SubmitVideo;
import com.norvarel.framework.video.editor.camera.ponny.oss.OssTokenModel;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.platform.album.utils.BitmapUtils;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.bubble.PonyBubbleService;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.utils.AppStateUtils;
import com.norvarel.ponycamera.commonbusiness.utils.UiThreadHandler;
import com.norvarel.qukan.basic.ServerTimeManager;
import com.norvarel.qukan.ui.common.MsgUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * MV本地导入上传工具类
 */

public class AlbumUploadUtils {

    public static final String TAG = AlbumUploadUtils.class.getSimpleName();

    /**
     * Entry point for the "mv" upload type. An empty path or null context returns silently, so the
     * listener receives neither onFail nor onSuccess in that case.
     */
    public static void uploadMvVideo(Context context, String videoLocalCover, String videoLocalPath, OnUploadOssListener uploadOssListener) {
        if (TextUtils.isEmpty(videoLocalPath) || context == null) {
            return;
        }
        startUpload(UploadModel.TYPE_MV, context, videoLocalCover, videoLocalPath, uploadOssListener);
    }

    /**
     * Same flow as uploadMvVideo but tags the model "album", which later makes the video's storage
     * key start with "album/" instead of "mv/".
     */
    public static void uploadAlbumVideo(Context context, String videoLocalCover, String videoLocalPath, OnUploadOssListener uploadOssListener) {
        if (TextUtils.isEmpty(videoLocalPath) || context == null) {
            return;
        }
        startUpload(UploadModel.TYPE_ALBUM, context, videoLocalCover, videoLocalPath, uploadOssListener);
    }

    /**
     * 开始上传
     */
    private static void startUpload(String type, Context context, String videoLocalCover, String videoLocalPath, OnUploadOssListener uploadOssListener) {
        // Runs synchronously on the caller's thread before any network work starts. The provider
        // must stay open until the optional cover frame has been taken, and it is closed
        // afterwards.
        FrameProvider frameProvider = SessionFactory.createDefault();
        frameProvider.open(videoLocalPath);
        // The duration is read only for the debug log here; it is not stored in the UploadModel.
        long videoTime = frameProvider.getDuration();
        Logger.debug(TAG, "toPonnySaveAndShareActivity:video_time= " + videoTime);
        //如果没有封面，自己从视频中截封面；截不到也不要太过于在意这种小概率事件
        if (TextUtils.isEmpty(videoLocalCover)) {
            // The frame size bound is the larger of the export width and height. The cover is
            // written to one fixed file name in the cache folder, so every upload without a cover
            // overwrites the previous generated cover.
            Bitmap bitmap = frameProvider.getFrameAt(1000, Math.max(CameraConfig.getExportWidth(), CameraConfig.getExportHeight()), 0, 0);
            File cacheFolder = getCacheFolder(context, true);
            File coverLocal = new File(cacheFolder, "ponny_cover_path");
            videoLocalCover = BitmapUtils.saveBitmap(coverLocal.getAbsolutePath(), true, bitmap).getAbsolutePath();
        }
        frameProvider.close();
        List<String> mediaList = new ArrayList<>();
        mediaList.clear();
        mediaList.add(videoLocalCover);
        mediaList.add(videoLocalPath);
        // The model is the only state shared by the later callbacks. The type, both paths and the
        // listener must be set before fetchStsToken, because uploadFiles and putFileToOss read
        // them back.
        UploadModel uploadModel = new UploadModel();
        uploadModel.setType(type);
        uploadModel.setVideoLocalCover(videoLocalCover);
        uploadModel.setVideoLocalPath(videoLocalPath);
        uploadModel.setUploadOssListener(uploadOssListener);
        fetchStsToken(context, uploadModel);
    }

    /**
     * Chooses where the generated cover is written. External storage is used only when
     * preferExternal is true and the state reads as mounted.
     */
    private static File getCacheFolder(Context context, boolean preferExternal) {
        File resultCacheFolder = null;
        String dirType;
        try {
            dirType = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            // If the storage state cannot be read, the empty value fails the mounted check below,
            // so the internal cache is used.
            dirType = "";
        }

        // Passing true selects the external app cache when storage is mounted. Otherwise, or if
        // that directory cannot be created, the internal cache is used.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(dirType)) {
            resultCacheFolder = getExternalCacheFolder(context);
        }

        if (resultCacheFolder == null) {
            File cacheDir = context.getCacheDir();
            if (cacheDir == null) {
                String cacheDirPath = context.getFilesDir().getPath() + context.getPackageName() + "/cache/";
                Logger.warn("Can't define system cache directory! '" + cacheDirPath + "%s' will be used.");
                cacheDir = new File(cacheDirPath);
            }
            return cacheDir;
        }
        return resultCacheFolder;
    }

    private static File getExternalCacheFolder(Context context) {
        // Builds the path <external storage>/Android/data/<package>/cache by hand instead of
        // asking the Context for it.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");

        if (!appCacheDir.exists()) {
            // A failed mkdirs returns null, which makes getCacheFolder fall back to the internal
            // cache directory.
            if (!appCacheDir.mkdirs()) {
                Logger.warn("Unable to create external cache directory");
                appCacheDir = null;
            }
        }

        return appCacheDir;
    }


    /**
     * First network stage: requests temporary credentials, endpoint and bucket with the user's
     * token. Only a successful response moves on to uploadFiles; any other result ends the flow
     * with a toast and onFail.
     */
    private static void fetchStsToken(Context context, UploadModel uploadModel) {
        if (uploadModel == null) {
            return;
        }

        String token = AppStateUtils.getToken(VEditorApplication.getApplication());
        ApiRequest2 apiRequest = ApiRequest2.Builder.get("/oss/getStsSign")
                .setResponseClass(OssTokenModel.class)
                .addParam("token", token)
                .setListener(new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int requestId, String api, String errorMessage, Object processData) {
                        // The listener ignores responses for any other api path, so neither
                        // success nor failure is reported for them.
                        if (TextUtils.equals(api, "/oss/getStsSign")) {
                            // Success needs all three checks to pass: the success flag, a status
                            // value of 0 and a non-null payload. The payload is cast to
                            // OssTokenModel because that is the response class registered on the
                            // builder.
                            if (success && requestId == 0 && processData != null) {
                                OssTokenModel ossTokenModel = (OssTokenModel) processData;
                                uploadModel.setOssTokenModel(ossTokenModel);
                                uploadFiles(context, uploadModel);
                            } else {
                                MsgUtils.showToast(BaseApplication.getInstance(), "上传失败，请稍后重试");
                                if (uploadModel.getUploadOssListener() != null) {
                                    uploadModel.getUploadOssListener().onFail();
                                }
                            }
                        }
                    }
                })
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), apiRequest);
    }

    /**
     * Second stage: uploads the cover and then the video in parallel. It reports success only
     * after both puts have emitted.
     */
    private static void uploadFiles(Context context, UploadModel uploadModel) {
        if (uploadModel == null) {
            return;
        }
        OssTokenModel ossTokenModel = uploadModel.getOssTokenModel();
        OnUploadOssListener onUploadOssListener = uploadModel.getUploadOssListener();
        // Order matters: the cover comes first and the video second. putFileToOss records each URL
        // as its put starts, and onComplete reads index 0 as the cover and index 1 as the video.
        final List<String> fileList = new ArrayList<>();
        fileList.add(uploadModel.getVideoLocalCover());
        fileList.add(uploadModel.getVideoLocalPath());
        if (fileList == null || fileList.size() == 0) {
            return;
        }
        // One-element arrays let the anonymous observer and inner subscribers read and change
        // these values, because captured locals must be effectively final.
        final int[] uploadCount = {0};
        final OSSStsTokenCredentialProvider[] credentialProvider = {new OSSStsTokenCredentialProvider(ossTokenModel.getCredentials().getAccessKeyId(),
                ossTokenModel.getCredentials().getAccessKeySecret(), ossTokenModel.getCredentials().getSecurityToken())};
        // The client is built from the temporary credentials and the endpoint in the token
        // response. A token without credentials would fail here, before any upload starts.
        final OSSClient[] oss = {new OSSClient(context, ossTokenModel.getEnd_point(), credentialProvider[0])};

        // flatMap subscribes to the inner sources in item order on the io thread, so putFileToOss
        // starts for the cover before the video. Both uploads may still finish in any order.
        Observable.fromIterable(fileList)
                .flatMap(new Function<String, ObservableSource<Object>>() {

                    @Override
                    public ObservableSource<Object> apply(final String fileFullName) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> residentEmitter) throws Exception {
                                // Each inner Observable emits once when its put succeeds and
                                // errors when it fails. It never completes, so the stream's own
                                // onComplete does not fire.
                                putFileToOss(oss[0], uploadModel, fileFullName, residentEmitter, ossTokenModel.getBucket(), ossTokenModel.getEnd_point());
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Counts finished puts. With two files, the second onNext calls onComplete
                    // directly; this is the only way success is reported, since the stream itself
                    // never completes.
                    @Override
                    public void onNext(@NonNull Object o) {
                        uploadCount[0]++;
                        Logger.debug(TAG, "onNext:uploadCount= " + uploadCount[0] + ",size=" + fileList.size());
                        if (uploadCount[0] == fileList.size()) {
                            onComplete();
                        }
                    }

                    // Runs on the first failed put. RxJava delivers at most one error, so onFail
                    // is called once even if both uploads fail.
                    @Override
                    public void onError(Throwable e) {
                        MsgUtils.showToast(BaseApplication.getInstance(), "上传失败，请重试");
                        if (onUploadOssListener != null) {
                            onUploadOssListener.onFail();
                        }
                    }

                    // Expects at least two recorded URLs, cover at index 0 and video at index 1.
                    // If none were recorded, the listener is not notified at all.
                    @Override
                    public void onComplete() {
                        if (onUploadOssListener != null && uploadModel.getUploadFileOssUrls() != null) {
                            List<String> uploadFileOssUrls = uploadModel.getUploadFileOssUrls();
                            onUploadOssListener.onSuccess(uploadFileOssUrls.get(0), uploadFileOssUrls.get(1));
                        }
                    }
                });
    }


    /**
     * Builds the storage key, records the public URL in the model, then starts an asynchronous put
     * whose result is passed to the emitter.
     */
    private static void putFileToOss(OSSClient ossClient, UploadModel uploadModel, String file, ObservableEmitter<Object> residentEmitter, String bucket, String endPoint) {
        String md5 = SecurityUtils.getFileMd5(file);
        if (TextUtils.isEmpty(md5)) {
            // When no MD5 is available, the current time in milliseconds is used in its place, so
            // the key stays unique per upload but no longer depends on the file's content.
            md5 = String.valueOf(System.currentTimeMillis());
        }
        // Detection uses only the path suffix. For example, the generated cover ends in
        // "ponny_cover_path", so it is treated as a picture and gets ".jpg".
        boolean isVideo = file.endsWith("mp4");
        String postfix = isVideo ? ".mp4" : ".jpg";
        // A video gets "mv" or "album" from the model's type; anything else gets "picture".
        // Example key: "mv/<yyyyMMdd>/<uid>_<md5>.mp4".
        String type = isVideo ? uploadModel != null && uploadModel.isTypeMv() ? "mv" : "album"
                : "picture";
        // The date folder comes from server time rather than the device clock, so a wrong device
        // clock does not change the folder.
        String time = new SimpleDateFormat("yyyyMMdd").format(new Date(ServerTimeManager.getInstance().getServerTime()));
        String uid = AccountManager.getUserId();
        Logger.debug(TAG, "requestUploadImage: " + postfix);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(type).append("/").append(time).append("/").append(uid).append("_").append(md5).append(postfix);
        //带域名的资源存放的地址
        String completeUrl = "http://sample-bucket." + endPoint + "/" + stringBuffer.toString();
        android.util.Log.d(TAG, "requestUploadFile:completeUrl " + completeUrl);

        // The URL is stored before the upload finishes. If the put fails, the URL stays in the
        // list, but the error path skips onSuccess.
        if (uploadModel != null) {
            uploadModel.addUploadFileOssUrl(completeUrl);
        }

        //不带域名的资源存放的地址
        PutObjectRequest put = new PutObjectRequest(bucket, stringBuffer.toString(), file);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // Progress is only logged; it does not reach the listener.
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Logger.debug("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.debug("PutObject", "UploadSuccess");
                Logger.debug("ETag", result.getETag());
                Logger.debug("RequestId", result.getRequestId());
                // Emitting the request counts as one finished file for the observer's onNext.
                if (residentEmitter != null) {
                    residentEmitter.onNext(request);
                }
            }

            // A failed put shows a toast and signals an error on the emitter, so the observer
            // reports onFail to the listener.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Either exception may be null: the client exception covers local errors such as
                // the network, and the service exception covers errors returned by the server.
                if (serviceException != null) {
                    // 服务异常
                    Logger.error("ErrorCode", serviceException.getErrorCode());
                    Logger.error("RequestId", serviceException.getRequestId());
                    Logger.error("HostId", serviceException.getHostId());
                    Logger.error("RawMessage", serviceException.getRawMessage());
                }
                MsgUtils.showToast(BaseApplication.getInstance(), "上传图片失败，请重试");
                // The disposed check prevents signalling an error into a stream that is no longer
                // observed. The client exception is preferred when both are present.
                if (residentEmitter != null && !residentEmitter.isDisposed()) {
                    residentEmitter.onError(clientExcepion != null ? clientExcepion : serviceException);
                }
            }
        });
    }

    /**
     * MV视频提交到服务器
     */
    public static void submitToServer(AlbumUploadInfoModel albumUploadInfoModel, @NonNull OnUploadPonyServerListener listener) {
        // Final stage: posts the uploaded cover and video URLs with the template key, type and
        // duration. A blank description is replaced with a default text.
        String token = AppStateUtils.getToken(VEditorApplication.getApplication());
        Logger.debug(TAG, "uploadSave: " + albumUploadInfoModel);
        ApiRequest2 apiRequest = ApiRequest2.Builder.post("/ugc/submitVideoV2")
                .setResponseClass(AlbumUploadModel.class)
                .addParam("token", token)
                .addParam("type", albumUploadInfoModel.getType())
                .addParam("template_key", albumUploadInfoModel.getTemplateKey())
                .addParam("video_cover_url", albumUploadInfoModel.getVideoCover())
                .addParam("video_url", albumUploadInfoModel.getVideoUrl())
                .addParam("desc", TextUtils.isEmpty(albumUploadInfoModel.getDesc()) ? "我的小糖糕作品" : albumUploadInfoModel.getDesc())
                .addParam("video_time", String.valueOf(albumUploadInfoModel.getVideoTime()))
                .setListener(new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int code, String api, String errorMessage, Object processData) {
                        // The same three-part success check as the token request. An accepted
                        // response without a SubmitVideo is still reported as onFail.
                        if (success && code == 0 && processData != null) {
                            AlbumUploadModel albumUploadModel = (AlbumUploadModel) processData;
                            if (albumUploadModel != null) {
                                if (albumUploadModel.getSubmitVideo() == null) {
                                    if (listener != null) {
                                        listener.onFail();
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onSuccess(albumUploadModel.getSubmitVideo());
                                    }
                                }
                            }

                            // 有勋章时延迟弹出第一个勋章
                            if (albumUploadModel.getMedalList() != null && !albumUploadModel.getMedalList().isEmpty()) {
                                // Only the first medal is shown, posted with a delay value of 2000
                                // through the UI thread handler.
                                UiThreadHandler.postDelayed(() -> {
                                    ServiceManager.get(PonyBubbleService.class).showMedal(albumUploadModel.getMedalList().get(0));
                                }, 2000);
                            }
                        } else {
                            MsgUtils.showToast(BaseApplication.getInstance(), "上传失败，请稍后重试");
                            if (listener != null) {
                                listener.onFail();
                            }
                        }
                    }
                })
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), apiRequest);
    }

    /**
     * Per-upload state passed through the token, upload and callback stages. A new instance is
     * created for each startUpload call, so uploads running at the same time do not share URL
     * lists.
     */
    private static class UploadModel {

        public static final String TYPE_MV = "mv";
        public static final String TYPE_ALBUM = "album";
        public static final String TYPE_PICTURE = "picture";
        private String videoLocalPath;
        private String videoLocalCover;
        private String type;
        private OssTokenModel ossTokenModel;
        private OnUploadOssListener mUploadOssListener;
        /**
         * Filled in put-start order: the cover URL first, then the video URL.
         */
        private List<String> uploadFileOssUrls;//记录上传视频和封面的oss地址

        public String getVideoLocalPath() {
            return videoLocalPath;
        }

        public void setVideoLocalPath(String videoLocalPath) {
            this.videoLocalPath = videoLocalPath;
        }

        public String getVideoLocalCover() {
            return videoLocalCover;
        }

        public void setVideoLocalCover(String videoLocalCover) {
            this.videoLocalCover = videoLocalCover;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public OnUploadOssListener getUploadOssListener() {
            return mUploadOssListener;
        }

        public void setUploadOssListener(OnUploadOssListener mUploadOssListener) {
            this.mUploadOssListener = mUploadOssListener;
        }

        public OssTokenModel getOssTokenModel() {
            return ossTokenModel;
        }

        public void setOssTokenModel(OssTokenModel ossTokenModel) {
            this.ossTokenModel = ossTokenModel;
        }

        public List<String> getUploadFileOssUrls() {
            return uploadFileOssUrls;
        }

        /**
         * The list is created on first use, and empty URLs are ignored, so getUploadFileOssUrls
         * can return null if nothing was added.
         */
        public void addUploadFileOssUrl(String uploadFileOssUrl) {
            if (!TextUtils.isEmpty(uploadFileOssUrl)) {
                if (uploadFileOssUrls == null) {
                    uploadFileOssUrls = new ArrayList<>();
                }
                uploadFileOssUrls.add(uploadFileOssUrl);
            }
        }

        /**
         * Read by putFileToOss to choose the "mv" key prefix for the video file.
         */
        public boolean isTypeMv() {
            return TextUtils.equals(TYPE_MV, type);
        }

        public boolean isTypeAlbum() {
            return TextUtils.equals(TYPE_ALBUM, type);
        }

    }

    /**
     * Receives the result of uploadMvVideo or uploadAlbumVideo. onFail follows a failed token
     * request or any failed put; onSuccess gets the cover URL first and the video URL second.
     */
    public interface OnUploadOssListener {

        void onFail();

        void onSuccess(String videoLocalCoverUrl, String videoLocalPathUrl);
    }

    /**
     * Receives the result of submitToServer. onSuccess gets the SubmitVideo from the response;
     * onFail follows a failed request or a response without one.
     */
    public interface OnUploadPonyServerListener {

        void onFail();

        void onSuccess(SubmitVideo submitVideo);
    }


}
