/*
 * Hosts a swipeable feed of one or two ShortVideoFragment pages under a tab strip, and keeps the
 * current page, the tab colors and the page-shown callbacks in step. On lazy load it builds the
 * page list and the matching tab styles, binds the views, connects the pager to the tab layout and
 * forces the first selection. Tab clicks go through selectTab and pager selections go through
 * pageChangeListener. Both tell the page being left through onTabChanged, move currentIndex and
 * then call dispatchVisibility, which fires onPageShow on the new page. The shared flags
 * ignoreNextSelect and firstSelection decide which selection events are skipped.
 */
package com.norvarel.feed.video.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.TabTitles;
import com.norvarel.feed.video.common.widgets.HackyViewPager;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.fragment.BaseFragment;
import com.norvarel.feed.video.fragment.SupportVisibleListenFragment;
import com.norvarel.feed.video.utils.DebugLog;
import com.norvarel.feed.video.utils.EventReporter;
import com.norvarel.feed.video.utils.ViewUtils;
import com.norvarel.framework.annotation.Route;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@Route(value = "qkan://app/fragment/feed/pager_view_container")
public class FeedContainerFragment extends SupportVisibleListenFragment
        implements View.OnClickListener {

    private SmartTabLayout tabLayout;
    private HackyViewPager viewPager;
    private FragmentPagerItems.Creator pagerItems;
    private FragmentPagerItemAdapter pagerAdapter;
    /**
     * Set by selectTab so that the next onPageSelected returns right after recoloring the tabs,
     * because selectTab has already notified the pages and moved currentIndex.
     */
    private boolean ignoreNextSelect = false;
    /**
     * Stays true until the first onPageSelected completes. While it is true, selecting the page
     * already at currentIndex is still handled, which lets selectInitialPage fire the first page's
     * callbacks.
     */
    private boolean firstSelection = true;

    /**
     * Index of the page treated as shown. It starts at 0, so the first tab begins as the selected
     * one.
     */
    private int currentIndex = 0;

    /**
     * Holds one entry per pager page, added in the same order as the pages, so tabStyles.get(i)
     * styles tab i and its size bounds isValidIndex.
     */
    private List<TabColors> tabStyles = new ArrayList();

    @Override
    protected void onLazyLoad() {
        // The order matters. pagerItems must exist before bindPagerAndTabs creates the adapter,
        // and the adapter must exist before selectInitialPage, whose dispatchVisibility reads it.
        final int pageCount = setupPagerItems();
        bindViews(pageCount);
        bindPagerAndTabs();
        selectInitialPage();
        if (viewPager != null) {
            viewPager.setCurrentItem(currentIndex);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the first tab is recolored if it is current and the
        // current page gets onPageShow. onPageSelected returns early here, because firstSelection
        // is already false and the index has not changed.
        if (!hidden) {
            selectInitialPage();
            dispatchVisibility(currentIndex, false);
        }
    }

    // Re-runs the selection of the first page while it is the current one
    public void selectInitialPage() {
        // Acts only at index 0. On the first run, firstSelection lets onPageSelected(0) run in
        // full; later runs only recolor the tabs and report the tab events.
        if (currentIndex == 0 && pageChangeListener != null)
            pageChangeListener.onPageSelected(currentIndex);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_container;
    }

    private int setupPagerItems() {
        // Pages and their tab styles are added in lockstep. The first tab is always added and the
        // second only when the enabled-tabs set contains TabTitles.SECOND, so the returned count
        // is 1 or 2.
        pagerItems = FragmentPagerItems.with(getContext());
        Set<String> showSet = FeedConfig.getDisplayTabs();
        Set<String> enabledSet = FeedConfig.getEnabledTabs();

        boolean showTrends = false;
        boolean showCollections;
        if(showSet != null && showSet.contains("\u5408\u96c6")){
            showTrends = true;
        }

        // A null enabled set counts as the second tab not being enabled.
        showCollections = enabledSet != null && enabledSet.contains(TabTitles.SECOND);

        int size = 1;
        Bundle videoBundle = new Bundle();
        videoBundle.putBoolean("FEED_NEED_CLOSE_COLLECTION", true);
        tabStyles.add(new TabColors("#FFFFFF", "#66FFFFFF", "#FFFFFF", false));
        pagerItems.add(TabTitles.FIRST, ShortVideoFragment.class, videoBundle);

        if (showCollections) {
            Bundle collectBundle = new Bundle();
            collectBundle.putBoolean("FEED_NEED_CLOSE_COLLECTION", true);
            // Unlike the first page, this page is also given source 2 through
            // FEED_SHORT_VIDEO_SOURCES.
            collectBundle.putInt("FEED_SHORT_VIDEO_SOURCES", 2);
            tabStyles.add(new TabColors("#FFFFFF", "#66FFFFFF", "#FFFFFF", false));
            pagerItems.add(TabTitles.SECOND, ShortVideoFragment.class, collectBundle);
            size++;
        }
        return size;
    }

    private void bindViews(int size) {
        applyPadding(rootView);
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.feed_container_smartTabLayout);
        // With a single page the tab strip is hidden; for example, size is 1 when SECOND is not
        // enabled.
        if (size <= 1) {
            tabLayout.setVisibility(View.GONE);
        }
        ViewUtils.modifyLayout(tabLayout, ViewUtils.LAYOUT_MODIFY_MODE.RESET, FeedConfig.getTabLayoutConfig());
        viewPager = (HackyViewPager) rootView.findViewById(R.id.feed_container_view_pager);
    }

    private void applyPadding(View view) {
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int paddingTop = view.getPaddingTop();
        int paddingBottom = view.getPaddingBottom();
        // Each config value replaces the layout padding only when it is positive. For example, a
        // config left of 0 with a layout left of 16 keeps 16, while a config of 24 gives 24, so
        // config can never force a side to zero.
        int setPaddingLeft = FeedConfig.getContainerPaddingLeft() > 0 ? FeedConfig.getContainerPaddingLeft() : paddingLeft;
        int setPaddingRight = FeedConfig.getContainerPaddingRight() > 0 ? FeedConfig.getContainerPaddingRight() : paddingRight;
        int setPaddingTop = FeedConfig.getContainerPaddingTop() > 0 ? FeedConfig.getContainerPaddingTop() : paddingTop;
        int setPaddingBottom = FeedConfig.getContainerPaddingBottom() > 0 ? FeedConfig.getContainerPaddingBottom() : paddingBottom;
        view.setPadding(setPaddingLeft, setPaddingTop, setPaddingRight, setPaddingBottom);
    }

    private void bindPagerAndTabs() {
        // Returns without wiring anything when the page list or either view is missing.
        if (pagerItems == null || viewPager == null || tabLayout == null)
            return;
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems.create());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, which covers both pages
        // when two exist.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setDistributeEvenly(false);
        tabLayout.setViewPager(viewPager);
        // Page events reach pageChangeListener through the tab layout, which was attached to the
        // pager on the line above.
        tabLayout.setOnPageChangeListener(pageChangeListener);
        tabLayout.setOnTabClickListener(tabClickListener);
        // The indicator starts transparent; updateTabColors and onPageScrolled later set it from
        // tabStyles.
        tabLayout.setSelectedIndicatorColors(Color.parseColor("#00000000"));
    }

    /**
     * Built with this fragment, so every tab click ends up in selectTab.
     */
    private SmartTabLayout.OnTabClickListener tabClickListener = new TabClickListener(this);

    /**
     * Handles a tab click. It notifies the page being left only when the index changes, then moves
     * currentIndex and shows the new page. ignoreNextSelect is set first so that the selection
     * event following the click does not repeat this work.
     */
    final void selectTab(int index) {
        ignoreNextSelect = true;
        if (index != currentIndex) {
            // tell the page being left that its tab changed
            if (pagerAdapter.getPage(currentIndex) instanceof ShortVideoFragment) {
                ((ShortVideoFragment) pagerAdapter.getPage(currentIndex))
                        .onTabChanged((String) pagerAdapter.getPageTitle(currentIndex));
            }
        }
        currentIndex = index;
        dispatchVisibility(currentIndex, false);
    }

    /**
     * Also called directly by selectInitialPage, not only through the tab layout.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
            final int nextPosition = position + 1;
            DebugLog.log("position:" + position + ":nextPosition:" + nextPosition + "currIndex:" + currentIndex + " p:" + positionOffset + " positionOffsetPixels:" + positionOffsetPixels, this);
            // Both neighbours must have a style. For example, with one page, nextPosition 1 is not
            // below the tabStyles size of 1, so nothing is recolored.
            if (!isValidIndex(position) || !isValidIndex(nextPosition)) {
                return;
            }
            //两个字体 颜色渐变
            ((TextView) (tabLayout.getTabAt(position)))
                    .setTextColor(ViewUtils.evaluateColor(positionOffset,
                            Color.parseColor(tabStyles.get(position).selectedTextColor),
                            Color.parseColor(tabStyles.get(nextPosition).unselectedTextColor)));
            ((TextView) (tabLayout.getTabAt(nextPosition)))
                    .setTextColor(ViewUtils.evaluateColor(positionOffset,
                            Color.parseColor(tabStyles.get(position).unselectedTextColor),
                            Color.parseColor(tabStyles.get(nextPosition).selectedTextColor)));
            if (positionOffset > 0.1f) {
                preloadPages(position, nextPosition);
            }

            //下划线渐变
            tabLayout.setSelectedIndicatorColors(
                    ViewUtils.evaluateColor(positionOffset,
                            Color.parseColor(tabStyles.get(position).indicatorColor),
                            Color.parseColor(tabStyles.get(nextPosition).indicatorColor)));
        }

        @Override
        public void onPageSelected(int position) {
            // Tab colors and events are refreshed on every selection, including the ones skipped
            // below.
            updateTabColors(position);
            if (viewPager == null) {
                return;
            }
            if (ignoreNextSelect) {
                ignoreNextSelect = false;
                return;
            }
            // A repeated selection of the current page is ignored, except on the very first
            // selection, which selectInitialPage triggers for page 0.
            if (!firstSelection && currentIndex == position) {
                return;
            }
            // tell the page being left that its tab changed
            if (pagerAdapter.getPage(currentIndex) instanceof ShortVideoFragment) {
                ((ShortVideoFragment) pagerAdapter.getPage(currentIndex))
                        .onTabChanged((String) pagerAdapter.getPageTitle(currentIndex));
            }
            currentIndex = position;
            // currentIndex is updated first because dispatchVisibility only acts when the index
            // passed in equals it.
            dispatchVisibility(currentIndex, false);
            firstSelection = false;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                preloadPages(viewPager.getCurrentItem(), -1);
            }
        }
    };

    private boolean isValidIndex(int index) {
        return index >= 0 && index < tabStyles.size();
    }

    private void preloadPages(int left, int right) {
    }

    /**
     * The colors are strings for Color.parseColor.
     */
    private static class TabColors {
        String selectedTextColor;
        String unselectedTextColor;
        String indicatorColor;
        boolean d;

        public TabColors(String selectedTextColor, String unselectedTextColor, String indicatorColor, boolean d) {
            this.selectedTextColor = selectedTextColor;
            this.unselectedTextColor = unselectedTextColor;
            this.indicatorColor = indicatorColor;
            this.d = d;
        }
    }

    /**
     * Calls onPageShow on the page at index while it is still the current one. If the adapter has
     * not built that page yet, the call is posted to the pager's message queue and tried once
     * more. The retry also checks that the page exists, is not detached and is a BaseFragment.
     */
    private void dispatchVisibility(final int index, boolean managerNotify) {
        if (currentIndex == index) {
            Fragment page = pagerAdapter.getPage(index);
            if (page == null) {
                if (viewPager != null) {
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pagerAdapter != null) {
                                Fragment createdPage = pagerAdapter.getPage(index);
                                if (createdPage != null && !createdPage.isDetached() && createdPage instanceof BaseFragment) {
                                    ((BaseFragment) createdPage).onPageShow(managerNotify);
                                }
                            }
                        }
                    });
                }
            } else {
                ((BaseFragment) page).onPageShow(managerNotify);
            }
        }

    }

    /**
     * Returns when there is no adapter or no page. Otherwise it reports the tab events for the
     * selected title, sets the indicator to the selected style's color and recolors each tab,
     * drawing only the selected one in bold.
     */
    private void updateTabColors(final int selectedIndex) {
        if (viewPager == null || viewPager.getAdapter() == null ||
                viewPager.getAdapter().getCount() <= 0)
            return;
        TextView selectedTab = (TextView) tabLayout.getTabAt(selectedIndex);
        if (TabTitles.FIRST.equals(selectedTab.getText())) {
            EventReporter.report("1", "3102", null);
            EventReporter.report("2", "3101", 2, null);
        } else if ("\u5408\u96c6".equals(selectedTab.getText())) {
            EventReporter.report("3", "3102", null);
            EventReporter.report("2", "3101", 1, null);
        }
        String colorText = tabStyles.get(selectedIndex).selectedTextColor;
        String colorUnSelectText = tabStyles.get(selectedIndex).unselectedTextColor;
        String colorIndicator = tabStyles.get(selectedIndex).indicatorColor;
        tabLayout.setSelectedIndicatorColors(Color.parseColor(colorIndicator));
        // Every unselected tab gets the selected style's unselected color, not its own style's
        // color.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            TextView tab = (TextView) tabLayout.getTabAt(i);
            TextPaint textPaint = tab.getPaint();
            if (i == selectedIndex) {
                tab.setTextColor(Color.parseColor(colorText));
                textPaint.setFakeBoldText(true);
            } else {
                tab.setTextColor(Color.parseColor(colorUnSelectText));
                textPaint.setFakeBoldText(false);
            }
        }
    }
}
