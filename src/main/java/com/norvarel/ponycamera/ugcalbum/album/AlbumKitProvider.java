/*
 * Supplies the album module with app services: the user's token and nickname, a build mode taken
 * from the environment name, HTTP calls adapted to AlbumRequestCallback, and navigation to video
 * preview and web pages. The two request methods wrap the shared HttpClient. They forward success
 * bodies as strings, failures as throwables and cancellations, and skip each one when no callback
 * is given. Preview launches pass the video and topic to VideoPreviewActivity as JSON strings.
 */
package com.norvarel.ponycamera.ugcalbum.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.handler.ResponseHandler;
import com.norvarel.framework.router.Router;
import com.norvarel.open.common.base.AppEnvironment;
import com.norvarel.platform.album.BuildMode;
import com.norvarel.platform.album.IAlbumKitProvider;
import com.norvarel.platform.album.model.AlbumTemplate;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.model.Video;
import com.norvarel.platform.album.request.AlbumRequestCallback;
import com.norvarel.ponycamera.commonbusiness.utils.AppStateUtils;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;

import java.util.List;
import java.util.Map;

/**
 * desc: 相册对业务提供能力的实现类
 */
@QkServiceDeclare(api = IAlbumKitProvider.class,singleton = true)
public class AlbumKitProvider implements IAlbumKitProvider {

    @Override
    public String getToken(Context context) {
        return AppStateUtils.getToken(context);
    }

    @Override
    public String getNickname(Context context) {
        // The context is only checked for null here; the nickname comes from the current account,
        // and a missing user also yields an empty string.
        if (context == null){
            return "";
        }else {
            UserModel userInfo = AccountManager.getUser();
            if (userInfo == null){
                return "";
            }
            return userInfo.getNickname();
        }
    }

    @Override
    public BuildMode getBuildMode() {
        // Only the exact strings dev and pre select debug and pre-release. Any other value, null
        // included, falls through to RELEASE, because the literal is the receiver of equals.
        String mode = AppEnvironment.getInstance().getEnv();
        if ("dev".equals(mode)){
            return BuildMode.DEBUG;
        }else if ("pre".equals(mode)){
            return BuildMode.PRE_RELEASE;
        }else {
            return BuildMode.RELEASE;
        }
    }

    @Override
    public void execString(Method method, String url, Map<String, String> headers, List<NameValueUtils.NameValuePair> pairs, AlbumRequestCallback callback) {
        // The body is cast to String, relying on requestString delivering text; the response code
        // and request are not passed on.
        HttpClient.getInstance().requestString(method, url, headers, pairs, new ResponseHandler() {

            @Override
            public void onSuccess(@Nullable HttpRequest request, int responseCode, Object body) {
                handleSuccess(request, responseCode, (String) body);
            }

            // Called from onSuccess above; a null callback silently discards the body.
            public void handleSuccess(@Nullable HttpRequest request, int responseCode, String body) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(body);
            }

            @Override
            public void onFailed(@Nullable HttpRequest request, String message, Throwable error) {
                if (callback == null) {
                    return;
                }
                // Only the throwable reaches the callback; the message string is dropped.
                callback.onFailure(error);
            }

            @Override
            public void onCancel(@Nullable HttpRequest request) {
                if (callback == null) {
                    return;
                }
                callback.onCancel();
            }
        });
    }

    @Override
    public void postString(String url, Map<String, String> headers, String body, AlbumRequestCallback callback) {
        // Same adapter as execString, for a POST with a raw string body.
        HttpClient.getInstance().postString(url, headers, body, new ResponseHandler() {

            @Override
            public void onSuccess(@Nullable HttpRequest request, int responseCode, Object result) {
                handleSuccess(request, responseCode, (String) result);
            }

            public void handleSuccess(@Nullable HttpRequest request, int responseCode, String result) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(@Nullable HttpRequest request, String message, Throwable error) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(error);
            }

            @Override
            public void onCancel(@Nullable HttpRequest request) {
                if (callback == null) {
                    return;
                }
                callback.onCancel();
            }
        });
    }

    @Override
    public void startActivityForResult(Activity activity, AlbumTemplate albumTemplate, int requestCode) {

    }

    @Override
    public void startActivityForResult(Activity activity, Topic anchorModel, Video template, int requestCode) {
        // A null template makes this a no-op; anchorModel is not checked before serialization.
        if (activity == null || template == null) {
            return;
        }
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        // Both models travel as JSON strings under video_data and model_data; the result returns
        // to the activity's onActivityResult with requestCode.
        intent.putExtra("video_data", JSONUtils.toJSON(template) );
        intent.putExtra("model_data", JSONUtils.toJSON(anchorModel) );
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Activity activity, Topic anchorModel, Video template) {
        // Same extras as the overload above, but started without a request code, so no result is
        // delivered.
        if (activity == null || template == null) {
            return;
        }
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        intent.putExtra("video_data", JSONUtils.toJSON(template) );
        intent.putExtra("model_data", JSONUtils.toJSON(anchorModel) );
        activity.startActivity(intent);
    }

    @Override
    public void goWebActivity(Context context, String url) {
        // The context is only validated; the route is started from the application instance, with
        // the url in the bundle under field_url.
        if (context == null || TextUtils.isEmpty(url)){
            return ;
        }
        Bundle bundle = new Bundle();
        bundle.putString("field_url", url);
        Router.build("/app/WebViewActivity").with(bundle).go(App.get());
    }

}
