/*
 * A vertical layout holding a four-column category grid followed by a title label. loadCategories
 * requests the category list from one of two endpoints, chosen by isMvHeader, with this view as
 * the listener; onResponse then shows the header and replaces the grid data on success, or hides
 * the header on failure. Taps on grid cells are bounds-checked and passed to the Callback with the
 * tapped model. setMvHeader has to be called before loadCategories to pick the endpoint, and
 * updateTheme sets the title, cell and background colors, starting from the dark theme.
 */
package com.norvarel.framework.video.editor.camera.ponny.music.category;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.camera.ponny.music.category.model.PonyMusicCategoryListModel;
import com.norvarel.framework.video.editor.camera.ponny.music.category.model.PonyMusicCategoryModel;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class PonyMusicCategoryHeader extends LinearLayout implements ResponseListener {
    /**
     * The adapter is built on this empty list; onResponse later replaces the field with the
     * response's list and hands that same list to the adapter.
     */
    private List<PonyMusicCategoryModel> categoryModels = new ArrayList<>();
    private PonyMusicCategoryAdapter adapter;
    private RecyclerView recyclerView;
    private TextView titleView;

    /**
     * Only loadCategories reads this flag, so it must be set before loading.
     */
    public void setMvHeader(boolean isMvHeader) {
        this.isMvHeader = isMvHeader;
    }

    private boolean isMvHeader;


    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public PonyMusicCategoryHeader(Context context) {
        this(context, null);
    }

    public PonyMusicCategoryHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PonyMusicCategoryHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(getContext());
        // The grid is added before the title, so the title sits below the grid.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(lp);
        addView(recyclerView);
        titleView = new TextView(getContext());
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ScreenUtil.dp2px(16);
        lp.topMargin = ScreenUtil.dp2px(32);
        lp.bottomMargin = ScreenUtil.dp2px(10);
        titleView.setLayoutParams(lp);
        titleView.setText("推荐");
        titleView.setTextColor(0xff717273);
        titleView.setTextSize(16);
        addView(titleView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        adapter = new PonyMusicCategoryAdapter(categoryModels);
        recyclerView.setAdapter(adapter);
        // Goes through onItemClick so the position and data checks apply before the callback runs.
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            onItemClick(adapter, view, position);
        });
        // The header starts in the dark theme until updateTheme is called again.
        updateTheme(true);
    }

    /**
     * Ignores a missing adapter or data list and any position outside 0 to size minus 1, then
     * casts the item to PonyMusicCategoryModel for the callback.
     */
    final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        if (callback != null) {
            callback.onClickItem(((PonyMusicCategoryModel) adapter.getData().get(position)));
        }
    }

    /**
     * Besides the title and background colors, sets the adapter flag and rebinds every cell so the
     * name colors change at once.
     */
    public void updateTheme(boolean isDark) {
        if (titleView != null) {
            titleView.setTextColor(isDark ? 0xff717273 : 0xffa1aab3);
        }

        if (adapter != null) {
            adapter.setDarkTheme(isDark);
            adapter.notifyDataSetChanged();
        }
        setBackgroundColor(isDark ? 0xff090a0b : 0xffffffff);
    }

    public void loadCategories() {
        // The response is parsed into PonyMusicCategoryListModel and delivered back to this view
        // through onResponse.
        ApiRequest2 request = ApiRequest2.Builder.get(isMvHeader ? "/mv/list" : "/music/list").setResponseClass(PonyMusicCategoryListModel.class).setListener(this).build();
        HttpUtils2.request(BaseApplication.getInstance(), request);
    }

    @Override
    public void onResponse(boolean success, int postKey, String target, String object, Object response) {
        // Both endpoints are accepted whatever isMvHeader holds, and any other target is ignored.
        if (TextUtils.equals(target, "/music/list")||TextUtils.equals(target, "/mv/list")) {
            // Only success with postKey 0 and a non-null response shows the header; a visible
            // header whose response has a null category list keeps its old data.
            if (success && postKey == 0 && response != null) {
                setVisibility(VISIBLE);
                PonyMusicCategoryListModel listModel = (PonyMusicCategoryListModel) response;
                if (listModel != null && listModel.getCategoryModels() != null) {
                    this.categoryModels = listModel.getCategoryModels();
                    refreshCategories();
                }
            }else{
                setVisibility(GONE);

            }
        }
    }

    private void refreshCategories() {
        if (adapter != null) {
            adapter.setNewData(categoryModels);
        }
    }


    public interface Callback {
        void onClickItem(PonyMusicCategoryModel item);
    }
}
