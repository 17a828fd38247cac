/*
 * Lets the user browse stickers by category and pick one. Categories come from the
 * /sticker/categoryList request and become a row of text tabs. Selecting a tab shows that
 * category's stickers from a cache keyed by category id, or requests them from
 * /sticker/stickerList, and both answers return through onResponse, which routes them by path.
 * Tapping a saved sticker hands it to the callback, while an unsaved one is downloaded to a local
 * file with its progress drawn into its row. selectedCategoryId links these paths: it picks the
 * tab that loadData reopens and filters out sticker lists that arrive for a category no longer
 * shown.
 */
package com.norvarel.framework.video.editor.camera.ponny.stick.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.album.AlbumHelper;
import com.norvarel.framework.video.editor.camera.ponny.stick.StickerAdapter;
import com.norvarel.framework.video.editor.camera.ponny.stick.model.PonyStickerCategoryListModel;
import com.norvarel.framework.video.editor.camera.ponny.stick.model.PonyStickerCategoryModel;
import com.norvarel.framework.video.editor.camera.ponny.stick.model.PonyStickerListModel;
import com.norvarel.framework.video.editor.camera.ponny.stick.model.PonyStickerModel;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PonyStickChooseView extends FrameLayout implements View.OnClickListener, ResponseListener {

    public final static String TAG = PonyStickChooseView.class.getSimpleName();
    private LinearLayout categoryContainer;
    private RecyclerView recyclerView;
    private StickerAdapter adapter;
    /**
     * Kept in the same order as the tabs in categoryContainer, because selectCategory looks up a
     * category by its tab index.
     */
    private List<PonyStickerCategoryModel> categoryModels = new ArrayList<>();
    /**
     * Sticker lists cached by category id and filled by applyStickerList, so returning to a loaded
     * category needs no new request.
     */
    private HashMap<String, List<PonyStickerModel>> stickersByCategory = new LinkedHashMap<>();
    private View selectedView;
    private String selectedCategoryId;

    private OnStickerChooseCallback callback;

    public OnStickerChooseCallback getCallback() {
        return callback;
    }

    public void setCallback(OnStickerChooseCallback callback) {
        this.callback = callback;
    }

    public PonyStickChooseView(@NonNull Context context) {
        this(context, null);
    }

    public PonyStickChooseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PonyStickChooseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.pony_view_stick_choose, this);
        categoryContainer = view.findViewById(R.id.ll_category);
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new StickerAdapter(null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PonyStickChooseView.this.onChildClick(adapter, view, position);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        // Binding gives the adapter its RecyclerView, which setItemProgress needs to find a row's
        // progress view by position.
        adapter.bindToRecyclerView(recyclerView);
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is checked against the current data, which may have been replaced by
        // another category since the row was bound.
        if (adapter != null && adapter.getData() != null && position >= 0 && position < adapter.getData().size()) {
            handleItemClick(view, position, (PonyStickerModel) adapter.getData().get(position));
        }
    }

    private void handleItemClick(View view, int position, PonyStickerModel stickerModel) {
        int viewId = view.getId();
        // A cover tap selects a saved sticker, but on an unsaved one it starts the same download
        // as the download icon.
        if (viewId == R.id.iv_stick) {
            if (stickerModel.isSaveLocal()) {
                // Remembered so that reopening the chooser returns to this sticker's category.
                selectedCategoryId = stickerModel.getCategoryId();
                if (callback != null) {
                    callback.onItemSelect(stickerModel);
                }
            } else {
                downloadSticker(stickerModel);
            }
        } else if (viewId == R.id.iv_download) {
            downloadSticker(stickerModel);
        }
    }

    private void downloadSticker(PonyStickerModel stickerModel) {
        // A sticker that is already downloading is ignored, so repeated taps start only one
        // request.
        if (stickerModel != null && !stickerModel.isDownloading()) {
            String localPath = AlbumHelper.getLocalStickerPath(stickerModel);
            // If a local file already exists for the sticker, it is applied at once without
            // downloading.
            if (!TextUtils.isEmpty(localPath)) {
                // 已下载，直接应用贴图
                if (callback != null) {
                    callback.onItemSelect(stickerModel);
                }
            } else {
                localPath = AlbumHelper.buildStickerFilePath(stickerModel);
                Log.d(TAG, "downloadSticker: " + localPath);
                // The flag is set and the row rebound first, so the overlay and ring appear and
                // the download icon hides before any progress arrives.
                stickerModel.setDownloading(true);
                adapter.notifyItemChanged(adapter.getData().indexOf(stickerModel));
                HttpUtils2.download(stickerModel.getUrl(), new HttpUtils2.ResponseCallback() {
                    @Override
                    public void onResponse(boolean res, int code, String msg, File file) {
                        // On success the file's absolute path is stored and the sticker is marked
                        // saved. On failure only the flag is cleared, which brings the download
                        // icon back for another try.
                        if (res && file != null) {
                            stickerModel.setDownloading(false);
                            stickerModel.setLocalPath(file.getAbsolutePath());
                            stickerModel.setSaveLocal(true);
                            adapter.notifyItemChanged(adapter.getData().indexOf(stickerModel));
                        } else {
                            stickerModel.setDownloading(false);
                            adapter.notifyItemChanged(adapter.getData().indexOf(stickerModel));
                        }
                        Log.d(TAG, "onResponse: " + file);
                    }
                }, new HttpUtils2.ProgressListener() {
                    @Override
                    public void onProgress(float progress, long total) {
                        if (adapter != null) {
                            // The index is looked up on every update because the adapter's data
                            // may change while the download runs.
                            adapter.setItemProgress(adapter.getData().indexOf(stickerModel), progress);
                        }
                        Log.d(TAG, "onProgress: " + progress + "\ttotal" + total);
                    }
                }, new File(localPath));
            }
        }
    }

    public boolean hasData() {
        // True only after the categories have loaded and at least one category's stickers are
        // cached.
        return categoryModels != null && !categoryModels.isEmpty() && stickersByCategory != null && !stickersByCategory.isEmpty();
    }

    public void loadData() {
        // With categories already loaded, the tabs are built once and one is clicked to show its
        // stickers. Otherwise the category list is requested, and applyCategoryList builds the
        // tabs when it arrives.
        if (categoryModels != null && !categoryModels.isEmpty()) {
            if (categoryContainer.getChildCount() == 0) {
                for (PonyStickerCategoryModel model : categoryModels) {
                    categoryContainer.addView(createCategoryTab(model));
                }
            }
            // 已选择过分类后再打开时要选中之前选中过的分类
            if (!TextUtils.isEmpty(selectedCategoryId)) {
                // Falls back to the first tab if the remembered id is not found. For example, with
                // categories a, b, c and "b" remembered, the tab at index 1 is clicked.
                int selectedIndex = 0;
                for (int i = 0; i < categoryModels.size(); i++) {
                    if (TextUtils.equals(categoryModels.get(i).getId(), selectedCategoryId)) {
                        selectedIndex = i;
                        break;
                    }
                }
                int childCount = categoryContainer.getChildCount();
                if (selectedIndex >= childCount) {
                    selectedIndex = 0;
                }
                // performClick goes through onClick and selectCategory, so the highlight and the
                // list update exactly as on a real tap.
                categoryContainer.getChildAt(selectedIndex).performClick();
            } else {
                categoryContainer.getChildAt(0).performClick();
            }
        } else {
            ApiRequest2 request = ApiRequest2.Builder.get("/sticker/categoryList")
                    .setResponseClass(PonyStickerCategoryListModel.class)
                    .setListener(this)
                    .build();
            HttpUtils2.execute(BaseApplication.getInstance(), request);
        }
    }

    /**
     * Builds a 14 sp tab with a 27 dp gap after it. Its text colour comes from a state list that
     * follows the selected state, and its clicks go to onClick.
     */
    private TextView createCategoryTab(PonyStickerCategoryModel model) {
        TextView textView = new TextView(getContext());
        textView.setText(model.getName());
        textView.setTextSize(14);
        textView.setTextColor(getContext().getResources().getColorStateList(R.color.pony_tab_button_text));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ScreenUtil.dp2px(27);
        textView.setLayoutParams(params);
        textView.setOnClickListener(this);
        return textView;
    }

    @Override
    public void onClick(View v) {
        selectedView = v;
        selectCategory();
    }

    private void selectCategory() {
        // If selectedView is not one of the tabs, the index stays 0 and the first category is
        // shown.
        int selectedIndex = 0;
        for (int i = 0; i < categoryContainer.getChildCount(); i++) {
            TextView childView = (TextView) categoryContainer.getChildAt(i);
            if (selectedView == childView) {
                childView.setSelected(true);
                childView.setTextSize(16);
                selectedIndex = i;
            } else {
                childView.setSelected(false);
                childView.setTextSize(14);
            }
        }
        PonyStickerCategoryModel model = categoryModels.get(selectedIndex);
        // Set before any request, so applyStickerList can tell whether its answer still belongs to
        // the category on screen.
        selectedCategoryId = model.getId();
        if (model != null) {
            List<PonyStickerModel> models = stickersByCategory.get(model.getId());
            if (models != null) {
                adapter.setNewData(models);
            } else {
                loadStickers(selectedCategoryId);
            }
        }
    }

    private void applyCategoryList(PonyStickerCategoryListModel listModel) {
        // A null or empty answer leaves the current categories and tabs unchanged.
        if (listModel != null && listModel.getCategoryModels() != null && !listModel.getCategoryModels().isEmpty()) {
            categoryModels = listModel.getCategoryModels();
            // The old tabs are cleared so the new list replaces them instead of adding to them.
            // Clicking the first tab then loads its stickers.
            categoryContainer.removeAllViews();
            for (PonyStickerCategoryModel model : categoryModels) {
                categoryContainer.addView(createCategoryTab(model));
            }
            categoryContainer.getChildAt(0).performClick();
        }
    }

    private void applyStickerList(PonyStickerListModel listModel) {
        if (listModel != null && listModel.getStickerModels() != null && !listModel.getStickerModels().isEmpty()) {
            List<PonyStickerModel> models = listModel.getStickerModels();
            String categoryId = listModel.getCategoryId();
            // Each sticker gets the list's category id, so selecting it later can record which
            // category it came from.
            for (PonyStickerModel model : models) {
                model.setCategoryId(categoryId);
            }
            // The list is cached even if the user has switched tabs, so returning to that tab
            // needs no request. An empty list is not cached and is requested again on the next
            // selection.
            stickersByCategory.put(categoryId, models);
            // 此处判断是否当前category，如不是的话说明已经切换分类了
            if (TextUtils.equals(categoryId, selectedCategoryId)) {
                adapter.setNewData(models);
            }
        }
    }

    private void loadStickers(String categoryKey) {
        ApiRequest2 request = ApiRequest2.Builder.get("/sticker/stickerList")
                .addParam("category_key", categoryKey)
                .setResponseClass(PonyStickerListModel.class)
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), request);
    }

    @Override
    public void onResponse(boolean res, int code, String path, String msg, Object model) {
        // An answer is applied only when the request succeeded with code 0 and a body; otherwise
        // nothing changes.
        if (TextUtils.equals("/sticker/stickerList", path)) {
            if (res && code == 0 && model != null) {
                applyStickerList((PonyStickerListModel) model);
            }
        } else if (TextUtils.equals("/sticker/categoryList", path)) {
            if (res && code == 0 && model != null) {
                applyCategoryList((PonyStickerCategoryListModel) model);
            }
        }
    }

    /**
     * Receives a sticker the user picked whose file is already stored locally.
     */
    public interface OnStickerChooseCallback {
        void onItemSelect(PonyStickerModel stickerModel);
    }

}
