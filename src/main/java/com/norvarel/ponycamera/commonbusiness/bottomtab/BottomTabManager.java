/*
 * Builds the activity's bottom tab bar from a tab list stored in MMKV, or from a built-in default
 * list, creating one BottomTabView and one fragment per tab key. Fragments are shown one at a time
 * inside fl_home_content using hide/show transactions. The constructor builds everything at once,
 * then clicks the chosen start view, so the first selection runs through onClick, selectTab and
 * switchToTab just like a user tap. Keys listed in LOGIN_TAB_KEYS cannot be opened while logged
 * out; the key is kept in pendingTabKey and login is started instead. The most recently
 * constructed manager is stored statically so the static queries can read its current key and
 * fragment keys.
 */
package com.norvarel.ponycamera.commonbusiness.bottomtab;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.utils.PreferenceUtils;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.base.Refreshable;
import com.norvarel.ponycamera.commonbusiness.bottomtab.model.BottomBarModel;
import com.norvarel.ponycamera.commonbusiness.bottomtab.model.FirstBottomTabModel;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.AppStateUtils;
import com.norvarel.ponycamera.commonbusiness.utils.FragmentRouterUtils;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class BottomTabManager implements View.OnClickListener {

    public static final String TAG = BottomTabManager.class.getSimpleName();

    /**
     * Matched exactly with TextUtils.equals by requiresLogin; the list is fixed and does not
     * depend on the loaded tab configuration.
     */
    private static final String[] LOGIN_TAB_KEYS = {"taskcenter_h5", "mine", "video", "take_photo"}; // 需要登录的 tab keys

    /**
     * Read once when the class initializes; the default list uses these as the URLs of the
     * take_photo, taskcenter_h5 and mine tabs.
     */
    public static final String TASK_CENTER_URL = AppConstants.getTaskCenterUrl();
    public static final String MINE_URL = AppConstants.getPersonalUrl();
    public static final String PHOTO_URL = AppConstants.getMakingUrl();

    private AppCompatActivity activity;
    /**
     * Tab key to fragment, in tab order; a value is null when createFragment finds no page for the
     * key, yet that tab still gets a view.
     */
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();
    /**
     * Key to display name for each non-null model; it is the membership set that selectTab,
     * switchToTab, hasTab and applyFirstTab check, rebuilt by every createTabViews.
     */
    private LinkedHashMap<String, String> tabKeyNames;
    private List<BottomBarModel> tabModels;
    /**
     * Empty means nothing is shown yet; only showTabFragment sets it, and resetTabs clears it.
     */
    private String currentTabKey = "";

    /**
     * Optional start tab; when its key exists and login allows, it beats the first non-login tab
     * as the initial selection.
     */
    private FirstBottomTabModel firstTabModel;
    LinearLayout tabContainer;
    /**
     * The view that populateTabs clicks to make the initial selection; after a switch it is looked
     * up again from currentTabKey.
     */
    private BottomTabView currentTabView;

    /**
     * Overwritten by every constructor, so the static getters answer for whichever manager was
     * created last.
     */
    private static BottomTabManager instance;

    private TabListener listener;
    /**
     * Login-required key the user tried to open while logged out; any successful selectTab resets
     * it to "".
     */
    private String pendingTabKey;

    public BottomTabManager(AppCompatActivity activity, LinearLayout tabContainer) {
        instance = this;
        this.activity = activity;
        this.tabContainer = tabContainer;
        // The build and initial click happen here, before setListener can run, so a listener set
        // afterwards misses the first onTabSelected; the activity must already hold
        // fl_home_content.
        loadTabConfig();
    }

    public void setListener(TabListener listener) {
        this.listener = listener;
    }

    public String getPendingTabKey() {
        return pendingTabKey;
    }

    /**
     * Returns "" when no manager has been built yet.
     */
    public static final String getCurrentTabKey() {
        if (instance == null) {
            return "";
        }
        return instance.currentTabKey;
    }

    /**
     * True only if the last-built manager made an entry for key, even when that entry's fragment
     * is null.
     */
    public static boolean hasTabFragment(String key) {
        boolean hasFragment = false;

        if (instance != null && instance.fragments != null) {
            Set<String> keySet = instance.fragments.keySet();

            for (String s : keySet) {
                if (TextUtils.equals(key, s)) {
                    hasFragment = true;
                    break;
                }
            }
        }

        return hasFragment;
    }

    private void loadTabConfig() {
        // 处理首页tab逻辑
        loadFirstTabModel();

        final String json = MmkvUtil.getInstance().getString("key_bottom_tab_config", "");
        if (!TextUtils.isEmpty(json)) {
            // The parsed list is used as-is; null entries are allowed and skipped by later loops.
            tabModels = JSONUtils.parseList(json, BottomBarModel.class);
        } else {
            tabModels = createDefaultTabs();
        }

        Log.d(TAG, "init: json" + json + "\ntabModel" + tabModels);

        populateTabs();
    }


    /**
     * Rebuilds only when the stored list differs by List.equals, which relies on
     * BottomBarModel.equals; with no stored JSON it still rebuilds from the current tabModels.
     */
    public void refreshTabs() {
        final String json = MmkvUtil.getInstance().getString("key_bottom_tab_config", "");
        if (!TextUtils.isEmpty(json)) {
            final List<BottomBarModel> models = JSONUtils.parseList(json, BottomBarModel.class);
            if (models.equals(tabModels)) {
                Log.d(TAG, "refreshBottomTab: is the same bottom tabs");
                return;
            } else {
                this.tabModels = models;
                for (BottomBarModel model : tabModels) {
                    if (model != null) {
                        Log.d(TAG, "refreshBottomTab: " + model.toString());
                    }
                }
            }

        }
        if (tabContainer != null) {
            // Posting runs resetTabs later on the container's message queue rather than inside
            // this call.
            tabContainer.post(new TabRefreshTask(this));
        }
    }

    /**
     * 重置TabView，处理Tab多变或模板切换的功能
     */
    final void resetTabs() {
        // Fragments are removed from the FragmentManager before the map is emptied, otherwise the
        // old instances would stay attached in the content container.
        clearFragments();
        tabContainer.removeAllViews();
        // With no current view or key, createTabViews picks the start tab again and
        // showTabFragment has no previous fragment to hide.
        currentTabView = null;
        currentTabKey = "";
        tabKeyNames = null;
        populateTabs();
    }

    /**
     * 设置tab上红点显隐
     */
    public void setTabDotVisible(String tabKey, boolean visible) {
        if (tabContainer != null) {
            // Does nothing when no view carries the key.
            BottomTabView tabView = findTabView(tabKey);
            if (tabView != null)
                tabView.setRedDotVisible(visible);
        }
    }

    /**
     * 设置tab上红点角标文字
     */
    public void setTabBadgeText(String tabKey, String title) {
        if (tabContainer != null) {
            BottomTabView tabView = findTabView(tabKey);
            if (tabView != null)
                tabView.setRedDotBubbleText(title);
        }
    }

    /**
     * 刷新tab状态
     */
    public void refreshTabViews() {
        if (tabContainer != null) {
            // Only clears red dots on every tab view; selection and fragments are untouched.
            int childCount = tabContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = tabContainer.getChildAt(i);
                if (child instanceof BottomTabView) {
                    ((BottomTabView) child).clearRedDot();
                }
            }
        }
    }

    private void clearFragments() {
        // Each fragment is removed in its own commitAllowingStateLoss transaction, which does not
        // throw after the activity has saved its state.
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments.values()) {
                if (fragment != null && getActivity() != null)
                    getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            fragments.clear();
        }
    }

    /**
     * 重新创建tab，并选中当前tab
     */
    private void populateTabs() {
        // Drops any existing children so views are never duplicated when the bar is rebuilt.
        tabContainer.removeAllViews();
        createTabViews();
        // Clicking rather than calling switchToTab directly keeps the initial selection on the
        // same path as a tap, including the click report and the login check.
        if (currentTabView != null) {
            currentTabView.performClick();
        }
    }

    /**
     * tab的view操作，包括：加载单个tab的view，加载单个的fragment，设置初始化的选中的fragment
     */
    private void createTabViews() {

        // With duplicate keys, both maps keep the first key's position but the later name and
        // fragment, while two views are still added.
        tabKeyNames = new LinkedHashMap<>();
        for (int i = 0; i < tabModels.size(); i++) {
            BottomBarModel model = tabModels.get(i);
            if (model != null) {
                tabKeyNames.put(model.getKey(), model.getName());
            }
        }
        fragments.clear();
        for (BottomBarModel tabModel : tabModels) {
            if (tabModel == null) {
                continue;
            }
            String key = tabModel.getKey();
            String title = tabModel.getName();

            BottomTabView view = new BottomTabView(tabContainer.getContext());
            if (tabModel.isBigIcon()) {
                view.resizeIcon();
            }
            view.setTabKey(key);
            view.setTabIcons(key, tabModel.getIconUnSelected(), tabModel.getIconSelected(), tabModel.getIconImmersingSelected(), tabModel.getIconImmersingUnSelected(), title);
            Logger.logWithTag(TAG, "initTab: key = " + key);
            fragments.put(key, createFragment(key));

            logTabFragment(key);

            // Zero width with weight 1 makes every tab take an equal share of the bar's width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            tabContainer.addView(view, params);
            view.setOnClickListener(this);

            // The start candidate is the first tab that does not need login; for the default list
            // discover, sitcom, take_photo, taskcenter_h5, mine that is discover, and if all tabs
            // need login it stays null and nothing is clicked.
            if (currentTabView == null && !requiresLogin(key)) {
                currentTabView = view;
            }
        }

        String firstTabKey = getFirstTabKey();
        // The first-tab override applies only when its key is configured and the user is logged in
        // or the tab needs no login; for example a first tab of mine while logged out leaves
        // discover selected.
        if (tabKeyNames != null && tabKeyNames.keySet().contains(firstTabKey) && (AccountManager.isLogin() || !requiresLogin(firstTabKey))) {
            currentTabView = findTabView(firstTabKey);
        }
    }

    private void loadFirstTabModel() {
        // An empty or missing entry leaves no model, so getFirstTabKey returns "".
        String json = MmkvUtil.getInstance().getString("key_first_bottom_tab", "");
        if (!TextUtils.isEmpty(json)) {
            firstTabModel = JSONUtils.fromJson(json, FirstBottomTabModel.class);
        } else {
            firstTabModel = null;
        }
    }

    /**
     * Keeps the model even when its key is absent so a later rebuild can use it; it switches right
     * away only if the key exists, is not already current, and login allows.
     */
    public void applyFirstTab(FirstBottomTabModel model) {
        if (model == null) {
            return;
        }

        firstTabModel = model;

        String firstTabKey = getFirstTabKey();
        //判断key是否存在
        if (tabKeyNames != null && tabKeyNames.keySet().contains(firstTabKey)) {
            // 当前已选中目标tab
            if (TextUtils.equals(currentTabKey, firstTabKey)) {
                return;
            }

            if (AccountManager.isLogin() || !requiresLogin(firstTabKey)) {
                selectTab(firstTabKey);
            }
        }
    }

    private String getFirstTabKey() {
        String firstTabKey = "";
        if (firstTabModel != null) {
            firstTabKey = firstTabModel.getTabKey();
        }
        return firstTabKey;
    }

    private void logTabFragment(String key) {

        Fragment fragment = fragments.get(key);
        if (fragment == null) {
            Logger.logWithTag(TAG, "initTab: fragment = null");
        } else {
            Logger.logWithTag(TAG, "initTab: fragment" + fragment.getClass().getName());
        }
    }

    /**
     * fetch the fragment of current tab by key
     *
     * @param key key for tab
     * @return instance of Fragment for display
     */
    private Fragment createFragment(String key) {
        // Order of resolution: an empty key throws; a tab with no URL uses the fixed per-key
        // routes below; an http URL opens WebFragment with arg_h5_url; any other URL is tried as a
        // router path, falling back to WebFragment with an empty Bundle.
        Fragment fragment;
        Logger.log("initTab : getNetPage key = " + key + ",=" + getTabUrl(key));

        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("参数异常 MainActivity 288行");
        }

        final AppCompatActivity activity = this.activity;
        if (TextUtils.isEmpty(getTabUrl(key))) {

            fragment = null;
            switch (key) {

                case "sitcom":

                    fragment = FragmentRouterUtils.createFragment(activity, "ponny://com.norvarel.ponycamera/fragment/PonySitComeContainerFragment");

                    break;
                case "taskcenter_h5":
                    Bundle bundle = new Bundle();
                    bundle.putString("arg_h5_url", AppConstants.getTaskCenterUrl());
                    fragment = FragmentRouterUtils.createFragmentWithArgs(activity, "ponny://com.norvarel.ponycamera/fragment/WebFragment", bundle);
                    break;
                case "discover":
                    fragment = FragmentRouterUtils.createFragment(activity, "qkan://app/fragment/feed/pager_view_container");
                    break;
                case "making":
                    fragment = FragmentRouterUtils.createFragment(activity, "ponny://com.norvarel.ponycamera/fragment/MakingContainerFragment");
                    break;
                // 首页视频tab
                case "video":
                    fragment = FragmentRouterUtils.createFragment(activity, "qkan://app/fragment/feed/pager_view_container");
                    Logger.log("initTab : defaultFragmen " + fragment.getClass().getName());
                    break;
                case "browser":
                    fragment = FragmentRouterUtils.createFragment(activity, "ponny://com.norvarel.ponycamera/app/BrowserContainerFragment");
                    break;
                // Keys without a URL and without a case here get a null fragment, but the tab view
                // is still created.
                default:
                    fragment = null;
                    break;
            }
        } else {
            //根据 key,getNetPage url
            if (getTabUrl(key).startsWith("http")) {
                Bundle bundle = new Bundle();
                bundle.putString("arg_h5_url", getTabUrl(key));
                fragment = FragmentRouterUtils.createFragmentWithArgs(activity, "ponny://com.norvarel.ponycamera/fragment/WebFragment", bundle);
            } else {
                if (FragmentRouterUtils.createFragment(activity, getTabUrl(key)) == null) {
                    fragment = FragmentRouterUtils.createFragmentWithArgs(activity, "ponny://com.norvarel.ponycamera/fragment/WebFragment", new Bundle());
                } else {
                    fragment = FragmentRouterUtils.createFragment(activity, getTabUrl(key));
                }
            }
        }

        return fragment;
    }

    /**
     * 根据key获取网络组件的地址
     *
     * @param key init key
     * @return defaultUrl
     */
    private String getTabUrl(String key) {

        // The first model whose key matches wins; an empty key or no match gives "", and a null
        // URL also counts as empty for the TextUtils.isEmpty check in createFragment.
        String defaultNetUrl = "";
        if (!TextUtils.isEmpty(key) && tabModels != null && !tabModels.isEmpty()) {
            for (int i = 0; i < tabModels.size(); i++) {
                BottomBarModel model = tabModels.get(i);
                if (model != null && key.equals(model.getKey())) {
                    defaultNetUrl = model.getUrl();
                    break;
                }
            }
            Logger.logWithTag(TAG, "getNetTabUrlByKey: key=" + key + ",defaultNetUrl=" + defaultNetUrl);
        }
        return defaultNetUrl;
    }

    /**
     * 是否需要登录
     *
     * @param tabKey tab key
     */
    public boolean requiresLogin(String tabKey) {
        // Depends only on LOGIN_TAB_KEYS, not on whether the user is logged in.
        boolean need = false;
        for (String key : LOGIN_TAB_KEYS) {
            if (TextUtils.equals(key, tabKey)) {
                need = true;
                break;
            }
        }
        return need;
    }

    /**
     * Fetches a replacement from the listener when the stored activity is null or destroyed; with
     * no listener it returns the stored one unchanged.
     */
    private AppCompatActivity getActivity() {
        if (null != listener) {
            if (activity == null || activity.isDestroyed()) {
                activity = listener.getActivity();
            }
        }
        return activity;
    }

    @Override
    public void onClick(View v) {
        // The cast holds because this listener is only set on BottomTabView instances in
        // createTabViews.
        handleTabClick((BottomTabView) v);
    }


    private void handleTabClick(BottomTabView tabView) {
        selectTab(tabView.getTabKey());
    }

    /**
     * Unknown or empty keys are ignored. The click is reported before the login check, so blocked
     * taps are counted too; when blocked, the login screen is started for a result and the
     * listener is told which tab was wanted.
     */
    public void selectTab(String tabKey) {
        if (!TextUtils.isEmpty(tabKey)) {
            if (tabKeyNames.containsKey(tabKey)) {
                reportTabClick(tabKey);
                // 启动登录
                if (requiresLogin(tabKey)) {
                    if (!LoginHelper.checkLogin(activity, false)) {
                        pendingTabKey = tabKey;
                        LoginHelper.startLoginForResult(activity, 1111);
                        if (null != listener) {
                            listener.onTabLoginRequired(tabKey);
                        }
                        return;
                    }
                }
                pendingTabKey = "";
                switchToTab(tabKey);
            }
        }
    }

    /**
     * Selects the first configured key, in tab order, that needs no login; if every key needs
     * login it does nothing.
     */
    public void selectDefaultTab() {
        if (tabKeyNames != null && !tabKeyNames.isEmpty()) {
            for (String key : tabKeyNames.keySet()) {
                if (requiresLogin(key)) {
                    continue;
                }
                selectTab(key);
                break;
            }
        }
    }

    /**
     * Tapping the current tab again only refreshes a Refreshable fragment; any other key does a
     * full switch.
     */
    private void switchToTab(String tabKey) {
        if (fragments == null || tabKeyNames == null || !tabKeyNames.containsKey(tabKey)) {
            return;
        }

        if (TextUtils.equals(currentTabKey, tabKey)) {
            Fragment fragObj = fragments.get(tabKey);
            if (fragObj != null && fragObj instanceof Refreshable) {
                // isFastClick returns true for rapid repeats, so a double tap refreshes at most
                // once.
                if (!ClickUtil.isFastClick()) { //return true表示为快速点击
                    ((Refreshable) fragObj).refresh();
                }
            }
        } else {
            updateTabStyles(tabKey);
            // The stored index is the view's position in the bar, or 0 when no view matches.
            int currentIndex = indexOfTab(tabKey);
            PreferenceUtils.putInt("current_tab_index", currentIndex);
            PreferenceUtils.putString("tab_key", tabKey);
            // Must come before findTabView, because showTabFragment is what moves currentTabKey to
            // the new key.
            showTabFragment(tabKey);
            updateContentMargin(tabKey);
            currentTabView = findTabView(currentTabKey);
            if (listener != null) {
                listener.onTabSelected(tabKey);
            }
        }
    }

    /**
     * 更新margin
     */
    private void updateContentMargin(String tabKey) {
        // The discover tab lets content extend under the bar with no bottom margin; every other
        // tab keeps 50dp so content stops above it.
        ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) ((FrameLayout) getActivity().findViewById(R.id.fl_home_content)).getLayoutParams();
        if (TextUtils.equals("discover", tabKey)) {
            contentParams.bottomMargin = 0;
        } else {
            contentParams.bottomMargin = ScreenUtil.dp2px(50);
        }
    }

    private void updateTabStyles(String selectedKey) {
        if (TextUtils.isEmpty(selectedKey)) {
            return;
        }
        // With discover selected, every tab is enabled and titles are white, fully opaque for the
        // chosen tab (alpha 255) and alpha 204 for the rest; for any other key, every tab is
        // disabled and only the matching one is marked selected.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            if (tabContainer.getChildAt(i) instanceof BottomTabView) {
                BottomTabView tabView = (BottomTabView) tabContainer.getChildAt(i);
                 if (selectedKey.equals("discover")) {
                    if (TextUtils.equals(selectedKey, tabView.getTabKey())) {
                        tabView.setTabSelected(true).setTabEnabled(true).setTitleColor(Color.argb(255, 255, 255, 255));
                    } else {
                        tabView.setTabSelected(false).setTabEnabled(true).setTitleColor(Color.argb(204, 255, 255, 255));
                    }
                } else {
                     tabView.setTabEnabled(false).setTabSelected(TextUtils.equals(selectedKey, tabView.getTabKey()));
                }
            }
        }
    }

    private BottomTabView findTabView(String tabKey) {
        // Expects every child to be a BottomTabView; returns null for an empty key or when nothing
        // matches.
        for (int i = 0; tabContainer != null && i < tabContainer.getChildCount(); i++) {
            BottomTabView view = (BottomTabView) tabContainer.getChildAt(i);
            if (!TextUtils.isEmpty(tabKey) && TextUtils.equals(tabKey, view.getTabKey())) {
                return view;
            }
        }
        return null;
    }

    private int indexOfTab(String tabKey) {
        // An unknown key returns 0, which looks the same as the first tab.
        for (int i = 0; tabContainer != null && i < tabContainer.getChildCount(); i++) {
            BottomTabView view = (BottomTabView) tabContainer.getChildAt(i);
            if (!TextUtils.isEmpty(tabKey) && TextUtils.equals(tabKey, view.getTabKey())) {
                return i;
            }
        }
        return 0;
    }

    private void showTabFragment(String tabKey) {
        // A single transaction hides the previous fragment and shows the new one. Fragments are
        // added the first time they are selected, and after that are only hidden and shown, so
        // their state is kept between switches.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if (!TextUtils.isEmpty(currentTabKey)) {
            //隐藏上一个
            Fragment prevFrag = fragments.get(currentTabKey);
            if (prevFrag != null) {
                if (prevFrag.isAdded()) {
                    Logger.logWithTag(TAG, "setSelectFragment:class Name= " + prevFrag.getClass().getSimpleName() + ",要隐藏的fragment是否已经添加了=" + prevFrag.isAdded() + ",进程=" + AppStateUtils.isAppForeground());
                    ft.hide(prevFrag);
                }
            }
        }

        currentTabKey = tabKey;
        Fragment fragment = fragments.get(tabKey);
        if (fragment != null) {
            if (!fragment.isAdded()) {
                Logger.logWithTag(TAG, "setSelectFragment:class Name= " + fragment.getClass().getSimpleName() + ",要添加了");
                ft.add(R.id.fl_home_content, fragment);
            } else {
                Logger.logWithTag(TAG, "setSelectFragment:class Name= " + fragment.getClass().getSimpleName() + ",要显示了");
                ft.show(fragment);
            }
            ft.commitAllowingStateLoss();
            try {
                // Applies the transaction immediately, so the fragment is attached before
                // listeners react; any exception is printed rather than rethrown.
                getActivity().getSupportFragmentManager().executePendingTransactions();//执行挂起的动作
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void reportTabClick(String tabKey) {
        if (!TextUtils.isEmpty(tabKey)) {
            // Sends one click event with the tab key as its type.
            PageReport.trackClick(
                    "create",
                    "tabbar_click",
                    JsonParamsBuilder.create()
                            .put("type", tabKey)
                            .toStringMap());
        }
    }

    /**
     * Null when no tab is shown or the current tab has no fragment.
     */
    public Fragment getCurrentFragment() {
        Fragment currentFragment = null;
        if (fragments != null && !TextUtils.isEmpty(currentTabKey)) {
            currentFragment = fragments.get(currentTabKey);
        }
        return currentFragment;
    }

    /**
     * 查找tab是否存在
     */
    public boolean hasTab(String tabKey) {
        return !TextUtils.isEmpty(tabKey) && tabKeyNames != null && tabKeyNames.containsKey(tabKey);
    }

    /**
     * Tabs whose URL is empty are resolved through the per-key switch in createFragment; the rest
     * load their URL.
     */
    private static List<BottomBarModel> createDefaultTabs() {
        List<BottomBarModel> tabs = new ArrayList<>();

        BottomBarModel browserTab = new BottomBarModel();
        browserTab.setKey("browser");
        browserTab.setName("首页");
        browserTab.setIconSelected("https://static-assets.example/app/common_ic_tab_discover_selected.png");
        browserTab.setIconUnSelected("https://static-assets.example/app/common_ic_tab_discover_normal.png");
        browserTab.setIconImmersingSelected("https://static-assets.example/app/common_ic_tab_discover_selected.png");
        browserTab.setIconImmersingUnSelected("https://static-assets.example/app/common_ic_tab_discover_normal.png");
        browserTab.setUrl("");

        BottomBarModel discoverTab = new BottomBarModel();
        discoverTab.setKey("discover");
        discoverTab.setName("发现");
        discoverTab.setIconSelected("https://static-assets.example/app/common_ic_tab_discover_selected.png");
        discoverTab.setIconUnSelected("https://static-assets.example/app/common_ic_tab_discover_normal.png");
        discoverTab.setIconImmersingSelected("https://static-assets.example/app/common_ic_tab_discover_selected.png");
        discoverTab.setIconImmersingUnSelected("https://static-assets.example/app/common_ic_tab_discover_normal.png");
        discoverTab.setUrl("");

        BottomBarModel sitcomTab = new BottomBarModel();
        sitcomTab.setKey("sitcom");
        sitcomTab.setName("看剧");
        sitcomTab.setIconSelected("https://static-assets.example/app/common_ic_tab_sitcom_selected.png");
        sitcomTab.setIconUnSelected("https://static-assets.example/app/common_ic_tab_sitcom_normal.png");
        sitcomTab.setIconImmersingSelected("https://static-assets.example/app/common_ic_tab_sitcom_selected.png");
        sitcomTab.setIconImmersingUnSelected("https://static-assets.example/app/common_ic_tab_sitcom_immersing.png");
        sitcomTab.setUrl("");

        BottomBarModel takePhotoTab = new BottomBarModel();
        takePhotoTab.setKey("take_photo");
        takePhotoTab.setName("拍照");
        takePhotoTab.setIconSelected("https://static-assets.example/app/didao_paizhao_xuanzhong.png");
        takePhotoTab.setIconUnSelected("https://static-assets.example/app/didao_paizhao_weixuanzhong.png");
        takePhotoTab.setIconImmersingSelected("https://static-assets.example/app/didao_paizhao_xuanzhong.png");
        takePhotoTab.setIconImmersingUnSelected("https://static-assets.example/app/didao_paizhao_chenjing.png");
        takePhotoTab.setUrl(PHOTO_URL);

        BottomBarModel taskCenterTab = new BottomBarModel();
        taskCenterTab.setKey("taskcenter_h5");
        taskCenterTab.setName("任务");
        taskCenterTab.setIconSelected("https://static-assets.example/app/common_ic_tab_task_selected.png");
        taskCenterTab.setIconUnSelected("https://static-assets.example/app/common_ic_tab_task_normal.png");
        taskCenterTab.setIconImmersingSelected("https://static-assets.example/app/common_ic_tab_task_selected.png");
        taskCenterTab.setIconImmersingUnSelected("https://static-assets.example/app/common_ic_tab_task_immersing.png");
        taskCenterTab.setUrl(TASK_CENTER_URL);

        BottomBarModel mineTab = new BottomBarModel();
        mineTab.setKey("mine");
        mineTab.setName("我的");
        mineTab.setIconSelected("https://static-assets.example/app/common_ic_tab_mine_selected.png");
        mineTab.setIconUnSelected("https://static-assets.example/app/common_ic_tab_mine_normal.png");
        mineTab.setIconImmersingSelected("https://static-assets.example/app/common_ic_tab_mine_selected.png");
        mineTab.setIconImmersingUnSelected("https://static-assets.example/app/common_ic_tab_mine_immersing.png");
        mineTab.setUrl(MINE_URL);

        // This order sets the bar's left-to-right layout and the default selection.
        tabs.add(discoverTab);
        tabs.add(sitcomTab);
        tabs.add(takePhotoTab);
        tabs.add(taskCenterTab);
        tabs.add(mineTab);
        return tabs;
    }

    /**
     * getActivity supplies a replacement when the stored activity is gone; onTabSelected fires
     * only on a real switch, not on a re-tap refresh; onTabLoginRequired fires when a login tab is
     * blocked.
     */
    public interface TabListener {
        AppCompatActivity getActivity();

        void onTabSelected(String tabKey);

        void onTabLoginRequired(String tabKey);
    }
}
