/*
 * Robolectric tests that launch the main activity against a local stub API and check what the
 * remote config fetch leaves in MMKV and in the bottom tab bar. The before step blanks the config
 * keys and signs out, and the after step closes screens, blanks the tab keys and stops the stub
 * server, so each test starts from the default tabs. The success test waits for the stored tab
 * config. The error test points the API property at a failing base and waits for the error toast.
 * The third test builds the request params directly, with no launch.
 */
package com.norvarel.ponycamera.commonbusiness.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.ponycamera.commonbusiness.MainActivity;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.bottomtab.BottomTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import apistub.ApiStubServer;

/** MainActivity fetches the remote config, stores it and applies its tabs; a failed fetch changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Before
    public void start() {
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        // The keys are blanked rather than removed; every read here passes "" as the default, so
        // an empty value counts as nothing stored, which is exactly what the error test asserts
        // afterwards.
        MmkvUtil.getInstance().putString("key_bottom_tab_config", "");
        MmkvUtil.getInstance().putString("key_first_bottom_tab", "");
        MmkvUtil.getInstance().putString("key_url_withdraw", "");
        // No signed-in user carries over into a test; the member-id test signs in on its own.
        AccountManager.clear();
    }

    @After
    public void stop() {
        Launcher.closeAll();
        // The tab keys are blanked again because the success test leaves the server's config
        // stored; the withdraw URL is reset only by the before step.
        MmkvUtil.getInstance().putString("key_bottom_tab_config", "");
        MmkvUtil.getInstance().putString("key_first_bottom_tab", "");
        // This runs for every test, including the ones that never called startApiServer.
        Launcher.stopApiServer();
    }

    @Test
    public void theServersConfigIsStoredAndChangesTheTabs() throws IOException {
        Launcher.startApiServer();
        MainActivity activity = launch();
        // A non-empty tab config marks the point where the fetch's response has been stored, so
        // the other keys are read only after it.
        Launcher.idleUntil(() -> !MmkvUtil.getInstance().getString("key_bottom_tab_config", "").isEmpty());

        assertEquals("{\"tab_key\":\"discover\"}", MmkvUtil.getInstance().getString("key_first_bottom_tab", ""));
        assertEquals(ApiStubServer.baseUrl() + "/h5/withdraw.html", MmkvUtil.getInstance().getString("key_url_withdraw", ""));
        // The coin value comes from the server's config; the error test does not check this key.
        assertEquals(100, MmkvUtil.getInstance().getInt("key_exit_dialog_coin"));
        // The server's take_photo tab has a big icon, which the default tab has not.
        LinearLayout bar = activity.findViewById(R.id.main_bottom_layout);
        // The server's config yields 6 tabs, against the 5 default tabs that the error test sees.
        assertEquals(6, bar.getChildCount());
        assertEquals(ScreenUtil.dpToPx(49), iconHeight(bar, "take_photo"));
    }

    @Test
    public void aServerErrorKeepsTheDefaultTabsAndStoresNothing() throws IOException {
        // The API answers every request of this base with an error (no such endpoint).
        System.setProperty(AppConstants.API_PROPERTY, ApiStubServer.start() + "/down");
        MainActivity activity = launch();
        // The error toast's text contains the failing request's path, so this waits until the
        // config request under the "/down" base has failed and been reported.
        Launcher.idleUntil(() -> toastShown("/down/app/getConfig"));

        assertEquals("", MmkvUtil.getInstance().getString("key_bottom_tab_config", ""));
        assertEquals("", MmkvUtil.getInstance().getString("key_first_bottom_tab", ""));
        assertEquals("", MmkvUtil.getInstance().getString("key_url_withdraw", ""));
        LinearLayout bar = activity.findViewById(R.id.main_bottom_layout);
        // With nothing applied, the bar keeps its default 5 tabs, and the take_photo icon is 24 dp
        // instead of the server's 49 dp.
        assertEquals(5, bar.getChildCount());
        assertEquals(ScreenUtil.dpToPx(24), iconHeight(bar, "take_photo"));
    }

    @Test
    public void theConfigFetchNamesTheSignedInUserByMemberId() {
        // The user's first field, "42", is the value the params are expected to carry as "mid".
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", false));
        String mid = null;
        // The loop keeps the last "mid" pair it finds; mid stays null if there is none, and the
        // assert then fails.
        for (NameValueUtils.NameValuePair pair : AppConfigManager.getInstance().buildRequestParams()) {
            if ("mid".equals(pair.getName())) {
                mid = pair.getValue();
            }
        }
        // The user is cleared before the assert, so a failing assert does not leave the user
        // signed in.
        AccountManager.clear();
        assertEquals("42", mid);
    }

    private static MainActivity launch() {
        return (MainActivity) Launcher.launch(RuntimeEnvironment.getApplication());
    }

    /**
     * Each child of the bar is cast to BottomTabView. The method returns the icon's layout height
     * from the first tab whose key matches, and throws an AssertionError when none matches, so a
     * missing tab fails the test instead of returning a value.
     */
    private static int iconHeight(LinearLayout bar, String key) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            BottomTabView tab = (BottomTabView) bar.getChildAt(i);
            if (key.equals(tab.getTabKey())) {
                return tab.findViewById(R.id.iv_tab).getLayoutParams().height;
            }
        }
        throw new AssertionError("no tab " + key);
    }

    /**
     * Returns true as soon as any toast shown by the app has view text containing part, so the
     * toast does not need to match in full.
     */
    private static boolean toastShown(String part) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (text(toast.getView()).contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the tree depth first and joins the text of every TextView with no separator. A view
     * that is neither a TextView nor a group, or is null, contributes "".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
