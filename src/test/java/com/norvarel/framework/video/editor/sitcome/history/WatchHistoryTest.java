/*
 * Robolectric tests that drive the watch history screen against a local API stub. Each test first
 * records history through the stub's HTTP API, opens the screen by its route and waits for the
 * list. It then reads the rows back as "name progress" strings and, after deletes, asks the stub
 * what it still holds. The user saved in start() carries the token that api() appends, so the
 * screen and the direct HTTP calls see one user's history. Rows are only readable after layout()
 * has measured the list, since a RecyclerView makes no child views before a layout pass.
 */
package com.norvarel.framework.video.editor.sitcome.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.google.gson.Gson;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.sitcome.model.PonySitcomEpisodeModel;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;

/** The watch history lists what the user watched, the latest first, and deletes rows. */
@RunWith(RobolectricTestRunner.class)
public class WatchHistoryTest {
    /**
     * Route that Launcher.open resolves; every test casts what it returns to WatchHistoryActivity.
     */
    private static final String ROUTE = "ponny://com.norvarel.ponycamera/common_business/WatchHistoryActivity";

    /**
     * Starts the stub, sets the key_show_privacy flag and saves user 42 with token t-42 before any
     * screen opens; api() sends the same token, so history written over HTTP is the history the
     * screen reads.
     */
    @Before
    public void start() throws IOException {
        Launcher.startApiServer();
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
    }

    /**
     * Closes every screen Launcher opened, clears the saved user and stops the stub server.
     */
    @After
    public void stop() {
        Launcher.closeAll();
        AccountManager.clear();
        ApiStubServer.stop();
    }

    @Test
    public void watchedEpisodesAreListedAndADeleteRemovesThem() throws IOException {
        // Two series watched: the office one last, 30 s of its first episode (75 s).
        api("/tvs/SetWatchHistory?tv_key=tv_102&tv_id=2008&watch_time=0");
        // Reported after tv_102, so it comes first: 30 of 75 s is 0.4, shown as 40%, while the
        // zero-second entry gets the below-1% label.
        api("/tvs/SetWatchHistory?tv_key=tv_103&tv_id=2010&watch_time=30");
        WatchHistoryActivity activity = (WatchHistoryActivity) Launcher.open(RuntimeEnvironment.getApplication(), ROUTE);
        RecyclerView list = activity.findViewById(R.id.history_recycler_view);
        // The list fills asynchronously from the stub's answer, so the test waits for both rows
        // before reading them.
        Launcher.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("[职场新人 已观看40%, 外卖小哥 观看不足1%]", rows(list).toString());

        // Edit, choose the first row, delete and confirm.
        TextView delete = activity.findViewById(R.id.delete);
        // In edit mode a row click selects the row; with nothing chosen yet the delete button
        // stays disabled.
        activity.findViewById(R.id.tv_edit).performClick();
        assertFalse(delete.isEnabled());
        // Row views exist only after a layout pass; without it getChildAt(0) returns null.
        layout(list);
        list.getChildAt(0).performClick();
        assertTrue(delete.isEnabled());
        delete.performClick();
        // The delete asks for confirmation in a dialog, and the rows only change once its confirm
        // view is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.norvarel.ponycamera.commonbusiness.R.id.tv_confirm).performClick();
        // Waits for the delete round trip; the remaining row keeps its below-1% progress.
        Launcher.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("[外卖小哥 观看不足1%]", rows(list).toString());
        assertFalse(dialog.isShowing());
        // The server forgot it too.
        String history = api("/tvs/getWatchHistory");
        assertFalse(history, history.contains("tv_103"));
        assertTrue(history, history.contains("tv_102"));
    }

    @Test
    public void choosingAllAndDeletingEmptiesTheListAndLeavesEditMode() throws IOException {
        // Two entries; afterwards only the edit control and the server's list are checked, not the
        // rows.
        api("/tvs/SetWatchHistory?tv_key=tv_101&tv_id=2001&watch_time=70");
        api("/tvs/SetWatchHistory?tv_key=tv_102&tv_id=2007&watch_time=10");
        WatchHistoryActivity activity = (WatchHistoryActivity) Launcher.open(RuntimeEnvironment.getApplication(), ROUTE);
        RecyclerView list = activity.findViewById(R.id.history_recycler_view);
        Launcher.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        TextView edit = activity.findViewById(R.id.tv_edit);
        edit.performClick();
        // Choosing all selects both rows, so one confirmed delete clears every entry.
        activity.findViewById(R.id.choose_all).performClick();
        activity.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.norvarel.ponycamera.commonbusiness.R.id.tv_confirm).performClick();
        // With the list empty the edit control is disabled and its label goes back to the edit
        // caption, showing that edit mode was left.
        Launcher.idleUntil(() -> !edit.isEnabled());
        assertEquals("编辑", edit.getText().toString());
        // data() strips the response envelope, so this compares only the payload: an empty
        // watch_history array.
        assertEquals("{\"watch_history\":[]}", data(api("/tvs/getWatchHistory")));
    }

    @Test
    public void progressReportedByThePlayerMovesTheOpenedRowToTheTop() throws IOException {
        // All three at zero seconds, reported tv_101, tv_102, tv_103; newest first puts tv_101
        // last, at child index 2.
        api("/tvs/SetWatchHistory?tv_key=tv_101&tv_id=2001&watch_time=0");
        api("/tvs/SetWatchHistory?tv_key=tv_102&tv_id=2007&watch_time=0");
        api("/tvs/SetWatchHistory?tv_key=tv_103&tv_id=2010&watch_time=0");
        WatchHistoryActivity activity = (WatchHistoryActivity) Launcher.open(RuntimeEnvironment.getApplication(), ROUTE);
        RecyclerView list = activity.findViewById(R.id.history_recycler_view);
        Launcher.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        layout(list);
        // The last row is opened; its player reports the next episode, watched 60 of 90 s.
        list.getChildAt(2).performClick();
        // Builds the next episode from JSON: episode 2002 of tv_101, 90 s long.
        PonySitcomEpisodeModel next = new Gson().fromJson(
                "{\"id\": \"2002\", \"tv_key\": \"tv_101\", \"title\": \"出租屋的故事 第2集\", \"video_time\": 90}",
                PonySitcomEpisodeModel.class);
        // 60 of 90 s is 0.666…, shown as 66%, so the percentage is cut down rather than rounded to
        // 67; the row moves to the top and the other two keep their order.
        EventBus.getDefault().post(new SitcomHistoryEvent(next, 60));
        // Runs any main-thread work the event queued before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[出租屋的故事 已观看66%, 职场新人 观看不足1%, 外卖小哥 观看不足1%]", rows(list).toString());
    }

    /** The rows shown: series name and how much was watched. */
    private static List<String> rows(RecyclerView list) {
        // Lays the list out first so each row has a view, then joins each row's tv_name and
        // tv_author texts with a space; a row that does not fit the 2000-pixel layout is left out.
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_author)).getText());
        }
        return rows;
    }

    private static void layout(RecyclerView list) {
        // Exact 1080 by 2000 specs give the list a definite size to fill with rows; idling
        // afterwards runs anything the layout posted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the API answers the signed-in user on that path. */
    static String api(String pathAndQuery) throws IOException {
        // Adds the token as one more parameter: "/tvs/getWatchHistory" becomes
        // "/tvs/getWatchHistory?token=t-42", while a path that already has a query gets
        // "&token=t-42".
        String url = ApiStubServer.baseUrl() + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "token=t-42";
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            String body = out.toString(StandardCharsets.UTF_8.name());
            // Every call must get an envelope with code 0, so a refused call fails the test here,
            // with the body as the message.
            assertTrue(body, body.contains("\"code\":0"));
            return body;
        }
    }

    private static String data(String envelope) {
        // Returns the envelope's data member as Gson writes it back, so key order and spacing
        // follow Gson's output.
        return new com.google.gson.JsonParser().parse(envelope).getAsJsonObject().get("data").toString();
    }
}
