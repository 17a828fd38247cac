/*
 * Requests the activity feed list for the signed-in account and hands the parsed bubble model to
 * the bubble service for display. fetchFeed builds a GET request carrying the account token, with
 * this object as its listener, and the HTTP layer later calls onResponse. onResponse acts only on
 * responses for the feed path and passes them to handleFeedResponse. That method drops failed
 * calls and nonzero codes without any retry or message.
 */
package com.norvarel.ponycamera.commonbusiness.bubble;

import android.text.TextUtils;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.commonbusiness.bubble.model.PonyBubbleModel;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class BubbleFeedFetcher implements ResponseListener {
    private static final String PATH_ACTIVITY_FEED_LIST = "/activity/getFeedActiveList";

    public void fetchFeed() {
        MethodBeat.i(946);
        ApiRequest2 request = ApiRequest2.Builder.get(PATH_ACTIVITY_FEED_LIST)
                .addParam("token", AccountManager.getToken())
                .setResponseClass(PonyBubbleModel.class)
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), request);
        MethodBeat.o(946);
    }

    private void handleFeedResponse(boolean success, int code, PonyBubbleModel result) {
        MethodBeat.i(947);
        // A nonzero server code is treated like a transport failure, so the service is only
        // reached with a result from a successful call.
        if (!success || code != 0) {
            MethodBeat.o(947);
            return;
        }
        // The service is looked up on every successful response rather than held in a field.
        PonyBubbleService service = ServiceManager.get(PonyBubbleService.class);
        service.showTasks(result);
        MethodBeat.o(947);
    }

    @Override
    public void onResponse(boolean success, int code, String requestUri, String msg, Object data) {
        MethodBeat.i(948);
        // The cast below is only safe for this path, because this request set PonyBubbleModel as
        // its response class.
        if (TextUtils.equals(PATH_ACTIVITY_FEED_LIST, requestUri)) {
            handleFeedResponse(success, code, (PonyBubbleModel) data);
        }
        MethodBeat.o(948);
    }
}
