/*
 * Robolectric tests for VideoPlayerManager's pool of QkVideoView players and for a QkVideoView
 * that switches videos. The shadow media info registered in setUp lets the shadow MediaPlayer
 * prepare the three loopback URLs. The pool test reads the manager's private viewQueue by
 * reflection and finds views by the URL they hold. It steps through preLoad, switchToUri,
 * attachToContainer and releaseDistantViews in turn.
 */
package com.norvarel.open.qbase.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import com.norvarel.open.qbase.videoplayer.player.PlayerConfig;
import com.norvarel.open.qbase.videoplayer.utils.CommonUriUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;

/** The pool of at most three player views behind the feed, and which view a video goes to. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerManagerTest {
    /**
     * Loopback URLs on port 9 that serve as keys for the shadow media info.
     */
    private static final String A = "http://127.0.0.1:9/a.mp4";
    private static final String B = "http://127.0.0.1:9/b.mp4";
    private static final String C = "http://127.0.0.1:9/c.mp4";
    private Activity activity;

    @Before
    public void setUp() {
        for (String url : new String[]{A, B, C}) {
            // Each source lasts 3000 ms and prepares with no delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aVideoGoesToTheViewHoldingItThenToAPreloadedOneAndThePoolStaysAtThree() throws Exception {
        VideoPlayerManager manager = new VideoPlayerManager(activity);
        FrameLayout container = new FrameLayout(activity);
        manager.preLoad(CommonUriUtils.buildRemoteUri(A), 1);
        manager.preLoad(CommonUriUtils.buildRemoteUri(B), 2);
        // Idles so the preloads finish; two preloads already leave three views in the pool.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pool(manager).size());
        QkVideoView holdingA = holding(manager, A);
        QkVideoView holdingB = holding(manager, B);

        // A preloaded again stays in its view; the pool does not grow.
        manager.preLoad(CommonUriUtils.buildRemoteUri(A), 1);
        assertEquals(3, pool(manager).size());
        assertSame(holdingA, holding(manager, A));

        // Full: C takes the first view that holds a preload (B's, touched before A's).
        manager.preLoad(CommonUriUtils.buildRemoteUri(C), 3);
        assertEquals(3, pool(manager).size());
        assertSame(holdingB, holding(manager, C));
        assertSame(holdingA, holding(manager, A));

        // Playing A uses the view that preloaded it, and it plays at once.
        manager.switchToUri(CommonUriUtils.buildRemoteUri(A), 1);
        manager.attachToContainer(container).play();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(holdingA, container.getChildAt(0));
        assertTrue(manager.isPlaying());

        // Views more than one page from 3 are freed: A's (at 1) is the current one and leaves.
        manager.releaseDistantViews(3);
        // A's view was the one attached, so releasing it empties the container; the view now
        // holding C, at page 3, stays in the pool.
        assertEquals(0, container.getChildCount());
        assertSame(holdingB, holding(manager, C));
    }

    @Test
    public void aNewVideoStartsFromItsOwnPlaceNotWhereTheLastOneWasLeft() {
        QkVideoView view = new QkVideoView(activity);
        // Progress saving is on, so the test checks that switching URIs does not carry A's
        // position over to B.
        view.setPlayerConfig(new PlayerConfig.Builder().savingProgress().build());
        FrameLayout container = new FrameLayout(activity);
        container.addView(view);
        Uri a = CommonUriUtils.buildRemoteUri(A);
        Uri b = CommonUriUtils.buildRemoteUri(B);
        view.play(a);
        // A plays for 1.5 s of looper time, so a position carried over from A would be past the
        // 1000 ms bound checked below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(view.isPlaying());

        view.play(b);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(b, view.getVideoUri());
        assertTrue(view.getCurrentPosition() < 1000);
    }

    @SuppressWarnings("unchecked")
    private static ArrayDeque<QkVideoView> pool(VideoPlayerManager manager) throws Exception {
        // viewQueue is private and read by reflection; renaming or retyping the field breaks this
        // helper.
        Field field = VideoPlayerManager.class.getDeclaredField("viewQueue");
        field.setAccessible(true);
        return (ArrayDeque<QkVideoView>) field.get(manager);
    }

    private static QkVideoView holding(VideoPlayerManager manager, String url) throws Exception {
        for (QkVideoView view : pool(manager)) {
            // Matches when the path text of the view's URI equals the whole URL string; when no
            // pooled view matches, an AssertionError is thrown below.
            if (url.equals(CommonUriUtils.getPathFromUri(view.getVideoUri()))) {
                return view;
            }
        }
        throw new AssertionError("no view holds " + url);
    }
}
