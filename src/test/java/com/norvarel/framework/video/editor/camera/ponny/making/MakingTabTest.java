/*
 * Exercises the main screen's make tab against the stub API server: the app is launched through
 * Launcher, the tab with key "making" is tapped among the bottom tabs, and its
 * MakingContainerFragment loads a top bar of items and shows the child page of the selected one.
 * Helpers find the single shown child fragment and the visible template page, and lay out
 * RecyclerViews so their view holders exist before lookup. The stored bottom-tab config in
 * MmkvUtil, the sign-in and the API_PROPERTY system property are shared across tests, so start and
 * stop reset the first two, and the test that moves API_PROPERTY sets it back itself.
 */
package com.norvarel.framework.video.editor.camera.ponny.making;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.template.AlbumTemplateFragment;
import com.norvarel.framework.video.editor.camera.ponny.template.TemplateContainerFragment;
import com.norvarel.framework.video.editor.camera.ponny.template.model.TemplateCategoryListModel;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.ponycamera.commonbusiness.MainActivity;
import com.norvarel.ponycamera.commonbusiness.bottomtab.BottomTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;

/** The make tab of the main screen, its top bar from the server and the template pages. */
@RunWith(RobolectricTestRunner.class)
public class MakingTabTest {

    /**
     * Emptying the stored bottom-tab config makes the first launch fetch the tabs from the server;
     * openMakeTab waits for it to be written again. The privacy flag is stored as true.
     */
    @Before
    public void start() throws Exception {
        Launcher.forgetLastClick();
        Launcher.startApiServer();
        MmkvUtil.getInstance().putBoolean("key_show_privacy", true);
        MmkvUtil.getInstance().putString("key_bottom_tab_config", "");
        AccountManager.clear();
    }

    /**
     * The tab config is emptied again so tabs stored by this test don't reach the next one.
     */
    @After
    public void stop() {
        Launcher.closeAll();
        AccountManager.clear();
        MmkvUtil.getInstance().putString("key_bottom_tab_config", "");
        Launcher.stopApiServer();
    }

    @Test
    public void theMakeTabShowsTheServersTopBarAndTheTemplatesOfTheFirstCategory() {
        MakingContainerFragment making = openMakeTab();
        RecyclerView bar = topBar(making);
        // The bar is loaded once its adapter exists and holds four items; titles are then read at
        // positions 0 and 2.
        Launcher.idleUntil(() -> bar.getAdapter() != null && bar.getAdapter().getItemCount() == 4);
        assertEquals("相册模板", title(bar, 0));
        assertEquals("拍摄", title(bar, 2));

        // The first item (templates, open without login) is selected and shows its pages.
        Launcher.idleUntil(() -> shownChild(making) instanceof TemplateContainerFragment);
        TemplateContainerFragment templates = (TemplateContainerFragment) shownChild(making);
        // The visible template page counts as loaded at two templates; a page without an adapter
        // yet counts -1.
        Launcher.idleUntil(() -> templatePage(templates) != null && templateCount(templatePage(templates)) == 2);
        RecyclerView grid = templatePage(templates).getView().findViewById(R.id.select_template_recycler_view);
        // A 1080x4000 layout gives the grid children, so the first card can be read and clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        TextView name = grid.getChildAt(0).findViewById(com.norvarel.platform.album.R.id.template_name);
        assertEquals("春日漫步", name.getText().toString());

        // A card opens the template preview with the template.
        grid.getChildAt(0).findViewById(com.norvarel.platform.album.R.id.select_template_item_root).performClick();
        // The preview is started from the application context, so the next started activity is
        // read from the application's shadow.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.norvarel.framework.video.editor.camera.ponny.template.preview.PonnyTemplatePreviewActivity",
                preview.getComponent().getClassName());
        // With what the preview reads: description, preview media and the package's LUT md5.
        String slide = preview.getStringExtra("slideBean");
        // The slide extra is JSON; the checks need the key, the description, a previewVideo field
        // and a lutMd5 of 32 lowercase hex digits.
        assertTrue(slide, slide.contains("\"key\":\"spring_walk\"") && slide.contains("\"desc\":\"三张照片配一句话\"")
                && slide.contains("\"previewVideo\":") && slide.matches(".*\"lutMd5\":\"[0-9a-f]{32}\".*"));
    }

    @Test
    public void aTemplatePageWhoseViewIsMadeAgainStillShowsItsTemplates() {
        MakingContainerFragment making = openMakeTab();
        Launcher.idleUntil(() -> shownChild(making) instanceof TemplateContainerFragment);
        TemplateContainerFragment templates = (TemplateContainerFragment) shownChild(making);
        Launcher.idleUntil(() -> templatePage(templates) != null && templateCount(templatePage(templates)) == 2);

        // Paged far away and back, the pager detaches the page (its view goes) and attaches it again.
        AlbumTemplateFragment page = templatePage(templates);
        // commitNow runs detach and attach at once, destroying and remaking the page's view;
        // idling the looper then lets any posted work finish before the count is read.
        templates.getChildFragmentManager().beginTransaction().detach(page).commitNow();
        templates.getChildFragmentManager().beginTransaction().attach(page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, templateCount(page));
    }

    @Test
    public void theTemplateCategoriesGoThroughABundleAndBackWhole() {
        // The category list as the server sends it, parsed as the make tab parses it.
        TemplateCategoryListModel model = JSONUtils.toObj(
                "{\"category\":[{\"id\":\"1\",\"name\":\"热门\"}]}", TemplateCategoryListModel.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("categories", model);
        // A real parcel round trip: write the bundle, rewind to position 0, read it back with this
        // class loader so the model classes resolve, and recycle the parcel.
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        TemplateCategoryListModel back = (TemplateCategoryListModel) read.getSerializable("categories");
        // Passes only if the nested category list came back through serialization with its name.
        assertEquals("热门", back.getCategoryModels().get(0).getName());
    }

    @Test
    public void itemsOtherThanTemplatesNeedASignInAndALinkItemOpensItsPage() {
        MakingContainerFragment making = openMakeTab();
        RecyclerView bar = topBar(making);
        Launcher.idleUntil(() -> shownChild(making) instanceof TemplateContainerFragment);
        // Cleared so that only activities started by the taps below are read back.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // The course item is a web link: signed out, nothing opens and the templates stay.
        tapItem(bar, 3);
        assertTrue(shownChild(making) instanceof TemplateContainerFragment);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Signed out, the tap may start nothing or an activity without a web URL, but never the
        // course page.
        assertTrue(opened == null || opened.getStringExtra("webview_url") == null);

        AccountManager.saveUser(new UserModel("7", "t-7", "Pony", "", true));
        tapItem(bar, 3);
        assertTrue(shownChild(making) instanceof TemplateContainerFragment);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Signed in as user 7, the same tap opens a page whose webview_url starts with the stub
        // server's course path.
        assertTrue(web.getStringExtra("webview_url").startsWith(ApiStubServer.baseUrl() + "/h5/course.html"));
    }

    @Test
    public void aFailedTopBarFetchSaysSoAndIsTriedAgainWhenThePageShowsAgain() {
        // The stored tabs have the make tab; the API answers nothing here (no such path).
        MmkvUtil.getInstance().putString("key_bottom_tab_config", "[{\"key\":\"discover\",\"name\":\"发现\",\"url\":\"\"},"
                + "{\"key\":\"making\",\"name\":\"制作\",\"url\":\"\"}]");
        // Points the API at a path the stub server doesn't serve; the stored config already lists
        // the making tab, so it is there without fetching tabs.
        System.setProperty(AppConstants.API_PROPERTY, ApiStubServer.baseUrl() + "/down");
        MainActivity activity = (MainActivity) Launcher.launch(RuntimeEnvironment.getApplication());
        MakingContainerFragment making = tapMakeTab(activity);
        // The toast's text is only reachable through its view, so toastShown walks the view tree.
        Launcher.idleUntil(() -> toastShown("加载失败，请切换页面重试"));
        assertEquals(0, topBar(making).getAdapter().getItemCount());

        // Back on the right server, the next showing of the page loads the bar.
        System.setProperty(AppConstants.API_PROPERTY, ApiStubServer.baseUrl());
        // A call as the page becomes visible again, with the API back on the right server, makes
        // it fetch the bar again until four items show.
        making.onFragmentVisible(true, false);
        Launcher.idleUntil(() -> topBar(making).getAdapter().getItemCount() == 4);
    }

    /** Starts the app twice (the first start stores the server's tabs) and taps the make tab. */
    static MakingContainerFragment openMakeTab() {
        // The first launch fetches and stores the bottom tabs; the wait ends once the stored
        // config is non-empty, and the second launch builds its tabs from it.
        Launcher.launch(RuntimeEnvironment.getApplication());
        Launcher.idleUntil(() -> !MmkvUtil.getInstance().getString("key_bottom_tab_config", "").isEmpty());
        return tapMakeTab((MainActivity) Launcher.launch(RuntimeEnvironment.getApplication()));
    }

    /**
     * Clicks each bottom tab whose key is "making" after a one-second idle of the main looper,
     * idles again, then returns the first MakingContainerFragment that isn't hidden.
     */
    static MakingContainerFragment tapMakeTab(MainActivity activity) {
        LinearLayout tabs = activity.findViewById(com.norvarel.ponycamera.commonbusiness.R.id.main_bottom_layout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("making".equals(((BottomTabView) tabs.getChildAt(i)).getTabKey())) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                tabs.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MakingContainerFragment && !fragment.isHidden()) {
                return (MakingContainerFragment) fragment;
            }
        }
        // Reached when no tab has the key "making" or the click showed no such fragment.
        throw new AssertionError("the make tab shows no MakingContainerFragment");
    }

    /**
     * Only toasts with a view are checked; the text is matched as a substring of all the view's
     * text.
     */
    private static boolean toastShown(String text) {
        for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && text(toast.getView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first concatenation: a TextView gives its own text, a ViewGroup the text of its
     * children in order, and any other view "".
     */
    private static String text(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(text(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * The bar is the first child of the view_top_bar container, cast to RecyclerView.
     */
    static RecyclerView topBar(MakingContainerFragment making) {
        return (RecyclerView) ((android.view.ViewGroup) making.getView().findViewById(R.id.view_top_bar)).getChildAt(0);
    }

    /**
     * The 2000x300 layout creates holders, whose tv_title is read at the given position.
     */
    private static String title(RecyclerView bar, int position) {
        bar.measure(0, 0);
        bar.layout(0, 0, 2000, 300);
        return ((TextView) bar.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * A one-second idle before the click and a full idle after it, so work the click posts has run
     * before the caller checks.
     */
    private static void tapItem(RecyclerView bar, int position) {
        bar.measure(0, 0);
        bar.layout(0, 0, 2000, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        bar.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only added, non-hidden children count; null is returned for none or for more than one, so
     * idleUntil waits until exactly one shows.
     */
    static Fragment shownChild(Fragment host) {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment child : host.getChildFragmentManager().getFragments()) {
            if (child.isAdded() && !child.isHidden()) {
                shown.add(child);
            }
        }
        return shown.size() == 1 ? shown.get(0) : null;
    }

    /**
     * The first AlbumTemplateFragment that has a view and a true user-visible hint; null if none
     * has yet.
     */
    private static AlbumTemplateFragment templatePage(TemplateContainerFragment container) {
        for (Fragment child : container.getChildFragmentManager().getFragments()) {
            if (child instanceof AlbumTemplateFragment && child.getView() != null && child.getUserVisibleHint()) {
                return (AlbumTemplateFragment) child;
            }
        }
        return null;
    }

    /**
     * -1 when no adapter is set yet, so a wait for two templates keeps going rather than reading a
     * count of 0.
     */
    private static int templateCount(AlbumTemplateFragment page) {
        RecyclerView grid = page.getView().findViewById(R.id.select_template_recycler_view);
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }
}
