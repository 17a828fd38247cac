/*
 * Robolectric tests of the discover page: they start the stub API, launch the main activity, open
 * the discover container route on it, and then drive its category tabs and the video pages found
 * by their category-id argument. Setup registers media info for the stub's video URLs, so the
 * shadow media player can prepare and play them. Teardown closes the screens, signs out and stops
 * the server. The tests cover the first page and load-more, inline playback controls with a local
 * like, replay after a video ends, and recovery after the server was down for a load-more or for
 * the category load.
 */
package com.norvarel.ponycamera.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.view.BaseRefreshLayout;
import com.norvarel.ponycamera.discover.feed.DiscoverVideoFragment;
import com.norvarel.ponycamera.discover.video.detail.DiscoverVideoDetailActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import apistub.ApiStubServer;

/**
 * The discover page as a server tab names it: category tabs from the server, each a paged
 * video list playing inline, with mute, full screen and a local like; an item opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedTest {
    /**
     * The route also serves as the fragment's tag when the test looks the page up.
     */
    private static final String ROUTE = "ponny://com.norvarel.ponycamera/fragment/DiscoverContainerFragment";

    @Before
    public void setUp() throws IOException {
        Launcher.startApiServer();
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        // Covers gids 2001 to 2007 inclusive, seven URLs. Each is registered as 8000 ms long with
        // a preparation delay of 0, because ShadowMediaPlayer only knows how to play data sources
        // that have registered media info.
        for (int gid = 2001; gid <= 2007; gid++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiStubServer.baseUrl() + "/static/discover/" + gid + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(8000, 0));
        }
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
        AccountManager.clear();
        Launcher.stopApiServer();
    }

    /** The discover page over the main screen, as a tab of the server's config shows it. */
    private static Fragment openDiscover() {
        Activity main = Launcher.launch(RuntimeEnvironment.getApplication());
        Launcher.open(main, ROUTE);
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(ROUTE);
    }

    /**
     * Child 0 of a SmartTabLayout is the strip that holds one view per tab, so its child count is
     * the number of tabs.
     */
    private static ViewGroup tabs(Fragment discover) {
        return (ViewGroup) ((SmartTabLayout) discover.getView().findViewById(R.id.tab_layout)).getChildAt(0);
    }

    /**
     * Returns the first DiscoverVideoFragment whose category-id argument matches, or null until
     * the pager has created that page; this is why every wait checks for null before reading the
     * list.
     */
    private static DiscoverVideoFragment page(Fragment discover, String categoryId) {
        for (Fragment page : discover.getChildFragmentManager().getFragments()) {
            if (page instanceof DiscoverVideoFragment && categoryId.equals(page.getArguments().getString("arg_category_id"))) {
                return (DiscoverVideoFragment) page;
            }
        }
        return null;
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recycler_view);
    }

    /**
     * Robolectric runs no real layout pass. Measuring exactly 720 by 6000 px and laying the list
     * out makes the layout manager create the rows that fit in that height, so findViewByPosition
     * can return them; a position outside that height gives null. Each call repeats the layout, so
     * rows added later become reachable.
     */
    private static View row(Fragment page, int position) {
        RecyclerView list = list(page);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesAndTheirFirstPageShowAndAnItemOpensItsDetail() {
        Fragment discover = openDiscover();
        // The fetch runs asynchronously, so the test waits for both category tabs before reading
        // their titles.
        Launcher.idleUntil(() -> tabs(discover).getChildCount() == 2);
        // The seed's third category has no videos, so the server leaves it out.
        assertEquals("搞笑", ((TextView) tabs(discover).getChildAt(0).findViewById(R.id.custom_tab_text)).getText().toString());
        assertEquals("萌宠", ((TextView) tabs(discover).getChildAt(1).findViewById(R.id.custom_tab_text)).getText().toString());

        // The first page of category "1" holds three videos.
        Launcher.idleUntil(() -> page(discover, "1") != null && list(page(discover, "1")).getAdapter().getItemCount() == 3);
        DiscoverVideoFragment funny = page(discover, "1");
        View first = row(funny, 0);
        assertEquals("办公室的午后", text(first, R.id.tv_title));
        assertEquals("小鹿", text(first, R.id.tv_nickname));
        // Comment and like counts are shown as plain numbers in text views.
        assertEquals("6", text(first, R.id.tv_comment));
        assertEquals("12", text(first, R.id.tv_like));

        // The next page holds the category's last video; the one after it is empty.
        BaseRefreshLayout refresh = funny.getView().findViewById(R.id.refresh_layout);
        // This asks for the next page, which adds exactly one video, bringing the total from 3 to
        // 4.
        refresh.autoLoadMore();
        Launcher.idleUntil(() -> list(funny).getAdapter().getItemCount() == 4);
        assertEquals("翻车现场", text(row(funny, 3), R.id.tv_title));

        // Row 1 is the second video, 2002. Its detail intent carries that id as both id and gid.
        // islike is read with true as the default, so a missing extra would fail the false check.
        row(funny, 1).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiscoverVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2002", detail.getStringExtra("id"));
        assertEquals("2002", detail.getStringExtra("gid"));
        assertFalse(detail.getBooleanExtra("islike", true));
    }

    @Test
    public void aRowPlaysInlineWithMuteAndFullScreenAndALocalLike() {
        Fragment discover = openDiscover();
        Launcher.idleUntil(() -> page(discover, "1") != null && list(page(discover, "1")).getAdapter().getItemCount() == 3);
        DiscoverVideoFragment funny = page(discover, "1");
        View first = row(funny, 0);
        QkVideoView player = first.findViewById(R.id.video_view);

        first.findViewById(R.id.iv_play).performClick();
        // Playback starts asynchronously, so the test waits for it before checking the progress
        // bar.
        Launcher.idleUntil(player::isPlaying);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_player_progress).getVisibility());

        first.findViewById(R.id.iv_volume).performClick();
        // The mute state is kept on the adapter's item model at position 0, not only on the view.
        assertTrue(((com.norvarel.ponycamera.discover.video.model.DiscoverVideoModel)
                ((com.chad.library.adapter.base.BaseQuickAdapter) list(funny).getAdapter()).getItem(0)).isMute());
        // The controls go along with the video to the full-screen window and back.
        View fullScreen = first.findViewById(R.id.iv_full);
        fullScreen.performClick();
        assertTrue(player.isFullScreen());
        fullScreen.performClick();
        assertFalse(player.isFullScreen());

        // A tap on the play icon pauses, another plays on.
        first.findViewById(R.id.iv_play).performClick();
        // Pausing takes effect at once with no idle; resuming is waited for.
        assertFalse(player.isPlaying());
        first.findViewById(R.id.iv_play).performClick();
        Launcher.idleUntil(player::isPlaying);

        // Liking needs a signed-in user; the count changes in the list only.
        AccountManager.saveUser(new UserModel("u5", "tok-u5", "Pony", "", false));
        first.findViewById(R.id.iv_like).performClick();
        // The signed-in tap raises the shown count from 12 to 13 in the row.
        assertEquals("13", text(first, R.id.tv_like));
    }

    @Test
    public void aRowPlayedToItsEndPlaysAgainAndTheNextTapPausesIt() {
        Fragment discover = openDiscover();
        Launcher.idleUntil(() -> page(discover, "1") != null && list(page(discover, "1")).getAdapter().getItemCount() == 3);
        View first = row(page(discover, "1"), 0);
        QkVideoView player = first.findViewById(R.id.video_view);
        first.findViewById(R.id.iv_play).performClick();
        Launcher.idleUntil(player::isPlaying);

        // The 8 s video ends and the row shows its cover again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        Launcher.idleUntil(() -> first.findViewById(R.id.iv_cover).getVisibility() == View.VISIBLE);
        // After the end, the first tap starts playback again, and the second tap (after one more
        // second) must have paused it.
        first.findViewById(R.id.iv_play).performClick();
        Launcher.idleUntil(player::isPlaying);
        first.findViewById(R.id.iv_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(player.isPlaying());
    }

    @Test
    public void aFailedLoadMoreLetsTheNextOneAskAgain() throws Exception {
        Fragment discover = openDiscover();
        Launcher.idleUntil(() -> page(discover, "1") != null && list(page(discover, "1")).getAdapter().getItemCount() == 3);
        DiscoverVideoFragment funny = page(discover, "1");
        BaseRefreshLayout refresh = funny.getView().findViewById(R.id.refresh_layout);

        // The server is down for the first load-more; the list stops loading all the same.
        ApiStubServer.stop();
        // autoLoadMore returns true when it starts a load; the wait for RefreshState.None shows
        // that the failure still ends the loading state.
        assertTrue(refresh.autoLoadMore());
        Launcher.idleUntil(() -> refresh.getState() == RefreshState.None);

        // Back up: the next load-more asks again and brings the category's last video.
        Launcher.startApiServer();
        // A second load-more only starts again because the failed one was fully closed out; it
        // brings the fourth video.
        assertTrue(refresh.autoLoadMore());
        Launcher.idleUntil(() -> list(funny).getAdapter().getItemCount() == 4);
    }

    @Test
    public void aFailedCategoryLoadShowsNoTabsAndTheNextShowingAsksAgain() throws Exception {
        // The server is down when the page first shows.
        ApiStubServer.stop();
        Fragment discover = openDiscover();
        // There is no state to wait for here, so the test sleeps 300 ms of real time and then runs
        // the main looper's pending tasks before checking that nothing appeared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabs(discover).getChildCount());
        // After the failed load, the view pager has no adapter at all, not just an empty one.
        assertNull(((android.support.v4.view.ViewPager) discover.getView().findViewById(R.id.view_pager)).getAdapter());

        // Back up; the page is hidden and shown again (another tab, then this one).
        Launcher.startApiServer();
        // commitNow runs the hide and the show at once; the show is what makes the page ask for
        // its categories again.
        discover.getFragmentManager().beginTransaction().hide(discover).commitNow();
        discover.getFragmentManager().beginTransaction().show(discover).commitNow();
        Launcher.idleUntil(() -> tabs(discover).getChildCount() == 2);
    }
}
