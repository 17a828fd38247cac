/*
 * Presents comments by relaying CommentLoader results to the attached view. onViewInited creates
 * the loader, whose listener forwards paged results to showCommentPage and standalone lists to
 * showComments. refreshComments and loadMoreComments drive the loader, and detachView cancels and
 * discards it. Load or refresh calls made before onViewInited or after detachView do nothing
 * because the loader is null.
 */
package com.norvarel.feed.video.comment.presenter;

import com.norvarel.feed.video.comment.contract.CommentContract;
import com.norvarel.feed.video.comment.contract.CommentListener;
import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.framework.common.mvp.MvpBasePresenter;
import com.norvarel.framework.core.log.Logger;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.List;

public class CommentPresenterImpl extends MvpBasePresenter<CommentContract
        .CommentView> implements CommentContract.CommentPresenter {
    private CommentLoader commentLoader;

    @Override public void onViewInited() {
        MethodBeat.i(1959);
        commentLoader = new CommentLoader(new CommentListener() {
            @Override
            public void onCommentPageLoaded(List<CommentItemModel> comments, boolean hasMore, boolean clearItem, String type, String title) {
                MethodBeat.i(1957);
                Logger.log("community", "comment...data..." + comments);
                // Results that arrive while no view is attached are dropped.
                if (!isViewAttached()) {
                    MethodBeat.o(1957);
                    return;
                }
                CommentContract.CommentView view = getView();
                if (view != null) {
                    view.showCommentPage(comments, hasMore, clearItem, type, title);
                }
                MethodBeat.o(1957);
               }

            @Override
            public void onCommentsLoaded(List<CommentItemModel> comments, String type, String title) {
                MethodBeat.i(1958);
                if (!isViewAttached()) {
                    MethodBeat.o(1958);
                    return;
                }
                CommentContract.CommentView view = getView();
                if (view != null) {
                    view.showComments(comments, type, title);
                }
                MethodBeat.o(1958);
            }
        });

        MethodBeat.o(1959);
    }

    @Override public void detachView() {
        MethodBeat.i(1960);
        super.detachView();
        // Cancelling clears the loader's listener and cancels its request; nulling the field makes
        // later load calls no-ops.
        if (commentLoader != null) {
            commentLoader.cancel();
        }
        commentLoader = null;
        MethodBeat.o(1960);
    }

    /**
     * Paging continues from the cursor stored in the loader; id and from are sent again with each
     * request.
     */
    public void loadMoreComments(long id, int from) {
        MethodBeat.i(1961);
        if (commentLoader != null) {
            commentLoader.loadMore(id, from);
        }
        MethodBeat.o(1961);
    }

    public void refreshComments(long id, int from) {
        MethodBeat.i(1962);
        // A refresh with no attached view is ignored, so neither the loading view nor a request is
        // triggered.
        if (!isViewAttached()) {
            MethodBeat.o(1962);
            return;
        }
        CommentContract.CommentView view = getView();
        if (view != null) {
            view.showLoadingView();
        }
        if (commentLoader != null)
        commentLoader.refresh(id, from);
        MethodBeat.o(1962);
    }
}
