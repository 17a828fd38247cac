/*
 * Shows the replies under one comment as a list with a toggle row that expands or collapses them.
 * The replies list is handed to ReplyCommentAdapter at construction, and its size is read
 * everywhere as the number of replies shown. A tap on the toggle takes one of three paths: it
 * collapses back to the first cached reply, it shows the next ten replies from the comment's
 * cached list, or it requests the next page from the server. A server page arrives through
 * onResponse, which advances the cursor and hasMore flag, extends the cache and the adapter, and
 * refreshes the toggle. After each change the shown count is written back into the comment model.
 */
package com.norvarel.ponycamera.commonbusiness.comment.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.comment.adapter.ReplyCommentAdapter;
import com.norvarel.ponycamera.commonbusiness.comment.model.CommentListModel;
import com.norvarel.ponycamera.commonbusiness.comment.model.CommentModel;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 回复view
 */
public class ReplyView extends FrameLayout implements View.OnClickListener, ResponseListener {
    public static final String TAG = ReplyView.class.getSimpleName();

    /**
     * The same path is sent with each request and compared with the api argument in onResponse, so
     * that only reply-list responses are handled.
     */
    private static final String REPLY_list_all_api = "/content/getReplyList";
    /**
     * 每次请求的条数，默认为10
     */
    private static final int REPLY_page_count = 10;

    public ReplyView(Context context) {
        this(context, null);
    }

    public ReplyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // These fields are set before initViews because initAdapter passes replies to the adapter
        // and updateToggleState reads replyCount for the label.
        replies = new ArrayList<>();

        replyCount = 0;

        hasMore = true;

        initViews();
    }

    private View rootView;
    private RecyclerView recyclerView;
    ReplyCommentAdapter replyAdapter;

    private LinearLayout toggleLayout;
    private TextView countText;
    private ImageView triangleUp;
    private ImageView triangleDown;

    /**
     * comment model
     */
    private CommentModel comment;
    private List<CommentModel> replies;
    private String gid;
    /**
     * 回复列表加载更多的游标
     */
    private String cursor;
    private boolean hasMore;
    /**
     * 评论回复总数
     */
    private int replyCount;

    private void initViews() {
        rootView = inflate(getContext(), R.layout.discover_view_video_comment_reply, this);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        toggleLayout = rootView.findViewById(R.id.ll_show_or_hide);
        countText = rootView.findViewById(R.id.tv_reply_count);
        triangleUp = rootView.findViewById(R.id.iv_triangle_up);
        triangleDown = rootView.findViewById(R.id.iv_triangle_down);

        updateToggleState(false);

        initAdapter();

        toggleLayout.setOnClickListener(this);
    }

    private void initAdapter() {
        replyAdapter = new ReplyCommentAdapter(replies);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(replyAdapter);

        replyAdapter.setOnItemChildClickListener((adapter, view, position) -> {

        });
    }

    /**
     * 更新展示/隐藏更多回复状态
     *
     * @param showAll 是否展示全部
     */
    private void updateToggleState(boolean showAll) {
        triangleDown.setVisibility(showAll ? GONE : VISIBLE);
        triangleUp.setVisibility(showAll ? VISIBLE : GONE);

        // The label reads "collapse" when everything is shown and otherwise "expand N replies".
        // With replyCount 0 at start, the first label shows 0.
        countText.setText(showAll ? "收起" : String.format("展开%d条回复", replyCount));

        // The row's visibility is set only when it is not already visible, so the toggle shows
        // from the first state update onward.
        if (toggleLayout.getVisibility() != VISIBLE) {
            toggleLayout.setVisibility(VISIBLE);
        }
    }

    public void setGid(String gid) {
        this.gid = gid;
        if (replyAdapter != null) {
            replyAdapter.setGid(this.gid);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_show_or_hide) {
            onToggleClicked();
        }
    }

    /**
     * 展开或者折叠评论列表
     */
    private void onToggleClicked() {
        // When every reply is already shown, a tap collapses the list to just the first entry of
        // the cached list.
        if (replyCount <= replies.size()) {
            replies.clear();

            // 默认只有精选回复
            replies.add(comment.getList().get(0));
            replyAdapter.setNewData(replies);
        } else {
            // 一页请求数据全部展开
            if (comment.getList() != null) {
                // 展开至第一页数据，加载更多
                if (comment.getList().size() < replyCount && comment.getList().size() <= replies.size()) {
                    loadMoreReplies();
                } else {
                    // 本地分页展开评论
                    int showPosition = replies.size();
                    int sumShow = showPosition + REPLY_page_count;
                    if (sumShow >= comment.getList().size()) {
                        sumShow = comment.getList().size();
                    }
                    List<CommentModel> showComments = new ArrayList<>(comment.getList().subList(showPosition, sumShow));
                    replyAdapter.addData(showComments);
                }
            } else {
                // loading
                loadMoreReplies();
            }
        }

        // On the server path, the request is still in flight here, so this records the old count.
        // onReplyListLoaded records it again once the page arrives.
        saveReplyShowPosition();

        // Reaching or passing the total switches the row to its collapse state.
        updateToggleState(replies.size() >= this.replyCount);
    }

    private void saveReplyShowPosition() {
        if (comment != null) {
            int position = replies.size();
            Log.d(TAG, "showMoreReply: " + position);
            comment.setReplyListShowPosition(position);
        }
    }

    /**
     * 评论回复列表加载更多
     */
    public void loadMoreReplies() {
        // No request is sent while hasMore is false. hasMore starts true and is then set from each loaded page.
        if (!hasMore) {
            return;
        }

        // The cursor from the previous page selects which page is returned, and count asks for the
        // same page size used for local paging.
        ApiRequest2 request = ApiRequest2.Builder.get(REPLY_list_all_api)
                .addParam("gid", gid)
                .addParam("parent_id", comment.getCommentId())
                .addParam("cursor", cursor)
                .addParam("count", REPLY_page_count + "")
                .setResponseClass(CommentListModel.class)
                .setListener(this)
                .build();
        // The request runs asynchronously, and its result comes back through onResponse because
        // this view is the listener.
        HttpUtils2.download(BaseApplication.getInstance(), request);
    }

    @Override
    public void onResponse(boolean success, int code, String api, String msg, Object data) {
        if (TextUtils.equals(REPLY_list_all_api, api)) {
            // A failed, non-zero or empty response leaves cursor and hasMore unchanged, so the
            // next tap asks for the same page again.
            if (!success || code != 0 || data == null) {
                return;
            }

            onReplyListLoaded((CommentListModel) data);
        }
    }

    /**
     * 评论回复列表加载完成
     */
    private void onReplyListLoaded(CommentListModel replyList) {
        if (replyList != null) {
            // The cursor and hasMore are taken from every page, including a page that has no
            // items.
            cursor = replyList.getCursor();
            hasMore = replyList.isHasMore();

            List<CommentModel> items = replyList.getCommentList();
            if (items != null && !items.isEmpty()) {
                // New items go to the comment's cache, when it exists, and to the adapter, so later
                // local paging and the shown count stay aligned.
                List<CommentModel> cached = comment.getList();
                if (cached != null) {
                    cached.addAll(items);
                }

                replyAdapter.addData(items);
            }

            // The toggle state is refreshed before the position is saved, and both use the size
            // after the new items are added.
            updateToggleState(replies.size() >= this.replyCount);
            saveReplyShowPosition();
        }
    }
}
