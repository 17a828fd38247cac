/*
 * Sends the album kit's HTTP requests. Each public method reads the token from AlbumKitHelper,
 * builds headers and query pairs, and passes them to getString or postString along with the model
 * class the response should hold. Those two helpers send the request through the provider from
 * AlbumKitHelper.getProvider and parse the reply into ApiResponse of that model. A parsed reply
 * with code 0 reaches the caller's onSuccess. Any other code, an unparsable body or a transport
 * error reaches onError, and onStart is passed straight through. Without a provider nothing is
 * sent.
 */
package com.norvarel.platform.album.request;

import android.content.Context;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.platform.album.IAlbumKitProvider;
import com.norvarel.platform.album.model.AliOssTokenModel;
import com.norvarel.platform.album.model.AudioListModel;
import com.norvarel.platform.album.model.TagListModel;
import com.norvarel.platform.album.model.TemplateListModel;
import com.norvarel.platform.album.model.TopicGroup;
import com.norvarel.platform.album.model.TopicListModel;
import com.norvarel.platform.album.utils.AlbumKitHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumRequest {
    private static final String TAG = AlbumRequest.class.getSimpleName();


    /**
     * The token goes out twice, once as a header from buildHeaders and once as a query pair, and
     * the body is parsed as ApiResponse of TagListModel.
     */
    public static void getAllTags(Context context, AlbumRequestCallback<ApiResponse<TagListModel>> callback) {
        Map<String, String> headers = buildHeaders(context);
        String token = AlbumKitHelper.getToken(context);
        List<NameValueUtils.NameValuePair> params = NameValueUtils.init().append("token", token).build();
        getString(ApiUrls.allTagsUrl, headers, params, callback, TagListModel.class);
    }


    /**
     * 获取音频列表
     */
    public static void getAudios(Context context, int categoryId, int limit, int offset, AlbumRequestCallback<ApiResponse<AudioListModel>> callback) {
        Map<String, String> headers = buildHeaders(context);
        String token = AlbumKitHelper.getToken(context);
        List<NameValueUtils.NameValuePair> params = NameValueUtils.init().append("token", token).append("limit", limit).append("offset", offset).build();
        // categoryId is appended straight to the path, so with a categoryId of 5 the request goes
        // to host + "/v1/audios/5", with limit and offset sent as query parameters.
        getString(ApiUrls.audiosUrl + categoryId, headers, params, callback, AudioListModel.class);
    }


    /**
     * 获取模板列表
     */
    public static void getTemplates(Context context, int categoryId, int limit, int offset, AlbumRequestCallback<ApiResponse<TemplateListModel>> callback) {
        Map<String, String> headers = buildHeaders(context);
        String token = AlbumKitHelper.getToken(context);
        List<NameValueUtils.NameValuePair> params = NameValueUtils.init().append("token", token).append("limit", limit).append("offset", offset).build();

        // Built the same way as getAudios: the category becomes the last path segment and the
        // limit and offset paging goes in the query.
        getString(ApiUrls.templatesUrl + categoryId, headers, params, callback, TemplateListModel.class);
    }


    /**
     * 创建视频
     */
    public static void createVideo(Context context, String configJson, AlbumRequestCallback<ApiResponse<TopicGroup>> callback) {
        Map<String, String> headers = buildHeaders(context);
        // configJson is sent as the request body unchanged, and the token travels only in the
        // header from buildHeaders because no query pairs are built here.
        postString(ApiUrls.videosUrl, headers, configJson, callback, TopicGroup.class);
    }

    /**
     * 获取OSS token
     */
    public static void requestOssToken(Context context, AlbumRequestCallback<ApiResponse<AliOssTokenModel>> callback) {
        String token = AlbumKitHelper.getToken(context);
        List<NameValueUtils.NameValuePair> params = NameValueUtils.init().append("token", token).build();
        // The header map is empty, so unlike the requests that use buildHeaders, this one carries
        // the token only as a query parameter and sets no Content-Type.
        HashMap<String, String> headers = new HashMap<>();
        getString(ApiUrls.ossSignUrl, headers, params, callback, AliOssTokenModel.class);
    }


    /**
     * 获取话题列表
     */

    public static void getTopics(Context context, AlbumRequestCallback<ApiResponse<TopicListModel>> callback) {
        String token = AlbumKitHelper.getToken(context);
        List<NameValueUtils.NameValuePair> params = NameValueUtils.init().append("token", token).build();
        // Same pattern as requestOssToken: the token goes only in the query, the headers are
        // empty, and the URL is on the OSS host.
        HashMap<String, String> headers = new HashMap<>();
        getString(ApiUrls.topicsUrl, headers, params, callback, TopicListModel.class);
    }


    /**
     * 设置公共参数
     */
    private static Map<String, String> buildHeaders(Context context) {
        // A fresh map is made on every call, so adding to it never affects another request, and
        // the token is read at call time, so a changed token is used by the next request.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/jsonpb");
        headers.put("token", AlbumKitHelper.getToken(context));
        return headers;
    }

    /**
     * Posts the content and converts the string reply into ApiResponse<T>. With a null provider
     * the call is dropped and no callback runs, not even onStart or onError.
     */
    private static <T> void postString(String url, Map<String, String> headers, String content, AlbumRequestCallback<ApiResponse<T>> callback, final Class<T> clazz) {
        IAlbumKitProvider albumKitProvider = AlbumKitHelper.getProvider();
        if (albumKitProvider != null) {
            albumKitProvider.postString(url, headers, content, new AlbumRequestCallback<String>() {
                @Override
                public void onSuccess(String content) {
                    // The anonymous ParameterizedType describes ApiResponse<clazz> with a null
                    // owner, so JSONUtils can fill the generic payload with the concrete model
                    // class that erasure would otherwise lose.
                    ApiResponse<T> response = (ApiResponse<T>) JSONUtils.toObj(content, new ParameterizedType() {
                        @Override
                        public Type[] getActualTypeArguments() {
                            return new Class[]{clazz};
                        }

                        @Override
                        public Type getRawType() {
                            return ApiResponse.class;
                        }

                        @Override
                        public Type getOwnerType() {
                            return null;
                        }
                    });
                    // A null parse result is reported through onError and not passed on as a
                    // success with no data.
                    if (response == null) {
                        if (callback != null)
                            callback.onError(new NetApiException("Post api empty response"));
                    } else {
                        if (callback != null) {
                            // Only code 0 counts as success, and any other code is reported with
                            // the server's own code and message; for example, code 401 becomes
                            // NetApiException(401, message).
                            if (response.code == 0)
                                callback.onSuccess(response);
                            else
                                callback.onError(new NetApiException(response.code, response.message));
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Transport failures are forwarded unchanged, and because every callback use
                    // checks for null, passing a null callback lets the request run with its
                    // result discarded.
                    if (callback != null)
                        callback.onError(e);
                }

                @Override
                public void onStart() {
                    if (callback != null)
                        callback.onStart();
                }
            });
        }
    }

    /**
     * The GET counterpart of postString, with the same parsing and code-0 rule; the params go to
     * the provider's execString alongside the headers.
     */
    private static <T> void getString(String url, Map<String, String> headers, List<NameValueUtils.NameValuePair> params, AlbumRequestCallback<ApiResponse<T>> callback, final Class<T> clazz) {
        IAlbumKitProvider albumKitProvider = AlbumKitHelper.getProvider();
        if (albumKitProvider != null) {
            albumKitProvider.execString(Method.Get, url, headers, params, new AlbumRequestCallback<String>() {
                @Override
                public void onSuccess(String content) {
                    ApiResponse<T> response = (ApiResponse<T>) JSONUtils.toObj(content, new ParameterizedType() {
                        @Override
                        public Type[] getActualTypeArguments() {
                            return new Class[]{clazz};
                        }

                        @Override
                        public Type getRawType() {
                            return ApiResponse.class;
                        }

                        @Override
                        public Type getOwnerType() {
                            return null;
                        }
                    });
                    if (response == null) {
                        if (callback != null)
                            callback.onError(new NetApiException("Post api empty response"));
                    } else {
                        if (callback != null) {
                            if (response.code == 0)
                                callback.onSuccess(response);
                            else
                                callback.onError(new NetApiException(response.code, response.message));
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (callback != null)
                        callback.onError(e);
                }

                @Override
                public void onStart() {
                    if (callback != null)
                        callback.onStart();
                }
            });
        }
    }
}
