/*
 * Hosts the making screen: a collapsing app bar holds a sliding top bar, and the bar's tabs switch
 * child fragments inside this fragment. initViews finds the views, sizes the collapsing toolbar,
 * creates the TopBarManager and then wires its callback and the app bar offset listener. Each
 * visibility callback reapplies a light, transparent status bar and asks the manager to fetch tabs
 * if none are loaded yet. When the app bar is fully collapsed, the manager is told so, and it
 * passes that state on to the current tab's fragment.
 */
package com.norvarel.framework.video.editor.camera.ponny.making;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.making.topbar.MakingSlideTopBarLayout;
import com.norvarel.framework.video.editor.camera.ponny.making.topbar.TopBarManager;
import com.norvarel.ponycamera.commonbusiness.base.BaseFragment;
import com.norvarel.ponycamera.commonbusiness.utils.StatusBarUtils;
import com.norvarel.qukan.ui.common.MsgUtils;

/**
 * Desc: 制作页面容器
 */
@Route("ponny://com.norvarel.ponycamera/fragment/MakingContainerFragment")
public class MakingContainerFragment extends BaseFragment {

    public static final String TAG = MakingContainerFragment.class.getSimpleName();

    private AppBarLayout appBarLayout;
    private MakingSlideTopBarLayout topBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;

    private TopBarManager topBarManager;

    //=============================== 生命周期 ============================================//

    @NonNull
    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void initData() {}

    @Override
    public int getLayoutId() {
        return R.layout.pony_fragment_making_container;
    }

    @Override
    public void initViews() {
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        topBarLayout = (MakingSlideTopBarLayout) rootView.findViewById(R.id.view_top_bar);
        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.view_collapsing);
        // The status bar height is read from the activity, so it is applied only while the
        // activity is attached and not finishing or destroyed; otherwise the collapsing toolbar
        // keeps its default minimum height.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            collapsingToolbar.setMinimumHeight(ScreenUtil.getStatusBarHeight(getActivity()));
        }
        // The manager must exist before setupListeners, which calls setCallback on it without a
        // null check.
        topBarManager = new TopBarManager(this, topBarLayout);
        setupListeners();
    }

    //=============================== 事件监听 ===============================================//

    private void setupListeners() {
        topBarManager.setCallback(new TopBarManager.Callback() {
            @Override
            public Fragment getHost() {
                // The manager re-reads its host through this method each time it needs a context
                // or the child fragment manager.
                return MakingContainerFragment.this;
            }

            @Override
            public void loadTopBarFail() {
                // Reached when the tab request fails or returns no tabs; the tabs stay empty, so
                // the next visibility callback fetches them again.
                MsgUtils.showToast(getContext(),"加载失败，请切换页面重试");
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (topBarManager != null) {
                    // The offset runs from 0 when fully expanded down to minus the total scroll
                    // range when fully collapsed. For example, with a range of 300, only an offset
                    // of -300 passes true; any partial collapse passes false.
                    topBarManager.setContainerVisible(offset ==  - appBarLayout.getTotalScrollRange());
                }
            }
        });
    }

    @Override
    public void loadData() {}

    private void setStatusBarStyle() {
        StatusBarUtils.setStatusBarLightMode(getActivity(), true);
        StatusBarUtils.setStatusBarColor(getActivity(), Color.TRANSPARENT);
    }

    @Override
    public void onFragmentVisible(boolean isVisible, boolean isFirstVisible) {
        super.onFragmentVisible(isVisible, isFirstVisible);
        // Runs on every visibility callback whether isVisible is true or false, so the status bar
        // style is reapplied when returning to this page.
        setStatusBarStyle();
        // hasTopBars only becomes true after a non-empty response, so a failed or empty load is
        // retried on a later visibility callback.
        if (!topBarManager.hasTopBars()) {
            topBarManager.fetchTopBars();
        }
    }


}
