/*
 * Fetches comment pages for an id over HTTP and turns each response into one listener call.
 * refresh and loadMore both send the current cursor through requestComments. Responses return via
 * onResponse to handleResult, which advances the cursor and picks the listener method. cancel
 * detaches the listener and cancels the request code, so later results reach no listener.
 */
package com.norvarel.feed.video.comment.presenter;

import android.text.TextUtils;

import com.norvarel.feed.video.comment.contract.CommentListener;
import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.feed.video.comment.model.CommentListModel;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.utils.CountFormatter;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.http.HttpManager;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;

public class CommentLoader implements HttpManager.Callback {
    private CommentListener listener;
    /**
     * Paging position taken from the last successful page; null or empty means the next request
     * asks for the first page.
     */
    private String cursor;
    /**
     * Advanced by refresh; responses to requests sent before the latest refresh are dropped.
     */
    private int generation;

    public CommentLoader(CommentListener listener) {
        this.listener = listener;
    }

    public void refresh(long id, int from) {
        MethodBeat.i(1963);
        // Resetting the cursor asks for the first page. Bumping the generation makes an in-flight
        // response from before this refresh fail the check in the callback: a loadMore sent at
        // generation 2 is dropped once refresh sets it to 3.
        cursor = null;
        generation++;
        requestComments(id, from);
        MethodBeat.o(1963);
    }

    public void loadMore(long id, int from) {
        MethodBeat.i(1964);
        requestComments(id, from);
        MethodBeat.o(1964);
    }

    private void requestComments(long id, int from) {
        MethodBeat.i(1965);
        NameValueUtils params = CountFormatter.createParams()
            .append("gid", id)
            .append("cursor", cursor).append("tab", from);
        // Captured for each request so that the callback can compare it with the field when the
        // response arrives.
        final int requestGeneration = generation;
        HttpManager.request(FeedConfig.getContext(),
                800001, params.build(), new HttpManager.Callback() {
                    @Override public void onResponse(boolean isSuccess, int errorStatus, int requestType, String responseData, Object data) {
                        if (requestGeneration == generation) {
                            CommentLoader.this.onResponse(isSuccess, errorStatus, requestType, responseData, data);
                        }
                    }
                });
        MethodBeat.o(1965);
    }


    /**
     * Request code 800001 matches the code on CommentListRequest, whose parsed CommentListModel
     * arrives here as data.
     */
    @Override public void onResponse(boolean isSuccess, int errorStatus, int requestType, String responseData, Object data) {
        MethodBeat.i(1966);
        if (requestType == 800001){
            handleResult(isSuccess, errorStatus, data);
        }
        MethodBeat.o(1966);
    }

    private void handleResult(boolean isSuccess, int response, Object data) {
        MethodBeat.i(1967);
        List<CommentItemModel> result = new ArrayList<>();
        if (isSuccess){
            if ((response == 0) && data != null){
                List<CommentItemModel> list = ((CommentListModel) data).getList();
                // An empty list counts as no comments only on the first page. An empty later page
                // falls through and is delivered as an empty page with clearItem false.
                if ((list == null || list.size() == 0)
                        && TextUtils.isEmpty(cursor)){
                    CommentItemModel itemModel = new CommentItemModel();
                    itemModel.setItemViewType(1);
                    result.add(itemModel);
                    if (listener != null){
                        listener.onCommentsLoaded(result, "", "");
                    }
                    MethodBeat.o(1967);
                    return;
                }
                if (list != null){
                    for (CommentItemModel model : list){
                        model.setItemViewType(0);
                        result.add(model);
                    }
                }
                // Read before the cursor is replaced, so it reflects whether this response
                // answered a first-page request.
                boolean clearItem = TextUtils.isEmpty(cursor);
                cursor = ((CommentListModel) data).getCursor();
                if (listener != null){
                    listener.onCommentPageLoaded(result, ((CommentListModel) data).hasMore(), clearItem, "", "");
                }
                MethodBeat.o(1967);
                return;
            }
            // A non-zero status or missing data gives the same single view-type-1 item as an empty
            // first page, but with null type and title.
            CommentItemModel itemModel = new CommentItemModel();
            itemModel.setItemViewType(1);
            result.add(itemModel);
            if (listener != null){
                listener.onCommentsLoaded(result, null, null);
            }
            MethodBeat.o(1967);
            return;
        }
        CommentItemModel itemModel = new CommentItemModel();
        itemModel.setItemViewType(1);
        result.add(itemModel);
        if (listener != null) {
            listener.onCommentsLoaded(result, null, null);
        }
        MethodBeat.o(1967);
    }

    public void cancel() {
        MethodBeat.i(1968);
        if (listener != null){
            listener = null;
        }
        HttpManager.cancel(800001);
        MethodBeat.o(1968);
    }
}
