/*
 * Shows the sitcoms of one category as a paged three-column grid, loaded from "/tvs/GetTvList".
 * Pull-to-refresh and load-more both call fetchSitcomList, and isRefreshing tells it whether to
 * restart at page 1. Results come back through onResponse to handleSitcomResult, which fills the
 * adapter, advances page and closes the refresh or load-more indicator. Tapping an item opens the
 * detail screen after a login check and reports the click. Tapping the plot-detail button shows a
 * single reused dialog. Loading begins only once categoryId has been read from the arguments and
 * the list is still empty.
 */
package com.norvarel.framework.video.editor.sitcome.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.common.base.BaseFragment;
import com.norvarel.framework.http.napi.HttpHolder;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.sitcome.category.adapter.PonySitcomCategoryAdapter;
import com.norvarel.framework.video.editor.sitcome.list.dialog.SitcomPlotDetailDialogFragment;
import com.norvarel.framework.video.editor.sitcome.model.PonySitcomListModel;
import com.norvarel.framework.video.editor.sitcome.model.PonySitcomModel;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.request.HttpHolderCollector;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.view.BaseRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route({"ponny://com.norvarel.ponycamera/fragment/DiscoverVideoFragment"})
public class PonySitcomCategoryFragment extends BaseFragment implements HttpHolderCollector, ResponseListener {

    private static final String TAG = PonySitcomCategoryFragment.class.getSimpleName();
    private List<PonySitcomModel> sitcoms = new ArrayList<>();
    private PonySitcomCategoryAdapter adapter;
    // Next page number to request. It is reset to 1 on refresh and increased by one after each
    // non-empty page.
    private int page;
    private RecyclerView recyclerView;
    private String categoryId;
    // Set to true by onRefresh and cleared when a response is handled, so a later load-more keeps
    // the current page.
    private boolean isRefreshing;
    private BaseRefreshLayout refreshLayout;
    private HashMap<String, String> reportParams = new HashMap<>();

    private SitcomPlotDetailDialogFragment plotDetailDialog;

    @Override
    public int getLayoutId() {
        return R.layout.pony_frag_sitcom_category;
    }

    @Override
    protected void initViews(View layoutView) {
        refreshLayout = layoutView.findViewById(R.id.refresh_layout);
        recyclerView = layoutView.findViewById(R.id.recycler_view);
        // Three columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new PonySitcomCategoryAdapter(getContext(), sitcoms);
        adapter.bindToRecyclerView(recyclerView);
        this.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> onSitcomItemClick(adapter, view, position));
        adapter.setPlotDetailClickListener(ponySitcomModel -> {
            showPlotDetail(ponySitcomModel);
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // A load-more request keeps the current page value, so it asks for the page after
                // the last one loaded.
                isRefreshing = false;
                fetchSitcomList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                isRefreshing = true;
                fetchSitcomList();
            }
        });
        // The arguments must be read before refreshIfEmpty runs, because an empty categoryId makes
        // it do nothing.
        readArguments();
        refreshIfEmpty();
    }

    private void onSitcomItemClick(BaseQuickAdapter adapter, View view, int position) {
        openSitcomDetail((PonySitcomModel) adapter.getData().get(position));
    }

    private void showPlotDetail(PonySitcomModel ponySitcomModel) {
        if (plotDetailDialog == null) {
            plotDetailDialog = new SitcomPlotDetailDialogFragment();
        }
        // The isAdded check stops the same dialog instance from being shown twice.
        // executePendingTransactions commits the show at once, so a quick second tap already sees
        // it as added.
        if (getActivity() != null && !plotDetailDialog.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("plot_detail", ponySitcomModel);
            plotDetailDialog.setArguments(bundle);
            plotDetailDialog.show(getActivity().getSupportFragmentManager(), "plot_detail");
            getActivity().getSupportFragmentManager().executePendingTransactions();
        }
    }

    private void openSitcomDetail(PonySitcomModel sitcomModel) {
        // The detail screen opens only if the login check passes. The click report below is sent
        // either way.
        if (LoginHelper.checkLogin(getContext(), true)) {
            Router.build("ponny://com.norvarel.ponycamera/PonySitcomDetailActivity")
                    .with("arg_sitcom_key", sitcomModel.getSitcomKey()).go(this);
        }
        // The map is shared between clicks and cleared each time, so only the current "type" entry
        // is sent.
        reportParams.clear();
        reportParams.put("type", sitcomModel.getName());
        PageReport.trackClick("soapopera", "opera_list_click", reportParams);
    }

    private void readArguments() {
        if (getArguments() != null) {
            // The value falls back to an empty string when the key is missing. With no arguments
            // at all, categoryId stays null. In both cases refreshing and fetching do nothing.
            categoryId = getArguments().getString("arg_category_id", "");
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onHidden() {

    }

    @Override
    protected void onReload() {
        // The arguments are read again on reload, so a category set after creation is picked up.
        readArguments();
        refreshIfEmpty();
    }

    // Starts a refresh only when nothing has been loaded yet for a known category
    private void refreshIfEmpty() {
        // refreshLayout is null until initViews has run.
        if ((sitcoms == null || sitcoms.isEmpty()) && refreshLayout != null) {
            if (!TextUtils.isEmpty(categoryId)) {
                // autoRefresh runs the onRefresh callback, which sets isRefreshing and fetches
                // page 1.
                refreshLayout.autoRefresh();
            }
        }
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

    // Example: a refresh sets page to 1 and requests page 1. A good response raises page to 2, so
    // the next load-more requests page 2.
    public void fetchSitcomList() {
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        if (isRefreshing) {
            page = 1;
        }
        ApiRequest2 request = ApiRequest2.Builder.get("/tvs/GetTvList")
                .addParam("category_key", categoryId)
                .addParam("page", String.valueOf(page))
                .setResponseClass(PonySitcomListModel.class)
                .setHolder(this)
                .setListener(this).build();
        // The response is delivered to onResponse, because this fragment is set as the listener.
        HttpUtils2.execute(BaseApplication.getInstance(), request);
    }

    @Override
    public void addHttpHolder(HttpHolder holder) {

    }

    @Override
    public void onResponse(boolean isSuccess, int statusCode, String path, String reason, Object data) {
        // Responses for any other path are ignored.
        if (TextUtils.equals(path, "/tvs/GetTvList")) {
            handleSitcomResult(isSuccess, statusCode, data);
        }
    }

    private void handleSitcomResult(boolean isSuccess, int statusCode, Object data) {
        // The refresh indicator is closed only while it is refreshing. Each branch below finishes
        // load-more.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        isRefreshing = false;
        // Success needs the call to succeed, a status code of 0 and non-null data.
        if (isSuccess && statusCode == 0 && data != null) {
            PonySitcomListModel listModel = (PonySitcomListModel) data;
            if (listModel != null) {
                List<PonySitcomModel> sitcoms = listModel.getSitcomList();
                // An empty page leaves page unchanged. If items are already shown, no more data is
                // marked. Otherwise only the load-more indicator is closed.
                if (sitcoms == null || sitcoms.isEmpty()) {
                    if (!this.sitcoms.isEmpty()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    return;
                }
                // The first page replaces whatever is currently shown
                if (page == 1) {
                    // The old items are cleared and the change is announced before the new page is
                    // appended.
                    if (adapter.getData() != null && !adapter.getData().isEmpty()) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                adapter.addData(sitcoms);
                page = page + 1;
                refreshLayout.finishLoadMore();
            }
        } else {
            // On failure page stays the same, so the next load-more asks for the same page again.
            refreshLayout.finishLoadMore();
        }
    }
}
