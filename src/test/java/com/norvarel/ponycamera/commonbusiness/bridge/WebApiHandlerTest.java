/*
 * Drives the JS API bridge of the task tab's web view the way a page does: each test invokes the
 * web view's _dsbridge interface by reflection with a method name and a data payload, idles the
 * main looper, and then reads the answer out of the last JavaScript the web view evaluated. start
 * runs the API stub at its root, signs a user in and shows the taskcenter_h5 tab, so every test
 * has a live web view; stop closes activities, signs out and resets the stored keys the tests
 * write. The calls checked cover user and cache data, calendar reminders, toasts, navigation, tab
 * switching and the ad dialogs.
 */
package com.norvarel.ponycamera.commonbusiness.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.ponycamera.commonbusiness.MainActivity;
import com.norvarel.ponycamera.commonbusiness.base.BaseWebActivity;
import com.norvarel.ponycamera.commonbusiness.bottomtab.BottomTabManager;
import com.zenroro.walk.qsport.sport.WebFragmentTest;

import com.norvarel.ponycamera.commonbusiness.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

import apistub.ApiStubServer;

/**
 * The page of an H5 tab calls the app's JS APIs through the bridge of its web view, and each
 * answer comes back to the page's callback as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class WebApiHandlerTest {
    /**
     * The main screen opened in start; calls that start activities or switch tabs act on it.
     */
    private MainActivity activity;
    /**
     * The task tab's web view: its _dsbridge interface receives the calls and its evaluated
     * scripts carry the answers.
     */
    private WebView web;

    @Before
    public void start() throws Exception {
        // Clears the remembered last click so the double-tap guard does not swallow taps in this
        // test.
        Launcher.forgetLastClick();
        // The root of the stub, not a sub-path, so the server's tabs and data are actually served.
        System.setProperty(AppConstants.API_PROPERTY, ApiStubServer.start());
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        // Signed in before launch, so the H5 tab and the user calls have a token to use.
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", false));
        activity = WebFragmentTest.launchWithServerTabs();
        // The task center tab must be showing so its page has created the web view the bridge
        // lives in.
        web = WebFragmentTest.webView(WebFragmentTest.showTab(activity, "taskcenter_h5"));
    }

    @After
    public void stop() {
        Launcher.closeAll();
        AccountManager.clear();
        // These resets keep a later test from starting with this one's tab config, occupation or
        // pure flag.
        MmkvUtil.getInstance().putString("key_bottom_tab_config", "");
        MmkvUtil.getInstance().putString("key_first_bottom_tab", "");
        MmkvUtil.getInstance().putString("key_user_info_occupation", "");
        MmkvUtil.getInstance().putBoolean("key_pure_version", false);
        Launcher.stopApiServer();
    }

    @Test
    public void userAndCacheCallsAnswerTheirJson() throws Exception {
        // getUserType reads this stored occupation, so writing 3 must echo back as the string "3".
        MmkvUtil.getInstance().putString("key_user_info_occupation", "3");
        assertEquals("3", call("getUserType", null).getJSONObject("data").getString("occupation"));
        MmkvUtil.getInstance().putBoolean("key_pure_version", true);
        // isPure answers code 0 with the flag as the string true, unlike the cache calls below,
        // which answer 200.
        JSONObject pure = call("isPure", null);
        assertEquals(0, pure.getInt("code"));
        assertEquals("true", pure.getJSONObject("data").getString("isPure"));

        // A 2048-byte file in the cache dir makes the size non-zero; a size string starting with 0
        // would mean nothing was counted.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        JSONObject size = call("getCacheSizeV2", null);
        assertEquals(200, size.getInt("code"));
        assertFalse(size.getString("data"), size.getString("data").startsWith("0"));
        // Clearing answers 200 and must remove the file written above.
        assertEquals(200, call("clearAllCacheV2", null).getInt("code"));
        assertFalse(cached.exists());
    }

    @Test
    public void calendarToastUpgradeCameraAndMedalCallsAnswer() throws Exception {
        // Without the calendar permission there is no reminder event.
        assertFalse(call("exitCalendarEvent", new JSONObject().put("title", "签到提醒"))
                .getJSONObject("data").getBoolean("exit"));

        // showToast takes a bare JSON string as its data; the toast text is gathered from every
        // text view inside the toast's view.
        bridge("showToast", "\"今日已签到\"");
        assertTrue(toastText(ShadowToast.getLatestToast().getView()).contains("今日已签到"));

        // Remembers the last script so the wait below ends only once checkUpgrade's later answer
        // has been evaluated; String.valueOf copes with a null script.
        String before = shadowOf(web).getLastEvaluatedJavascript();
        bridge("checkUpgrade", null);
        Launcher.idleUntil(() -> !String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).equals(before));
        assertEquals(200, answer().getInt("code"));

        // The camera intent is then read from the main activity's shadow, and its from extra must
        // be 1.
        assertEquals(200, call("openCameraHost", null).getInt("code"));
        // The page's 'take photo' opens the camera route, marked as coming from the task page.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norvarel.framework.video.editor.camera.CameraHostActivity", camera.getComponent().getClassName());
        assertEquals(1, camera.getIntExtra("from", -1));

        // A medal the page gives shows as the medal bubble over the main screen.
        bridge("showMedal", new JSONObject().put("medal", new JSONObject().put("name", "first_photo")
                .put("title", "初次拍照").put("icon", ApiStubServer.baseUrl() + "/static/medal.png").put("coin", 20)).toString());
        // The medal bubble is looked for only among the direct children of the window's content
        // view.
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        boolean bubble = false;
        for (int i = 0; i < content.getChildCount(); i++) {
            bubble |= content.getChildAt(i) instanceof com.norvarel.ponycamera.commonbusiness.bubble.PonyBubbleView;
        }
        assertTrue(bubble);
    }

    @Test
    public void theCalendarReminderIsWrittenToAndClearedFromTheCalendar() throws Exception {
        // Registers FakeCalendarProvider under the calendar authority so the bridge's content
        // resolver calls reach its in-memory tables.
        org.robolectric.Robolectric.setupContentProvider(FakeCalendarProvider.class, "com.android.calendar");
        // Both calendar permissions are granted here; without them, as in the earlier test,
        // exitCalendarEvent answers false.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR,
                android.Manifest.permission.WRITE_CALENDAR);
        // A switch of true with a duration of 3 must leave three events with this title, which the
        // count below checks.
        JSONObject remind = new JSONObject().put("switch", true).put("title", "签到提醒").put("desc", "记得签到")
                .put("startTime", System.currentTimeMillis()).put("duration", 3);
        assertTrue(call("processCalenderRemind", remind).getJSONObject("data").getBoolean("result"));
        assertTrue(call("exitCalendarEvent", new JSONObject().put("title", "签到提醒")).getJSONObject("data").getBoolean("exit"));
        android.database.Cursor events = RuntimeEnvironment.getApplication().getContentResolver()
                .query(android.net.Uri.parse("content://com.android.calendar/events"), null, "title = ?",
                        new String[]{"签到提醒"}, null);
        assertEquals(3, events.getCount());
        events.close();

        // put changes the same object, so only switch differs; turning it off must remove the
        // events, so exitCalendarEvent answers false again.
        assertTrue(call("processCalenderRemind", remind.put("switch", false)).getJSONObject("data").getBoolean("result"));
        assertFalse(call("exitCalendarEvent", new JSONObject().put("title", "签到提醒")).getJSONObject("data").getBoolean("exit"));
    }

    @Test
    public void jumpNativePageOpensTheRouteWithTheQuery() throws Exception {
        // The path's query stays percent-encoded: the url extra arrives still encoded, as asserted
        // below.
        bridge("jumpNativePage", new JSONObject().put("path", "/app/BaseWebActivity?url=https%3A%2F%2Fh5.example%2Fa").toString());
        // The route is started from the application context, so its intent is read from the
        // application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BaseWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https%3A%2F%2Fh5.example%2Fa", next.getStringExtra("url"));
    }

    @Test
    public void changeNativeTabSwitchesTheMainScreensTab() throws Exception {
        // changeNativeTab starts MainActivity with an intent instead of switching tabs itself; the
        // test delivers that intent by hand.
        bridge("changeNativeTab", new JSONObject().put("tab", "discover").toString());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // onNewIntent is protected, so reflection invokes it on the running activity with the
        // started intent.
        Method onNewIntent = MainActivity.class.getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(activity, next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("discover", BottomTabManager.getCurrentTabKey());
    }

    @Test
    public void aCallOfNoApiIsRefused() throws Exception {
        // An unknown method is refused through call's return value, code -1, not through a page
        // callback.
        String ret = bridge("noSuchApi", null);
        assertEquals(-1, new JSONObject(ret).getInt("code"));
    }

    @Test
    public void theAdDialogWithNoAdShowsTheFallbackImageAndAnswersClosed() throws Exception {
        String base = ApiStubServer.baseUrl();
        // Without dialogStyle the plain ad dialog is shown; its slot id, fallback image and
        // fallback link point at the stub server.
        bridge("showAdNormalDialog", new JSONObject().put("title", "恭喜获得").put("btn", "金币翻倍").put("coin", 300)
                .put("adslotId", "7002").put("defaultAdImg", base + "/static/ad_default.png")
                .put("defaultAdUrl", base + "/h5/activity.html").toString());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The ad SDK has no ad: the strip shows the fallback image instead of a rendered ad.
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.ll_ad).getVisibility());
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.niv_ad_render).getVisibility());
        // The bidding container stays gone because no ad was rendered into it.
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.fl_ad_bidding).getVisibility());

        // Advancing the clock a second lets the close tap pass the double-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(R.id.ib_close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Closing answers -1 to the page's callback, read from the last evaluated script.
        assertEquals(-1, answer().getInt("code"));
    }

    @Test
    public void theRewardStyleDialogAnswersRewardedOnTheDoubleButton() throws Exception {
        String base = ApiStubServer.baseUrl();
        // dialogStyle 1 selects RewardAdDialog instead of the plain dialog.
        bridge("showAdNormalDialog", new JSONObject().put("dialogStyle", 1).put("title", "恭喜获得").put("btn", "金币翻倍")
                .put("adslotId", "7003").put("defaultAdImg", base + "/static/ad_default.png")
                .put("defaultAdUrl", base + "/h5/activity.html").toString());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.norvarel.ponycamera.commonbusiness.bridge.dialog.RewardAdDialog);
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.niv_ad_render).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(R.id.tv_gold_double).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The double button answers code 0, unlike the -1 of a close.
        assertEquals(0, answer().getInt("code"));
    }

    @Test
    public void anAdCallWithoutButtonOrSubtitleOnlyToastsTheCoins() throws Exception {
        // The count of dialogs shown so far, so the last check proves no new dialog appeared.
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        // With no data at all the call is refused with -2.
        assertEquals(-2, call("showAdNormalDialog", null).getInt("code"));
        // closeBtn and addCoins with no button text or subtitle only toast the coin count, here
        // 20.
        bridge("showAdNormalDialog", new JSONObject().put("closeBtn", 1).put("addCoins", 20).toString());
        assertEquals("20", toastText(ShadowToast.getLatestToast().getView()));
        assertEquals(dialogs, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theCoinToastAnswersThePageAsWithTheButtonHidden() throws Exception {
        // The same coin-only data answers -1 to the callback, as a dialog closed with its button
        // hidden would.
        assertEquals(-1, call("showAdNormalDialog", new JSONObject().put("closeBtn", 1).put("addCoins", 20)).getInt("code"));
    }

    /** Calls an API as the page does and returns the answer given to the page's callback. */
    private JSONObject call(String method, Object data) throws Exception {
        // A String is quoted into a JSON string literal, any other object is sent as its toString,
        // and null becomes the JSON null literal in bridge.
        bridge(method, data == null ? null : data instanceof String ? JSONObject.quote((String) data) : data.toString());
        return answer();
    }

    private String bridge(String method, String dataJson) throws Exception {
        // The interface registered as _dsbridge and its call(String, String) method are reached by
        // reflection on the object's runtime class.
        Object dsbridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = dsbridge.getClass().getDeclaredMethod("call", String.class, String.class);
        call.setAccessible(true);
        // The argument is what a page sends: the data plus a _dscbstub naming the callback, dscb
        // followed by the method, e.g. dscbisPure.
        String ret = (String) call.invoke(dsbridge, method, "{\"data\":" + (dataJson == null ? "null" : dataJson)
                + ",\"_dscbstub\":\"dscb" + method + "\"}");
        // Idling runs any answer posted to the main thread, so answer() finds it in the evaluated
        // script.
        shadowOf(Looper.getMainLooper()).idle();
        return ret;
    }

    private JSONObject answer() throws Exception {
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // The answer is the JSON between the callback's f( and the text that deletes the callback,
        // e.g. ...if(f){f({"code":0});delete window[... gives {"code":0}.
        int start = script.indexOf("if(f){f(") + "if(f){f(".length();
        return new JSONObject(script.substring(start, script.indexOf(");delete window[")));
    }

    /**
     * Toast text may sit inside layouts, so text views are found recursively and joined in child
     * order; other views add nothing.
     */
    private static String toastText(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                text.append(toastText(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
