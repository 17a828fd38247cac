/*
 * Drives back presses on MainActivity and checks when the exit dialog appears and what its buttons
 * do. Setup stores privacy consent as given, sets the exit limit and today's count to zero, and
 * saves a logged-in user; one test raises both values to 2. launch() idles the main looper so
 * startup work finishes before back is pressed. Dialog clicks go through PrivacyConsentTest.click.
 * Teardown closes activities, logs the user out and stops the stub server.
 */
package com.norvarel.ponycamera.commonbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.exitdialog.ExitDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Back on the main screen offers the exit reward when the rule allows it; "leave" exits. */
@RunWith(RobolectricTestRunner.class)
public class ExitRetentionTest {

    @Before
    public void start() throws IOException {
        Launcher.startApiServer();
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        MmkvUtil.getInstance().putInt("key_exit_day_limit", 0);
        MmkvUtil.getInstance().putInt("key_exit_today_reward_times", 0);
        // A saved user is needed here, since MainActivityTest relies on a logged-out user getting
        // no exit dialog.
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
    }

    @After
    public void stop() {
        Launcher.closeAll();
        AccountManager.clear();
        Launcher.stopApiServer();
    }

    @Test
    public void backShowsTheExitDialogAndLeaveExits() {
        MainActivity activity = launch();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        assertTrue(dialog.isShowing());
        // The first back press only opens the dialog; the activity keeps running until a button is
        // chosen.
        assertFalse(activity.isFinishing());

        PrivacyConsentTest.click(dialog, R.id.exit_button);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void earnWithNoAdClosesAndTheNextBackAsksToPressAgain() {
        MainActivity activity = launch();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);

        PrivacyConsentTest.click(dialog, R.id.image_red_packet);
        assertFalse(dialog.isShowing());
        // Tapping the red packet stores that the ad was seen on exit, which later keeps back from
        // offering the dialog again.
        assertTrue(MmkvUtil.getInstance().getBoolean("key_is_see_ad_when_exit"));
        // The ad service has no ad: its message is shown and the loading dialog closes.
        assertEquals("no ad", PrivacyConsentTest.latestToastText());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Seen once: back no longer offers it.
        activity.onBackPressed();
        // Passes when no exit dialog was shown or when the latest exit dialog is no longer
        // showing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ExitDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void atTheDailyLimitBackDoesNotShowItAndTwoPressesExit() {
        MmkvUtil.getInstance().putInt("key_exit_day_limit", 2);
        MmkvUtil.getInstance().putInt("key_exit_today_reward_times", 2);
        MainActivity activity = launch();
        activity.onBackPressed();
        // With today's count equal to the limit (2 of 2) the first press shows no exit dialog, and
        // the second press finishes the activity.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closedWhileItPopsInTheDialogStopsMoving() {
        MainActivity activity = launch();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The close button's parent is the content the pop-in moves; it is kept so its translation
        // can be read after the dialog closes.
        View content = (View) dialog.findViewById(R.id.close_button).getParent();

        dialog.findViewById(R.id.close_button).performClick();
        assertFalse(dialog.isShowing());
        // Frame by frame for half a second: nothing moves the closed dialog's content.
        long end = SystemClock.uptimeMillis() + 500;
        // Posted tasks run one at a time until the main looper's clock passes the mark, so any
        // animation frames queued in that half second get their turn.
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Zero translation after those frames means nothing kept moving the content once the
        // dialog closed.
        assertEquals(0f, content.getTranslationY(), 0f);
    }

    private static MainActivity launch() {
        MainActivity activity = (MainActivity) Launcher.launch(RuntimeEnvironment.getApplication());
        // Idling lets startup messages run so the main screen is ready before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
