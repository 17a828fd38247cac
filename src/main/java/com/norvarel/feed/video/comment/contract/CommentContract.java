/*
 * Pairs a comment view, which shows either a paged batch of comments or a standalone list, with a
 * presenter interface that adds nothing to the base MVP presenter.
 */
package com.norvarel.feed.video.comment.contract;

import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.MvpView;

import java.util.List;

public class CommentContract {
    public interface CommentView extends MvpView {
        void showCommentPage(List<CommentItemModel> commentItemModels, boolean hasMore, boolean clearItem, String type, String title);

        void showComments(List<CommentItemModel> comments, String type, String title);
    }


    public interface CommentPresenter extends IMvpPresenter<CommentView> {

    }
}
