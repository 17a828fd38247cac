/*
 * Drives the video player activity under Robolectric against the stub API server. Each test opens
 * the player through the navigator with a work's JSON and waits on the main looper until the
 * pager's adapter reaches an expected count. It then clicks into item views and checks started
 * intents, dialogs and page descriptions. The start method signs in user 42, sets the privacy flag
 * and registers media for works 300 to 402 with the shadow media player. The stop method winds the
 * activity down before closing screens, clearing the account and stopping the server.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.utils.Navigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;

/** The user's works in a vertical pager, opened on one work; a work is deleted there; each user sees their own. */
@RunWith(RobolectricTestRunner.class)
public class PonnyVideoPlayerActivityTest {
    /**
     * Set by open and torn down in stop; it stays null for a test that never opens the player,
     * hence the check in stop.
     */
    private ActivityController<PonnyVideoPlayerActivity> controller;

    @Before
    public void start() throws Exception {
        // Called here and again in stop, so each test starts with no click remembered by the
        // launcher.
        Launcher.forgetLastClick();
        Launcher.startApiServer();
        // Stored in MMKV before any activity is built, so the player reads it already set.
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        // User 42 with token t-42 is the default; anotherUserPagesThroughTheirOwnWorksOnly
        // replaces it.
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
        // The inclusive range 300..402 covers every work id opened below (301, 310, 312, 402);
        // MediaInfo(8000, 0) gives each an 8-second duration and no preparation delay.
        for (int id = 300; id <= 402; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiStubServer.baseUrl() + "/static/works/" + id + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(8000, 0));
        }
    }


    @After
    public void stop() throws Exception {
        Launcher.forgetLastClick();
        if (controller != null) {
            // Runs the activity's lifecycle down in order before the launcher closes the remaining
            // screens.
            controller.pause().stop().destroy();
        }
        Launcher.closeAll();
        AccountManager.clear();
        ApiStubServer.stop();
    }

    /**
     * Reads each adapter position's description, writing "-" where the position has no bound
     * holder or no tv_desc view, so list indexes keep matching adapter positions.
     */
    private static List<String> descs(RecyclerView list) {
        List<String> descs = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView desc = holder == null ? null : holder.itemView.findViewById(R.id.tv_desc);
            descs.add(desc == null ? "-" : desc.getText().toString());
        }
        return descs;
    }

    @Test
    public void aShareOfTheWorkShownReachesWeChat() {
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        PonnyVideoPlayerActivity activity = open("{\"id\": \"312\", \"desc\": \"我的作品 12\"}");
        RecyclerView list = activity.findViewById(R.id.ponny_video_player_recycler_view);
        // The newest work: nothing is newer, the next ten older ones follow it.
        Launcher.idleUntil(() -> list.getAdapter().getItemCount() == 11);
        // Drops activities started while opening, so the next one peeked is the share intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // One second of looper time lets the first page settle before share is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_share).performClick();
        Launcher.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        // The prefix match ends at share_id=1, so any share id whose digits start with 1 passes.
        assertTrue(toWeChat.getStringExtra("url").startsWith(ApiStubServer.baseUrl() + "/h5/share.html?share_id=1"));
    }

    @Test
    public void anotherUserPagesThroughTheirOwnWorksOnly() {
        // Replacing the saved user switches the token to t-7, so the list requests fetch user 7's
        // works.
        AccountManager.saveUser(new UserModel("7", "t-7", "Seven", "", true));
        PonnyVideoPlayerActivity activity = open("{\"id\": \"402\", \"desc\": \"小七的作品 2\"}");
        RecyclerView list = activity.findViewById(R.id.ponny_video_player_recycler_view);
        // Their older work follows, and none of another user's.
        Launcher.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        // Exactly two items: the opened work 402 and one older work.
        assertEquals(2, list.getAdapter().getItemCount());
        // Scrolling binds position 1's holder, and idling lets the layout run so descs can read
        // its text.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小七的作品 1", descs(list).get(1));
    }

    /** Opens the player on that work as the web page's openVideoPlayer does, through the navigator. */
    private PonnyVideoPlayerActivity open(String work) {
        // The started intent is captured and built into the activity with setup, which runs
        // create, start and resume.
        Navigator.openVideoPlayer(RuntimeEnvironment.getApplication(), work, "0");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(PonnyVideoPlayerActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void theWorkOpenedShowsAmongTheOthersAndADeleteRemovesIt() {
        // Unlike the other tests, this JSON carries a video_url, one of the media registered in
        // start.
        PonnyVideoPlayerActivity activity = open("{\"id\": \"310\", \"desc\": \"我的作品 10\", \"video_url\": \""
                + ApiStubServer.baseUrl() + "/static/works/310.mp4\"}");
        RecyclerView list = activity.findViewById(R.id.ponny_video_player_recycler_view);
        // Twelve pages with the opened work at position 2 means two newer works sit above it.
        Launcher.idleUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("我的作品 10", descs(list).get(2));
        View page = list.findViewHolderForAdapterPosition(2).itemView;
        com.qukan.media.player.QkmPlayerView player = page.findViewById(R.id.playerview);
        // The shown work starts 300 ms after it settles on screen.
        Launcher.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return player.QkmIsPlaying();
        });

        // More, then delete: the work leaves the pager and the server's list.
        page.findViewById(R.id.ll_more).performClick();
        // The more menu's dialog is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_delete).performClick();
        // The count dropping from 12 to 11 marks the delete as done.
        Launcher.idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertFalse(dialog.isShowing());
        assertFalse(descs(list).contains("我的作品 10"));
        // The next older work takes its place.
        assertEquals("我的作品 9", descs(list).get(2));
    }

    @Test
    public void goingDownNearTheFirstWorkFetchesNoNewerOne() {
        // Work 301 is the first work, so its ten newer works load above it and the list holds 11.
        PonnyVideoPlayerActivity activity = open("{\"id\": \"301\", \"desc\": \"我的作品 1\"}");
        RecyclerView list = activity.findViewById(R.id.ponny_video_player_recycler_view);
        // The ten newer works come above it; the newest, work 12, is fetched only when going up.
        Launcher.idleUntil(() -> list.getAdapter().getItemCount() == 11);
        // Moving to position 1 and scrolling 50 px down must leave the count at 11.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(11, list.getAdapter().getItemCount());

        // Going up there starts it: its loading item tops the list.
        list.scrollBy(0, -50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
