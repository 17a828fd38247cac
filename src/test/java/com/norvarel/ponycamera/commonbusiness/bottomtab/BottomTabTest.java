package com.norvarel.ponycamera.commonbusiness.bottomtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.video.editor.camera.ponny.template.AlbumTemplateFragment;
import com.norvarel.framework.video.editor.camera.ponny.template.TemplateContainerFragment;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.ponycamera.commonbusiness.MainActivity;
import com.norvarel.ponycamera.commonbusiness.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiStubServer;

/**
 * The main screen's tab bar. The API answers no config here (its base points at no such path),
 * so the bar keeps the tabs MainActivity has without one; the badges come from the API.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomTabTest {

    @Before
    public void start() throws Exception {
        // The double-tap guard keeps the last tap of an earlier test, whose clock ran further.
        Launcher.forgetLastClick();
        System.setProperty(AppConstants.API_PROPERTY, ApiStubServer.start() + "/down");
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        MmkvUtil.getInstance().putString("key_bottom_tab_config", "");
        MmkvUtil.getInstance().putString("key_first_bottom_tab", "");
        AccountManager.clear();
    }

    @After
    public void stop() {
        Launcher.closeAll();
        AccountManager.clear();
        MmkvUtil.getInstance().putString("key_bottom_tab_config", "");
        MmkvUtil.getInstance().putString("key_first_bottom_tab", "");
        Launcher.stopApiServer();
    }

    @Test
    public void defaultTabsAreBuiltAndATapShowsTheTabsPage() {
        MainActivity activity = launch();
        LinearLayout bar = activity.findViewById(R.id.main_bottom_layout);
        assertEquals(Arrays.asList("discover", "sitcom", "take_photo", "taskcenter_h5", "mine"), keys(bar));
        // The first tab that needs no login is selected: the short-video feed.
        assertEquals("discover", BottomTabManager.getCurrentTabKey());
        Fragment discover = shownPage(activity);
        assertTrue(discover instanceof com.norvarel.feed.video.detail.FeedContainerFragment);

        tap(bar, "sitcom");
        assertEquals("sitcom", BottomTabManager.getCurrentTabKey());
        Fragment sitcom = shownPage(activity);
        assertNotSame(discover, sitcom);
        assertTrue(discover.isHidden());
        assertTrue(tabView(bar, "sitcom").iconView.isSelected());
        assertFalse(tabView(bar, "discover").iconView.isSelected());
    }

    @Test
    public void aSecondTapOnTheCurrentTabRefreshesItsPage() {
        // A tab showing the template page (named as the make page's top bar names it), which refreshes.
        MmkvUtil.getInstance().putString("key_bottom_tab_config", "[{\"key\":\"discover\",\"name\":\"发现\",\"url\":\"\"},"
                + "{\"key\":\"template\",\"name\":\"相册模板\",\"url\":\"ponny://com.norvarel.ponycamera/fragment/TemplateContainerFragment\"}]");
        MainActivity activity = launch();
        LinearLayout bar = activity.findViewById(R.id.main_bottom_layout);
        assertEquals(Arrays.asList("discover", "template"), keys(bar));

        // The page's templates come from the server.
        System.setProperty(AppConstants.API_PROPERTY, ApiStubServer.baseUrl());
        tap(bar, "template");
        TemplateContainerFragment templates = (TemplateContainerFragment) shownPage(activity);
        Launcher.idleUntil(() -> templateList(templates) != null && templateList(templates).getState() == RefreshState.None);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tabView(bar, "template").performClick();
        // The shown template page asks the server for its templates again.
        assertEquals(RefreshState.Refreshing, templateList(templates).getState());
        Launcher.idleUntil(() -> templateList(templates).getState() == RefreshState.None);
        assertSame(templates, shownPage(activity));
    }

    @Test
    public void aSignedInUsersStartShowsTheBadgesOfTheServer() {
        System.setProperty(AppConstants.API_PROPERTY, ApiStubServer.baseUrl());
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
        // A first start stores the server's tabs, so on the next start they are kept as they are.
        launch();
        Launcher.idleUntil(() -> !MmkvUtil.getInstance().getString("key_bottom_tab_config", "").isEmpty());

        MainActivity activity = launch();
        LinearLayout bar = activity.findViewById(R.id.main_bottom_layout);
        // The task tab counts the user's open tasks: the two of the seed.
        Launcher.idleUntil(() -> tabView(bar, "taskcenter_h5").findViewById(R.id.view_bubble).getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) tabView(bar, "taskcenter_h5").findViewById(R.id.view_bubble)).getText().toString());
    }

    private static MainActivity launch() {
        return (MainActivity) Launcher.launch(RuntimeEnvironment.getApplication());
    }

    /** Taps a tab, past the double-tap guard. */
    private static void tap(LinearLayout bar, String key) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tabView(bar, key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tab page shown in the content area. */
    private static Fragment shownPage(MainActivity activity) {
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_home_content && fragment.isAdded() && !fragment.isHidden()) {
                assertEquals(null, shown);
                shown = fragment;
            }
        }
        return shown;
    }

    /** The refresh layout of the template page that the template tab shows, once it is built. */
    private static SmartRefreshLayout templateList(TemplateContainerFragment templates) {
        for (Fragment page : templates.getChildFragmentManager().getFragments()) {
            if (page instanceof AlbumTemplateFragment && page.getView() != null && page.getUserVisibleHint()) {
                return page.getView().findViewById(com.norvarel.framework.video.editor.R.id.refresh_layout);
            }
        }
        return null;
    }

    static List<String> keys(LinearLayout bar) {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            keys.add(((BottomTabView) bar.getChildAt(i)).getTabKey());
        }
        return keys;
    }

    static BottomTabView tabView(LinearLayout bar, String key) {
        return (BottomTabView) bar.getChildAt(keys(bar).indexOf(key));
    }
}
