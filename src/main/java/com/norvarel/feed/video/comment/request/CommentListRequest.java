/*
 * Describes the comment list HTTP request registered under code 800001. It gives the host-relative
 * URL the request hits and turns the JSON response into a CommentListModel, which CommentLoader
 * casts from its callback data.
 */
package com.norvarel.feed.video.comment.request;

import com.norvarel.feed.video.comment.model.CommentListModel;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.old.HttpRequest;
import com.qtt.perfmonitor.trace.core.MethodBeat;

@HttpAnnotation(requestCode = 800001)
public class CommentListRequest implements HttpRequest {
    @Override public String getUrl() {
        MethodBeat.i(1969);
        // The host is read from FeedConfig on each call, so a changed host applies to the next
        // request.
        String url = FeedConfig.getHost() + "/api/comment/list";
        MethodBeat.o(1969);
        return url;
    }

    /**
     * Delegates to parseResponse, so the same parsing can also be called directly.
     */
    @Override public Object getObj(String responseData) {
        MethodBeat.i(1971);
        CommentListModel object = parseResponse(responseData);
        MethodBeat.o(1971);
        return object;
    }

    public CommentListModel parseResponse(String responseData) {
        MethodBeat.i(1970);
        CommentListModel commentListModel =
                JSONUtils.fromJson(responseData, CommentListModel.class);
        MethodBeat.o(1970);
        return commentListModel;
    }

    @Override
    public boolean isResponseNotApiFormat() {
        return false;
    }
}
