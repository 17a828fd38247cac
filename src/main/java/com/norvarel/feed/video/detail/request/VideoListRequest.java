/*
 * Describes the request HttpManager runs under code 800002, the presenter's LIST code: where a
 * feed page is fetched and how the body is parsed, into the ShortVideoListModel type that the
 * presenter's onResponse checks its data for.
 */
package com.norvarel.feed.video.detail.request;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.model.ShortVideoListModel;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.old.HttpRequest;

/** A page of the feed (source 0), of a collection (source 1) or of the collections tab (2). */
@HttpAnnotation(requestCode = 800002)
public class VideoListRequest implements HttpRequest {
    @Override
    public String getUrl() {
        return FeedConfig.getHost() + "/api/video/list";
    }

    @Override
    public Object getObj(String body) {
        return JSONUtils.fromJson(body, ShortVideoListModel.class);
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
