/*
 * Shows a horizontal row of top-bar items as a FrameLayout that builds its own RecyclerView in
 * code; every constructor leads to the same setup. The owner passes in the item list with
 * setTopBarModels and the click handler with setItemClickListener. It then calls
 * performFirstItemClick to replay a click on the first visible item, so the first selection goes
 * through the same listener as a user tap. setColorTheme switches the background between dark and
 * white.
 */
package com.norvarel.framework.video.editor.camera.ponny.making.topbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.camera.ponny.making.topbar.adapter.TopBarAdapter;
import com.norvarel.framework.video.editor.camera.ponny.making.topbar.model.PonyMakingTopBarModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 顶部菜单布局
 */
public class MakingSlideTopBarLayout extends FrameLayout {

    // View
    private RecyclerView recyclerView;

    // Adapter
    private TopBarAdapter adapter;

    // 布局管理器
    private LinearLayoutManager layoutManager;

    // Model
    private List<PonyMakingTopBarModel> topBarModels = new ArrayList<>();

    // 事件监听
    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    public MakingSlideTopBarLayout(@NonNull Context context) {
        this(context, null);
    }

    public MakingSlideTopBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs once for every construction path.
     */
    public MakingSlideTopBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        recyclerView = new RecyclerView(getContext());
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The margin pushes the list below the status bar plus 11dp. getContext() must be an
        // Activity for this cast, otherwise a ClassCastException is thrown while the view is
        // created.
        p.topMargin = ScreenUtil.getStatusBarHeight((Activity) getContext()) + ScreenUtil.dp2px(11.0f);
        recyclerView.setLayoutParams(p);
        addView(recyclerView);
        initRecyclerView();
    }

    public void setColorTheme(boolean isDark) {
        // The dark theme uses a fixed opaque ARGB colour, and the light theme uses plain white.
        setBackgroundColor(isDark ? 0xFF191A1E : Color.WHITE);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(
                    Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = layoutManager.getPosition(view);
                // Only the first item gets a left inset: one fifth of the width left after a 228dp
                // item. For example, on a 1080px-wide screen at 3x density, the item is 684px, so
                // the inset is (1080 - 684) / 5 = 79px.
                if (position == 0) {
                    int screenWidth = ScreenUtil.getScreenWidth(getContext());
                    int itemWidth = ScreenUtil.dp2px(228.0f);
                    outRect.left = (int) ((screenWidth - itemWidth) * 1f / 5);
                }
            }
        });
        // The adapter starts with the empty list and is bound to the RecyclerView here, so the
        // adapter always exists once construction finishes.
        adapter = new TopBarAdapter(topBarModels);
        adapter.bindToRecyclerView(recyclerView);
    }

    public void setItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        if (adapter != null) {
            itemClickListener = listener;
            adapter.setOnItemClickListener(itemClickListener);
        }
    }

    public void setTopBarModels(List<PonyMakingTopBarModel> topBarModels) {
        if (topBarModels != null) {
            // A null list is ignored and the old items stay. The list instance is kept as-is;
            // TopBarManager passes its own list here, so selection flags it sets on the models are
            // what the adapter renders.
            this.topBarModels = topBarModels;
            adapter.setNewData(this.topBarModels);
        }
    }

    public void performFirstItemClick() {
        if (adapter != null) {
            // This returns -1 when nothing is laid out yet, and the bounds check below then skips
            // the click.
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            View view = layoutManager.findViewByPosition(firstItem);
            if (firstItem >= 0 && firstItem < recyclerView.getChildCount()) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                // 模拟点击
                if (holder != null) {
                    // This calls the registered listener directly, so setItemClickListener must
                    // have been called before this runs.
                    adapter.getOnItemClickListener().onItemClick(adapter, holder.itemView, firstItem);
                }
            }
        }
    }

}
