/*
 * Runs the withdraw screen against the in-process stub API server. setUp starts the server, saves
 * a user with token tok-w and calls afterLogin, so the account holds 3000 coins. Each test opens
 * the activity by class name through Launcher and polls with idleUntil until the server's data is
 * on screen. The helpers call the same server directly with OkHttp to change its state, such as
 * binding WeChat or taking an order from another device. They sign those calls with an access
 * token fetched from /qapptoken. tearDown closes the activities, then stops the server.
 */
package com.norvarel.qu.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.activity.LoginWXEntryActivity;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.wxapi.WXEntryActivity;
import com.norvarel.qu.withdraw.model.WithdrawOption;
import com.norvarel.qu.withdraw.widget.dialog.NoMoneyDialog;
import com.norvarel.qu.withdraw.widget.dialog.WithdrawFailDialog;
import com.norvarel.qu.withdraw.widget.dialog.WithdrawSuccessDialog;
import com.norvarel.qu.withdraw.widget.withdrawbox.WithDrawBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import apistub.ApiStubServer;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The withdraw screen shows the server's balance and amounts; orders succeed with enough
 * coins, show "no money" without, and show the server's reason when it refuses; WeChat's answer
 * through the WeChat entry binds WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {
    /**
     * Opened by name through Launcher.open rather than by class literal.
     */
    private static final String ACTIVITY = "com.norvarel.qu.withdraw.WithdrawActivity";
    private Application app;

    @Before
    public void setUp() throws IOException {
        Launcher.startApiServer();
        app = RuntimeEnvironment.getApplication();
        // The new-user guide was seen on an earlier visit.
        MmkvUtil.getInstance().putBoolean("mid_withdraw", "is_withdraw_guide_show", true);
        // Its token tok-w is the one passed to afterLogin below and to /qapptoken in accessToken.
        AccountManager.saveUser(new UserModel("u9", "tok-w", "Pony", "", false));
        // The first sign-in's reward: 3000 coins.
        get("/user/afterLogin?token=tok-w");
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
        Launcher.stopApiServer();
    }

    @Test
    public void showsBalanceAndAmounts() {
        // A first visit: the new-user guide points at the withdraw button and the first amount.
        MmkvUtil.getInstance().putBoolean("mid_withdraw", "is_withdraw_guide_show", false);
        Activity screen = Launcher.open(app, ACTIVITY);

        // Waits for both the balance and the three amounts, since they can arrive separately; 3000
        // coins is shown grouped as "3,000".
        Launcher.idleUntil(() -> "3,000".equals(text(screen, R.id.current_coin)) && itemCount(screen) == 3);
        // 3000 coins at 10000 coins per yuan gives 0.30 yuan, shown to two places.
        assertEquals("≈0.30元", text(screen, R.id.current_coin_money));
        String shown = Launcher.describeScreen(screen);
        // The described screen is the assertion message, so a failure shows what was on screen.
        assertTrue(shown, shown.contains("0.3 元") && shown.contains("1 元") && shown.contains("5 元"));
        // The first amount (new users' 0.3 yuan) is chosen, with its tip.
        assertEquals("新人首次提现 0.3 元，立即到账", text(screen, R.id.desc));
        // The guide's text appears after the data, so it is polled for rather than read at once.
        Launcher.idleUntil(() -> Launcher.describeScreen(screen).contains("点击提现授权微信新人奖励立刻到账"));
        assertTrue(Launcher.describeScreen(screen).contains("新用户当日免费提现"));
    }

    @Test
    public void amountThatIsNotWholeYuanShowsItsFraction() {
        WithDrawBox box = new WithDrawBox(app);
        // An amount of 1500 with status 1 is set into a mutable list with a no-op selection
        // callback.
        box.setData(new ArrayList<>(Collections.singletonList(JSONUtils.fromJson(
                "{\"sku_id\":104,\"amount\":1500,\"status\":1}", WithdrawOption.class))), option -> { });
        // The item's first child is its amount label; 1500 is shown as "1.5 元", not rounded to a
        // whole yuan.
        assertEquals("1.5 元", ((TextView) box.getItemView(0).getChildAt(0)).getText().toString());
    }

    @Test
    public void orderSucceedsWithEnoughCoinsAndShowsNoMoneyWithout() throws IOException {
        // The WeChat bind is in place before the screen opens.
        bindWeChatEarlier();
        Activity screen = Launcher.open(app, ACTIVITY);
        Launcher.idleUntil(() -> "3,000".equals(text(screen, R.id.current_coin)) && itemCount(screen) == 3);

        screen.findViewById(R.id.withdraw_btn).performClick();
        // The 0.3 yuan order spends all 3000 coins, so success is confirmed by both the dialog and
        // a balance of "0".
        Launcher.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WithdrawSuccessDialog
                && "0".equals(text(screen, R.id.current_coin)));
        ShadowDialog.getLatestDialog().dismiss();

        // 1 yuan needs 10000 coins: the screen says so without asking the server.
        ((WithDrawBox) screen.findViewById(R.id.withdraw_money_box)).getItemView(1).performClick();
        // Lets one second of main-looper time pass, so delayed work from the selection has run
        // before the button click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.withdraw_btn).performClick();
        // A plain idle is enough because no server round trip is expected before the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoMoneyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void orderTheServerRefusesShowsItsReason() throws IOException {
        bindWeChatEarlier();
        Activity screen = Launcher.open(app, ACTIVITY);
        Launcher.idleUntil(() -> "3,000".equals(text(screen, R.id.current_coin)) && itemCount(screen) == 3);
        // Meanwhile the new users' amount is taken from another device.
        String other = post("/withdraw/order/create", accessToken(), new FormBody.Builder().add("sku_id", "101").build());
        assertTrue(other, other.contains("\"code\":0"));

        // The screen still offers that amount, so the click below reaches the server and is
        // refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.withdraw_btn).performClick();
        Launcher.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WithdrawFailDialog);
        Dialog refused = ShadowDialog.getLatestDialog();
        // The dialog's subtitle carries the refusal reason from the server's answer.
        assertEquals("新人专享，仅限首次提现", ((TextView) refused.findViewById(R.id.withdraw_fail_subtitle)).getText().toString());
    }

    @Test
    public void weChatEntryHandsTheAuthOnAndWeChatIsBound() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package named com.tencent.mm makes WeChat look installed, so the bind
        // button starts it.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        Activity screen = Launcher.open(app, ACTIVITY);
        Launcher.idleUntil(() -> "3,000".equals(text(screen, R.id.current_coin)));
        // Drops activities started during launch, so the next started activity is the one from the
        // bind click.
        shadowOf(app).clearNextStartedActivities();

        screen.findViewById(R.id.bind_no_wx).performClick();
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        // WeChat answers the auth through the app's WeChat entry.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class)
                .putExtra(LoginWXEntryActivity.EXTRA_COMMAND_TYPE, LoginWXEntryActivity.TYPE_AUTH)
                .putExtra(LoginWXEntryActivity.EXTRA_ERR_CODE, 0)
                .putExtra(LoginWXEntryActivity.EXTRA_AUTH_CODE, "wx-code-1")).setup();

        // Polls until the bound nickname shows, which happens only after the auth code has gone
        // through the entry.
        Launcher.idleUntil(() -> "小马".equals(text(screen, R.id.bind_wx_name)));
    }

    private static String text(Activity screen, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int itemCount(Activity screen) {
        WithDrawBox box = screen.findViewById(R.id.withdraw_money_box);
        int count = 0;
        // Counts items until getItemView returns null past the last one.
        while (box.getItemView(count) != null) {
            count++;
        }
        return count;
    }

    /** A WeChat bind made on an earlier visit. */
    private void bindWeChatEarlier() throws IOException {
        // The nickname 小马 is the one the WeChat test later expects on screen.
        String bound = post("/withdraw/bindWx", accessToken(), RequestBody.create(MediaType.parse("application/json"),
                "{\"bind_params\":{\"openid\":\"o-1\",\"nickname\":\"小马\"}}"));
        assertTrue(bound, bound.contains("\"code\":0"));
    }

    private static String accessToken() throws IOException {
        String answer = get("/qapptoken?token=tok-w");
        // Captures the access_token value from the JSON answer; if the key is absent, replaceAll
        // returns the whole answer unchanged.
        return answer.replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1");
    }

    private static String get(String path) throws IOException {
        // A new client per call; body().string() reads the whole answer into memory.
        return new OkHttpClient().newCall(new Request.Builder().url(ApiStubServer.baseUrl() + path).build())
                .execute().body().string();
    }

    private static String post(String path, String accessToken, RequestBody body) throws IOException {
        // Same as get but sends the access_token header and the given body as a POST.
        return new OkHttpClient().newCall(new Request.Builder().url(ApiStubServer.baseUrl() + path)
                .header("access_token", accessToken).post(body).build()).execute().body().string();
    }
}
