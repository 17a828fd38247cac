/*
 * Shows one video's comments in a bottom sheet held to 60% of the screen height, loading pages
 * through a presenter that has this fragment attached as its view and receiving results through
 * showCommentPage and showComments. The content id and comment type live in fields and are
 * mirrored into the arguments bundle, so onCreate can restore them when the fragment is recreated.
 * The root view is inflated once and reused on later onCreateView calls. The first page is
 * requested from onViewCreated when the list is empty, and further pages come from the recycler's
 * load-more callback until a page marks the end. commentList is shared with the adapter, so it is
 * changed in place and then the recycler is notified.
 */
package com.norvarel.feed.video.comment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.comment.adapter.CommentAdapter;
import com.norvarel.feed.video.comment.contract.CommentContract;
import com.norvarel.feed.video.comment.contract.CommentMarker;
import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.feed.video.comment.presenter.CommentPresenterImpl;
import com.norvarel.feed.video.comment.widgets.BaseBottomSheetBehavior;
import com.norvarel.feed.video.comment.widgets.CommentBottomDialog;
import com.norvarel.feed.video.comment.widgets.CustomRecyclerView;
import com.norvarel.feed.video.common.widgets.FixBugLinearLayoutManager;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.core.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/** 视频流的评论弹窗 */
public class CommunityCommentFragment extends BottomSheetDialogFragment implements View.OnClickListener, CommentContract.CommentView, CommentMarker,CustomRecyclerView.LoadMoreListener{
    private CommentBottomDialog dialog;
    private CustomRecyclerView recyclerView;
    private CommentAdapter adapter;
    private ImageView closeButton;
    private TextView commentText;
    private ImageView commentIcon;
    private View rootView;
    private BaseBottomSheetBehavior behavior;
    /**
     * Starts at 0 until set, and is sent with every refresh and load-more request.
     */
    private long contentId = 0l;
    private static final String ARG_CONTENT_ID = "contentId";
    private static final String ARG_COMMENT_TYPE = "commentType";
    private int commentType;
    /**
     * The adapter is built over this same instance and the field is never reassigned, so clearing
     * or appending here changes what the rows show once the recycler is notified.
     */
    private List<CommentItemModel> commentList = new ArrayList<>();
    private CommentPresenterImpl presenter;
    /**
     * Set by showCommentPage when a page is empty or reports no more; loadMore reads it to stop
     * requesting further pages.
     */
    private boolean noMoreData;
    /**
     * showCommentPage ignores results until onCreateView has run, since it writes into the views.
     */
    private boolean viewCreated = false;
    /**
     * Set from outside through setRefreshing; the next showCommentPage treats its page as a
     * refresh, finishes the recycler's refresh state and resets the flag.
     */
    private boolean refreshing =false;
    /**
     * Writes into the arguments only when a bundle exists; newInstance always provides one.
     */
    public void setContentId(long contentId) {
        this.contentId = contentId;
        if (getArguments() != null) {
            getArguments().putLong(ARG_CONTENT_ID, contentId);
        }
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
        if (getArguments() != null) {
            getArguments().putInt(ARG_COMMENT_TYPE, commentType);
        }
    }

    /** Empties the list shown, for another video's comments. */
    public void clearComments() {
        commentList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public long getContentId() {
        return contentId;
    }

    public static CommunityCommentFragment newInstance(long contentId) {
        CommunityCommentFragment shareFragment = new CommunityCommentFragment();
        // The bundle must be set before setContentId, otherwise the id would stay only in the
        // field and be lost when the fragment is recreated.
        shareFragment.setArguments(new Bundle());
        shareFragment.setContentId(contentId);
        return shareFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to the current field value when a key is absent, so values set before
            // creation are kept.
            contentId = getArguments().getLong(ARG_CONTENT_ID, contentId);
            commentType = getArguments().getInt(ARG_COMMENT_TYPE, commentType);
        }
        // Creates and attaches the presenter up front; every later getPresenter call returns this
        // same instance.
        getPresenter();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new CommentBottomDialog(getContext(), FeedConfig.getShareDialogStyle());

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused rootView must be detached from its previous parent first, because Android
        // throws IllegalStateException when a view that already has a parent is added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.feed_comment_bottom,container,false);
            initViews(rootView);
        }else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null){
                parent.removeView(rootView);
            }
        }
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests the first page only when nothing is shown, so a reused view that still holds
        // comments is not reloaded.
        if (commentList==null||commentList.size()==0){
            loadComments();
        }
    }

    private void initViews(View view) {
        // Drops comments left from earlier loads before a new adapter is built over the same list.
        if (commentList!=null && commentList.size() > 0){
            commentList.clear();
            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
        commentIcon = view.findViewById(R.id.imv_comment_icon);
        recyclerView=view.findViewById(R.id.community_recycler_view);
        closeButton=view.findViewById(R.id.munity_imgClose);
        commentText = view.findViewById(R.id.munity_comment_tv);
        LinearLayoutManager linearLayoutManager = new FixBugLinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new CommentAdapter(this.getContext(),commentList,this);
        // Pull refresh and the header are off and load more is on; reaching the end calls loadMore
        // through the listener registered below.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setHeaderEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);
        closeButton.setOnClickListener(this);
        commentText.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            // Sixty percent of the screen height, e.g. a 2000 px screen gives 1200 px. It is used
            // as both the sheet height and the peek height.
            int height = (int) (ScreenUtil.getScreenHeight(this.getContext()) * 0.6);
            // design_bottom_sheet is the support library's sheet container; if it is not found,
            // the sheet keeps its default size and behavior.
            FrameLayout container = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            if (container == null) {
                return;
            }

            // 背景颜色透明
            container.setBackgroundColor(Color.TRANSPARENT);

            // 限制高度
            ViewGroup.LayoutParams params = container.getLayoutParams();
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) params;
            layoutParams.height = height;

            behavior = BaseBottomSheetBehavior.from(container);
            if (behavior != null) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(height);
                // Gives the behavior the recycler as the child whose scrolling it follows while
                // the sheet is dragged.
                behavior.setScrollingChild(recyclerView);
                behavior.setBottomSheetCallback(new BaseBottomSheetBehavior.BottomSheetStateCallback() {

                    @Override
                    public void onStateChanged(@NonNull View view, int state) {
                        // Dragging the sheet fully down dismisses the fragment. The
                        // allowing-state-loss variant still commits if the state has already been
                        // saved.
                        if (state == BottomSheetBehavior.STATE_HIDDEN) {
                            dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View view, float slideOffset) {
                    }
                });
            }
        }
    }

    @Override
    public void showLoadingView() {
        if (recyclerView!=null){
            recyclerView.showLoading();
        }
    }

    @Override
    public void showExceptionView(String message) {

    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void showCommentPage(List<CommentItemModel> comments, boolean more, boolean refresh, String countDesc, String commentId) {
        if (!viewCreated){
            return;
        }
        // Either a refresh argument or the pending refreshing flag replaces the list; otherwise
        // the page is appended. For example, 20 shown plus a page of 10 with more=true gives 30
        // rows and re-arms load more.
        if (refresh||refreshing){
            if (refreshing){
                recyclerView.refreshComplete();
                refreshing =false;
            }
            commentList.clear();
        }
        if (comments != null) {
            this.commentList.addAll(comments);
        }
        if (recyclerView!=null){
            recyclerView.notifyDataChanged();
        }
        // A null or empty page, or more=false, ends paging: the recycler shows its no-more footer
        // and loadMore stops requesting.
        if (comments==null||comments.size() == 0||!more) {
            noMoreData=true;
            if (recyclerView!=null){
                recyclerView.showNoMore();
            }
        }else {
            noMoreData=false;
            if (recyclerView!=null){
                recyclerView.loadMoreComplete();
            }
        }
        // A non-empty count text is shown with the icon; otherwise the icon is hidden and the
        // default prompt string is shown.
        if (!TextUtils.isEmpty(countDesc)){
            commentIcon.setVisibility(View.VISIBLE);
            commentText.setText(countDesc);
        }else {
            commentIcon.setVisibility(View.GONE);
            commentText.setText(R.string.feed_comment_talk);
        }
    }

    @Override
    public void showComments(List<CommentItemModel> comments, String countDesc, String commentId) {
        // Clears the shown comments only when the recycler exists, then switches the recycler to
        // its empty state and updates the count label the same way showCommentPage does.
        if (commentList!=null&&commentList.size()>0){
            if (recyclerView!=null){
                commentList.clear();
                recyclerView.notifyDataChanged();
            }

        }


        if (recyclerView!=null){
            recyclerView.showEmpty();
        }
        if (!TextUtils.isEmpty(countDesc)){
            commentIcon.setVisibility(View.VISIBLE);
            commentText.setText(countDesc);
        }else {
            commentIcon.setVisibility(View.GONE);
            commentText.setText(R.string.feed_comment_talk);
        }
    }

    public void loadComments(){
        // Asks for the first page of the current content id and comment type.
        getPresenter().refreshComments(this.contentId,this.commentType);
    }

    private CommentPresenterImpl getPresenter(){
        // Created lazily exactly once: onViewInited runs first, then this fragment is attached as
        // the view.
        if (presenter==null){
            presenter=new CommentPresenterImpl();
            presenter.onViewInited();
            presenter.attachView(this);
        }
        return presenter;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled; other clicks routed here do nothing.
        if (v.getId()==R.id.munity_imgClose){
            dismiss();
        }
    }

    @Override
    public void loadMore() {
        // Skips the request once the last page has been reached.
        if (!noMoreData){
            getPresenter().loadMoreComments(this.contentId,this.commentType);
        }
    }
}
