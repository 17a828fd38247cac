/*
 * Hosts a tabbed pager of sitcom categories loaded from the server. Each time the fragment becomes
 * visible, it styles the status bar, requests the category list if none is loaded and replays a
 * sliding tips icon. A successful response stores the list, builds one PonySitcomCategoryFragment
 * page per category, wires the tabs to the pager and fires the selection handler once for the
 * starting page. Tab clicks and page swipes both update selectedIndex, and skipNextPageSelect
 * keeps a click from being handled twice. Clicks are tracked with the category name, and the
 * history button opens login or the watch history.
 */
package com.norvarel.framework.video.editor.sitcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.sitcome.category.PonySitcomCategoryFragment;
import com.norvarel.framework.video.editor.sitcome.model.PonySitcomCategoryListModel;
import com.norvarel.framework.video.editor.sitcome.model.PonySitcomCategoryModel;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.commonbusiness.base.BaseFragment;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.utils.StatusBarUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.HashMap;
import java.util.Iterator;

@Route(
        value = {"ponny://com.norvarel.ponycamera/fragment/PonySitComeContainerFragment"}
)
public class PonySitcomContainerFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
    private ImageView tipsIcon;
    private SmartTabLayout tabLayout;
    private ImageView historyButton;
    private AnimatorSet tipsAnimator;
    private ViewPager viewPager;
    // Cleared and refilled on every tab click, then sent as the tracking parameters for that
    // click.
    private HashMap<String, String> reportParams = new HashMap();
    // Set by a click on a different tab, so that the onPageSelected which the resulting page move
    // triggers is consumed instead of being handled a second time.
    private boolean skipNextPageSelect;

    // Index of the page treated as current; it starts at 0, which is the page notifySelectedPage
    // reports after the pager is first built.
    private int selectedIndex;
    private boolean forceReload;
    // Null until a successful category response. While it is null or its list is empty, each
    // visibility change requests the list again.
    private PonySitcomCategoryListModel categoryListModel;
    // Null until setupTabs runs. scrollToTab dereferences it, which holds up because the listeners
    // that reach scrollToTab are registered only after it is assigned.
    private FragmentPagerItemAdapter pagerAdapter;
    private FragmentPagerItems.Creator pagerItems;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Styling runs for every selection, including the one consumed after a tab click, so
            // the highlighted tab follows the pager.
            PonySitcomContainerFragment.this.updateTabStyles(position);
            if(PonySitcomContainerFragment.this.viewPager != null) {
                if(PonySitcomContainerFragment.this.skipNextPageSelect) {
                    PonySitcomContainerFragment.this.skipNextPageSelect = false;
                } else if(PonySitcomContainerFragment.this.forceReload || PonySitcomContainerFragment.this.selectedIndex != position) {
                    PonySitcomContainerFragment.this.selectedIndex = position;
                    PonySitcomContainerFragment.this.scrollToTab(PonySitcomContainerFragment.this.selectedIndex, false);
                    PonySitcomContainerFragment.this.forceReload = false;
                }

            }
        }
    };
    private SmartTabLayout.OnTabClickListener tabClickListener = new SmartTabLayout.OnTabClickListener() {
        @Override
        public void onTabClicked(int position) {
            // Only a click on a tab other than the pager's current one sets the flag; tapping the
            // current tab leaves it false.
            PonySitcomContainerFragment.this.skipNextPageSelect = PonySitcomContainerFragment.this.viewPager != null && position != PonySitcomContainerFragment.this.viewPager.getCurrentItem();
            PonySitcomContainerFragment.this.selectedIndex = position;
            PonySitcomContainerFragment.this.scrollToTab(position, false);
            PonySitcomContainerFragment.this.reportParams.clear();
            // The bounds check stops a click from indexing past the category list. An out-of-range
            // click is still tracked, with empty params, but a null category entry returns before
            // any tracking.
            if(PonySitcomContainerFragment.this.categoryListModel != null && PonySitcomContainerFragment.this.categoryListModel.getCategoryModels() != null && position >= 0 && position < PonySitcomContainerFragment.this.categoryListModel.getCategoryModels().size()) {
                if(PonySitcomContainerFragment.this.categoryListModel.getCategoryModels().get(position) == null) {
                    return;
                }
                PonySitcomContainerFragment.this.reportParams.put("type", PonySitcomContainerFragment.this.categoryListModel.getCategoryModels().get(position).getName());
            }
            PageReport.trackClick("soapopera", "opera_top_click", PonySitcomContainerFragment.this.reportParams);
        }
    };

    private void scrollToTab(final int toPosition, final boolean smooth) {
        // Both callers assign selectedIndex to the same position just before the call, so this
        // check passes for every call shown.
        if(this.selectedIndex == toPosition) {
            Fragment page = this.pagerAdapter.getPage(toPosition);
            if(page == null) {
                if(this.viewPager == null) {
                    return;
                }

                // When the adapter holds no fragment for the position yet, the lookup is repeated
                // later on the UI thread, by which time the pager may have created it.
                this.viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        if(PonySitcomContainerFragment.this.pagerAdapter != null) {
                            Fragment page = PonySitcomContainerFragment.this.pagerAdapter.getPage(toPosition);
                            if(page != null && !page.isDetached()) {
                                ;
                            }
                        }

                    }
                });
            }
        }

    }

    private void updateTabStyles(int currentPosition) {
        // Relies on each tab view being a ViewGroup whose child 0 is a TextView and child 1 the
        // underline view; a tab built any other way fails the casts.
        if(this.viewPager != null && this.viewPager.getAdapter() != null && this.viewPager.getAdapter().getCount() > 0) {
            for(int i = 0; i < this.viewPager.getAdapter().getCount(); ++i) {
                ViewGroup tab = (ViewGroup)this.tabLayout.getTabAt(i);
                TextView tabText = (TextView)tab.getChildAt(0);
                View line = tab.getChildAt(1);
                tabText.getPaint().setFakeBoldText(true);
                // Every tab is bold. The selected one gets the first color, 22sp text and a
                // visible underline; the others get 17sp text and an INVISIBLE underline, which
                // keeps its layout space so tab sizes don't jump.
                if(i == currentPosition) {
                    tabText.setTextColor(Color.parseColor("#ffe24843"));
                    tabText.setTextSize(22.0F);
                    line.setVisibility(View.VISIBLE);
                } else {
                    tabText.setTextColor(Color.parseColor("#ff303741"));
                    tabText.setTextSize(17.0F);
                    line.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    @Override
    @NonNull
    public String getPageName() {
        return PonySitcomContainerFragment.class.getSimpleName();
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.pony_frag_sitcom_container;
    }

    @Override
    public void initViews() {
        // Moves the root view down by the status bar height on KitKat and later.
        this.adjustTopMargin(this.rootView);
        this.tipsIcon = (ImageView)this.rootView.findViewById(R.id.iv_sitcom_tips);
        this.tabLayout = (SmartTabLayout)this.rootView.findViewById(R.id.tab_layout);
        this.tabLayout.setCustomTabView(R.layout.pony_view_top_tab_text, R.id.custom_tab_text);
        this.viewPager = (ViewPager)this.rootView.findViewById(R.id.view_pager);
        this.tabLayout.setSelectedIndicatorColors(new int[0]);
        this.historyButton = (ImageView)this.rootView.findViewById(R.id.iv_history);
        this.historyButton.setOnClickListener(this);
    }

    private void buildPagerItems() {
        // A new Creator is made on each response, so a reloaded list replaces all pages rather
        // than adding to them.
        this.pagerItems = FragmentPagerItems.with(this.getContext());
        if(this.categoryListModel != null && this.categoryListModel.getCategoryModels() != null) {
            Iterator iterator = this.categoryListModel.getCategoryModels().iterator();

            while(iterator.hasNext()) {
                PonySitcomCategoryModel category = (PonySitcomCategoryModel)iterator.next();
                Bundle args = new Bundle();
                // Each page gets its category key under arg_category_id and uses the category name
                // as its tab title.
                args.putString("arg_category_id", category.getKey());
                this.pagerItems.add(category.getName(), PonySitcomCategoryFragment.class, args);
            }
        }

        this.setupTabs();
    }

    private void setupTabs() {
        // Needs the views from initViews and an attached fragment, because getChildFragmentManager
        // throws when the fragment is not attached. A response arriving outside that window leaves
        // no pages built.
        if(this.pagerItems != null && this.viewPager != null && this.tabLayout != null && this.isAdded()) {
            this.pagerAdapter = new FragmentPagerItemAdapter(this.getChildFragmentManager(), this.pagerItems.create());
            this.viewPager.setAdapter(this.pagerAdapter);
            // Keeps two pages on each side of the current one alive, so nearby category fragments
            // are not recreated while swiping.
            this.viewPager.setOffscreenPageLimit(2);
            this.tabLayout.setDistributeEvenly(false);
            this.tabLayout.setViewPager(this.viewPager);
            // The listeners are set on the tab layout after setViewPager, so SmartTabLayout passes
            // pager events on to them.
            this.tabLayout.setOnPageChangeListener(this.pageChangeListener);
            this.tabLayout.setOnTabClickListener(this.tabClickListener);
            // A transparent indicator hides the tab strip's own marker; the selection is shown
            // only by the styling in updateTabStyles.
            this.tabLayout.setSelectedIndicatorColors(new int[]{Color.parseColor("#00000000")});
            // Calls the listener directly so the starting page is styled without waiting for a
            // page change. On the first build selectedIndex is 0 and no reload is forced, so only
            // styling runs.
            this.notifySelectedPage();
        }
    }

    private void notifySelectedPage() {
        if(this.pageChangeListener != null) {
            this.pageChangeListener.onPageSelected(this.selectedIndex);
        }

    }

    public void adjustTopMargin(View view) {
        // Below KitKat, or when the view's params are not margin params, the layout is left
        // unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(view != null) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if(lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)lp;
                    marginLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this.getActivity());
                    view.setLayoutParams(marginLayoutParams);
                }

            }
        }
    }

    private void setStatusBarStyle() {
        StatusBarUtils.setStatusBarLightMode(this.getActivity(), true);
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        StatusBarUtils.setStatusBarColor(this.getActivity(), -1);
    }

    @Override
    public void onFragmentVisible(boolean visible, boolean firstCreate) {
        super.onFragmentVisible(visible, firstCreate);
        this.setStatusBarStyle();
        // Requests again on every visibility while the list is missing or empty, so a failed or
        // empty response is retried the next time the page is shown.
        if(this.categoryListModel == null || this.categoryListModel.getCategoryModels() == null || this.categoryListModel.getCategoryModels().isEmpty()) {
            this.requestCategoryList();
        }

        this.playTipsAnimation();
    }

    private void playTipsAnimation() {
        if(this.tipsIcon != null) {
            if(this.tipsAnimator == null) {
                this.tipsAnimator = new AnimatorSet();
                // Timeline: after a 1s delay the icon slides up from 80dp below and lands at 1.6s.
                // pushOut then waits 4s more and slides it back, ending at 6.2s.
                ObjectAnimator pullIn = ObjectAnimator.ofFloat(this.tipsIcon, View.TRANSLATION_Y, new float[]{ScreenUtil.dp2px(80.0F), 0.0F});
                pullIn.setDuration(600L);
                pullIn.setStartDelay(1000L);
                pullIn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Visibility is switched on only when the slide-in begins, after the 1s
                        // delay.
                        PonySitcomContainerFragment.this.tipsIcon.setVisibility(View.VISIBLE);
                    }
                });
                ObjectAnimator pushOut = ObjectAnimator.ofFloat(this.tipsIcon, View.TRANSLATION_Y, new float[]{0.0F, ScreenUtil.dp2px(80.0F) * 1.0F});
                pushOut.setDuration(600L);
                pushOut.setStartDelay(4000L);
                this.tipsAnimator.play(pullIn).before(pushOut);
            }

            // A run in progress is first jumped to its end, firing its old end listener, and then
            // the set's listeners are cleared. Repeated visibility changes therefore restart the
            // sequence with exactly one end listener.
            this.tipsAnimator.end();
            this.tipsAnimator.cancel();
            this.tipsAnimator.removeAllListeners();
            this.tipsAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hides the icon once pushOut finishes or the run is ended early.
                    PonySitcomContainerFragment.this.tipsIcon.setVisibility(View.GONE);
                }
            });
            this.tipsAnimator.start();
        }
    }

    @Override
    public void loadData() {
    }

    private void requestCategoryList() {
        // The response is parsed into PonySitcomCategoryListModel and delivered to this fragment's
        // onResponse.
        ApiRequest2 request = ApiRequest2.Builder.get("/tvs/GetTvList").setResponseClass(PonySitcomCategoryListModel.class).setListener(this).build();
        HttpUtils2.request(BaseApplication.getInstance(), request);
    }

    @Override
    public void onResponse(boolean isSuccess, int errorCode, String path, String msg, Object data) {
        // The path is compared because this fragment is the response listener; only a successful
        // response with error code 0 and non-null data is used.
        if(TextUtils.equals(path, "/tvs/GetTvList") && isSuccess && errorCode == 0 && data != null) {
            PonySitcomCategoryListModel model = (PonySitcomCategoryListModel)data;
            // A response without a category list keeps the previous model and pages, while an
            // empty list is stored and builds no pages.
            if(model == null || model.getCategoryModels() == null) {
                return;
            }

            this.categoryListModel = model;
            this.buildPagerItems();
        }

    }

    @Override
    public void onClick(View v) {
        if(v == this.historyButton) {
            // An empty or null token sends the user to login; otherwise the watch-history page is
            // opened through the router.
            if(TextUtils.isEmpty(AccountManager.getToken())) {
                LoginHelper.startLoginWithCallback(this.getActivity(), null);
            } else {
                Router.build("ponny://com.norvarel.ponycamera/common_business/WatchHistoryActivity").go(App.get());
            }
        }

    }
}
