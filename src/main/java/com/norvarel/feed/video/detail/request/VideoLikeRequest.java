package com.norvarel.feed.video.detail.request;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.old.HttpRequest;

import java.util.Map;

/** Likes or unlikes a video; the answer is its like count and state on the server. */
@HttpAnnotation(requestCode = 800003)
public class VideoLikeRequest implements HttpRequest {
    @Override
    public String getUrl() {
        return FeedConfig.getHost() + "/api/video/like";
    }

    @Override
    public Object getObj(String body) {
        return JSONUtils.fromJson(body, Map.class);
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
