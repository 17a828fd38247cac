/*
 * Loads the making-page tabs from "/app/getMakeTaps" and maps each tab to a child fragment of the
 * host. A response goes through onResponse and onTopBarModelsLoaded, which hand the list to the
 * layout. setupTopBar then builds a fragment per tab URL, keyed by the tab key, installs the click
 * handler and posts a replayed click on the first item. A click either switches the visible child
 * fragment, refreshes it when the selected tab is clicked again, or opens the tab URL in a web
 * page or route when the tab has no fragment. currentKey links switchFragment to
 * setContainerVisible, which forwards the app bar collapse state to the shown template fragment.
 */
package com.norvarel.framework.video.editor.camera.ponny.making.topbar;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.making.topbar.adapter.TopBarAdapter;
import com.norvarel.framework.video.editor.camera.ponny.making.topbar.model.PonyMakingTopBarListModel;
import com.norvarel.framework.video.editor.camera.ponny.making.topbar.model.PonyMakingTopBarModel;
import com.norvarel.framework.video.editor.camera.ponny.template.TemplateContainerFragment;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.base.Refreshable;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.ui.EmptyFragment;
import com.norvarel.ponycamera.commonbusiness.utils.FragmentRouterUtils;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.utils.WebNavigator;
import com.norvarel.framework.core.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Desc: 顶部Bar管理器
 */
public class TopBarManager implements ResponseListener {

    public static final String TAG = TopBarManager.class.getSimpleName();

    // View
    private MakingSlideTopBarLayout topBarLayout;

    // Model
    private List<PonyMakingTopBarModel> topBarModels = new ArrayList<>();

    // 事件回调
    private Callback callback;

    // Fragment集合，key是条目的key，value是fragment内容
    private LinkedHashMap<String, Fragment> fragmentMap = new LinkedHashMap<>();

    // 当前选中的Index
    private int lastClickedPosition = -1;
    /**
     * A value of -1 means none. currentPosition and previousPosition track only fragment switches
     * and are used to clear the old item's selection. lastClickedPosition records every click that
     * passes the login check, including URL tabs, and decides between switching and refreshing.
     */
    private int currentPosition = -1;
    private int previousPosition = -1;
    private String currentKey;

    // 宿主
    private Fragment hostFragment;

    public TopBarManager(Fragment hostFragment, MakingSlideTopBarLayout topBarLayout) {
        this.topBarLayout = topBarLayout;
        // This host is used only until a callback is set; after that, getHostFragment replaces it
        // with the callback's host.
        this.hostFragment = hostFragment;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    //=============================== 业务 ============================================//

    private void setupTopBar() {
        createFragments();
        // The listener is installed after the fragment map is rebuilt, so clicks look up fragments
        // for the current list.
        topBarLayout.setItemClickListener((adapter, view, position) -> {
            onTopBarItemClick(adapter, view, position);
        });
        // Posting waits until the new items have been laid out; a direct call would find no
        // visible child and select nothing.
        topBarLayout.post(() -> refreshSelection());
    }

    final void onTopBarItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // The position indexes topBarModels, the same list the layout's adapter shows, so adapter
        // positions and model indexes match.
        PonyMakingTopBarModel model = topBarModels.get(position);
        String key = model.getKey();
        String url = model.getUrl();
        Fragment fragment = fragmentMap.get(key);
        if (null != fragment && fragment instanceof TemplateContainerFragment) {
            //是模板。不需要登录
        } else {//登录了才可以

            // Every tab without a TemplateContainerFragment, including URL-only tabs, needs a
            // login. If the check fails, the method returns before any selection,
            // lastClickedPosition or report change.
            if (!LoginHelper.checkLogin(getHostFragment().getContext(), true)) {//需要登录
                return;
            }
        }
        if (fragment != null) {
            // Trace with tabs A at 0 and B at 1. The first click on 0 gives previous -1 and
            // current 0, with nothing to deselect. A click on 1 deselects 0 and switches to B.
            // Clicking 1 again matches lastClickedPosition and takes the refresh branch.
            if (lastClickedPosition != position) {
                previousPosition = currentPosition;
                currentPosition = position;
                // 取消上一个Item选中状态
                if (previousPosition >= 0 && previousPosition < topBarModels.size()) {
                    topBarModels.get(previousPosition).setSelect(false);   // 取消上一个条目选中状态
                    if (adapter instanceof TopBarAdapter) {
                        ((TopBarAdapter) adapter).refreshSelection(previousPosition);
                    }
                }
                // 切换Fragment
                switchFragment(key);
                // 选中当前Item
                model.setSelect(true);
                if (adapter instanceof TopBarAdapter) {
                    ((TopBarAdapter) adapter).refreshSelection(position);
                }
            } else {
                // 如果当前选中相同条目，而且是Refresh类型的Fragment，那么再次点击就是刷新操作
                if (fragment instanceof Refreshable) {
                    ((Refreshable) fragment).refresh();
                }
            }
        } else {
            // 跳转页面
            if (!TextUtils.isEmpty(url)) {
                // The http check comes first. A URL that is neither http nor the app scheme is
                // ignored without feedback.
                if (isHttpUrl(url)) {
                    WebNavigator.open(getHostFragment().getContext(), url);
                } else if (isAppScheme(url)) {
                    openRoute(url);
                }
            }
        }
        // This is recorded after every click that passed login, whether it switched, refreshed or
        // navigated.
        lastClickedPosition = position;
        PageReport.trackClick("create", "topbar_click",
                JsonParamsBuilder.create().put("type", key).toStringMap());
    }

    final void refreshSelection() {
        // This replays a click on the first visible tab so the first selection uses the same path,
        // including login and fragment switching.
        topBarLayout.performFirstItemClick();
    }

    private void openRoute(String url) {
        if (!TextUtils.isEmpty(url)) {
            Router.build(url).go(getHostFragment().getContext());
        }
    }

    private boolean isAppScheme(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return !TextUtils.isEmpty(scheme) && "ponny://com.norvarel.ponycamera".startsWith(scheme);
    }

    private boolean isHttpUrl(String url) {
        // Any URL starting with "http" passes the first test, so "https" URLs are already covered
        // by it.
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
    }

    //=============================== 创建Fragment ===========================================//

    private void createFragments() {
        if (fragmentMap == null) {
            fragmentMap = new LinkedHashMap<>();
        }
        // The map is rebuilt from scratch on each load, so keys from an older tab list are
        // dropped.
        fragmentMap.clear();
        Fragment fragment = getHostFragment();
        FragmentActivity activity = null;
        if (fragment != null) {
            activity = fragment.getActivity();
        }
        // Without an activity, the map stays empty and every tab click falls to the URL branch.
        if (topBarModels == null || topBarModels.isEmpty() || activity == null) {
            return;
        }
        for (PonyMakingTopBarModel model : topBarModels) {
            if (model == null || TextUtils.isEmpty(model.getUrl())) { continue; }
            Fragment newFragment = FragmentRouterUtils.createFragment(activity, model.getUrl());
            // Tabs that resolve to no fragment or to EmptyFragment stay out of the map and act as
            // links. A duplicate key overwrites the earlier entry.
            if (newFragment != null && !(newFragment instanceof EmptyFragment)) {
                fragmentMap.put(model.getKey(), newFragment);
            }
        }
    }

    //=============================== 数据 ============================================//

    public void setContainerVisible(boolean visible) {
        if (fragmentMap == null) { return; }
        // Before the first switch, currentKey is null; the map has no null key, so this does
        // nothing.
        Fragment fragment = fragmentMap.get(currentKey);
        // The flag is inverted: a fully collapsed bar (visible true) sends false to the template
        // fragment.
        if (fragment != null && fragment instanceof TemplateContainerFragment) {
            ((TemplateContainerFragment) fragment).dispatchUserVisible(!visible);
        }
    }

    public void fetchTopBars() {
        // The result comes back to onResponse on this object, which filters by the same API path.
        ApiRequest2 request = ApiRequest2.Builder
                .get("/app/getMakeTaps")
                .setResponseClass(PonyMakingTopBarListModel.class)
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), request);
    }

    //=============================== 切换Fragment ======================================//

    private void switchFragment(String key) {
        FragmentManager fragmentManager = getChildManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 隐藏前面的Fragment
        if (!TextUtils.isEmpty(currentKey)) {
            Fragment hidesFragment = fragmentMap.get(currentKey);
            // The previous fragment is hidden only if it was actually added; hiding is skipped on
            // the first switch.
            if (hidesFragment != null && hidesFragment.isAdded()) {
                fragmentTransaction.hide(hidesFragment);
            }
        }

        currentKey = key;
        Fragment fragment = fragmentMap.get(currentKey);
        if (fragment != null) {
            // A tab's first selection adds its fragment to R.id.container. Later selections show
            // the same instance, so its state persists between switches.
            if (!fragment.isAdded()) {
                Logger.debug(TAG, "setSelectFragment:class Name= " + fragment.getClass().getSimpleName() + ",要添加了");
                fragmentTransaction.add(R.id.container, fragment);
            } else {
                Logger.debug(TAG, "setSelectFragment:class Name= " + fragment.getClass().getSimpleName() + ",要显示了");
                fragmentTransaction.show(fragment);
            }
            // 提交事务
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private FragmentManager getChildManager() {
        // Tabs live in the host's child fragment manager, so they are tied to the host fragment's
        // lifecycle.
        return getHostFragment().getChildFragmentManager();
    }

    private Fragment getHostFragment() {
        if (callback != null) {
            // A callback's host takes precedence and is re-read on every call.
            hostFragment = callback.getHost();
        }
        return hostFragment;
    }

    @Override
    public void onResponse(
            boolean success, int errCode, String api, String msg, Object data) {
        // Responses for any other API path are ignored.
        if (TextUtils.equals("/app/getMakeTaps", api)) {
            if (success && errCode == 0 && data != null) {
                PonyMakingTopBarListModel listModel = (PonyMakingTopBarListModel) data;
                List<PonyMakingTopBarModel> models = listModel.getTopBarModel();
                // A null or empty list is treated as a failure. topBarModels is left unchanged, so
                // hasTopBars stays false and the host can fetch again.
                if (models != null && !models.isEmpty()) {
                    onTopBarModelsLoaded(models);
                } else {
                    if (callback != null) {
                        callback.loadTopBarFail();
                    }
                }
            } else {
                if (callback != null) {
                    callback.loadTopBarFail();
                }
            }
        }
    }

    private void onTopBarModelsLoaded(List<PonyMakingTopBarModel> models) {
        if (models != null) {
            // This list instance is shared with the layout, so selection flags set in
            // onTopBarItemClick reach the adapter.
            topBarModels = models;
            if (topBarLayout != null) {
                topBarLayout.setTopBarModels(topBarModels);
            }
            // This runs on every successful load: it rebuilds the fragments, reinstalls the
            // listener and replays the first click.
            setupTopBar();
        }
    }

    public boolean hasTopBars() {
        return topBarModels != null && !topBarModels.isEmpty();
    }

    //=============================== 回调 ============================================//

    public interface Callback {
        /**
         * getHost supplies the fragment used for contexts, login checks and child fragment
         * transactions. loadTopBarFail fires when a tab request fails or returns no tabs.
         */
        Fragment getHost();
        void loadTopBarFail();
    }

}
