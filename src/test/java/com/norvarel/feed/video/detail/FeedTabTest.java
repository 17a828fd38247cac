/*
 * Drives the discover tab's short-video feed end to end under Robolectric against the local API
 * stub server. Launcher launches the app, the feed's PagerView and ShortVideoAdapter are found by
 * id, and tests wait with Launcher.idleUntil while the main looper runs. Before each test, start
 * brings the server up, seeds a privacy flag, clears the account and registers 5000 ms media info
 * for videos 1001 to 1010, so the MediaPlayer shadow can play them. stop closes any collection
 * player, every activity and the account before stopping the server. Helpers swipe, tap past the
 * click guard, read the current page's views and reach the fragment's player by reflection.
 */
package com.norvarel.feed.video.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.comment.CommunityCommentFragment;
import com.norvarel.feed.video.detail.adapter.ShortVideoAdapter;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.detail.presenter.ShortVideoPresenter;
import com.norvarel.feed.video.detail.presenter.contract.ShortVideoPageListener;
import com.norvarel.feed.video.detail.widgets.pagerview.PagerView;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;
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

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import apistub.ApiStubServer;

/** The short-video feed of the discover tab, its likes, comments and collections. */
@RunWith(RobolectricTestRunner.class)
public class FeedTabTest {
    /**
     * Base URL of the stub server. It is used to register media, to switch the API property and to
     * read server state back.
     */
    private String base;
    /**
     * Set only by openCollection, so stop can tear that activity down. It stays null in tests that
     * open no collection player.
     */
    private ActivityController<ShortVideoActivity> collection;

    @Before
    public void start() throws Exception {
        Launcher.startApiServer();
        base = ApiStubServer.baseUrl();
        // Sets key_show_privacy to true before any launch.
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        AccountManager.clear();
        // The seed's videos play for 5 s on the media player's shadow.
        for (int gid = 1001; gid <= 1010; gid++) {
            // Each key is the data source for the same URL the feed plays. The shadow reports a
            // 5000 ms duration and a 0 ms preparation delay for it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/static/feed/" + gid + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        // Clears the click guard's memory, so a test's first tap is not taken for a repeat of an
        // earlier one.
        Launcher.forgetLastClick();
    }

    @After
    public void stop() {
        if (collection != null) {
            // The collection player is paused, stopped and destroyed in that order before Launcher
            // closes the rest.
            collection.pause().stop().destroy();
        }
        Launcher.closeAll();
        AccountManager.clear();
        Launcher.stopApiServer();
    }

    @Test
    public void theTabShowsTheFirstPageAndASwipeMovesToTheNext() {
        Activity activity = Launcher.launch(RuntimeEnvironment.getApplication());
        PagerView pager = pager(activity);
        ShortVideoAdapter adapter = (ShortVideoAdapter) pager.getAdapter();
        // Waits for items and a bound title. currentText gives null until the current page has a
        // TextView with that id.
        Launcher.idleUntil(() -> adapter.getItemCount() > 0 && currentText(adapter, R.id.feed_video_title) != null);
        assertEquals("清晨的海边", currentText(adapter, R.id.feed_video_title));
        assertEquals("@小鹿", currentText(adapter, R.id.feed_video_author));
        assertEquals("10", currentText(adapter, R.id.tv_like));
        assertEquals("7", currentText(adapter, R.id.feed_video_comment));
        // The video plays in the page shown.
        Launcher.idleUntil(() -> adapter.isPlayerAttached(0, playerOf(activity)) && playerOf(activity).isPlaying());

        // One upward drag moves the pager from position 0 to 1.
        swipeUp(pager);
        Launcher.idleUntil(() -> adapter.getCurrentPosition() == 1);
        assertEquals("猫咪第一次见雪", currentText(adapter, R.id.feed_video_title));
        Launcher.idleUntil(() -> adapter.isPlayerAttached(1, playerOf(activity)) && playerOf(activity).isPlaying());
        // Three pages from the end of the first page (4 videos), the next page is loaded.
        Launcher.idleUntil(() -> adapter.getItemCount() == 8);
        // Index 4 is the first item of the second page, and its gid 1005 follows the first page's
        // 1001 to 1004.
        assertEquals(1005, adapter.getItem(4).getGid());

        // A tap pauses and shows the pause icon; a tap on it plays again.
        adapter.getCurrentItemView(R.id.fl_control_panel_container).performClick();
        // Checked with no wait after click, whose looper idle is enough for the pause to show.
        assertFalse(playerOf(activity).isPlaying());
        assertEquals(View.VISIBLE, adapter.getCurrentItemView(R.id.imv_pause).getVisibility());
        adapter.getCurrentItemView(R.id.imv_pause).performClick();
        Launcher.idleUntil(() -> playerOf(activity).isPlaying());
        assertEquals(View.GONE, adapter.getCurrentItemView(R.id.imv_pause).getVisibility());
    }

    @Test
    public void aLikeChangesTheCountAtOnceAndTheServerKeepsIt() throws Exception {
        Activity activity = Launcher.launch(RuntimeEnvironment.getApplication());
        ShortVideoAdapter adapter = (ShortVideoAdapter) pager(activity).getAdapter();
        // Waits for the exact count 10, so the like below starts from the seeded count.
        Launcher.idleUntil(() -> "10".equals(currentText(adapter, R.id.tv_like)));

        click(adapter.getCurrentItemView(R.id.tv_like));
        // Asserted before anything from the server comes back, and the item's liked flag turns
        // true too.
        assertEquals("11", currentText(adapter, R.id.tv_like));
        assertTrue(adapter.getCurrentItem().isLiked());
        // serverVideo reads the list as a guest, so it sees the count the server stored, not the
        // client's copy.
        Launcher.idleUntil(() -> serverVideo(1001).optInt("like_count") == 11);

        // A second tap takes the like back, both on screen and on the server.
        click(adapter.getCurrentItemView(R.id.tv_like));
        assertEquals("10", currentText(adapter, R.id.tv_like));
        assertFalse(adapter.getCurrentItem().isLiked());
        Launcher.idleUntil(() -> serverVideo(1001).optInt("like_count") == 10);
    }

    @Test
    public void commentsPageInAndAVideoWithoutCommentsShowsEmpty() {
        Activity activity = Launcher.launch(RuntimeEnvironment.getApplication());
        PagerView pager = pager(activity);
        ShortVideoAdapter adapter = (ShortVideoAdapter) pager.getAdapter();
        Launcher.idleUntil(() -> currentText(adapter, R.id.feed_video_title) != null);

        // Video 1001 has 7 comments, 5 a page: the second page comes in, then "no more".
        click(adapter.getCurrentItemView(R.id.feed_video_comment));
        CommunityCommentFragment sheet = commentSheet(activity);
        android.support.v7.widget.RecyclerView list = sheet.getView().findViewById(R.id.feed_comment_list);
        TextView status = sheet.getView().findViewById(R.id.feed_comment_status);
        // At least 5, because the first comment page brings 5 of video 1001's 7 comments.
        Launcher.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5);
        // Scrolling to the last loaded comment makes the list ask for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Done once all 7 comments are in and the status shows the feed_no_more text.
        Launcher.idleUntil(() -> list.getAdapter().getItemCount() == 7
                && activity.getString(R.string.feed_no_more).contentEquals(status.getText()));
        sheet.dismiss();
        // Idles the main looper so the dismissal has run before the swipes begin.
        shadowOf(Looper.getMainLooper()).idle();

        // Video 1003 has none.
        swipeUp(pager);
        Launcher.idleUntil(() -> adapter.getCurrentPosition() == 1);
        swipeUp(pager);
        Launcher.idleUntil(() -> adapter.getCurrentPosition() == 2);
        // Two swipes from position 0 land on index 2, video 1003.
        assertEquals(1003, adapter.getCurrentItem().getGid());
        click(adapter.getCurrentItemView(R.id.feed_video_comment));
        // list and status are the views found in the first sheet; the test waits for the empty
        // text and a visible status.
        Launcher.idleUntil(() -> activity.getString(R.string.feed_comment_empty).contentEquals(status.getText())
                && status.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void theCollectionBarOpensTheCollectionPlayer() {
        Activity activity = Launcher.launch(RuntimeEnvironment.getApplication());
        PagerView pager = pager(activity);
        ShortVideoAdapter adapter = (ShortVideoAdapter) pager.getAdapter();
        Launcher.idleUntil(() -> currentText(adapter, R.id.feed_video_title) != null);
        // Video 1001 has no collection bar; the second video, after one swipe, has one naming its
        // collection.
        assertEquals(View.GONE, adapter.getCurrentItemView(R.id.feed_bottom_collection_view).getVisibility());
        swipeUp(pager);
        Launcher.idleUntil(() -> adapter.getCurrentPosition() == 1);
        assertEquals("萌宠合集", currentText(adapter, R.id.feed_collection_name));

        click(adapter.getCurrentItemView(R.id.feed_bottom_collection_view));
        // getNextStartedActivity hands back the intent that the tap started; Robolectric records
        // it but does not run the activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShortVideoActivity.class.getName(), intent.getComponent().getClassName());
        // The collection id travels as a long extra; 0 is only the default for a missing extra.
        assertEquals(501L, intent.getLongExtra("FEED_COLLECTION_ID", 0));

        // The collection's videos (1002 and 1005), with the way back and no collection bar.
        ShortVideoActivity player = openCollection(intent);
        ShortVideoAdapter collectionAdapter = (ShortVideoAdapter) pager(player).getAdapter();
        // Waits for both collection videos and a bound title before checking the order 1002, 1005.
        Launcher.idleUntil(() -> collectionAdapter.getItemCount() == 2 && currentText(collectionAdapter, R.id.feed_video_title) != null);
        assertEquals(1002, collectionAdapter.getCurrentItem().getGid());
        assertEquals(1005, collectionAdapter.getItem(1).getGid());
        assertEquals(View.GONE, collectionAdapter.getCurrentItemView(R.id.feed_bottom_collection_view).getVisibility());
        View back = player.findViewById(R.id.feed_icon_arrow_go_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        click(back);
        // The back arrow finishes the player and sets RESULT_OK.
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
    }

    @Test
    public void aCollectionHandedOverOpensAtItsPosition() {
        // Two videos of collection 501 parsed from JSON, the second marked noMore.
        java.util.List<com.norvarel.feed.video.detail.model.ShortVideoItemModel> videos =
                com.norvarel.framework.core.utils.JSONUtils.parseList(
                        "[{\"gid\":1002,\"id\":1002,\"title\":\"猫咪第一次见雪\",\"item_type\":2,\"collection_id\":501},"
                                + "{\"gid\":1005,\"id\":1005,\"title\":\"小狗学握手\",\"item_type\":2,\"collection_id\":501,\"noMore\":true}]",
                        com.norvarel.feed.video.detail.model.ShortVideoItemModel.class);
        // The list goes into DataCache, and the intent carries whatever key put returned. Position
        // 1 asks the player to open on the second video.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class)
                .putExtra("FEED_COLLECTION_ID", 501L)
                .putExtra("FEED_POSITION_AT_COLLECTION", 1L)
                .putExtra("FEED_SHORT_VIDEO_LIST_MODEL", com.norvarel.feed.video.utils.DataCache.getInstance().put(videos));
        ShortVideoActivity player = openCollection(intent);
        ShortVideoAdapter adapter = (ShortVideoAdapter) pager(player).getAdapter();
        Launcher.idleUntil(() -> adapter.getCurrentPosition() == 1 && currentText(adapter, R.id.feed_video_title) != null);
        assertEquals("小狗学握手", currentText(adapter, R.id.feed_video_title));
        // The handed list is the whole collection: nothing more is asked for.
        assertEquals(View.VISIBLE, player.findViewById(R.id.short_video_refresh_footer).getVisibility());
    }

    @Test
    public void makeSameAndShareGoThroughTheHost() {
        // A signed-in user is saved before launch.
        AccountManager.saveUser(new com.norvarel.open.biz.account.UserModel("u8", "tok-u8", "Pony", "", true));
        Activity activity = Launcher.launch(RuntimeEnvironment.getApplication());
        PagerView pager = pager(activity);
        ShortVideoAdapter adapter = (ShortVideoAdapter) pager.getAdapter();
        Launcher.idleUntil(() -> currentText(adapter, R.id.feed_video_title) != null);
        // The first video shows no make-same button; video 1003, two swipes on, does.
        assertEquals(View.GONE, adapter.getCurrentItemView(R.id.make_same_img).getVisibility());
        swipeUp(pager);
        Launcher.idleUntil(() -> adapter.getCurrentPosition() == 1);
        swipeUp(pager);
        Launcher.idleUntil(() -> adapter.getCurrentPosition() == 2);

        // Video 1003 was made from a template: the host fetches it and opens its preview.
        click(adapter.getCurrentItemView(R.id.make_same_img));
        // A one-slot array, so the polling loop can set the intent it finds.
        Intent[] preview = new Intent[1];
        // The answer waits behind a layout pass: the clock moves on as frames go by.
        for (int i = 0; i < 500 && preview[0] == null; i++) {
            // The real sleep lets work off the main thread move on, while idleFor moves the main
            // looper's clock.
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            preview[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A late permission request (no component) may come first.
            if (preview[0] != null && preview[0].getComponent() == null) preview[0] = null;
        }
        assertNotNull(preview[0]);
        assertEquals(com.norvarel.framework.video.editor.camera.ponny.template.preview.PonnyTemplatePreviewActivity.class.getName(),
                preview[0].getComponent().getClassName());
        // slideBean carries the template as a JSON string, which must hold the key tpl_cat_snow.
        assertTrue(preview[0].getStringExtra("slideBean").contains("\"key\":\"tpl_cat_snow\""));

        // Sharing goes to the host's share manager, which finds no WeChat here.
        click(adapter.getCurrentItemView(R.id.feed_video_share));
        // Waits until a toast has been shown, then compares its text read from the toast's view.
        Launcher.idleUntil(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals("您还没有装微信哦～", Launcher.toastText(org.robolectric.shadows.ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void aSignOutStartsTheFeedAgainFromItsFirstPage() {
        AccountManager.saveUser(new com.norvarel.open.biz.account.UserModel("u8", "tok-u8", "Pony", "", true));
        Activity activity = Launcher.launch(RuntimeEnvironment.getApplication());
        PagerView pager = pager(activity);
        ShortVideoAdapter adapter = (ShortVideoAdapter) pager.getAdapter();
        Launcher.idleUntil(() -> currentText(adapter, R.id.feed_video_title) != null);
        swipeUp(pager);
        Launcher.idleUntil(() -> adapter.getCurrentPosition() == 1 && adapter.getItemCount() == 8);

        AccountManager.clear();
        // After sign-out the feed starts over: 4 items, position 0 and the first video's title.
        Launcher.idleUntil(() -> adapter.getItemCount() == 4 && adapter.getCurrentPosition() == 0
                && "清晨的海边".equals(currentText(adapter, R.id.feed_video_title)));
    }

    @Test
    public void aFailedFirstPageShowsTheErrorAndRetryLoadsIt() {
        // Points the API property at /down on the stub before launch, so the first page request
        // fails.
        System.setProperty(AppConstants.API_PROPERTY, base + "/down");
        Activity activity = Launcher.launch(RuntimeEnvironment.getApplication());
        View status = activity.findViewById(R.id.community_detail_status);
        Launcher.idleUntil(() -> status.getVisibility() == View.VISIBLE
                && status.findViewById(R.id.error_view_container).getVisibility() == View.VISIBLE);
        ShortVideoAdapter adapter = (ShortVideoAdapter) pager(activity).getAdapter();
        assertEquals(0, adapter.getItemCount());

        // Restores the working base URL, so retry reaches the real list.
        System.setProperty(AppConstants.API_PROPERTY, base);
        click(status.findViewById(R.id.feed_common_error_view_retry));
        // The status view hides once the 4 first-page items arrive.
        Launcher.idleUntil(() -> adapter.getItemCount() == 4 && status.getVisibility() == View.GONE);
        assertEquals(1001, adapter.getItem(0).getGid());
    }

    @Test
    public void anotherPagesRefreshLeavesThisPagesLoadToArrive() {
        Activity activity = Launcher.launch(RuntimeEnvironment.getApplication());
        // Waits for the app's own first page before the two extra presenters start.
        Launcher.idleUntil(() -> pager(activity).getAdapter().getItemCount() == 4);
        List<?>[] loaded = new List<?>[1];
        // The presenters hold their pages weakly: the test keeps them.
        ShortVideoPageListener feedPage = page(loaded);
        // Only the other presenter's refresh matters here, so its array is never read.
        ShortVideoPageListener otherPage = page(new List<?>[1]);
        ShortVideoPresenter feed = new ShortVideoPresenter();
        feed.attachView(feedPage);
        ShortVideoPresenter other = new ShortVideoPresenter();
        other.attachView(otherPage);
        // The feed presenter loads while the other refreshes. The check is that the feed's page
        // still gets its own list, first gid 1001.
        feed.loadVideos(0, 0, 0);
        other.refreshVideos(0, 0, 1);
        Launcher.idleUntil(() -> loaded[0] != null);
        assertEquals(1001, ((ShortVideoItemModel) loaded[0].get(0)).getGid());
        // == compares identity: each presenter must still hold the very listener attached to it.
        assertTrue(feed.getView() == feedPage && other.getView() == otherPage);
        other.destroy();
        feed.destroy();
    }

    // ---- helpers ----

    private ShortVideoActivity openCollection(Intent intent) {
        // Builds and sets up the activity through Robolectric from the recorded intent, then idles
        // the main looper so the first post-setup work runs.
        collection = Robolectric.buildActivity(ShortVideoActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return collection.get();
    }

    /** A feed page that keeps the first list its presenter hands it. */
    private static ShortVideoPageListener page(List<?>[] loaded) {
        return new ShortVideoPageListener() {
            @Override
            public void onVideosLoaded(List<ShortVideoItemModel> videos, boolean hasContent, int refreshType, boolean noMore) {
                // Only the first list is kept; later deliveries leave it as it is.
                if (loaded[0] == null) {
                    loaded[0] = videos;
                }
            }

            @Override
            public void onRefreshStateChanged(boolean state) {
            }

            @Override
            public void showLoadingView() {
            }

            @Override
            public void showExceptionView(String message) {
            }

            @Override
            public Activity getHostActivity() {
                // No host activity is given.
                return null;
            }
        };
    }

    /**
     * Fails with a message when the feed pager is not in the activity's views, instead of a null
     * pointer later.
     */
    static PagerView pager(Activity activity) {
        PagerView pager = activity.findViewById(R.id.community_recycler_view);
        assertNotNull("no feed page shown", pager);
        return pager;
    }

    static String currentText(ShortVideoAdapter adapter, int id) {
        View view = adapter.getCurrentItemView(id);
        // Null for a missing view or one that is not a TextView; several waits rely on that null.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /**
     * Finds the ShortVideoFragment whose view holds the activity's pager, searching nested
     * fragments too.
     */
    static ShortVideoFragment feedPage(Activity activity) {
        View pager = pager(activity);
        // With more than one feed fragment, the first whose view contains the pager is returned.
        for (Fragment fragment : allFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments())) {
            if (fragment instanceof ShortVideoFragment && fragment.getView() != null
                    && isAncestor(fragment.getView(), pager)) {
                return (ShortVideoFragment) fragment;
            }
        }
        throw new AssertionError("no feed page");
    }

    private static java.util.List<Fragment> allFragments(java.util.List<Fragment> fragments) {
        java.util.List<Fragment> all = new java.util.ArrayList<>();
        for (Fragment fragment : fragments) {
            all.add(fragment);
            // Recurses only into added fragments; the list keeps each parent before its children.
            if (fragment.isAdded()) {
                all.addAll(allFragments(fragment.getChildFragmentManager().getFragments()));
            }
        }
        return all;
    }

    private static boolean isAncestor(View ancestor, View view) {
        // Walks up the parent chain from view and stops when a parent is not a View.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    public static com.norvarel.feed.video.compatibleApi.player.PlayerController playerOf(Activity activity) {
        try {
            // Reads the private playerController field by reflection; a missing field ends as an
            // AssertionError.
            Field field = ShortVideoFragment.class.getDeclaredField("playerController");
            field.setAccessible(true);
            return (com.norvarel.feed.video.compatibleApi.player.PlayerController) field.get(feedPage(activity));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static CommunityCommentFragment commentSheet(Activity activity) {
        // Idles first, so the sheet's fragment transaction has run before the lookup by the tag
        // comment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("comment");
        assertTrue(sheet instanceof CommunityCommentFragment);
        assertNotNull(sheet.getView());
        return (CommunityCommentFragment) sheet;
    }

    /** A finger drag from low to high on the pager, as a user swipes to the next video. */
    static void swipeUp(View pager) {
        // Drags from 80% of the height to 10% in five moves, 10 ms apart. On a 1000 px pager that
        // is 800 down to 100 in steps of 140.
        float x = pager.getWidth() / 2f;
        float from = pager.getHeight() * 0.8f;
        float to = pager.getHeight() * 0.1f;
        // Every event shares the down time; each later event takes the clock as idleFor has moved
        // it.
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, from + (to - from) * i / 5, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        // A second of looper time after the release lets the page settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap, past the double-tap guard of the feed's actions. */
    static void click(View view) {
        // Forgetting the last click before each tap lets taps in quick succession pass the guard.
        Launcher.forgetLastClick();
        view.performClick();
        // Idles so the tap's posted work has run before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The video as the server lists it to a guest. */
    private JSONObject serverVideo(long gid) {
        // Reads page 0, source 0, with no account. The \A delimiter makes next() return the whole
        // body, which is parsed down to data.list.
        try (Scanner in = new Scanner(new URL(base + "/api/video/list?page=0&source=0").openStream(), StandardCharsets.UTF_8.name())) {
            JSONArray list = new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getLong("gid") == gid) {
                    return list.getJSONObject(i);
                }
            }
            // Fails when the gid is not on that first page.
            throw new AssertionError("no video " + gid);
        } catch (IOException | org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
