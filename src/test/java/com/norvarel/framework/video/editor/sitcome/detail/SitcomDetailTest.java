/*
 * Robolectric tests of PonySitcomDetailActivity. The series key is routed through the app, and the
 * activity is built from the intent the router recorded. Setup signs a user in, starts the API
 * server and gives ShadowMediaPlayer an 8000 ms length for episode files 2001 to 2006 on that
 * server, so players can prepare and play. Helpers find the vertical RecyclerView pager, the
 * player view inside a page's container, and whether that page is playing, which also needs its
 * cover to be gone.
 */
package com.norvarel.framework.video.editor.sitcome.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.video.editor.R;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.comment.VideoCommentFragment;
import com.norvarel.ponycamera.commonbusiness.video.views.VideoDrawerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;

/** A series' episodes in a vertical pager, each playing as it is shown; the one left goes to the history. */
@RunWith(RobolectricTestRunner.class)
public class SitcomDetailTest {
    private static final String ROUTE = "ponny://com.norvarel.ponycamera/PonySitcomDetailActivity";
    private static final String HISTORY = "ponny://com.norvarel.ponycamera/common_business/WatchHistoryActivity";
    /**
     * Kept so that stop can pause, stop and destroy the activity, and so that recreate can rebuild
     * it.
     */
    private ActivityController<PonySitcomDetailActivity> controller;

    @Before
    public void start() throws Exception {
        Launcher.forgetLastClick();
        Launcher.startApiServer();
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        // Every test here runs signed in.
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
        // Six ids, 2001 through 2006. MediaInfo(8000, 0) means an 8000 ms duration with no
        // preparation delay, so each URL prepares at once in ShadowMediaPlayer.
        for (int id = 2001; id <= 2006; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiStubServer.baseUrl() + "/static/sitcom/" + id + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(8000, 0));
        }
    }


    @After
    public void stop() throws Exception {
        // The last-click record is cleared on the way out as well as at the start.
        Launcher.forgetLastClick();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Launcher.closeAll();
        AccountManager.clear();
        ApiStubServer.stop();
    }

    /** Opens the series as the sitcom tab does, through its route with the series key. */
    private PonySitcomDetailActivity open(String tvKey) {
        // The start comes from the application context, so it is recorded on the application's
        // shadow and read from there.
        Router.build(ROUTE).with("arg_sitcom_key", tvKey).go(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(PonySitcomDetailActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void theCommentSheetOpensForTheEpisodeAndAShareReachesWeChat() {
        // Installing a package with this name makes the share see the target app as present.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        PonySitcomDetailActivity activity = open("tv_101");
        // Waits for the first episode to play before touching its page.
        Launcher.idleUntil(() -> playing(activity, 0));
        View page = pager(activity).findViewHolderForAdapterPosition(0).itemView;

        page.findViewById(R.id.video_iv_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The episode view is a fragment in fl_container, and the comment sheet is its child
        // fragment tagged comment.
        Fragment episode = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        Fragment sheet = episode.getChildFragmentManager().findFragmentByTag("comment");
        assertTrue(sheet instanceof VideoCommentFragment && sheet.isAdded());

        // Lets a second of looper time pass, then clears earlier starts so that the next one seen
        // comes from the share.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        page.findViewById(R.id.video_tv_share).performClick();
        // The share's start comes after queued work, so the test waits for it instead of reading
        // at once.
        Launcher.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        // The title extra is the series name followed by the first episode's label.
        assertEquals("出租屋的故事 第1集", toWeChat.getStringExtra("title"));
    }

    @Test
    public void theEpisodeDrawerOpensAndClosesFromItsButtonsAndAsAsked() {
        PonySitcomDetailActivity activity = open("tv_101");
        Launcher.idleUntil(() -> playing(activity, 0));
        VideoDrawerLayout drawer = activity.findViewById(R.id.video_drawer_layout);
        // The page's choose button opens the drawer, and ll_bottom_choose_video closes it again.
        pager(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_tv_choose_sitcom).performClick();
        Launcher.idleUntil(drawer::isDrawerOpen);
        activity.findViewById(R.id.ll_bottom_choose_video).performClick();
        Launcher.idleUntil(drawer::isDrawerClosed);

        // Direct openDrawer and closeDrawer calls must give the same states as the buttons.
        drawer.openDrawer();
        Launcher.idleUntil(drawer::isDrawerOpen);
        drawer.closeDrawer();
        Launcher.idleUntil(drawer::isDrawerClosed);
    }

    @Test
    public void aRecreatedScreenKeepsItsEpisodesInTheRestoredFragment() {
        open("tv_101");
        Launcher.idleUntil(() -> playing(controller.get(), 0));

        // As on a rotation: the activity is rebuilt and its fragment restored in the container.
        controller.recreate();
        PonySitcomDetailActivity activity = controller.get();
        // Idling lets the restored fragment attach and build its views.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment restored = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(restored instanceof PonySitcomVideoFragment && restored.isAdded());
        // pager can be null until the restored view exists; the restored fragment must then show
        // all four episodes again.
        Launcher.idleUntil(() -> pager(activity) != null && pager(activity).getAdapter().getItemCount() == 4);
    }

    @Test
    public void aSeriesThatFailsToLoadSaysSoAndPlaysNothing() {
        PonySitcomDetailActivity activity = open("tv_999");
        // For this key the series fails to load, so the test waits for the error toast.
        Launcher.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络出错～", toastText());
        assertEquals(0, pager(activity).getAdapter().getItemCount());
        // No page holder exists at position 0, so player returns null.
        assertEquals(null, player(activity, 0));
    }

    /** The text of the latest toast, whose view the app builds itself. */
    private static String toastText() {
        // Searches the toast's view breadth-first, using views as a queue. Each group's children
        // are appended as it is visited, and the first TextView found gives the text; it returns
        // null if there is none.
        List<View> views = new ArrayList<>();
        views.add(ShadowToast.getLatestToast().getView());
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof TextView) {
                return ((TextView) views.get(i)).getText().toString();
            }
            // The instanceof check comes first in the loop condition, so a view that is not a
            // group adds no children.
            for (int c = 0; views.get(i) instanceof ViewGroup && c < ((ViewGroup) views.get(i)).getChildCount(); c++) {
                views.add(((ViewGroup) views.get(i)).getChildAt(c));
            }
        }
        return null;
    }

    private static RecyclerView pager(PonySitcomDetailActivity activity) {
        return activity.findViewById(R.id.video_recycler_view);
    }

    /** The player view on the page at that position, or null. */
    private static QkVideoView player(PonySitcomDetailActivity activity, int position) {
        // Null when no page at that position is laid out.
        RecyclerView.ViewHolder holder = pager(activity).findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return null;
        }
        ViewGroup container = holder.itemView.findViewById(R.id.video_container);
        // Only the container's first child counts, and only when it is a QkVideoView.
        return container.getChildCount() > 0 && container.getChildAt(0) instanceof QkVideoView ? (QkVideoView) container.getChildAt(0) : null;
    }

    /** The page at that position plays: its player runs and its cover made way for the video. */
    private static boolean playing(PonySitcomDetailActivity activity, int position) {
        QkVideoView view = player(activity, position);
        return view != null && view.isPlaying()
                && ((View) view.getParent().getParent()).findViewById(R.id.video_iv_cover).getVisibility() == View.GONE;
    }

    private static String title(PonySitcomDetailActivity activity, int position) {
        View page = pager(activity).findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) page.findViewById(R.id.video_tv_desc)).getText().toString();
    }

    @Test
    public void episodesPlayInTurnPauseAndReplayAndTheOneLeftIsKeptInHistory() throws Exception {
        PonySitcomDetailActivity activity = open("tv_101");
        // Both the four episodes and the first one's playback must be ready.
        Launcher.idleUntil(() -> pager(activity).getAdapter().getItemCount() == 4 && playing(activity, 0));
        assertEquals("出租屋的故事 1", title(activity, 0));
        View page = pager(activity).findViewHolderForAdapterPosition(0).itemView;
        // The episode drawer lists the same episodes, the playing one chosen.
        RecyclerView drawer = activity.findViewById(R.id.rv_right_feed);
        assertEquals(4, drawer.getAdapter().getItemCount());

        // A tap on the video pauses it and shows the play button; that button plays it again.
        View panel = page.findViewById(com.norvarel.ponycamera.commonbusiness.R.id.fl_control_panel_container);
        // A DOWN and an UP at the same time and place act as a tap on the control panel.
        long now = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Launcher.idleUntil(() -> !player(activity, 0).isPlaying());
        View playButton = page.findViewById(com.norvarel.ponycamera.commonbusiness.R.id.video_iv_pause);
        // The play button is visible while paused and hidden again once playback resumes.
        assertEquals(View.VISIBLE, playButton.getVisibility());
        playButton.performClick();
        Launcher.idleUntil(() -> playing(activity, 0));
        assertEquals(View.GONE, playButton.getVisibility());

        // The next page plays the next episode, in order.
        pager(activity).scrollToPosition(1);
        Launcher.idleUntil(() -> playing(activity, 1));
        assertEquals("出租屋的故事 2", title(activity, 1));
        assertFalse(player(activity, 0) != null && player(activity, 0).isPlaying());

        // Leaving the player keeps the series in the watch history.
        controller.pause();
        // Runs the work the pause queued before the history screen is opened.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Activity history = Launcher.open(RuntimeEnvironment.getApplication(), HISTORY);
        RecyclerView rows = history.findViewById(R.id.history_recycler_view);
        // After two episodes were watched there is one row, for the series.
        Launcher.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        // The list is measured and laid out so that row 0 exists to be read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 2000);
        assertEquals("出租屋的故事", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
