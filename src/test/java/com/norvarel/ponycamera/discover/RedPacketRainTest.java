/*
 * Drives the red-packet rain page end to end under Robolectric against the stub API server. setUp
 * starts the server, marks the privacy prompt as accepted and saves a signed-in user whose token
 * the claim requests reuse. tearDown closes pages, clears the account and stops the server.
 * playRound opens the page by route, creates the rain surface by hand, waits out the count-down,
 * taps along the top edge and reads the coins off the result card. The tests then confirm or close
 * that card, or change the surface mid-round, and check what the stub server answers. The rain
 * field holds the latest round's page so later steps can attach a presenter to it or see it
 * finish.
 */
package com.norvarel.ponycamera.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.addialog.AddDialog;
import com.norvarel.ponycamera.discover.redpakcetrain.RedPacketRainActivity;
import com.norvarel.ponycamera.discover.redpakcetrain.presenter.RedPacketRainPresenter;
import com.norvarel.ponycamera.discover.redpakcetrain.widgets.RedPacketRainResultDialog;
import com.norvarel.ponycamera.discover.redpakcetrain.widgets.RedPacketRainView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apistub.ApiStubServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A signed-in user's rain round from its route: /activity/redRain, the 3-2-1 count-down,
 * packets tapped for coins up to the round's limit, the result card, and the claim.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketRainTest {
    /**
     * Launcher.open resolves this route to RedPacketRainActivity, and every test casts the page it
     * returns on that basis.
     */
    private static final String ROUTE = "ponny://com.norvarel.ponycamera/RedPacketRainActivity";
    private RedPacketRainActivity rain;

    @Before
    public void setUp() throws IOException {
        Launcher.startApiServer();
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        AccountManager.saveUser(new UserModel("u7", "tok-u7", "Pony", "", false));
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
        AccountManager.clear();
        Launcher.stopApiServer();
    }

    /**
     * Steps the paused main looper in 100 ms slices rather than one jump, so work posted during a
     * slice runs before the next. A value that is not a multiple of 100 rounds up: 150 runs slices
     * at done = 0 and 100, which is 200 ms in all.
     */
    private static void advance(long millis) {
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Real wall-clock wait, unlike advance, for the update threads that add packets outside the
     * main looper (see updateThreads). An interrupt fails the test as an AssertionError.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first dialog of the given type that Robolectric recorded as shown and that is
     * still showing, or null. A card dismissed earlier does not count.
     */
    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** Plays one round, tapping along the line where new packets come in; answers the card's coins. */
    private int playRound() {
        // Kept in the field so a test can later attach a presenter to this page or check that it
        // finishes.
        rain = (RedPacketRainActivity) Launcher.open(RuntimeEnvironment.getApplication(), ROUTE);
        RedPacketRainView packets = rain.findViewById(R.id.view_red_packet_rain);
        // What the window does once the page shows: the rain's surface is created.
        packets.surfaceCreated(packets.getHolder());
        View countDown = rain.findViewById(R.id.view_count_down);
        Launcher.idleUntil(() -> countDown.getVisibility() == View.VISIBLE);
        // The start banner and 3, 2, 1; then the 5 s round starts and packets fall in.
        TextView timer = rain.findViewById(R.id.tv_timer);
        // Polls in 100 ms slices for at most 10 s of looper time. If the timer never shows, the
        // loop still ends and the next assertion fails.
        for (int waited = 0; timer.getVisibility() != View.VISIBLE && waited < 10000; waited += 100) {
            advance(100);
        }
        assertEquals("剩余 5s", timer.getText().toString());
        // Real time for the update thread to drop packets in, since advance only steps the main
        // looper.
        sleep(1500);
        // Taps every 6 px across twice the view's width at y = -1, just above the top edge, where
        // new packets enter. For a 720 px view that is 240 taps, from x = 0 to x = 1434.
        for (int x = 0; x < 2 * packets.getWidth(); x += 6) {
            // downTime, eventTime and metaState are all 0. Only ACTION_DOWN is sent, and each
            // event is recycled once dispatched.
            MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, -1, 0);
            packets.dispatchTouchEvent(down);
            down.recycle();
        }
        // Five seconds of looper time runs the round's timer down to zero.
        advance(5000);
        assertEquals("剩余 0s", timer.getText().toString());
        // A further 1.5 s lets the result card come up.
        advance(1500);
        Dialog card = shown(RedPacketRainResultDialog.class);
        assertNotNull(card);
        // matches() needs the whole text to fit, e.g. "+397金币" gives group 1 = 397; any extra text
        // fails the assertion.
        Matcher coins = Pattern.compile("\\+(\\d+)金币")
                .matcher(((TextView) card.findViewById(R.id.tv_coins)).getText());
        assertTrue(coins.matches());
        return Integer.parseInt(coins.group(1));
    }

    /** The texts of the toast's own view, which the app builds itself. */
    private static String toastText(View view) {
        // Depth-first walk that joins the text of each TextView leaf in child order. A view that
        // is neither a TextView nor a ViewGroup adds an empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.append(toastText(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /**
     * Sends the claim straight to the stub server with the saved user's token, outside the app,
     * and returns the raw body. Each call is a new request on a new OkHttpClient, and execute
     * blocks the test thread until the answer comes.
     */
    private static String claim(int reward) throws IOException {
        return new OkHttpClient().newCall(new Request.Builder()
                .url(ApiStubServer.baseUrl() + "/activity/redRainReward?token=tok-u7&reward=" + reward)
                .build()).execute().body().string();
    }

    @Test
    public void roundCountsTapsIntoTheRewardRequest() throws IOException {
        int coins = playRound();
        // Each hit scores 10..49 coins; hits stop 5 short of the round's 400 and the last is cut to fit.
        assertTrue(String.valueOf(coins), coins >= 395 && coins <= 400);

        Dialog card = shown(RedPacketRainResultDialog.class);
        // Confirming the card starts the claim path; the idle runs the click's posted work before
        // the toast is read.
        card.findViewById(com.norvarel.open.common.R.id.base_card_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The ad stand-in has no video to show.
        View toast = ShadowToast.getLatestToast().getView();
        assertTrue(toastText(toast), toastText(toast).contains("网络开小差咯～请稍后重试"));

        // What the page does once the SDK reports its video watched to the end.
        RedPacketRainPresenter presenter = new RedPacketRainPresenter();
        presenter.attachView(rain);
        presenter.onViewInited();
        presenter.receiveReward(coins);
        Launcher.idleUntil(() -> shown(AddDialog.class) != null);
        // The dialog description is both the failure message and the text searched for the coin
        // count.
        assertTrue(Launcher.describeDialogs(), Launcher.describeDialogs().contains("恭喜获得" + coins + "金币"));
        // Contrast with closingTheCardClaimsNothing, where a claim after the round still answers
        // the round's total_coin.
        assertTrue(claim(coins), claim(coins).contains("\"code\":-2"));
    }

    @Test
    public void closingTheCardClaimsNothing() throws IOException {
        int coins = playRound();
        // Closing rather than confirming the card finishes the page without any claim from the
        // app.
        shown(RedPacketRainResultDialog.class)
                .findViewById(com.norvarel.open.common.R.id.base_card_dialog_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rain.isFinishing());
        // The round is still to be claimed: nothing was paid.
        String answer = claim(coins);
        // The stub reports the open round's total as total_coin, equal to the coins the card
        // showed.
        assertTrue(answer, answer.contains("\"total_coin\":" + coins));
    }

    /** The live threads that add packets to a rain. */
    private static List<Thread> updateThreads() {
        // Matches by class-name suffix across every thread in the JVM, so a rain from an earlier
        // test that is still running would be counted too.
        List<Thread> found = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().endsWith("RedPacketRainView$UpdateThread") && thread.isAlive()) {
                found.add(thread);
            }
        }
        return found;
    }

    @Test
    public void aSurfaceChangeDuringTheRoundLeavesOneThreadAddingPackets() {
        rain = (RedPacketRainActivity) Launcher.open(RuntimeEnvironment.getApplication(), ROUTE);
        RedPacketRainView packets = rain.findViewById(R.id.view_red_packet_rain);
        packets.surfaceCreated(packets.getHolder());
        TextView timer = rain.findViewById(R.id.tv_timer);
        for (int waited = 0; timer.getVisibility() != View.VISIBLE && waited < 10000; waited += 100) {
            advance(100);
        }
        // Rains of earlier cases have stopped by now.
        sleep(500);
        List<Thread> before = updateThreads();
        // Exactly one update thread belongs to this round's surface before the change.
        assertEquals(1, before.size());

        // The window reports a new surface size while packets fall.
        packets.surfaceChanged(packets.getHolder(), PixelFormat.TRANSLUCENT, 720, 1280);
        assertFalse(before.get(0).isAlive());
        assertEquals(1, updateThreads().size());
    }

    @Test
    public void signedOutUserLeavesAtOnce() {
        // Clears the account saved in setUp, which makes this the signed-out case; the page is
        // already finishing when open returns.
        AccountManager.clear();
        RedPacketRainActivity page = (RedPacketRainActivity) Launcher.open(RuntimeEnvironment.getApplication(), ROUTE);
        assertTrue(page.isFinishing());
    }
}
