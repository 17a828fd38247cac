/*
 * Contract through which the album code reaches host services: the build mode, string HTTP
 * requests and posts, the user's token and nickname, opening a web page, and starting activities
 * for a template or for a topic with a video. Request results come back through
 * AlbumRequestCallback rather than as return values.
 */
package com.norvarel.platform.album;

import android.app.Activity;
import android.content.Context;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.platform.album.model.AlbumTemplate;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.model.Video;
import com.norvarel.platform.album.request.AlbumRequestCallback;

import java.util.List;
import java.util.Map;

public interface IAlbumKitProvider {
    BuildMode getBuildMode();

    /**
     * Returns void, so the request's outcome reaches the caller only through callback.
     */
    void execString(final Method method, final String url, final Map<String, String> headers, final List<NameValueUtils.NameValuePair> params, final AlbumRequestCallback callback);

    void postString(final String url, Map<String, String> headers, String content, AlbumRequestCallback savePhotoWorkCallback);

    String getToken(final Context context);

    String getNickname(final Context context);

    void goWebActivity(final Context context, final String url);

    void startActivityForResult(final Activity activity, final AlbumTemplate template, int requestCode);

    void startActivityForResult(final Activity activity, final Topic topic, final Video video, final int select_video);

    void startActivityForResult(final Activity activity, Topic topic, Video video);
}
