/*
 * Top-level template screen that loads the category list and builds one AlbumTemplateFragment page
 * per category in a ViewPager, with a SmartTabLayout strip whose tabs are restyled on each page
 * change. The category request is sent whenever the fragment becomes visible without categories.
 * Its response stores the model and rebuilds the pager, which then replays page selection for
 * currentIndex and plays a slide-in tip. tabClicked, currentIndex and forceReload are shared by
 * the tab click listener and the page change listener, so a click that also changes the page is
 * handled once. refresh() passes on to the current page and replays the tip.
 */
package com.norvarel.framework.video.editor.camera.ponny.template;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.http.napi.HttpHolder;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.template.model.CategoryModel;
import com.norvarel.framework.video.editor.camera.ponny.template.model.TemplateCategoryListModel;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.base.BaseFragment;
import com.norvarel.ponycamera.commonbusiness.base.Refreshable;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpHolderCollector;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

@Route("ponny://com.norvarel.ponycamera/fragment/TemplateContainerFragment")
public class TemplateContainerFragment extends BaseFragment implements Refreshable, HttpHolderCollector, ResponseListener {

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPagerItemAdapter pagerAdapter;
    /**
     * Builder for the pages; made again each time the category list arrives.
     */
    private FragmentPagerItems.Creator pagerItems;
    private TemplateCategoryListModel categoryListModel;
    /**
     * Set by a tab click that moves to another page, then consumed by the onPageSelected call that
     * follows.
     */
    private boolean tabClicked;
    private boolean forceReload;
    /**
     * Page last handled; kept across pager rebuilds and used as the selection replayed by
     * refreshSelection.
     */
    private int currentIndex;

    private TextView makingTipsView;
    private AnimatorSet tipsAnimator;

    private View innerRootView;
    /**
     * Tracks which background innerRootView shows, so dispatchUserVisible swaps it only on a change.
     */
    private boolean whiteBackground = true;

    @NonNull
    @Override
    public String getPageName() {
        return TemplateContainerFragment.class.getSimpleName();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // 添加一条tab点击上报
            reportTabClick(position);

            updateTabStyles(position);

            if (viewPager != null) {
                // The click handler already ran checkActionPerformed, so the page change the click
                // causes only clears the flag.
                if (tabClicked) {
                    tabClicked = false;
                } else {
                    // Swipes and the replay from refreshSelection act only when the page differs
                    // from currentIndex or a reload was asked for.
                    if (forceReload || currentIndex != position) {
                        currentIndex = position;
                        checkActionPerformed(currentIndex, false);
                        forceReload = false;
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private SmartTabLayout.OnTabClickListener tabClickListener = new SmartTabLayout.OnTabClickListener() {
        @Override
        public void onTabClicked(int position) {
            // True only if the click moves the pager away from its current page; clicking the tab
            // already shown leaves it false, since ViewPager sends no onPageSelected for the same
            // item.
            tabClicked = viewPager != null && viewPager.getCurrentItem() != position;
            currentIndex = position;
            checkActionPerformed(position, false);
        }
    };

    private void reportTabClick(int position) {
        // Reports only while the user sees this fragment, so the replay during a pager build while
        // hidden sends nothing.
        if (!isVisibleToUser()) {
            return;
        }
        if (categoryListModel != null && categoryListModel.getCategoryModels() != null) {
            // Guards against a position outside the category list.
            if (position >= 0 && position < categoryListModel.getCategoryModels().size()) {
                final CategoryModel categoryModel = categoryListModel.getCategoryModels().get(position);
                if (categoryModel != null) {
                    PageReport.trackClick("create", "topbar_click", JsonParamsBuilder.create().put("type", categoryModel.name).toStringMap());
                }
            }
        }
    }

    /**
     * Acts only when index is still the current one; if the adapter has not made that page yet, it
     * is looked up again later from a Runnable posted to the pager's UI thread queue.
     */
    private void checkActionPerformed(final int index, final boolean isClicking) {
        if (currentIndex == index) {
            final Fragment fragment = pagerAdapter.getPage(index);
            if (fragment == null) {
                if (viewPager != null) {
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pagerAdapter != null) {
                                final Fragment fragment = pagerAdapter.getPage(index);
                                if (fragment != null && !fragment.isDetached()) {
                                    if (fragment instanceof AlbumTemplateFragment) {
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                if (fragment instanceof AlbumTemplateFragment) {
                }
            }
        }
    }

    // 控制tab 样式
    private void updateTabStyles(int currentIndex) {
        if (viewPager != null) {
            if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                for (int tabIndex = 0; tabIndex < viewPager.getAdapter().getCount(); tabIndex++) {
                    final ViewGroup item = (ViewGroup) tabLayout.getTabAt(tabIndex);
                    final TextView text = (TextView) item.getChildAt(0);
                    final View indicator = item.getChildAt(1);
                    // Every tab is bold; only color, size and indicator mark the selection.
                    text.getPaint().setFakeBoldText(true);
                    if (tabIndex == currentIndex) {
                        text.setTextColor(Color.parseColor("#E24843"));
                        text.setTextSize(21);
                        indicator.setVisibility(View.VISIBLE);
                    } else {
                        text.setTextColor(Color.parseColor("#303741"));
                        text.setTextSize(17);
                        indicator.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.pony_fragment_template_container;
    }

    @Override
    public void initViews() {

        innerRootView = rootView.findViewById(R.id.root_view);
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.tab_layout);
        // Each tab is inflated from pony_view_top_tab_text with custom_tab_text as its title,
        // which is the structure updateTabStyles expects.
        tabLayout.setCustomTabView(R.layout.pony_view_top_tab_text, R.id.custom_tab_text);
        makingTipsView = (TextView) rootView.findViewById(R.id.tv_making_tips);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);

        tabLayout.setSelectedIndicatorColors();
    }

    /**
     * Swaps innerRootView's background only when isUserVisible differs from whiteBackground:
     * visible gets the rounded white top-corner drawable, hidden gets defaultBackground. Example:
     * starting from true, dispatchUserVisible(false) from TemplateMakingActivity sets the default
     * background, and a second false call does nothing.
     */
    public void dispatchUserVisible(boolean isUserVisible) {
        if (whiteBackground == !isUserVisible) {
            if (innerRootView != null) {
                Drawable drawable = null;
                if (isUserVisible) {
                    drawable = getContext().getResources().getDrawable(R.drawable.bg_top_corner_white);
                } else {
                    drawable = defaultBackground;
                }
                innerRootView.setBackground(drawable);
            }

            // Updated even when innerRootView is null, so a later call with the same value will
            // not swap.
            whiteBackground = isUserVisible;
        }
    }

    /**
     * Slides the tip down from one view height above to 0 in 600 ms while it fades in over 300 ms,
     * then after a 3000 ms delay slides back up in 600 ms, about 4.2 s in all.
     */
    private void startTipsAnimation() {
        if (makingTipsView != null) {
            if (tipsAnimator == null) {
                tipsAnimator = new AnimatorSet();

                // Heights are read only when the set is first built; a height of 0 at that moment
                // means no slide.
                Animator animATY = ObjectAnimator.ofFloat(makingTipsView, View.TRANSLATION_Y, new float[]{-makingTipsView.getHeight() * 1f, 0f});
                animATY.setDuration(600);

                Animator animBTY = ObjectAnimator.ofFloat(makingTipsView, View.TRANSLATION_Y, new float[]{0f, -makingTipsView.getHeight() * 1f});
                animBTY.setDuration(600);
                animBTY.setStartDelay(3000);

                Animator animAlpha = ObjectAnimator.ofFloat(makingTipsView, View.ALPHA, new float[]{0f, 1f});
                animAlpha.setDuration(300);

                tipsAnimator.play(animATY).with(animAlpha).before(animBTY);
            }

            // end() then cancel() stop a running pass so start() below begins from the first
            // frame; end() still fires the old listener, which hides the view.
            tipsAnimator.end();
            tipsAnimator.cancel();

            // Listeners are replaced, not added, so repeated calls do not stack them.
            tipsAnimator.removeAllListeners();
            tipsAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    makingTipsView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Leaves the tip hidden and transparent between passes.
                    makingTipsView.setVisibility(View.GONE);
                    makingTipsView.setAlpha(0f);
                }
            });

            tipsAnimator.start();
        }
    }

    /**
     * Each category becomes an AlbumTemplateFragment page titled with its name; the bundle keys
     * match those that AlbumTemplateFragment.readArguments reads, and only the first page gets
     * arg_first_template_page set to true.
     */
    private void buildPagerItems() {

        pagerItems = FragmentPagerItems.with(getContext());

        boolean included = false;
        if (categoryListModel != null && categoryListModel.getCategoryModels() != null) {
            for (CategoryModel categoryModel : categoryListModel.getCategoryModels()) {

                Bundle bundle = new Bundle();
                bundle.putString("arg_category_id", categoryModel.getId());
                bundle.putBoolean("arg_first_template_page", !included);
                included = true;
                pagerItems.add(categoryModel.getName(), AlbumTemplateFragment.class, bundle);
            }
        }
        attachPagerAdapter();
    }

    private void attachPagerAdapter() {
        // isAdded is required because getChildFragmentManager throws when the fragment is not
        // attached to a host.
        if (pagerItems != null && viewPager != null && tabLayout != null && isAdded()) {
            pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems.create());
            viewPager.setAdapter(pagerAdapter);
            // Keeps up to two pages on each side of the current one alive, so their loaded lists
            // survive swipes.
            viewPager.setOffscreenPageLimit(2);

            tabLayout.setDistributeEvenly(false);
            tabLayout.setViewPager(viewPager);
            tabLayout.setOnPageChangeListener(pageChangeListener);
            tabLayout.setOnTabClickListener(tabClickListener);
            // Fully transparent, which hides the library's indicator; the per-tab indicator views
            // handled in updateTabStyles are shown instead.
            tabLayout.setSelectedIndicatorColors(Color.parseColor("#00000000"));

            refreshSelection();
        }
    }

    private void refreshSelection() {
        if (pageChangeListener != null) {
            // Replays selection for currentIndex so the initial tab is styled and handled even
            // though no page change has happened.
            pageChangeListener.onPageSelected(currentIndex);
        }
        startTipsAnimation();
    }

    @Override
    public void onFragmentVisible(boolean isVisibleToUser, boolean needReloadData) {
        super.onFragmentVisible(isVisibleToUser, needReloadData);

        // Retries on every visibility call until a non-empty category list has arrived.
        if (categoryListModel == null) {
            requestCategories();
        } else {
            if (categoryListModel.getCategoryModels() == null || categoryListModel.getCategoryModels().isEmpty()) {
                requestCategories();
            }
        }
    }

    @Override
    public void loadData() {

    }

    private void requestCategories() {
        // The response comes back to onResponse below through setListener(this).
        final ApiRequest2 request2 = ApiRequest2.Builder.get("/camera/getTemplateCategoryList")
                .setResponseClass(TemplateCategoryListModel.class)
                .setListener(this)
                .build();
        HttpUtils2.execute(BaseApplication.getInstance(), request2);
    }

    @Override
    public void addHttpHolder(HttpHolder httpHolder) {

    }

    @Override
    public void onResponse(boolean success, int status, String apiName, String rawData, Object model) {
        if (TextUtils.equals(apiName, "/camera/getTemplateCategoryList")) {
            if (success && status == 0 && model != null) {
                final TemplateCategoryListModel categoryListModel = (TemplateCategoryListModel) model;
                // An empty but non-null list is still kept and builds a pager with no pages;
                // onFragmentVisible then requests the list again.
                if (categoryListModel != null && categoryListModel.getCategoryModels() != null) {
                    this.categoryListModel = categoryListModel;
                    buildPagerItems();
                }
            }
        }
    }

    /**
     * Plain white background for the not-visible state; as a field initializer it is set when the
     * fragment is constructed, before any method here can run.
     */
    private Drawable defaultBackground = new ColorDrawable(Color.WHITE);

    @Override
    public void refresh() {
        // Passes the refresh only to a page whose index is inside the adapter;
        // AlbumTemplateFragment.refresh then pulls that page's list again.
        if (pagerAdapter != null && currentIndex >= 0 && currentIndex < pagerAdapter.getCount()) {
            final Fragment fragment = pagerAdapter.getPage(currentIndex);
            if (fragment != null) {
                if (fragment instanceof Refreshable) {
                    ((Refreshable) fragment).refresh();
                    Log.d("template", "refresh: 刷新啦");
                }
            }
        }
        // Runs even when no page was refreshed.
        startTipsAnimation();
    }
}
