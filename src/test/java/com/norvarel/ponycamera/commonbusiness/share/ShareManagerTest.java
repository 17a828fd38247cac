/*
 * Checks the share flow against the ApiStubServer: with a package named com.tencent.mm installed,
 * ShareManager starts an intent into it carrying the title and a link from the share host, after
 * which the server holds the share medal and the finished share task. Without that package only a
 * toast appears and nothing is started. The share sheet's two rows and its cancel reach its click
 * and dialog listeners in order. setUp signs in u7 with token tok-u7, and the server checks read
 * that user's state with this token.
 */
package com.norvarel.ponycamera.commonbusiness.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.view.DialogStateListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import apistub.ApiStubServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** A share fetches the share config, gets its link from the share host, hands it to WeChat and submits the share task and medal. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {
    private Application app;

    @Before
    public void setUp() throws IOException {
        Launcher.startApiServer();
        app = RuntimeEnvironment.getApplication();
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        // Granted up front so the launch asks for no permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        AccountManager.saveUser(new UserModel("u7", "tok-u7", "Pony", "", false));
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
        Launcher.stopApiServer();
    }

    @Test
    public void shareReachesWeChatAndSubmitsTaskAndMedal() throws Exception {
        // Registers a package named com.tencent.mm, which the share must find before it starts
        // anything.
        installWeChat();
        Activity activity = Launcher.launch(app);
        // Drops the intents of the launch itself so only the share's intent is read below.
        shadowOf(app).clearNextStartedActivities();

        new ShareManager().onShare(activity, new ShareContent.Builder().setTitle("My album").setDescription("Look").build());

        // The link comes from the server first, so the test idles until the intent has been
        // started.
        Launcher.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        assertEquals("My album", toWeChat.getStringExtra("title"));
        String link = toWeChat.getStringExtra("url");
        // The link must begin with the share page, share_id 1 and the medal share page type; what
        // follows is not checked.
        assertTrue(link, link.startsWith(ApiStubServer.baseUrl() + "/h5/share.html?share_id=1&page_type=ponycamera_medal_share"));
        // The share medal is won and waits to be paid; the share task is done, so a second submit pays nothing.
        Launcher.idleUntil(() -> get("/medal/getWaitRewardList?token=tok-u7").contains("\"name\":\"share\""));
        String again = get("/task/submitByName?token=tok-u7&task_name=t_album_share");
        // Submitting the task again must pay a reward_value of 0 while the reply shows coins 50,
        // so the share's own submit already completed it.
        assertTrue(again, again.contains("\"reward_value\":0") && again.contains("\"coins\":50"));
    }

    @Test
    public void withoutWeChatNothingIsShared() {
        Activity activity = Launcher.launch(app);
        shadowOf(app).clearNextStartedActivities();

        // No package is installed in this test, so the share ends at the toast.
        new ShareManager().onShare(activity, new ShareContent.Builder().setTitle("My album").build());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还没有装微信哦～", Launcher.toastText(ShadowToast.getLatestToast().getView()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void sheetReportsItsRowsAndItsClose() {
        Activity activity = Launcher.launch(app);
        ShareBottomFragment sheet = new ShareBottomFragment();
        StringBuilder heard = new StringBuilder();
        sheet.setClickListener(new ShareBottomFragment.ShareClickListener() {
            @Override
            public void onClickWxShare() {
                heard.append("wx ");
            }

            @Override
            public void onClickWxPyqShare() {
                heard.append("moments ");
            }
        });
        sheet.setDialogListener(new DialogStateListener() {
            @Override
            public void dialogShow() {
                heard.append("shown ");
            }

            @Override
            public void dialogDismiss() {
                heard.append("closed ");
            }
        });
        // show commits the fragment later, so the looper is idled before the dialog's views are
        // looked up.
        sheet.show(((AppCompatActivity) activity).getSupportFragmentManager(), "bottom_share");
        shadowOf(Looper.getMainLooper()).idle();

        sheet.getDialog().findViewById(R.id.ll_wx_share).performClick();
        // A second between the two row taps keeps the double-tap guard from dropping the second
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sheet.getDialog().findViewById(R.id.ll_wx_pyq_share).performClick();
        sheet.getDialog().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // startsWith tolerates events recorded after the close.
        assertTrue(heard.toString(), heard.toString().startsWith("shown wx moments closed"));
        // Cancel dismisses the sheet, so the fragment is no longer added.
        assertFalse(sheet.isAdded());
    }

    /**
     * Reads a stub server path with a plain client; an IOException fails the test as an
     * AssertionError.
     */
    private static String get(String path) {
        try {
            return new OkHttpClient().newCall(new Request.Builder().url(ApiStubServer.baseUrl() + path).build())
                    .execute().body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }
}
