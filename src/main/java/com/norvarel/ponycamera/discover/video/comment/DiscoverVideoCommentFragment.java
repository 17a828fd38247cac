/*
 * Shows a video's comments in a bottom sheet 60% of the screen high and pages through them with a
 * load-more footer. setGid decides whether the loaded comments can be kept: a new gid clears the
 * list and the cursor, and an unchanged gid sets sameGid so refreshIfNeeded skips the request when
 * the view is shown again. loadComments sends the gid and the current cursor to the comment list
 * route with this fragment as callback. onResponse stops the footer, switches the empty state and
 * passes results to handleComments, which appends them and stores the next cursor. The root view
 * is inflated once and reused each time the sheet is shown.
 */
package com.norvarel.ponycamera.discover.video.comment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.network.RequestBuilder;
import com.norvarel.ponycamera.commonbusiness.network.RequestExecutor;
import com.norvarel.ponycamera.commonbusiness.network.ResponseCallback;
import com.norvarel.ponycamera.commonbusiness.view.BaseRefreshLayout;
import com.norvarel.ponycamera.discover.R;
import com.norvarel.ponycamera.discover.video.comment.adapter.CommentAdapter;
import com.norvarel.ponycamera.discover.video.comment.model.CommentListModel;
import com.norvarel.ponycamera.discover.video.comment.model.CommentModel;
import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 视频评论区
 */

public class DiscoverVideoCommentFragment extends BottomSheetDialogFragment implements View.OnClickListener, ResponseCallback {

    private String gid;
    private View rootView;
    /**
     * Paging position sent with each request. It starts as null, is replaced by the cursor from
     * each response, and is reset to null when the gid changes.
     */
    private String cursor;
    private CommentAdapter adapter;
    private TextView commentCountText;
    private RecyclerView recyclerView;
    private LinearLayout noCommentLayout;
    private BaseRefreshLayout refreshLayout;

    /**
     * Created in the constructor so that setGid can clear it before any view exists. setupList
     * gives it to the adapter.
     */
    private List<CommentModel> commentList;
    private BottomSheetBehavior behavior;
    private BottomSheetDialog dialog;
    /**
     * True only when the last setGid call passed the same gid as before. refreshIfNeeded reads it
     * to skip reloading.
     */
    private boolean sameGid;

    public DiscoverVideoCommentFragment() {
        MethodBeat.i(341);
        commentList = new ArrayList<>();
        MethodBeat.o(341);
    }

    /**
     * 创建一个新的评论区
     */
    public static DiscoverVideoCommentFragment newInstance(Bundle bundle) {
        MethodBeat.i(342);
        DiscoverVideoCommentFragment commentFragment = new DiscoverVideoCommentFragment();
        if (bundle != null) commentFragment.setArguments(bundle);
        MethodBeat.o(342);
        return commentFragment;
    }

    /**
     * 设置视频gid
     */
    public void setGid(String gid) {
        MethodBeat.i(343);
        // TextUtils.equals also treats two nulls as equal, so a null gid set twice counts as
        // unchanged.
        if (TextUtils.equals(gid, this.gid)) { // 视频id未变，无需重新加载
            sameGid = true;
        } else {
            sameGid = false;
            cursor = null;
            commentList.clear();
            // The adapter exists only after the view has been built once. Before that, setupList
            // passes the gid instead.
            if (adapter != null) {
                adapter.setGid(gid);
                adapter.notifyDataSetChanged();
            }
        }
        this.gid = gid;
        MethodBeat.o(343);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodBeat.i(344);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.discover_frag_video_comment, container);
            bindViews(rootView);
        } else {
            // On later showings the kept view is detached from its previous parent first, because
            // a view can have only one parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) parent.removeView(rootView);
        }
        refreshIfNeeded();
        MethodBeat.o(344);
        return rootView;
    }

    @Override
    public int getTheme() {
        return R.style.CommentDialog;
    }

    /**
     * 看是否需要刷新，不需要就算了
     */
    private void refreshIfNeeded() {
        MethodBeat.i(345);
        // A request is skipped only for the same gid with comments already loaded. Reopening the
        // same video with 20 loaded comments sends nothing, while the same video with none loaded
        // asks again.
        if (commentList != null && !commentList.isEmpty() && sameGid) {

            // nothing to do！

        } else { // 需要重新加载评论
            loadComments();
        }
        MethodBeat.o(345);
    }

    /**
     * 加载评论
     */
    public void loadComments() {
        MethodBeat.i(346);
        // Without a gid no request is made. MethodBeat.o is called before the early return so the
        // pair stays matched.
        if (TextUtils.isEmpty(gid)) {
            // gid 为空的情况无法加载评论
            MethodBeat.o(346);
            return;
        }

        // The current cursor is sent, so the first call asks for the first page and later calls
        // ask for the page after the last one received.
        RequestBuilder builder = RequestBuilder.Builder.create("/content/getCommentList")
                .addParam("gid", gid)
                .addParam("cursor", cursor)
                .addParam("cascade_page_size", "3")
                .addParam("scene", "time")
                .setResultClass(CommentListModel.class)
                .setCallback(this)
                .build();
        RequestExecutor.execute(BaseApplication.getInstance(), builder);
        MethodBeat.o(346);
    }

    /**
     *  绑定视图
     */
    private void bindViews(View rootView) {
        MethodBeat.i(347);
        commentCountText = rootView.findViewById(R.id.tv_comment_count);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        noCommentLayout = rootView.findViewById(R.id.ll_no_comment);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setNestedScrollingEnabled(false);

        rootView.findViewById(R.id.iv_close).setOnClickListener(this);

        setupList();

        // Each load-more pull runs the same request with the stored cursor, which appends the next
        // page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                MethodBeat.i(339);
                reloadComments();
                MethodBeat.o(339);
            }
        });
        MethodBeat.o(347);
    }

    private void reloadComments() {
        MethodBeat.i(348);
        loadComments();
        MethodBeat.o(348);
    }

    /**
     * 设置列表
     */
    private void setupList() {
        MethodBeat.i(349);
        adapter  = new CommentAdapter(commentList);
        // The gid is given to the adapter here and again in setGid when it changes. Because the
        // root view is reused, this runs once per fragment instance.
        adapter.setGid(gid);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        MethodBeat.o(349);
    }

    @Override
    public void onStart() {
        MethodBeat.i(350);
        super.onStart();
        adjustSheet();
        MethodBeat.o(350);
    }

    /**
     * 调整弹框状态
     */
    private void adjustSheet() {
        MethodBeat.i(351);
        dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            // The sheet's height and peek height are both 60% of the screen: a 2000 px screen
            // gives 1200 px.
            int height = (int) (ScreenUtil.getScreenHeight(getContext()) * 0.6);

            FrameLayout bottomSheet = dialog.getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet);
            // If the support library's sheet container is missing, the sheet keeps its default
            // size and behaviour.
            if (bottomSheet == null) {
                MethodBeat.o(351);
                return;
            }
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);

            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = height;

            behavior = BottomSheetBehavior.from(bottomSheet);
            if (behavior != null) {
                // Expanded state with a peek height equal to the full height opens the sheet at
                // its full size at once.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(height);
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        MethodBeat.i(340);
                        // Dragging the sheet fully down dismisses the fragment, allowing state
                        // loss in case state has already been saved.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dismissAllowingStateLoss();
                        }
                        MethodBeat.o(340);
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });
            }
        }
        MethodBeat.o(351);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MethodBeat.i(352);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        MethodBeat.o(352);
        return dialog;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        MethodBeat.i(353);
        if (view.getId() == R.id.iv_close) {  // 关闭评论区
            dismiss();
        }
        MethodBeat.o(353);
    }

    /**
     * 评论处理
     */
    private void handleComments(CommentListModel result) {
        MethodBeat.i(354);
        List<CommentModel> commentModelList = result.getCommentList();
        // An empty page shows the empty layout when nothing has been loaded yet. Otherwise it
        // tells the footer there is no more data.
        if (commentModelList == null || commentModelList.isEmpty()) {
            if (commentList.isEmpty()) {
                showEmptyState(true);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            adapter.addData((Collection) commentModelList);
        }
        // The cursor is stored even for an empty page, so the next request uses whatever the
        // server returned.
        cursor = result.getCursor();
        MethodBeat.o(354);
    }

    /**
     * 显示空状态
     * @param show 是否显示空的
     */
    private void showEmptyState(boolean show) {
        // Swaps the no-comment layout and the list container, changing visibility only when it
        // differs.
        MethodBeat.i(355);
        if (show) {
            if (noCommentLayout.getVisibility() != View.VISIBLE) {
                noCommentLayout.setVisibility(View.VISIBLE);
            }
            if (refreshLayout.getVisibility() !=View.GONE) {
                refreshLayout.setVisibility(View.GONE);
            }
        } else {
            if (refreshLayout.getVisibility() != View.VISIBLE) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
            if (noCommentLayout.getVisibility() != View.GONE) {
                noCommentLayout.setVisibility(View.GONE);
            }
        }
        MethodBeat.o(355);
    }

    @Override
    public void onResponse(boolean success, int statusCode, String route, String service, Object data) {
        MethodBeat.i(356);
        // The footer is stopped for every response, before the route check, so its spinner ends
        // even on failure.
        refreshLayout.finishLoadMore();
        if (TextUtils.equals("/content/getCommentList", route)) {
            if (success && statusCode == 0 && data != null) {
                CommentListModel result = (CommentListModel) data;
                if (result == null) {
                    showEmptyState(true);
                } else {
                    showEmptyState(false);
                    handleComments(result);
                }
            } else {
                // A failed or non-zero response shows the empty state even if comments were
                // already on screen.
                showEmptyState(true);
            }
        }
        MethodBeat.o(356);
    }
}
