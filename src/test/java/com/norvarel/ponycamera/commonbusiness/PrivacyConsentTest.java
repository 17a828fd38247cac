/*
 * Checks the consent dialog that MainActivity shows when stored consent is false, and the config
 * fetched on the first start. Setup stores consent as not given before each test.
 * ExitRetentionTest and MainActivityTest also use the static helpers click and latestToastText.
 * click advances the main looper one second before clicking and idles it afterwards.
 * latestToastText walks the app-built toast view for the first text it holds.
 */
package com.norvarel.ponycamera.commonbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.open.common.utils.PreferenceUtils;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.addialog.PrivacyDialog;
import com.norvarel.qu.open.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/** After the start page MainActivity asks for consent; deny keeps asking, agree stores it and goes on. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    @Before
    public void start() throws IOException {
        Launcher.startApiServer();
        MmkvUtil.getInstance().putBoolean("key_show_privacy", false);
    }

    @After
    public void stop() {
        Launcher.closeAll();
        Launcher.stopApiServer();
    }

    @Test
    public void denyKeepsTheDialogAndAgreeStoresTheChoiceAndGoesOn() {
        MainActivity activity = (MainActivity) Launcher.launch(RuntimeEnvironment.getApplication());
        // Idling lets the start finish so the consent dialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());

        click(dialog, R.id.tv_privacy_no);
        assertTrue(latestToastText().startsWith("请你允许授权"));
        assertTrue(dialog.isShowing());
        // Denying leaves the stored flag false, so the next start asks again.
        assertFalse(MmkvUtil.getInstance().getBoolean("key_show_privacy", false));

        click(dialog, R.id.tv_privacy_yes);
        assertTrue(MmkvUtil.getInstance().getBoolean("key_show_privacy", false));
        assertFalse(dialog.isShowing());
        // The flow goes on to the runtime permissions.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    /**
     * The start's config stores the no-token domains and the splash slot: the policy page
     * opens without the user's token, and the next start's splash hears "no ad" and goes on.
     */
    @Test
    public void thePolicyPageGetsNoTokenAndTheStoredSplashEndsInNoAd() {
        Launcher.forgetLastClick();
        MainActivity first = (MainActivity) Launcher.launch(RuntimeEnvironment.getApplication());
        // The stored splash model shows the start's config has been fetched; the second launch
        // below relies on it.
        Launcher.idleUntil(() -> !PreferenceUtils.getString("key_splash_ad_model").isEmpty());
        click(ShadowDialog.getLatestDialog(), R.id.tv_privacy_privacy);
        Intent page = shadowOf(first).getNextStartedActivity();
        // The page URL carries no token, as the policy domain is among the stored no-token
        // domains.
        assertEquals("http://policy.example/pub/prd/aHsy.html", page.getStringExtra(Const.WEBVIEW_URL));
        // Closing the first activity makes the next launch a fresh start that reads the stored
        // splash slot.
        Launcher.closeAll();

        MainActivity activity = (MainActivity) Launcher.launch(RuntimeEnvironment.getApplication());
        assertEquals("no ad", latestToastText());
        // The splash heard no ad and the start still finished; consent was never given, so the
        // dialog shows again.
        assertTrue(activity.isStartFinish());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Clicks a view of the dialog, past the double-click guard. */
    static void click(Dialog dialog, int id) {
        // One second of looper time passes first, so a click soon after an earlier one is not
        // dropped; the idle afterwards runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast, whose view the app builds itself. */
    static String latestToastText() {
        // Returns null when no toast has been shown since the last reset.
        return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView());
    }

    /**
     * Depth-first, in child order: returns the first TextView's text, even if empty, or null when
     * the tree holds no TextView.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
