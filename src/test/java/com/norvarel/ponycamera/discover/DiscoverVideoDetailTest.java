/*
 * Robolectric tests of DiscoverVideoDetailActivity against the stub API, with user u9 signed in
 * and an EventObservable observer that records each like broadcast as "tag liked count". Most
 * tests open the page through the router the way the list does, then build the activity from the
 * started intent and keep its controller so teardown can pause, stop and destroy it. One test
 * opens the page from the real discover list to check that a like made on the detail page also
 * updates the list row. The others check the like count when already liked, comment paging, the
 * empty comment view, and that a player error closes the loading dialog.
 */
package com.norvarel.ponycamera.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.comment.VideoCommentFragment;
import com.norvarel.ponycamera.commonbusiness.observer.EventObservable;
import com.norvarel.ponycamera.commonbusiness.view.BaseRefreshLayout;
import com.norvarel.ponycamera.commonbusiness.view.LoadingDialog;
import com.norvarel.ponycamera.discover.feed.DiscoverVideoFragment;
import com.norvarel.ponycamera.discover.video.detail.DiscoverVideoDetailActivity;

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

import apistub.ApiStubServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The discover detail page opened from the discover list (route with id, gid,
 * islike, recordtime): the video's info from the server, a like sent back to the list through
 * EventObservable, and the comment sheet paging in the video's comments.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverVideoDetailTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Each broadcast becomes one string, so one assert on the list's toString checks the count,
     * the order and the values of all broadcasts.
     */
    private final EventObservable.EventObserver listSide =
            (tag, liked, count) -> events.add(tag + " " + liked + " " + count);
    /**
     * Kept so teardown can take the activity through pause, stop and destroy; it stays null if a
     * test fails before building it.
     */
    private ActivityController<DiscoverVideoDetailActivity> controller;

    @Before
    public void setUp() throws IOException {
        Launcher.startApiServer();
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        AccountManager.saveUser(new UserModel("u9", "tok-u9", "Pony", "", false));
        EventObservable.getInstance().registerObserver(listSide);
    }

    @After
    public void tearDown() {
        // The observer is removed first, so teardown's own lifecycle steps record nothing.
        EventObservable.getInstance().unregisterObserver(listSide);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Launcher.closeAll();
        AccountManager.clear();
        Launcher.stopApiServer();
    }

    /** Opens the detail page the way the discover list does for an item. */
    private DiscoverVideoDetailActivity openFromList(String id, boolean liked) {
        Router.build("ponny://com.norvarel.ponycamera/DiscoverVideoDetailActivity")
                .with("id", id).with("gid", id).with("islike", liked).with("recordtime", 0L)
                .go(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(DiscoverVideoDetailActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheItemAndALikeReachesTheList() {
        // The discover list, as a server tab shows it; its first item opens the detail page.
        Activity main = Launcher.launch(RuntimeEnvironment.getApplication());
        String route = "ponny://com.norvarel.ponycamera/fragment/DiscoverContainerFragment";
        Launcher.open(main, route);
        Fragment discover = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(route);
        // Waits until the pager has created category "1" and its first three videos are in the
        // list.
        Launcher.idleUntil(() -> funnyList(discover) != null && funnyList(discover).getAdapter().getItemCount() == 3);
        RecyclerView list = funnyList(discover);
        row(list, 0).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(DiscoverVideoDetailActivity.class, intent).setup();
        DiscoverVideoDetailActivity detail = controller.get();

        // The nickname arrives with the server's info, so its appearance marks the moment the
        // counts can be read.
        Launcher.idleUntil(() -> "小鹿".equals(text(detail, R.id.tv_nickname)));
        assertEquals("12", text(detail, R.id.tv_like));
        assertEquals("6", text(detail, R.id.tv_comment));

        detail.findViewById(R.id.tv_like).performClick();
        assertEquals("13", text(detail, R.id.tv_like));
        // Exactly one broadcast goes out for the like: video 2001, liked, count 13.
        assertEquals("[2001 true 13]", events.toString());
        // The list row applies the broadcast on the main looper, so it shows 13 only after idling;
        // unliking then takes both the page and the row back to 12.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13", ((TextView) row(list, 0).findViewById(R.id.tv_like)).getText().toString());
        detail.findViewById(R.id.tv_like).performClick();
        assertEquals("12", text(detail, R.id.tv_like));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12", ((TextView) row(list, 0).findViewById(R.id.tv_like)).getText().toString());
    }

    /**
     * Returns the recycler of the category "1" page, or null until the pager has created it.
     */
    private static RecyclerView funnyList(Fragment discover) {
        for (Fragment page : discover.getChildFragmentManager().getFragments()) {
            if (page instanceof DiscoverVideoFragment && "1".equals(page.getArguments().getString("arg_category_id"))) {
                return page.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    /**
     * Lays the list out at 720 by 6000 px, so rows by position exist under Robolectric.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void likedInTheListCountsTheUsersLikeOnTopOfTheServersCount() {
        DiscoverVideoDetailActivity detail = openFromList("2002", true);
        Launcher.idleUntil(() -> "阿橙".equals(text(detail, R.id.tv_nickname)));
        // Opened as already liked, the page shows 25: the server's count with the user's like
        // added on top.
        assertEquals("25", text(detail, R.id.tv_like));
        // No comments: the label instead of a count.
        assertEquals("评论", text(detail, R.id.tv_comment));
    }

    @Test
    public void commentSheetPagesInTheVideosComments() {
        DiscoverVideoDetailActivity detail = openFromList("2001", false);
        Launcher.idleUntil(() -> "小鹿".equals(text(detail, R.id.tv_nickname)));
        // The tap adds the comment sheet under the tag "comment"; idling runs that fragment
        // transaction before the lookup.
        detail.findViewById(R.id.tv_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VideoCommentFragment sheet = (VideoCommentFragment) detail.getSupportFragmentManager().findFragmentByTag("comment");
        assertNotNull(sheet);
        View root = sheet.getView();
        RecyclerView list = root.findViewById(com.norvarel.ponycamera.commonbusiness.R.id.recycler_view);
        // The first page holds 4 comments, and the load-more below brings the total to 6.
        Launcher.idleUntil(() -> list.getAdapter().getItemCount() == 4);

        BaseRefreshLayout refresh = root.findViewById(com.norvarel.ponycamera.commonbusiness.R.id.refresh_layout);
        refresh.autoLoadMore();
        Launcher.idleUntil(() -> list.getAdapter().getItemCount() == 6);
        // A fresh 4000 px layout is needed before row 0 can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        View first = list.getLayoutManager().findViewByPosition(0);
        // Row 0 still holds the first page's first comment, which shows that the next page was
        // appended rather than replacing it.
        assertEquals("阿橙", ((TextView) first.findViewById(com.norvarel.ponycamera.commonbusiness.R.id.tv_nickname)).getText().toString());
        assertTrue(((TextView) first.findViewById(com.norvarel.ponycamera.commonbusiness.R.id.tv_comment)).getText().toString().contains("笑死我了"));

        // The last page came back empty: the list stays and says there is no more.
        refresh.autoLoadMore();
        // The third load returns no comments: loading ends, the count stays at 6, and the refresh
        // layout remains visible instead of giving way to the empty view.
        Launcher.idleUntil(() -> refresh.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, refresh.getVisibility());
    }

    @Test
    public void commentSheetOfAVideoWithoutCommentsShowsTheEmptyView() {
        DiscoverVideoDetailActivity detail = openFromList("2003", false);
        Launcher.idleUntil(() -> "木木".equals(text(detail, R.id.tv_nickname)));
        detail.findViewById(R.id.tv_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = ((VideoCommentFragment) detail.getSupportFragmentManager().findFragmentByTag("comment")).getView();
        View empty = root.findViewById(com.norvarel.ponycamera.commonbusiness.R.id.ll_no_comment);
        // With no comments, the empty view shows and the refresh layout is hidden, the opposite of
        // the paged case.
        Launcher.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertFalse(root.findViewById(com.norvarel.ponycamera.commonbusiness.R.id.refresh_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aVideoThatFailsBeforeItShowsClosesTheLoadingSpinner() {
        // The video never gets ready; the player reports an error while it prepares.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiStubServer.baseUrl() + "/static/discover/2002.mp4"),
                new ShadowMediaPlayer.MediaInfo(8000, -1));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each player's shadow is collected as it is created; players.get(0) takes the first
        // MediaPlayer created once this listener is set.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        DiscoverVideoDetailActivity detail = openFromList("2002", false);
        // A LoadingDialog shows while the video prepares.
        Launcher.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The error is raised through the player's error listener, and the dialog is closed within
        // that call, since no idle follows before the check.
        players.get(0).invokeErrorListener(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
