/*
 * Shows the comment list for one video in a bottom sheet 60% of the screen high, loading pages
 * from the comment list endpoint. A caller sets the video id with setGid before showing the sheet.
 * A new id clears the list and cursor, while the same id keeps the loaded comments so reopening
 * does not fetch again. The inflated root view outlives dialog recreation and is detached from its
 * old parent before reuse. Each response either toggles the empty view or appends to the shared
 * list the adapter renders, and it stores the cursor for the next load-more.
 */
package com.norvarel.ponycamera.commonbusiness.comment;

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
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.comment.adapter.VideoCommentAdapter;
import com.norvarel.ponycamera.commonbusiness.comment.model.CommentListModel;
import com.norvarel.ponycamera.commonbusiness.comment.model.CommentModel;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.view.BaseRefreshLayout;
import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论框
 */
public class VideoCommentFragment extends BottomSheetDialogFragment implements View
        .OnClickListener, ResponseListener {
    /**
     * Inflated once and reused by later onCreateView calls, so the views found in initViews stay
     * valid across reopenings.
     */
    private View rootView;
    private BottomSheetBehavior bottomSheetBehavior;
    private BottomSheetDialog bottomSheetDialog;

    private TextView commentCountView;
    private VideoCommentAdapter commentAdapter;
    private RecyclerView recyclerView;
    private LinearLayout noCommentLayout;
    private BaseRefreshLayout refreshLayout;

    /**
     * The adapter is built over this list, and handleCommentList checks it to tell a first page
     * from a later one.
     */
    private List<CommentModel> commentList = new ArrayList<>();
    private String gid;
    /**
     * Reset to null when the video id changes, and replaced by the cursor of every successful
     * response.
     */
    private String cursor;
    /**
     * True when setGid received the id already held, which lets loadCommentsIfNeeded skip a
     * refetch if comments are already loaded.
     */
    private boolean sameGid;

    public static VideoCommentFragment newInstance(Bundle args) {
        MethodBeat.i(953);
        VideoCommentFragment fragment = new VideoCommentFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        MethodBeat.o(953);
        return fragment;
    }

    public void setGid(String gid) {
        MethodBeat.i(954);
        // Example: setGid("a") twice keeps the list and cursor, while a later setGid("b") empties
        // the list and notifies the adapter so old rows vanish before the new first page arrives.
        if (TextUtils.equals(gid, this.gid)) {
            sameGid = true;
        } else {
            sameGid = false;
            cursor = null;
            commentList.clear();
            if (commentAdapter != null) {
                commentAdapter.notifyDataSetChanged();
            }
        }
        this.gid = gid;
        MethodBeat.o(954);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodBeat.i(955);
        // A later call reuses rootView but must first detach it, since a view with a parent cannot
        // be added to the new dialog's container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.discover_frag_video_comment, container);
            initViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every view creation, including reuse, so reopening for a new video triggers its
        // first page.
        loadCommentsIfNeeded();
        View view = rootView;
        MethodBeat.o(955);
        return view;
    }

    @Override
    public int getTheme() {
        return R.style.CommentDialog;
    }

    private void loadCommentsIfNeeded() {
        MethodBeat.i(956);
        if (commentList == null || commentList.isEmpty() || !sameGid) {
            loadComments();
        }
        MethodBeat.o(956);
    }

    public void loadComments() {
        MethodBeat.i(957);
        // Without a video id no request is sent, so nothing loads until setGid has been called.
        if (TextUtils.isEmpty(gid)) {
            MethodBeat.o(957);
            return;
        }
        // The same request serves both the first page and load-more, with the stored cursor
        // telling them apart. The other parameters are fixed.
        ApiRequest2 request = ApiRequest2.Builder.get("/content/getCommentList")
                .addParam("gid", gid)
                .addParam("cursor", cursor)
                .addParam("cascade_page_size", "3")
                .addParam("scene", "time")
                .setResponseClass(CommentListModel.class)
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), request);
        MethodBeat.o(957);
    }

    private void initViews(View view) {
        MethodBeat.i(958);
        commentCountView = view.findViewById(R.id.tv_comment_count);
        recyclerView = view.findViewById(R.id.recycler_view);
        noCommentLayout = view.findViewById(R.id.ll_no_comment);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setNestedScrollingEnabled(false);

        View closeBtn = view.findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(this);
        initAdapter();
        // Pulling up at the end of the list requests the next page with the current cursor, and
        // onResponse ends the loading state.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                MethodBeat.i(950);
                reloadComments();
                MethodBeat.o(950);
            }
        });

        MethodBeat.o(958);
    }

    private void reloadComments() {
        MethodBeat.i(959);
        loadComments();
        MethodBeat.o(959);
    }

    private void initAdapter() {
        MethodBeat.i(960);
        // The adapter receives the gid held at this moment only.
        commentAdapter = new VideoCommentAdapter(commentList);
        commentAdapter.setGid(gid);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(commentAdapter);
        MethodBeat.o(960);
    }

    @Override
    public void onStart() {
        MethodBeat.i(961);
        super.onStart();
        // Sizing happens here because getDialog and its sheet container exist by onStart.
        adjustSheetHeight();
        MethodBeat.o(961);
    }

    private void adjustSheetHeight() {
        MethodBeat.i(962);
        bottomSheetDialog = (BottomSheetDialog) getDialog();
        if (bottomSheetDialog == null) {
            MethodBeat.o(962);
            return;
        }
        // Example: a 1920-pixel-high screen gives a 1152-pixel sheet, and the int cast drops any
        // fraction.
        final int sheetHeight = (int) (ScreenUtil.getScreenHeight(getContext()) * 0.6);
        final FrameLayout bottomSheet = bottomSheetDialog.getDelegate().findViewById(android.support.design.R.id
                .design_bottom_sheet);
        if (bottomSheet == null) {
            MethodBeat.o(962);
            return;
        }
        // Clears the container's default background so only the inflated layout's own background
        // is drawn.
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);

        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
        lp.height = sheetHeight;

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        if (bottomSheetBehavior != null) {
            // The peek height equals the full sheet height, so the sheet opens at 60% with no
            // smaller collapsed step.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setPeekHeight(sheetHeight);
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    MethodBeat.i(951);
                    // Dragging the sheet fully down hides it. Dismissing with state loss allowed
                    // avoids an exception if this happens after the state was saved.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismissAllowingStateLoss();
                    }
                    MethodBeat.o(951);
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
        MethodBeat.o(962);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MethodBeat.i(963);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        MethodBeat.o(963);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(964);
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
        MethodBeat.o(964);
    }

    /**
     * For an empty page, the empty view is shown only when nothing has been loaded before;
     * otherwise the list shows it has no more. The cursor is taken from every page, empty or not.
     */
    private void handleCommentList(CommentListModel list) {
        MethodBeat.i(965);
        List<CommentModel> comments = list.getCommentList();
        if (comments == null || comments.isEmpty()) {
            if (commentList.isEmpty()) {
                showEmptyView(true);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // Appends the page to the shared list and refreshes the new rows.
            commentAdapter.addData(comments);
        }
        cursor = list.getCursor();
        MethodBeat.o(965);
    }

    /**
     * Shows exactly one of the no-comment layout and the list container, setting visibility only
     * where it differs.
     */
    private void showEmptyView(boolean empty) {
        MethodBeat.i(966);
        if (empty) {
            if (noCommentLayout.getVisibility() != View.VISIBLE) {
                noCommentLayout.setVisibility(View.VISIBLE);
            }
            if (refreshLayout.getVisibility() != View.GONE) {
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
        MethodBeat.o(966);
    }

    @Override
    public void onResponse(boolean success, int code, String requestUri, String msg, Object result) {
        MethodBeat.i(967);
        // Ends the load-more spinner for every response, whatever its path or outcome, before the
        // path is checked.
        refreshLayout.finishLoadMore();
        if (TextUtils.equals("/content/getCommentList", requestUri)) {
            // A failure switches to the empty view only when no comments are shown yet.
            if (!success || code != 0 || result == null) {
                if (commentList.isEmpty()) {
                    showEmptyView(true);
                }
                MethodBeat.o(967);
                return;
            }

            CommentListModel list = (CommentListModel) result;
            if (list == null) {
                showEmptyView(true);
                MethodBeat.o(967);
                return;
            }

            // A valid page reveals the list first, so handleCommentList can still switch back to
            // the empty view when the first page is empty.
            showEmptyView(false);
            handleCommentList(list);
        }
        MethodBeat.o(967);
    }
}
