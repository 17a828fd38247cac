/*
 * Hosts the discovery screen: a tab strip over a view pager with one video list page per server
 * category, plus an optional ad image. When the fragment becomes visible without categories, it
 * requests the list. A matching successful response stores the model and builds the pager items,
 * which sets up the adapter, the tab strip and both listeners. The page and tab listeners share
 * currentPosition, forceSelect and ignoreNextPageChange to decide when a selection prepares a tab.
 * The ad image is read from a stored ad slot when the views are set up and, if unusable then, read
 * once more 1.5 seconds later.
 */
package com.norvarel.ponycamera.discover;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.http.napi.HttpHolder;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.base.BaseFragment;
import com.norvarel.ponycamera.commonbusiness.model.StartModel;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpHolderCollector;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.utils.AdSlotUtils;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.ponycamera.commonbusiness.utils.StatusBarUtils;
import com.norvarel.ponycamera.commonbusiness.utils.WebNavigator;
import com.norvarel.ponycamera.discover.feed.DiscoverVideoFragment;
import com.norvarel.ponycamera.discover.feed.model.DiscoverVideoCategoryListModel;
import com.norvarel.ponycamera.discover.feed.model.VideoCategory;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.qtt.perfmonitor.trace.core.MethodBeat;

@Route("ponny://com.norvarel.ponycamera/fragment/DiscoverContainerFragment")
public class DiscoverContainerFragment extends BaseFragment implements HttpHolderCollector, ResponseListener {

    private FragmentPagerItems.Creator pagerItems;
    private FragmentPagerItemAdapter pagerAdapter;
    /**
     * Index of the tab last handled by either listener. It starts at 0, so the first pager setup
     * selects the first tab.
     */
    private int currentPosition;
    /**
     * Set by notifySelectedPage so that reselecting the current index still gets past
     * onPageSelected's repeat check. It is cleared once that call prepares the tab.
     */
    private boolean forceSelect;
    /**
     * One-shot flag set by the tab click listener and consumed by the next onPageSelected.
     */
    private boolean ignoreNextPageChange;

    private ViewPager viewPager;

    private NetworkImageView activeAdView;
    /**
     * Slot last read by showActiveAd. The image is only made visible when the slot has both an
     * icon and a jump URL.
     */
    private StartModel.ClipAdSlot activeAd;

    /**
     * Category list from the last accepted response. It stays null until one arrives and is
     * checked on each visibility event to decide whether to request again.
     */
    private DiscoverVideoCategoryListModel categoryListModel;

    private SmartTabLayout tabLayout;

    public DiscoverContainerFragment() {
        super();
        MethodBeat.i(27);
        // Both listeners are created here, so they are non-null before any view or response
        // exists.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MethodBeat.i(24);
                // Reporting and restyling run before any early return, so they happen on every
                // selection, including ignored and repeated ones.
                reportTabClick(position);
                updateTabStyles(position);
                if (viewPager == null) {
                    MethodBeat.o(24);
                    return;
                }

                if (ignoreNextPageChange) {
                    ignoreNextPageChange = false;
                    MethodBeat.o(24);
                    return;
                }

                // A repeat of the current index is skipped unless forced. After setupPager with
                // currentPosition 0, forceSelect lets index 0 through once.
                if (!forceSelect && currentPosition == position) {
                    MethodBeat.o(24);
                    return;
                }

                currentPosition = position;
                prepareTab(currentPosition, false);
                forceSelect = false;
                MethodBeat.o(24);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // do nothing
            }
        };
        tabClickListener = new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                MethodBeat.i(25);
                // Set before the pager moves, so the matching onPageSelected returns early instead
                // of preparing the same tab twice. A tap on the current tab moves nothing.
                ignoreNextPageChange = viewPager != null && viewPager.getCurrentItem() != position;
                currentPosition = position;
                prepareTab(currentPosition, false);
                MethodBeat.o(25);
            }
        };
        MethodBeat.o(27);
    }

    private void reportTabClick(int position) {
        MethodBeat.i(28);
        // Clicks are reported only while the page is resumed, and only for an index inside the
        // category list whose entry is non-null.
        if (!isPageResumed()) {
            MethodBeat.o(28);
            return;
        }
        if (categoryListModel == null
                || categoryListModel.getCategoryModels() == null || position < 0 || position >= categoryListModel.getCategoryModels().size()) {
            MethodBeat.o(28);
            return;
        }

        VideoCategory category = categoryListModel.getCategoryModels().get(position);
        if (category == null) {
            MethodBeat.o(28);
            return;
        }
        // Selecting the third tab, whose category id is "12", reports type "2" and gid "12".
        PageReport.trackClick("discovery", "tabbar_click", JsonParamsBuilder.create()
                .put("type", String.valueOf(position))
                .put("gid", category.getId())
                .toStringMap());
        MethodBeat.o(28);
    }

    @NonNull
    @Override
    public String getPageName() {
        MethodBeat.i(31);
        String simpleName = DiscoverContainerFragment.class.getSimpleName();
        MethodBeat.o(31);
        return simpleName;
    }

    @Override
    public void initData() {
        // do nothing
    }

    @Override
    public int getLayoutId() {
        return R.layout.discover_frag_video_container;
    }

    @Override
    public void initViews() {
        MethodBeat.i(32);
        // Gives the root view a top margin equal to the status bar height, since setupStatusBar
        // makes the bar translucent.
        applyStatusBarMargin(rootView);

        tabLayout = rootView.findViewById(R.id.tab_layout);
        activeAdView = rootView.findViewById(R.id.iv_active_ad);

        // Each tab is inflated from a custom layout. updateTabStyles relies on that layout's child
        // 0 being the text and child 1 the indicator.
        tabLayout.setCustomTabView(R.layout.dicover_view_top_tab_text, R.id.custom_tab_text);

        viewPager = rootView.findViewById(R.id.view_pager);
        // setupPager later makes the strip's own indicator fully transparent, and updateTabStyles
        // shows each tab's indicator view instead.
        tabLayout.setSelectedIndicatorColors();

        // If no usable ad slot is stored yet, exactly one retry runs 1500 ms later.
        if (!showActiveAd()) {
            activeAdView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MethodBeat.i(20);
                    refreshActiveAd();
                    MethodBeat.o(20);
                }
            }, 1500L);
        }

        activeAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodBeat.i(22);
                onActiveAdClick(v);
                MethodBeat.o(22);
            }
        });

        PageReport.trackPageView("discovery");
        MethodBeat.o(32);
    }

    /**
     * Entry point for the delayed retry; the result of showActiveAd is not used.
     */
    final void refreshActiveAd() {
        MethodBeat.i(43);
        showActiveAd();
        MethodBeat.o(43);
    }

    private void onActiveAdClick(View v) {
        MethodBeat.i(42);
        if (activeAd != null) {
            WebNavigator.open(getContext(), activeAd.getJumpUrl());
        }
        MethodBeat.o(42);
    }

    private boolean showActiveAd() {
        MethodBeat.i(33);
        // Re-reads the slot on every call and overwrites activeAd even when the slot is unusable,
        // so a later click sees the latest slot.
        activeAd = AdSlotUtils.getClipAdSlot("discover_active_ad");

        // Needs a non-empty icon and jump URL. When they are missing, the view's visibility is
        // left as it was.
        boolean show = activeAd != null
                && !TextUtils.isEmpty(activeAd.getIcon())
                && !TextUtils.isEmpty(activeAd.getJumpUrl());
        if (!show) {
            MethodBeat.o(33);
            return false;
        }
        activeAdView.setImage(activeAd.getIcon());
        activeAdView.setVisibility(View.VISIBLE);
        MethodBeat.o(33);
        return true;
    }

    private void buildPagerItems() {
        MethodBeat.i(34);
        // Starts a fresh item list on each call, so a second accepted response replaces all pages
        // instead of appending to them.
        pagerItems = FragmentPagerItems.with(getContext());

        if (categoryListModel != null && categoryListModel.getCategoryModels() != null) {
            for (VideoCategory category : categoryListModel.getCategoryModels()) {
                Bundle arg = new Bundle();
                // Each page gets only its category id, under arg_category_id. The category name
                // becomes the tab title.
                arg.putString("arg_category_id", category.getId());
                pagerItems.add(category.getName(), DiscoverVideoFragment.class, arg);
            }
        }

        setupPager();
        MethodBeat.o(34);
    }

    private void setupPager() {
        MethodBeat.i(35);
        // Returns without building a pager if the views are not bound yet or the fragment is no
        // longer added. The adapter needs the child fragment manager.
        if (pagerItems == null || viewPager == null || tabLayout == null) {
            MethodBeat.o(35);
            return;
        }

        if (!isAdded()) {
            MethodBeat.o(35);
            return;
        }

        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems.create());

        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setDistributeEvenly(false);
        tabLayout.setViewPager(viewPager);
        // Registered on the tab strip rather than on the pager, because the strip was linked to
        // the pager just above.
        tabLayout.setOnPageChangeListener(pageChangeListener);

        tabLayout.setOnTabClickListener(tabClickListener);
        tabLayout.setSelectedIndicatorColors(Color.parseColor("#00000000"));

        // Replays the current selection once the tabs exist, so the first tab is styled and
        // prepared without a user selection.
        notifySelectedPage();
        MethodBeat.o(35);
    }

    private void notifySelectedPage() {
        MethodBeat.i(36);
        if (pageChangeListener != null) {
            // Forced so that the currentPosition == position check in onPageSelected does not
            // swallow this call.
            forceSelect = true;
            pageChangeListener.onPageSelected(currentPosition);
        }
        MethodBeat.o(36);
    }

    private ViewPager.OnPageChangeListener pageChangeListener;
    private SmartTabLayout.OnTabClickListener tabClickListener;

    private void prepareTab(final int position, boolean isTabClick) {
        MethodBeat.i(29);
        // Acts only when asked for the current tab and the adapter has not yet created that page's
        // fragment. Otherwise it returns at once.
        if (currentPosition == position && pagerAdapter.getPage(position) == null) {
            if (viewPager != null) {
                // Looks again on the next pass of the pager's message queue, after the pager may
                // have created the page. It stops if the adapter or page is still missing or
                // detached.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        MethodBeat.i(26);
                        if (pagerAdapter == null) {
                            MethodBeat.o(26);
                            return;
                        }
                        final Fragment fragment = pagerAdapter.getPage(position);
                        if (fragment == null || fragment.isDetached()) {
                            MethodBeat.o(26);
                            return;
                        }
                        MethodBeat.o(26);
                    }
                });
            }
            MethodBeat.o(29);
            return;
        }
        MethodBeat.o(29);
    }

    public void applyStatusBarMargin(View view) {
        MethodBeat.i(37);
        // 4.4 以上版本透明状态栏后，header view 的高度需要增加状态栏的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = StatusBarUtils.getStatusBarHeight(getActivity());
            }
        }
        MethodBeat.o(37);
    }

    /**
     * Called from onFragmentVisible on every visibility change, whether the page is shown or
     * hidden.
     */
    private void setupStatusBar() {
        MethodBeat.i(38);
        boolean isTranslucent = true;
        // 开启透明状态栏
        StatusBarUtils.setStatusBarTranslucent(getActivity(), isTranslucent);
        //设置状态栏颜色为白色
        StatusBarUtils.setStatusBarColor(getActivity(), Color.WHITE);
        MethodBeat.o(38);
    }

    private void updateTabStyles(int position) {
        MethodBeat.i(30);
        // Styling is skipped until an adapter with at least one page is set, so selections before
        // setupPager change no tab.
        if(viewPager == null || viewPager.getAdapter() ==null || viewPager.getAdapter().getCount()<=0){
            MethodBeat.o(30);
            return;
        }
        // With three tabs and position 1, tab 1 gets red 22sp text and a visible indicator. Tabs 0
        // and 2 get dark 17sp text and hidden indicators. Every tab uses fake bold.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            ViewGroup tab = (ViewGroup) tabLayout.getTabAt(i);
            TextView tabTextView = (TextView) tab.getChildAt(0);
            View indicator = tab.getChildAt(1);
            tabTextView.getPaint().setFakeBoldText(true);
            if (i == position) {
                tabTextView.setTextColor(Color.parseColor("#ffe24843"));
                tabTextView.setTextSize(22);
                indicator.setVisibility(View.VISIBLE);
            } else {
                tabTextView.setTextColor(Color.parseColor("#ff303741"));
                tabTextView.setTextSize(17);
                indicator.setVisibility(View.INVISIBLE);
            }
        }
        MethodBeat.o(30);
    }

    @Override
    public void loadData() {
        // do nothing
    }

    @Override
    public void onFragmentVisible(boolean isVisibleToUser, boolean isLazyLoad) {
        MethodBeat.i(39);
        super.onFragmentVisible(isVisibleToUser, isLazyLoad);
        setupStatusBar();

        // Requests again on every visibility event until a non-empty list is held. An empty list
        // from the server therefore leads to another request next time.
        if (categoryListModel == null
                || categoryListModel.getCategoryModels() == null
                || categoryListModel.getCategoryModels().isEmpty()) {
            requestCategories();
        }
        MethodBeat.o(39);
    }

    private void requestCategories() {
        MethodBeat.i(40);
        // The response comes back to onResponse on this fragment, matched by this same path.
        ApiRequest2 request = ApiRequest2.Builder.get("/content/getContentCategoryList")
                .setResponseClass(DiscoverVideoCategoryListModel.class)
                .setListener(this)
                .build();
        HttpUtils2.send(BaseApplication.getInstance(), request);
        MethodBeat.o(40);
    }

    @Override
    public void addHttpHolder(HttpHolder holder) {

    }

    @Override
    public void onResponse(boolean success, int errorCode, String path, String message, Object response) {
        MethodBeat.i(41);
        // Ignores responses for any other path.
        if (!TextUtils.equals(path, "/content/getContentCategoryList")) {
            MethodBeat.o(41);
            return;
        }

        // A failure is dropped without retry here. The next visibility event requests again while
        // no non-empty list is held.
        if (!success || errorCode != 0 || response == null) {
            MethodBeat.o(41);
            return;
        }

        DiscoverVideoCategoryListModel model = (DiscoverVideoCategoryListModel) response;
        // A non-null but empty list is accepted and builds a pager with no pages.
        if (model == null || model.getCategoryModels() == null) {
            MethodBeat.o(41);
            return;
        }

        categoryListModel = model;
        buildPagerItems();
        MethodBeat.o(41);
    }
}
