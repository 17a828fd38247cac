/*
 * Sends API requests and file downloads through the shared napi HttpClient singleton, which
 * getClient sets up with a TokenInterceptor on first use. sendRequest adds common identity, time
 * and token parameters and can encrypt them into one qdata field. It then hands the parsed JSON
 * result to ApiRequestHandler, which clears the request key from activeRequests, dismisses the
 * loading dialog and calls the listener. The two URL download overloads share downloadingUrls, so
 * a repeated request for a URL is dropped until a handler removes it. The ranged overload resumes
 * from the length of an md5-named file; BreakPointDownloadHandler falls back to the plain overload
 * when it gets a null call with a NullPointerException. The loading dialog is one static field,
 * shown and dismissed on the main thread.
 */
package com.norvarel.ponycamera.commonbusiness.request;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;

import com.inno.innosdk.pb.InnoMain;
import com.inno.innosecure.InnoSecureUtils;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.security.SecurityUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.core.utils.ThreadUtil;
import com.norvarel.framework.http.napi.Configure;
import com.norvarel.framework.http.napi.HttpHolder;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpRequestHandler;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.handler.FileRequestHandler;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;
import com.norvarel.framework.http.napi.util.ParamsUtil;
import com.norvarel.framework.http.support.BreakPointFile;
import com.norvarel.open.common.base.AppEnvironment;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.interceptor.TokenInterceptor;
import com.norvarel.ponycamera.commonbusiness.utils.AppStateUtils;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.view.LoadingDialog;
import com.norvarel.qukan.ui.common.MsgUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * http 请求工具类
 *
 */
public class HttpUtils2 {
    /**
     * Set once the TokenInterceptor has been added, so getClient's unlocked fast path skips
     * initClient after the first call.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Raw URLs of login-required requests in flight. sendRequest drops a new one with the same
     * URL, and ApiRequestHandler removes the key on success, failure or cancel.
     */
    private static final List<Object> activeRequests = Collections.synchronizedList(new ArrayList<>());
    /**
     * The one dialog being tracked. Each new show dismisses the previous one first, and background
     * state clears the field without dismissing.
     */
    private static com.norvarel.qukan.dialog.BaseDialog loadingDialog;

    /**
     * Synchronized, with the flag checked again inside the lock, so threads racing past
     * getClient's unlocked check add the interceptor only once. The context parameter is not read.
     */
    private static synchronized void initClient(Context context) {
        if (initialized.get()) {
            return;
        }

        com.norvarel.framework.http.napi.HttpClient.getInstance().addInterceptor(new TokenInterceptor());
        initialized.set(true);
    }

    /**
     * A null context is replaced with App.get() before initialization. Every path returns the same
     * singleton.
     */
    private static com.norvarel.framework.http.napi.HttpClient getClient(Context context) {
        if (!initialized.get()) {
            initClient(context == null ? App.get() : context);
        }

        return com.norvarel.framework.http.napi.HttpClient.getInstance();
    }

    private static com.norvarel.framework.http.napi.HttpClient getDefaultClient() {
        return getClient(null);
    }

    /**
     * 请求
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public static void sendRequest(Context context, ApiRequest2 request) {
        // Only login-required requests are deduplicated. A second one for a rawUrl still in
        // activeRequests returns silently, without any callback.
        if (request.needLogin && isDownloading(request.rawUrl)) {
            return;
        }
        // Registered before sending so a repeated send of the same URL sees it. The handler
        // removes it when the request ends.
        if (request.needLogin) {
            activeRequests.add(request.rawUrl);
        }

        // The loading dialog is shown for async requests only.
        if (request.isAsync()) {
            showLoadingSafely(context);
        }

        // The common parameters below are appended to the list getParams returns, after the
        // caller's own parameters.
        List<NameValueUtils.NameValuePair> params = request.getParams();
        Map<String, String> headMap = request.getHeaders();
        //统一添加参数 tk
        params.add(new NameValueUtils.NameValuePair("tk", getInnoInfo()));

        // timeStamp uses the server time, and env picks one of two fixed labels by whether the app
        // runs in the test environment.
        params.add(new NameValueUtils.NameValuePair("timeStamp", "" + com.norvarel.qukan.basic.ServerTimeManager.getInstance().getServerTime()));
        params.add(new NameValueUtils.NameValuePair("env", AppEnvironment.getInstance().isTestEnvironment() ? "pony_test" : "pony_prod"));
        params.add(new NameValueUtils.NameValuePair("tuid", getTuid()));
        params.add(new NameValueUtils.NameValuePair("oaid", JFIdentifierManager.getInstance().getOaid()));

        // token is sent only when LoginHelper has a non-empty one; getToken is called once to test
        // and once to add.
        if (!TextUtils.isEmpty(LoginHelper.getToken())) {
            params.add(new NameValueUtils.NameValuePair("token", LoginHelper.getToken()));
        }

        // The request's own response handler is wrapped in ResponseWrapper, whose getUrl gives the
        // target URL for all three send paths below.
        com.norvarel.framework.http.old.ResponseParser responseHandler = new ResponseWrapper(request.getResponseHandler());
        ResponseListener listener = request.getListener();

        HttpHolder handle;
        // There are three send paths. Retry-on-fail requests add the basic parameters and send
        // everything as one encrypted qdata field with NewEncodeConfigure. Cache-enabled requests
        // use the cache-key overload, which takes no method or parameter list. All others send the
        // plain parameter list with the request's method.
        if (request.isRetryOnFail()) {
            params.addAll(ParamsUtil.getBasicParams());
            String qData = encryptParams(params);
            handle = getClient(context).request(request.getMethod(), responseHandler.getUrl(), headMap, NameValueUtils.init().append("qdata", qData).build(), new Configure.NewEncodeConfigure(), new ApiRequestHandler(context, request.rawUrl, responseHandler, listener, request.suppressToast));
        } else {
            if (request.isCacheEnabled()) {
                handle = getClient(context).request(responseHandler.getUrl(), headMap, request.getCacheKey(), new ApiRequestHandler(context, request.rawUrl, responseHandler, listener, request.suppressToast));
            } else {
                handle = getClient(context).request(request.getMethod(), responseHandler.getUrl(), headMap, params, new ApiRequestHandler(context, request.rawUrl, responseHandler, listener, request.suppressToast));
            }
        }

        // The holder goes to the request's collector, such as an HttpHolderRegistry, when one is
        // set. With no collector the handle is not kept.
        HttpHolderCollector collector = request.getHolder();
        if (collector != null) {
            collector.addHttpHolder(handle);
        }
    }

    // Callers send requests under these names too; each is sendRequest.
    public static void execute(Context context, ApiRequest2 request) { sendRequest(context, request); }
    /**
     * Plain alias of sendRequest, like execute and request.
     */
    public static void send(Context context, ApiRequest2 request) { sendRequest(context, request); }
    public static void request(Context context, ApiRequest2 request) { sendRequest(context, request); }
    /**
     * Shares its name with the two URL download overloads below, but only routes an API request
     * through sendRequest and never touches downloadingUrls.
     */
    public static void download(Context context, ApiRequest2 request) { sendRequest(context, request); }

    /**
     * Both tk and tuid come from InnoMain with the application instance and are fetched again on
     * every request.
     */
    private static String getInnoInfo() {
        return InnoMain.loadInfo(BaseApplication.getInstance());
    }

    private static String getTuid() {
        return InnoMain.loadTuid(BaseApplication.getInstance());
    }

    /**
     * Puts every pair into one flat JSON object, where a later pair with the same name overwrites
     * an earlier one. The JSON is then encrypted with InnoSecureUtils and Base64-encoded without
     * line breaks. A put failure stops the loop but is only printed, so the pairs added before it
     * are still sent. A null encryption result logs an error and yields an empty qdata string.
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    private static String encryptParams(List<NameValueUtils.NameValuePair> params) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (NameValueUtils.NameValuePair kv : params) {
                jsonObject.put(kv.getName(), kv.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        byte[] encrypt = InnoSecureUtils.secureSo(App.get(), json, "YOUR_APP_ID");
        if (encrypt == null) {
            Logger.error("inno secure failed");
            return "";
        }

        return Base64.encodeToString(encrypt, Base64.NO_WRAP);
    }

    /**
     * URLs of file downloads in flight, shared by both URL download overloads. An entry blocks a
     * new download of the same URL until a handler removes it.
     */
    private static final List<Object> downloadingUrls = Collections.synchronizedList(new ArrayList<>());

    /**
     * Reads activeRequests, so it reports whether a login-required API request for this URL is in
     * flight.
     */
    private static boolean isDownloading(String url) {
        return activeRequests.contains(url);
    }

    /**
     * Download holders, keyed by URL in the ranged overload and by Context in the plain one. Keys
     * are weak and holders are held through a WeakReference, so entries can disappear once nothing
     * else refers to them.
     */
    private static WeakHashMap<Object, WeakReference<HttpHolder>> requestHandles = new WeakHashMap<>();

    /**
     * In the background the dialog is skipped and the field cleared without dismissing any shown
     * dialog. Otherwise the dialog is shown on the main thread, either directly or by posting.
     */
    private static void showLoadingSafely(Context context) {
        if (AppStateUtils.isAppInBackground(context)) {
            loadingDialog = null;
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            showLoadingDialog(context);
        } else {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog(context);
                }
            });
        }
    }

    /**
     * Dismisses any previous dialog first so only one is tracked. The cast needs the context to be
     * an Activity, or a ClassCastException is thrown.
     */
    private static void showLoadingDialog(Context context) {
        dismissLoading();
        loadingDialog = new LoadingDialog(context);
        com.norvarel.qukan.pop.PopupManager.show((Activity) context, loadingDialog);
    }

    /**
     * Off the main thread the dismissal is posted, so it runs after the caller has moved on.
     */
    private static void dismissLoadingSafely() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissLoading();
        } else {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Clearing the field after dismiss makes a second call do nothing.
     */
    private static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @NonNull
    private static String getErrorMessage(Context context, Throwable throwable) {
        // 当前网络不给力
        if (!NetworkUtil.isNetworkConnected(context)) {
            return "当前网络不给力，请检查网络";
        }

        if (SocketTimeoutException.class.equals(throwable.getClass())) {
            return "当前网络不给力，请检查网络";
        }

        if (UnknownHostException.class.equals(throwable.getClass())) {

        }

        return "服务器太忙，请稍后重试";
    }

    /**
     * 下载文件
     *
     * @param url              下载地址
     * @param responseCallback 回调
     * @param progressListener 进度监听
     * @param fileSave         文件存储位置
     */
    public static void download(final String url, ResponseCallback responseCallback,
                                ProgressListener progressListener, File fileSave) {

        // A URL already in downloadingUrls is ignored, with a debug log and no callback.
        if (downloadingUrls.contains(url)) {
            Logger.debug("下载中...");
            return;
        }

        // The partial file sits next to fileSave, named by the md5 of the URL, and its length is
        // the resume offset. For example, a 4096-byte file sends RANGE bytes=4096-, and no file
        // sends bytes=0-.
        File file = new File(fileSave.getParent(), SecurityUtils.md5(url));
        long point = 0;
        if (file.exists()) {
            point = file.length();
        }
        Logger.debug("TAG", "point == " + point);
        // Marked before the request starts. The handler removes it on completion, on any error
        // except a manual interrupt, or before falling back to a plain download.
        downloadingUrls.add(url);

        Map<String, String> headerMap = new HashMap<>(8);
        headerMap.put("RANGE", "bytes=" + point + "-");
        // The overridden configure asks for no signature and supplies no basic parameter list, so
        // only the RANGE header goes with the request.
        HttpHolder requestHandle = getDefaultClient().request(Method.Get, url, headerMap, null, new Configure.CommonConfigure() {
            @Override
            public boolean needSign() {
                return false;
            }

            @Override
            public List<NameValueUtils.NameValuePair> basicParams() {
                return null;
            }
        }, new BreakPointDownloadHandler(url, responseCallback, progressListener, fileSave, point));

        requestHandles.put(url, new WeakReference<>(requestHandle));
    }

    /**
     * Resumable download handler. BreakPointFile gets the file's directory, name and offset and
     * saves the body through saveFile. Two flags, fileIsBreak and supportBreakPoint, then decide
     * in handleFile whether a finished file is reported normally, reported as interrupted, or
     * deleted.
     */
    private static class BreakPointDownloadHandler extends BreakPointFile implements HttpRequestHandler {

        private ProgressListener progressListener;
        private ResponseCallback callback;
        private String url;
        private boolean fileIsBreak = false;//文件是否是断点状态
        private boolean supportBreakPoint = true;//是否支持断点

        /**
         * 断点下载
         */
        public BreakPointDownloadHandler(String url, ResponseCallback callback, ProgressListener progressListener, final File file, long point) {
            super(url, file.getParent(), file.getName(), point);
            this.url = url;
            this.callback = callback;
            this.progressListener = progressListener;
        }

        @Override
        public void inProgress(final float progress, final long total, int id) {
            if (progressListener != null) {
                progressListener.onProgress(progress, total);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // With a null call there are three cases. A NullPointerException is treated as no
            // range support and restarts the URL as a plain download into the application's cache
            // directory. The marker message that onCancel sends flags the file as interrupted and
            // keeps the URL listed. Any other error clears the URL and reports failure with code
            // -1.
            if (call == null && e instanceof NullPointerException) {

                /*不支持断点，执行正常的下载*/
                try {
                    // The flag is cleared before the fallback so handleFile deletes any file this
                    // handler still delivers. The URL is removed first because the plain overload
                    // ignores URLs that are still listed.
                    supportBreakPoint = false;
                    downloadingUrls.remove(url);
                    download(BaseApplication.getInstance(), url, callback, progressListener);
                    Logger.debug("TAG", "不支持断点，执行普通下载");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else if (call == null && "下载中断".equals(e.getMessage())) {//正常的手动中断
                // The URL stays in downloadingUrls here, so later downloads of it are ignored.
                fileIsBreak = true;
            } else {
                Logger.debug("TAG", "onError");
                downloadingUrls.remove(url);
                callback.onResponse(false, -1, url, null);
            }
        }

        @Override
        public void onUploadProgress(@Nullable HttpRequest request, long sent, long total) {

        }

        /**
         * The napi path (dispatchResponse, then onSuccess and handleSuccess) and the onResponse
         * callback both end in handleFile.
         */
        @Override
        public Object dispatchResponse(@Nullable HttpRequest request, com.norvarel.framework.http.napi.HttpResponse rawResponse) throws Throwable {
            return downloadFile(request, rawResponse);
        }

        @Override
        public void onResponse(Object response, int id) {
            handleFile((File) response, id);
        }

        @Override
        public void onSuccess(@Nullable HttpRequest request, int statusCode, Object obj) {
            handleSuccess(request, statusCode, (File) obj);
        }

        @Override
        public void onFailed(@Nullable HttpRequest request, String textMessage, Throwable error) {
            // Throwables that are not Exceptions are wrapped so onError's checks can read them.
            // The null call routes each error to the fallback, interrupt or failure branch.
            onError(null, error instanceof Exception ? (Exception) error : new RuntimeException(error), 0);
        }

        /**
         * 取消下载
         */
        @Override
        public void onCancel(@Nullable HttpRequest request) {
            // Cancelling reuses onError with the marker message that its interrupt branch matches.
            onError(null, new RuntimeException("下载中断"), 0);
        }

        /**
         * Reports success with code -100 when interrupted, keeping the URL listed, or 0 otherwise,
         * clearing it. It then resets the interrupt flag so the next delivery is judged afresh.
         * When breakpoints are unsupported the file is deleted and nothing is reported, since the
         * fallback download reports instead.
         */
        public void handleFile(File file, int id) {
            //断点支持下载时，所追加的文件不支持断点续传，则删除该文件
            if (!supportBreakPoint) {
                Logger.debug("TAG", "不支持断点，删除文件：" + file.delete());
                return;
            }

            Logger.debug("TAG", "fileIsBreak : " + fileIsBreak);

            if (!fileIsBreak) {
                downloadingUrls.remove(url);
            }

            callback.onResponse(true, fileIsBreak ? -100 : 0, url, file);

            //将诊断中的标识复原
            fileIsBreak = false;
        }

        public File downloadFile(@Nullable HttpRequest request, com.norvarel.framework.http.napi.HttpResponse rawResponse) throws Throwable {
            // Passes the body stream, content length and status code to saveFile, whose File is
            // later given to handleFile.
            return saveFile(rawResponse.getBody().getInputStream(), rawResponse.getContentLength(), rawResponse.getCode());
        }

        public void handleSuccess(@Nullable HttpRequest request, int statusCode, File response) {
            handleFile(response, 0);
        }
    }

    public interface ProgressListener {
        /**
         * 进度通知
         *
         * @param expectSize 与将要下载的大小有关系
         */
        void onProgress(float progress, long expectSize);
    }

    public interface ResponseCallback {
        /**
         * Success comes with the saved File, and code is 0, -100 or the captured status. Failures
         * pass a null file.
         */
        void onResponse(boolean success, int code, String url, File file);
    }

    /**
     * 下载文件
     */
    public static void download(Context context, String url,
                                ResponseCallback responseCallback,
                                ProgressListener progressListener) {
        // Same guard as the ranged overload, on the same list, so a URL cannot run in both
        // overloads at once.
        if (downloadingUrls.contains(url)) {
            Logger.debug("下载中...");
            return;
        }

        downloadingUrls.add(url);
        // Sends no headers or parameters; DownloadHandler saves the body into the context's cache
        // directory.
        HttpHolder requestHandle = getDefaultClient().request(Method.Get, url, null, null, new Configure.CommonConfigure() {
            @Override
            public boolean needSign() {
                return false;
            }

            @Override
            public List<NameValueUtils.NameValuePair> basicParams() {
                return null;
            }
        }, new DownloadHandler(context, url, responseCallback, progressListener));
        // Keyed by Context, so a later download from the same context replaces the earlier entry.
        requestHandles.put(context, new WeakReference<>(requestHandle));
    }

    private static class DownloadHandler extends FileRequestHandler {

        private ProgressListener progressListener;
        private ResponseCallback callback;
        private String url;
        private int code;

        private DownloadHandler(Context context, String url, ResponseCallback callback, ProgressListener progressListener) {
            // The name ends with the current millisecond time, so repeated downloads of one URL
            // usually land in different files.
            super(context.getCacheDir().getAbsolutePath(), "_download_" + System.currentTimeMillis());
            this.url = url;
            this.callback = callback;
            this.progressListener = progressListener;
        }

        @Override
        public File dispatchResponse(@Nullable HttpRequest request, com.norvarel.framework.http.napi.HttpResponse rawResponse) throws Throwable {
            // The status code is captured before saving so onSuccess and onFailed can report it.
            // It stays 0 if no response arrived.
            code = rawResponse.getCode();
            return super.dispatchResponse(request, rawResponse);
        }

        @Override
        public void onSuccess(@Nullable HttpRequest request, int statusCode, File response) {
            downloadingUrls.remove(url);
            callback.onResponse(true, code, url, response);
        }

        @Override
        public void onFailed(@Nullable HttpRequest request, String textMessage, Throwable error) {
            downloadingUrls.remove(url);

            // An exact SocketTimeoutException sets the code to -10086. Otherwise a code still at 0
            // becomes -1, and a captured status passes through unchanged.
            if (SocketTimeoutException.class.equals(error.getClass())) {
                code = -10086;
            }

            callback.onResponse(false, code == 0 ? -1 : code, url, null);
        }

        @Override
        public void onCancel(@Nullable HttpRequest request) {
            // Cancelling only removes the URL from the list; the callback is not called.
            downloadingUrls.remove(url);
        }

        @Override
        public void onDownloadProgress(@Nullable HttpRequest request, long sent, long total) {
            if (progressListener != null) {
                // Progress is the byte fraction, so 512 of 2048 gives 0.25. A total of 0 gives NaN
                // or Infinity from float division rather than an exception.
                progressListener.onProgress(sent / (float) total, total);
            }
        }
    }

    /**
     * Handler for sendRequest. dispatchResponse builds a Tuple4 of code, raw content, error
     * message and parsed data. The callbacks clear the request key, dismiss the dialog and notify
     * the listener.
     */
    private static class ApiRequestHandler extends HttpRequestHandler.DefaultHttpRequestHandler {

        /**
         * Held weakly so a pending request does not keep an Activity alive. Once the context is
         * collected, the callbacks return early without dismissing the dialog or calling the
         * listener.
         */
        private WeakReference<Context> contextRef;
        private String requestKey;
        private com.norvarel.framework.http.old.ResponseParser responseParser;
        private ResponseListener callback;
        private int resultCode;
        private boolean silent;

        public ApiRequestHandler(Context context, String requestKey, com.norvarel.framework.http.old.ResponseParser responseParser, ResponseListener callback, boolean silent) {
            this.requestKey = requestKey;
            this.responseParser = responseParser;
            this.callback = callback;
            this.silent = silent;
            contextRef = new WeakReference<>(context);
        }

        /**
         * Returns null only when the reference or its target is gone; any other context, Activity
         * or not, is returned.
         */
        private Context getContext() {
            if (contextRef == null) {
                return null;
            }

            Context context = contextRef.get();
            if (context == null) {
                return null;
            }

            if (Activity.class.isInstance(context) && com.norvarel.framework.core.utils.ActivityUtils.isAlive((Activity) context)) {
                return context;
            }

            return context;
        }

        @Override
        public com.norvarel.qukan.utils.tuple.Tuple4<Integer, String, String, Object> dispatchResponse(@Nullable HttpRequest request, com.norvarel.framework.http.napi.HttpResponse rawResponse) throws Throwable {

            // Starts from the HTTP status, and a code field in the JSON body replaces it. For
            // example, a 200 response with code 1001 yields 1001.
            resultCode = rawResponse.getCode();
            String content = StringRequestHandler.parseToString(rawResponse);

            int code = resultCode;
            String message = "";
            Object data = null;
            try {
                JSONObject contentJson = new JSONObject(content);
                // A 561 status shows the body's desc as a toast on the thread running
                // dispatchResponse. The server message below is instead posted to the main looper.
                if (resultCode == 561) {
                    String desc = contentJson.optString("desc");
                    if (!TextUtils.isEmpty(desc)) {
                        MsgUtils.showToast(BaseApplication.getInstance(), desc);
                    }
                }
                if (contentJson.has("code")) {
                    code = contentJson.getInt("code");
                }

                // A non-zero code with a message is shown as a toast even for silent requests.
                if (code != 0 && contentJson.has("message")) {
                    final String serverMessage = contentJson.getString("message");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            MsgUtils.showToast(BaseApplication.getInstance(), serverMessage);
                        }
                    });
                }
                // The wrapped ResponseParser parses the raw content. Any JSON or parser exception
                // leaves data null and records its message; the stack trace is printed only for
                // non-empty content.
                data = responseParser.getObj(content);
            } catch (Exception e) {
                if (!TextUtils.isEmpty(content)) {
                    e.printStackTrace();
                }
                message = e.getMessage();
            }

            return new com.norvarel.qukan.utils.tuple.Tuple4<>(code, content, message, data);
        }

        @Override
        public void onSuccess(@Nullable HttpRequest request, int statusCode, Object response) {
            // The cast relies on dispatchResponse having returned the Tuple4.
            handleParsed(request, statusCode, (com.norvarel.qukan.utils.tuple.Tuple4<Integer, String, String, Object>) response);
        }

        public void handleParsed(@Nullable HttpRequest request, int statusCode, com.norvarel.qukan.utils.tuple.Tuple4<Integer, String, String, Object> response) {
            // Removed before the context check so the key is freed even when the context is gone.
            activeRequests.remove(requestKey);
            Context context = getContext();
            if (context == null) {
                return;
            }

            dismissLoadingSafely();

            int result = response.first;
            String message = response.third;

            Object data = response.fourth;
            if (callback != null) {
                // Success depends only on data being non-null, not on the code. message is the
                // parse error text and is empty when parsing worked.
                this.callback.onResponse(data != null, result, requestKey, message, data);
            }
        }

        @Override
        public void onFailed(@Nullable HttpRequest request, String textMessage, Throwable error) {

            activeRequests.remove(requestKey);

            Context context = getContext();
            if (context == null) {
                return;
            }

            dismissLoadingSafely();

            if (request != null) {
                Logger.error("response:" + request.url() + ":" + error.getMessage());
            }
            // Silent requests skip the toast but still reach the listener.
            if (!silent) {
                MsgUtils.showToast(BaseApplication.getInstance(), getErrorMessage(context, error), MsgUtils.Type.WARNING);
            }

            // The code is -1 by default and -10086 for an exact SocketTimeoutException; the
            // listener gets no message or data.
            int errCode = -1;
            if (SocketTimeoutException.class.equals(error.getClass())) {
                errCode = -10086;
            }
            if (callback != null) {
                callback.onResponse(false, errCode, requestKey, null, null);
            }
        }

        @Override
        public void onCancel(@Nullable HttpRequest request) {
            // Cancelling frees the key and dismisses the dialog but does not notify the listener.
            activeRequests.remove(requestKey);
            Context context = getContext();
            if (context == null) {
                return;
            }

            dismissLoadingSafely();
        }
    }
}
