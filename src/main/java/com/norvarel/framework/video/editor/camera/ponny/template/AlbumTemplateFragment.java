/*
 * Shows one category's video album templates in a two-column grid with pull-to-refresh. Pulling,
 * or an automatic refresh when the list is empty and a category id was passed in, sets
 * forceRefresh and requests that category's template list. A successful response is saved to
 * TemplateSettings as JSON, and the grid is then rebuilt by parsing that cache back, not from the
 * response object directly. On the first page, while the album guide is at its template-list step,
 * the entry whose key equals the response's top key is put first. The category id and first-page
 * flag come from the arguments that TemplateContainerFragment builds.
 */
package com.norvarel.framework.video.editor.camera.ponny.template;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.common.base.BaseFragment;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.http.napi.HttpHolder;
import com.norvarel.framework.video.editor.R;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.platform.album.adapter.TemplateSelectAdapter;
import com.norvarel.platform.album.settings.TemplateSettings;
import com.norvarel.platform.album.ui.TemplateBean;
import com.norvarel.ponycamera.commonbusiness.base.Refreshable;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpHolderCollector;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.utils.GuideUtils;
import com.norvarel.ponycamera.commonbusiness.view.BaseRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频相册模板
 */
@Route("ponny://com.norvarel.ponycamera/fragment/AlbumTemplateFragment")
public class AlbumTemplateFragment extends BaseFragment implements Refreshable, HttpHolderCollector, ResponseListener {
    private final static String TAG = AlbumTemplateFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private BaseRefreshLayout refreshLayout;

    private TemplateSelectAdapter adapter;

    /**
     * Items the adapter shows; loadTemplateFromCache replaces it with a new list each time it runs
     * and then hands that list to the adapter.
     */
    private List<TemplateBean.SlideBean> templateList;

    private String categoryId;
    /**
     * Set by pull-to-refresh; the next successful response empties templateList so the cache is
     * read again, then clears this flag.
     */
    private boolean forceRefresh;
    /**
     * True only for the first category page; it gates the guide setup and the top-key ordering.
     */
    private boolean firstTemplatePage = false;

    @Override
    public int getLayoutId() {
        return R.layout.select_template_fragment;
    }

    @Override
    protected void initViews(View v) {
        refreshLayout = (BaseRefreshLayout) v.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) v.findViewById(R.id.select_template_recycler_view);
        // Two columns, vertical, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));

        // The adapter is made once per fragment instance and may start with a null templateList.
        // Each new view's RecyclerView gets it, also when the view is made again.
        if (adapter == null) {
            adapter = new TemplateSelectAdapter(getActivity(), templateList);
        } else {
            adapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Makes the response handler drop the current items; without it a non-empty list
                // would keep the new response from being shown.
                forceRefresh = true;
                requestTemplateList();
            }
        });
        // Arguments are read before the empty check because autoRefreshIfEmpty needs categoryId.
        readArguments();
        autoRefreshIfEmpty();
    }

    private void readArguments() {
        if (getArguments() != null) {
            // A missing id becomes an empty string, which blocks both the auto refresh and
            // requestTemplateList.
            categoryId = getArguments().getString("arg_category_id", "");
            firstTemplatePage = getArguments().getBoolean("arg_first_template_page", false);
        }
    }

    protected void initData() {
    }

    /**
     * Repeats the argument read and empty check; the check does nothing while refreshLayout is
     * still null.
     */
    protected void initViews() {
        readArguments();
        autoRefreshIfEmpty();
    }

    private void autoRefreshIfEmpty() {
        if ((templateList == null || templateList.isEmpty()) && refreshLayout != null) {
            if (!TextUtils.isEmpty(categoryId)) {
                // autoRefresh fires the listener set in initViews, which sets forceRefresh and
                // sends the request.
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * 初始化和刷新模板的数据
     */
    private void loadTemplateFromCache() {
        // A fresh list is made, so the adapter keeps its previous list until setTemplates below;
        // if the cache has no slides the method returns before that, leaving templateList empty
        // while the adapter keeps its earlier items.
        templateList = new ArrayList<>();
        templateList.clear();

        final boolean hasMadeAlbum = MmkvUtil.getInstance().getBoolean("KEY_MAKE_VIDEO_ALBUM_HAS_MADE_ALBUM");
        boolean useTopKey = false;
        // The guide is enabled only for users who have not made an album yet, and the top key is
        // used only while the guide's current step is STEP_ALBUM_TEMPLATE_LIST.
        if (firstTemplatePage) {
            GuideUtils.setGuideEnabled(!hasMadeAlbum);
            GuideUtils.init();

            final boolean isFirstStep = GuideUtils.isCurrentStep("STEP_ALBUM_TEMPLATE_LIST");
            useTopKey = isFirstStep;
        }

        // 与该空模板同名的条目会被跳过
        final TemplateBean.SlideBean slideBean0 = new TemplateBean.SlideBean();
        final String cacheData = TemplateSettings.getTemplateCache();
        if (!TextUtils.isEmpty(cacheData)) {
            final TemplateBean templateBean = JSONUtils.toObj(cacheData, TemplateBean.class);
            if (templateBean == null || templateBean.getSlide() == null || templateBean.getSlide().size() <= 0) {
                return;
            }
            Log.d(TAG, "initTemplateData: mCategoryId:" + categoryId + ", hasMadeAlbum:" + hasMadeAlbum + ", topKey:" + templateBean.getTopKey());
            for (final TemplateBean.SlideBean slideBean1 : templateBean.getSlide()) {
                Log.d(TAG, "initTemplateData: slideBean1.name:" + slideBean1.getName() + ", key:" + slideBean1.getKey());
                if (slideBean1.getName().equals(slideBean0.getName())) {
                    continue;
                }
                // Example: slides A, B, C with topKey equal to C's key give C, A, B; if several
                // match, each is inserted at the front, so the last match ends up first.
                if (useTopKey && slideBean1.getKey().equals(templateBean.getTopKey())) {
                    templateList.add(0, slideBean1);
                } else {
                    templateList.add(slideBean1);
                }
            }
        }
        // Also runs when the cache string is empty, which leaves the grid empty.
        adapter.setTemplates(templateList);
        adapter.notifyDataSetChanged();
    }

    protected void loadData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void requestTemplateList() {
        // Without a category there is nothing to ask for, so no request is sent.
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        final ApiRequest2 request = ApiRequest2.Builder.get("/camera/getTemplateListV2")
                .addParam("id", categoryId)
                .setHolder(this)
                .setResponseClass(TemplateBean.class)
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), request);
    }

    @Override
    public void addHttpHolder(HttpHolder httpHolder) {

    }

    @Override
    public void onResponse(boolean success, int status, String apiName, String rawData, Object model) {
        // The listener can receive other APIs' responses; only this path is handled.
        if (!TextUtils.equals(apiName, "/camera/getTemplateListV2")) return;

        // Stops the refresh spinner on failure too, not only on success.
        refreshLayout.finishRefresh();
        if (success && status == 0 && model != null) {
            Log.d(TAG, "onResponse: body:" + rawData);
            final TemplateBean templateBean = (TemplateBean) model;
            // saveTemplateCache is given no category id; loadTemplateFromCache below reads the
            // stored JSON back right away.
            TemplateSettings.saveTemplateCache(JSONUtils.toJSON(templateBean));
            if (forceRefresh) {
                if (templateList == null) {
                    templateList = new ArrayList<>();
                }
                templateList.clear();
                forceRefresh = false;
            }
            // Without a force refresh, a non-empty list is left as it is, so a later response does
            // not replace the items already shown.
            if (templateList == null || templateList.isEmpty()) {
                loadTemplateFromCache();
            }
        }
    }

    @Override
    public void refresh() {
        // autoRefresh goes through the refresh listener, so the request runs with forceRefresh
        // set.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
}
