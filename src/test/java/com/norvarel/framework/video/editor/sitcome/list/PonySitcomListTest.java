/*
 * Robolectric tests for the episode list screen of one series, which takes its series model as an
 * intent extra and pages episodes from the API stub. open() builds that intent and drives the
 * activity through setup, keeping the controller so stop() can tear it down. The route test
 * instead uses Launcher.open with no extra. Rows are read after an explicit measure and layout,
 * and toast text is found by walking the view tree the app builds for the toast.
 */
package com.norvarel.framework.video.editor.sitcome.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.sitcome.model.PonySitcomModel;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;

/** A series' episode list, paged from the server, and a series that fails to load. */
@RunWith(RobolectricTestRunner.class)
public class PonySitcomListTest {
    /**
     * Set only by open(); it stays null when a test opens its screen another way, which stop()
     * checks.
     */
    private ActivityController<PonySitcomListActivity> controller;

    @Before
    public void start() throws IOException {
        // Stub server, privacy flag and user 42 are in place before open() creates the activity.
        Launcher.startApiServer();
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
    }

    @After
    public void stop() {
        // Takes the activity through pause, stop and destroy before the user and the server go.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AccountManager.clear();
        ApiStubServer.stop();
    }

    @Test
    public void theEpisodesAreListedInOrderAndLoadMoreBringsTheRest() {
        // tv_101 answers with four episodes on the first page; with no history the button shows
        // the start-watching label.
        PonySitcomListActivity activity = open("{\"tv_key\": \"tv_101\", \"title\": \"出租屋的故事\", \"description\": \"三个室友\"}");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Launcher.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("出租屋的故事", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("开始观看", ((TextView) activity.findViewById(R.id.tv_history)).getText().toString());

        ((SmartRefreshLayout) activity.findViewById(R.id.refresh_layout)).autoLoadMore();
        Launcher.idleUntil(() -> list.getAdapter().getItemCount() == 6);
        // Durations are seconds shown as mm:ss: episode 1's 75 s shows as 01:15, and each later
        // episode is 15 s longer.
        assertEquals("[1 出租屋的故事 第1集 01:15, 2 出租屋的故事 第2集 01:30, 3 出租屋的故事 第3集 01:45, "
                + "4 出租屋的故事 第4集 02:00, 5 出租屋的故事 第5集 02:15, 6 出租屋的故事 第6集 02:30]", rows(list).toString());
    }

    @Test
    public void aSeriesThatFailsToLoadListsNothingAndAsksToWait() {
        // The stub has no series tv_999, so loading fails.
        PonySitcomListActivity activity = open("{\"tv_key\": \"tv_999\", \"title\": \"下架的剧\"}");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The server refuses the unknown series, and the app says so.
        Launcher.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有这部剧", toastText());
        assertEquals(0, list.getAdapter().getItemCount());
        // With nothing loaded the history button is hidden; performClick still runs its listener,
        // which must refuse with a wait toast and start no activity.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_history).getVisibility());
        activity.findViewById(R.id.tv_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请等待数据加载喔～", toastText());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theRouteWithoutASeriesFinishes() {
        // Without the series extra the activity finishes instead of showing an empty list.
        assertTrue(Launcher.open(RuntimeEnvironment.getApplication(), "ponny://com.norvarel.ponycamera/PonySitcomListActivity").isFinishing());
    }

    /** The text of the latest toast, whose view the app builds itself. */
    private static String toastText() {
        View view = ShadowToast.getLatestToast().getView();
        List<View> views = new ArrayList<>();
        views.add(view);
        // Breadth-first search: children are appended to the list while it is walked, so views are
        // visited level by level; the first TextView found is returned, or null when there is
        // none.
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof TextView) {
                return ((TextView) views.get(i)).getText().toString();
            }
            if (views.get(i) instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++) {
                    views.add(((ViewGroup) views.get(i)).getChildAt(c));
                }
            }
        }
        return null;
    }

    private PonySitcomListActivity open(String sitcomJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PonySitcomListActivity.class)
                .putExtra(PonySitcomListActivity.ARG_SITCOM_MODEL, new Gson().fromJson(sitcomJson, PonySitcomModel.class));
        // setup() takes the activity through create, start, post-create, resume and visible;
        // idling then runs the main-thread work those steps queued.
        controller = Robolectric.buildActivity(PonySitcomListActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static List<String> rows(RecyclerView list) {
        // The layout is taller than the history test's so that all six rows get laid out; rows()
        // reads only laid-out children, so a row that did not fit would be missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tv_order) + " " + text(row, R.id.tv_name) + " " + text(row, R.id.tv_duration));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
