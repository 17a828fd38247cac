/*
 * Exercises the music picker under Robolectric against the API stub. Its list loads three tracks.
 * Tapping one puts it into editing with its preview length known. Dragging the clip bar's right
 * handle sets the clip end, and tapping use downloads the track and returns it as the activity
 * result. Other tests cover a clip bar built in code, a download that fails once the stub is
 * stopped, a category tile opening its own list, and that list coming back after recreation.
 * previewFirst relies on openList having waited for the data.
 */
package com.norvarel.framework.video.editor.camera.ponny.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.album.AlbumHelper;
import com.norvarel.framework.video.editor.camera.ponny.music.adapter.BaseMusicAdapter;
import com.norvarel.framework.video.editor.camera.ponny.music.list.PonyMusicCategoryListActivity;
import com.norvarel.framework.video.editor.camera.ponny.music.list.model.PonyAlbumMusicModel;
import com.norvarel.framework.video.editor.camera.ponny.music.widgets.AlbumMusicClipView;
import com.norvarel.ponycamera.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import apistub.ApiStubServer;

/** The music picker lists tracks, previews one, takes the clip range dragged and hands the downloaded track back. */
@RunWith(RobolectricTestRunner.class)
public class MusicPickerTest {
    /**
     * The router address the picker is opened by.
     */
    private static final String ROUTE = "ponny://com.norvarel.ponycamera/PonyAlbumMusicActivity";

    @Before
    public void start() throws Exception {
        // Forgets the last click, so the first tap of a test is not taken as a fast repeat.
        Launcher.forgetLastClick();
        Launcher.startApiServer();
    }

    @After
    public void stop() {
        Launcher.closeAll();
        Launcher.stopApiServer();
    }

    /**
     * Waits until the stub's three tracks are bound, so callers can index rows and data at once.
     */
    private RecyclerView openList(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Launcher.idleUntil(() -> ((BaseMusicAdapter) list.getAdapter()).getData().size() == 3);
        return list;
    }

    /** Taps the first track, whose preview is told the track's length; returns the track. */
    private PonyAlbumMusicModel previewFirst(RecyclerView list) {
        BaseMusicAdapter adapter = (BaseMusicAdapter) list.getAdapter();
        PonyAlbumMusicModel track = adapter.getData().get(0);
        // Deletes any cached copy, so tapping use later downloads the track again.
        new File(AlbumHelper.buildMusicFilePath(track)).delete();
        // Gives the shadow media player the track's length for its URL; this length is what the
        // clip bar spans.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getUrl()),
                new ShadowMediaPlayer.MediaInfo((int) track.getDuration(), 0));
        // The first track row comes after the adapter's header rows.
        list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView.performClick();
        // isEditing turns true once the tapped row has its preview set up, so the edit controls
        // are in place when this returns.
        Launcher.idleUntil(track::isEditing);
        return track;
    }

    /**
     * Builds a one-pointer MotionEvent at x and y inside the view, with down time and event time
     * both now. It dispatches the event straight to the view, then recycles it, as
     * MotionEvent.obtain requires.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aDraggedClipRangeComesBackWithTheDownloadedTrack() {
        Activity activity = Launcher.open(RuntimeEnvironment.getApplication(), ROUTE);
        RecyclerView list = openList(activity);
        // The stub's first track.
        assertEquals("晴天小调", ((BaseMusicAdapter) list.getAdapter()).getData().get(0).getName());
        PonyAlbumMusicModel track = previewFirst(list);
        // Position 1 is the row previewFirst tapped, which assumes one header row.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        AlbumMusicClipView clip = row.findViewById(R.id.view_music_clip);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_edit).getVisibility());

        // The right handle sits at the end of the bar; dragging it back a quarter of the bar ends
        // the clip at three quarters of the 12 s track.
        int padding = AlbumMusicClipView.DEFAULT_PROGRESS_PADDING;
        // The bar is the view width less the padding on each side. For a 1000 px view with 50 px
        // padding, the bar is 900 px: the touch goes down at 950 and moves to 725.
        int bar = clip.getWidth() - 2 * padding;
        // Puts the touches just below the bar's centre line, shifted by the clip offset, the
        // height at which the test grabs the handle.
        float y = AlbumMusicClipView.DEFAULT_PROGRESS_CENTER_LINE_TOP + AlbumMusicClipView.CLIP_TOP_OFFSET + 2;
        touch(clip, MotionEvent.ACTION_DOWN, padding + bar, y);
        touch(clip, MotionEvent.ACTION_MOVE, padding + bar * 0.75f, y);
        touch(clip, MotionEvent.ACTION_UP, padding + bar * 0.75f, y);
        // 0.75 of the 12000 ms track is 9000 ms. The 150 ms tolerance absorbs pixel rounding.
        assertEquals(0.75f, clip.getRightPercent(), 0.01f);
        assertEquals(9000, track.getClipEnd(), 150);

        row.findViewById(R.id.tv_use).performClick();
        // Tapping use downloads the track before the picker finishes, so the finish marks the
        // result as set.
        Launcher.idleUntil(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned model has the clip range the drag set, and its local path is the file the
        // helper builds for that track, which must be non-empty.
        PonyAlbumMusicModel chosen = (PonyAlbumMusicModel) result.getSerializableExtra("music");
        assertEquals(0, chosen.getClipStart());
        assertEquals(track.getClipEnd(), chosen.getClipEnd());
        File file = new File(chosen.getLocalPath());
        assertEquals(AlbumHelper.buildMusicFilePath(track), file.getPath());
        assertTrue(file.length() > 0);
    }

    @Test
    public void aClipBarMadeInCodeSpansTheWholeTrackBeingEdited() {
        // A clip bar made without a layout, given a bare track that is being edited, starts with
        // its right handle at the far end.
        AlbumMusicClipView clip = new AlbumMusicClipView(RuntimeEnvironment.getApplication());
        PonyAlbumMusicModel track = new PonyAlbumMusicModel();
        track.setEditing(true);
        clip.setMusic(track);
        assertEquals(1f, clip.getRightPercent(), 0f);
    }

    @Test
    public void aTrackThatFailsToDownloadIsNotHandedBack() {
        Activity activity = Launcher.open(RuntimeEnvironment.getApplication(), ROUTE);
        RecyclerView list = openList(activity);
        previewFirst(list);
        // Stopping the stub after the preview is ready makes the download that use starts fail.
        ApiStubServer.stop();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_use).performClick();
        // Waits until no dialog is showing, which means the failed download has finished.
        Launcher.idleUntil(MusicPickerTest::noDialogShown);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }

    /**
     * True when no dialog was ever shown or the latest one has been dismissed.
     */
    private static boolean noDialogShown() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing();
    }

    @Test
    public void aCategoryOpensItsOwnList() {
        Activity activity = Launcher.open(RuntimeEnvironment.getApplication(), ROUTE);
        RecyclerView list = openList(activity);
        // Position 0 is the header row. The category grid is the first child of its first child,
        // so a change to the header layout breaks this lookup.
        android.view.ViewGroup header = (android.view.ViewGroup) ((android.view.ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        RecyclerView grid = (RecyclerView) header.getChildAt(0);
        // The stub has two categories, and the one at position 1 has id 12.
        Launcher.idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Only the started intent is checked here; the activity itself is built from it below.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.norvarel.framework.video.editor.camera.ponny.music.list.PonyMusicCategoryListActivity",
                next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("arg_category_id"));
        ActivityController<PonyMusicCategoryListActivity> category = Robolectric.buildActivity(PonyMusicCategoryListActivity.class, next).setup();
        RecyclerView tracks = category.get().findViewById(R.id.recycler_view);
        Launcher.idleUntil(() -> ((BaseMusicAdapter) tracks.getAdapter()).getData().size() == 1);
        assertEquals("慢雨", ((BaseMusicAdapter) tracks.getAdapter()).getData().get(0).getName());
        // Destroyed, since it was built outside the launcher that closeAll tears down.
        category.pause().stop().destroy();
    }

    @Test
    public void aCategoryListIsShownAgainAfterTheScreenTurns() {
        // Opens the category list directly, with the extras the picker would send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PonyMusicCategoryListActivity.class)
                .putExtra("arg_category_id", "12").putExtra("arg_category_name", "轻快");
        ActivityController<PonyMusicCategoryListActivity> category = Robolectric.buildActivity(PonyMusicCategoryListActivity.class, intent).setup();
        // Recreates the activity as a screen rotation does, so it has to restore its list.
        category.recreate();
        RecyclerView tracks = category.get().findViewById(R.id.recycler_view);
        Launcher.idleUntil(() -> ((BaseMusicAdapter) tracks.getAdapter()).getData().size() == 1);
        // Exactly one fragment after recreation: the restored list is not joined by a second added
        // copy.
        assertEquals(1, category.get().getSupportFragmentManager().getFragments().size());
        category.pause().stop().destroy();
    }
}
