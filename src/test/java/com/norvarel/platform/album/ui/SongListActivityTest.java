/*
 * Drives SongListActivity against the stub API server with a signed-in user, set up before each
 * test and undone after it. open() passes the current song as JSON in the "audio" extra. The test
 * waits for category 1's fragment to list its songs, lays the list out so its rows exist, plays
 * one through Robolectric's media player and picks it. It then reads the chosen song back from the
 * activity's result intent.
 */
package com.norvarel.platform.album.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.AudioData;
import com.norvarel.platform.album.widget.PagerSlidingTabStrip;
import com.norvarel.ponycamera.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The cloud album's song list, by category, plays a song and returns the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class SongListActivityTest {
    private ActivityController<SongListActivity> controller;

    @Before
    public void start() throws Exception {
        Launcher.startApiServer();
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AccountManager.clear();
        Launcher.stopApiServer();
    }

    /** Opens the list the way the album's template page does: with the current song, request 2. */
    private SongListActivity open(String currentSongId) {
        // Only the id is set; the list compares song ids to mark the current one.
        AudioData current = new AudioData();
        current.id = currentSongId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongListActivity.class)
                .putExtra("audio", JSONUtils.toJson(current));
        controller = Robolectric.buildActivity(SongListActivity.class, intent).setup();
        return controller.get();
    }

    private static ListView list(SongListActivity activity, int tagId) {
        // The fragment's root view is the ListView; it is null until the fragment has created its
        // view, which the idleUntil conditions allow for.
        return (ListView) activity.getSongListFragment(tagId).getView();
    }

    /**
     * A ListView creates child rows only after measure and layout, so rows are looked up only
     * after this call.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aSongPlaysAndTheChosenOneComesBack() {
        SongListActivity activity = open("12");
        Launcher.idleUntil(() -> list(activity, 1) != null && list(activity, 1).getAdapter().getCount() == 2);
        PagerSlidingTabStrip tabs = activity.findViewById(R.id.song_list_tabs);
        assertEquals("热门", tabs.getTab(0).getText().toString());

        ListView songs = list(activity, 1);
        layout(songs);
        // The list is not scrolled, so children 0 and 1 are adapter positions 0 and 1.
        View first = songs.getChildAt(0);
        View second = songs.getChildAt(1);
        assertEquals("Pony Band - 晴天", ((TextView) first.findViewById(R.id.song_list_item_title)).getText().toString());
        // The song the album already uses is marked; the others offer "选择".
        assertTrue(second.findViewById(R.id.song_list_item_check_btn).isSelected());
        assertEquals("选择", ((TextView) first.findViewById(R.id.song_list_item_check_btn)).getText().toString());

        AudioData song = (AudioData) list(activity, 1).getAdapter().getItem(0);
        // Robolectric's player needs media info for a source before it can play it; here the
        // song's URL gets 30000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.url), new ShadowMediaPlayer.MediaInfo(30000, 0));
        first.findViewById(R.id.song_list_item_play_btn).performClick();
        // Idling runs the posted player callbacks, after which the player bar shows with title and
        // artist in reverse order to the row's title.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.music_player).getVisibility());
        assertEquals("晴天 - Pony Band", ((TextView) activity.findViewById(R.id.music_player_title)).getText().toString());

        // Choosing the first row finishes the activity with RESULT_OK and song 11 as JSON in the
        // "audio" extra.
        first.findViewById(R.id.song_list_item_check_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AudioData chosen = JSONUtils.fromJson(shadowOf(activity).getResultIntent().getStringExtra("audio"), AudioData.class);
        assertEquals("11", chosen.id);
    }
}
