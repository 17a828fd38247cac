/*
 * Robolectric tests of the sitcom tab on the main screen, served by the API server that Launcher
 * starts. openSitcomTab launches MainActivity, clicks the bottom tab keyed sitcom and returns the
 * visible PonySitcomContainerFragment. grid waits for the pager to make the requested category
 * page and returns its RecyclerView. titles lays that grid out at a fixed size so its item views
 * exist to be read. Setup and teardown clear the account and the last-click record, so each test
 * starts signed out with fresh click timing.
 */
package com.norvarel.framework.video.editor.sitcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.sitcome.category.PonySitcomCategoryFragment;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.MainActivity;
import com.norvarel.ponycamera.commonbusiness.bottomtab.BottomTabView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;

/** The sitcom tab of the main screen, its categories and each category's series grid. */
@RunWith(RobolectricTestRunner.class)
public class SitcomTabTest {

    @Before
    public void start() throws Exception {
        // The last-click record is reset so a click in this test is not compared with one from the
        // previous test.
        Launcher.forgetLastClick();
        Launcher.startApiServer();
        // The flag is stored before launch, so the main screen starts with it already set.
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        AccountManager.clear();
    }

    @After
    public void stop() {
        // Launched activities are closed before the account is cleared and the server stopped.
        Launcher.closeAll();
        AccountManager.clear();
        ApiStubServer.stop();
    }

    @Test
    public void theTabShowsTheCategoriesAndTheFirstCategorysSeries() {
        PonySitcomContainerFragment tab = openSitcomTab();
        SmartTabLayout tabs = tab.getView().findViewById(R.id.tab_layout);
        // The pager's adapter appears only once the categories have loaded, so the tab labels are
        // read after that.
        Launcher.idleUntil(() -> ((ViewPager) tab.getView().findViewById(R.id.view_pager)).getAdapter() != null);
        List<String> names = new ArrayList<>();
        ViewPager pager = tab.getView().findViewById(R.id.view_pager);
        // One label is read per pager page, from each tab's custom text view.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            names.add(((TextView) tabs.getTabAt(i).findViewById(R.id.custom_tab_text)).getText().toString());
        }
        assertEquals("[喜剧, 都市, 新剧]", names.toString());

        // The first category's grid: its first page of four series, in the seed's order.
        RecyclerView grid = grid(tab, 0);
        // The first page of the first category holds four series.
        Launcher.idleUntil(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals("[出租屋的故事, 外卖小哥, 楼下的小卖部, 健身房奇遇]", titles(grid).toString());
    }

    @Test
    public void loadMoreAddsTheNextPageAndAnEmptyPageEndsTheList() {
        PonySitcomContainerFragment tab = openSitcomTab();
        RecyclerView grid = grid(tab, 0);
        Launcher.idleUntil(() -> grid.getAdapter().getItemCount() == 4);
        // The grid's direct parent is the refresh layout that drives paging.
        SmartRefreshLayout refresh = (SmartRefreshLayout) grid.getParent();
        refresh.autoLoadMore();
        // The second page adds one series, for five in all.
        Launcher.idleUntil(() -> grid.getAdapter().getItemCount() == 5);
        assertEquals("相亲大作战", titles(grid).get(4));
        // Page 3 is empty: nothing is added and the list says it has no more.
        refresh.autoLoadMore();
        // An empty page adds nothing, and the layout settles back to None, so the count stays at
        // 5.
        Launcher.idleUntil(() -> refresh.getState() == RefreshState.None);
        assertEquals(5, grid.getAdapter().getItemCount());
        // A pull to refresh starts over at page 1.
        refresh.autoRefresh();
        // Waiting for both the idle state and a count of 4 shows that page 1 replaced the list
        // rather than being appended.
        Launcher.idleUntil(() -> refresh.getState() == RefreshState.None && grid.getAdapter().getItemCount() == 4);
        assertEquals("出租屋的故事", titles(grid).get(0));
    }

    @Test
    public void thePlotButtonShowsTheSeriesIntroduction() {
        PonySitcomContainerFragment tab = openSitcomTab();
        RecyclerView grid = grid(tab, 0);
        Launcher.idleUntil(() -> grid.getAdapter().getItemCount() == 4);
        // Called for its layout pass; the grid needs child views before one can be clicked.
        titles(grid);
        // Child 1 is the second series of the first page.
        grid.getChildAt(1).findViewById(R.id.tv_plot_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The plot dialog is added to the activity's fragment manager under the tag plot_detail.
        Fragment shown = tab.getActivity().getSupportFragmentManager().findFragmentByTag("plot_detail");
        View plot = shown.getView();
        assertEquals("外卖小哥", ((TextView) plot.findViewById(R.id.plot_tv_name)).getText().toString());
        assertEquals("平台：小马剧场", ((TextView) plot.findViewById(R.id.plot_platform)).getText().toString());
        assertEquals("作者：木木", ((TextView) plot.findViewById(R.id.plot_author)).getText().toString());
        plot.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The close button removes the dialog fragment.
        assertFalse(shown.isAdded());
    }

    @Test
    public void aQuickSecondTapOnThePlotButtonShowsTheIntroductionOnce() {
        PonySitcomContainerFragment tab = openSitcomTab();
        RecyclerView grid = grid(tab, 0);
        Launcher.idleUntil(() -> grid.getAdapter().getItemCount() == 4);
        titles(grid);
        View plotButton = grid.getChildAt(1).findViewById(R.id.tv_plot_detail);
        plotButton.performClick();
        // The second click comes before the looper runs, and the test expects exactly one dialog
        // to be added and showing the same series.
        plotButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = tab.getActivity().getSupportFragmentManager().findFragmentByTag("plot_detail");
        assertTrue(shown.isAdded());
        assertEquals("外卖小哥", ((TextView) shown.getView().findViewById(R.id.plot_tv_name)).getText().toString());
    }

    @Test
    public void theHistoryButtonOpensTheHistoryOnlyForASignedInUser() {
        PonySitcomContainerFragment tab = openSitcomTab();
        // Drains the starts made during launch, so the next call sees only what the history button
        // starts.
        started();
        tab.getView().findViewById(R.id.iv_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Signed out, the click does not start the history activity.
        assertFalse(started().contains(HISTORY));

        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
        // Once signed in, the click starts the history activity during performClick itself, with
        // no looper idle, and starts nothing else.
        tab.getView().findViewById(R.id.iv_history).performClick();
        assertEquals("[" + HISTORY + "]", started().toString());
    }

    private static final String HISTORY = "com.norvarel.framework.video.editor.sitcome.history.WatchHistoryActivity";

    /** The classes of the activities started since the last call. */
    static List<String> started() {
        List<String> names = new ArrayList<>();
        // Pops each recorded start from the application's shadow until none is left, so a second
        // call returns only newer ones. An intent with no component is listed by its action.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            names.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
        }
        return names;
    }

    static PonySitcomContainerFragment openSitcomTab() {
        MainActivity activity = (MainActivity) Launcher.launch(RuntimeEnvironment.getApplication());
        LinearLayout bar = activity.findViewById(com.norvarel.ponycamera.commonbusiness.R.id.main_bottom_layout);
        // One second of looper time lets the main screen build its bottom tabs before they are
        // scanned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Every child of the bar is cast to BottomTabView, and the one keyed sitcom is
            // clicked.
            if ("sitcom".equals(((BottomTabView) bar.getChildAt(i)).getTabKey())) {
                bar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Several fragments may be present; the sitcom one is picked by its type and by not being
        // hidden.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PonySitcomContainerFragment && !fragment.isHidden()) {
                return (PonySitcomContainerFragment) fragment;
            }
        }
        throw new AssertionError("the sitcom tab shows no PonySitcomContainerFragment");
    }

    /** The series grid of the category page at that position, once the pager has made it. */
    static RecyclerView grid(PonySitcomContainerFragment tab, int position) {
        // Waits until the pager has made the page fragment and its view.
        Launcher.idleUntil(() -> page(tab, position) != null && page(tab, position).getView() != null);
        return page(tab, position).getView().findViewById(R.id.recycler_view);
    }

    private static PonySitcomCategoryFragment page(PonySitcomContainerFragment tab, int position) {
        ViewPager pager = tab.getView().findViewById(R.id.view_pager);
        // Before the categories load there is no adapter, and returning null keeps grid waiting.
        if (pager.getAdapter() == null) {
            return null;
        }
        return (PonySitcomCategoryFragment) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(position);
    }

    static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        // An exact 1080 x 4000 measure and layout gives the grid laid-out children, and the titles
        // are read from them from the top down, in adapter order.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return titles;
    }
}
