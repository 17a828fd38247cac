package com.norvarel.ponycamera.commonbusiness.loginguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.bottomtab.BottomTabManager;
import com.norvarel.ponycamera.commonbusiness.loginguide.dialog.RedPacketGuideDialog;
import com.norvarel.ponycamera.commonbusiness.loginguide.dialog.WithdrawGuideDialog;
import com.norvarel.ponycamera.commonbusiness.medal.MedalDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;

import apistub.ApiStubServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A logged-out start shows the login guide; a first sign-in is rewarded with the withdraw
 * guide on the task tab, and the new-user medal waits behind it; its reward asks for a video ad.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginGuideTest {
    @Before
    public void setUp() throws IOException {
        Launcher.startApiServer();
        // Privacy agreed and permissions granted on an earlier start.
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
        Launcher.stopApiServer();
    }

    @Test
    public void loggedOutStartShowsGuideAndFirstSignInLeadsToWithdraw() throws Exception {
        Launcher.launch(RuntimeEnvironment.getApplication());
        Dialog guide = waitForDialog(RedPacketGuideDialog.class);

        // What the sign-in SDK does once a user signs in: AccountManager posts the LoginEvent.
        AccountManager.saveUser(new UserModel("u1", "tok-u1", "Pony", "", true));
        waitForDialog(WithdrawGuideDialog.class);
        assertFalse(guide.isShowing());
        assertEquals("taskcenter_h5", BottomTabManager.getCurrentTabKey());
        // The server counted this first sign-in: the next one is no longer "new".
        String again = new OkHttpClient().newCall(new Request.Builder()
                .url(ApiStubServer.baseUrl() + "/user/afterLogin?token=tok-u1").build()).execute().body().string();
        assertTrue(again, again.contains("\"user_type\":\"old\""));

        // Then /user/initUser: the daily tips are cached, and the medal won at the first sign-in
        // waits behind the withdraw guide.
        Launcher.idleUntil(() -> !MmkvUtil.getInstance().getString("key_medal_dialog_show_times", "").isEmpty()
                && "今天做一个相册，领 200 金币".equals(MmkvUtil.getInstance().getString("key_make_video_album_daily_tips")));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WithdrawGuideDialog);
        for (Dialog shown : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (shown instanceof WithdrawGuideDialog && shown.isShowing()) {
                shown.findViewById(R.id.base_card_dialog_close).performClick();
            }
        }
        Dialog medal = waitForDialog(MedalDialog.class);

        // The medal's reward video is asked of the ad SDK through the config's slot; the
        // stand-in has no ad.
        medal.findViewById(R.id.base_card_dialog_confirm).performClick();
        Launcher.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络开小差咯～请稍后重试", Launcher.toastText(ShadowToast.getLatestToast().getView()));
    }

    private static Dialog waitForDialog(Class<? extends Dialog> type) throws InterruptedException {
        Launcher.idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
