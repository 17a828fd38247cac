/*
 * Drives TemplateListActivity against the stub API server, with the user signed in before each
 * test and signed out after it. open() passes the current template as JSON in the "template"
 * extra. Each category tab has a page, which TemplateListFragment.getFragment finds by category id
 * once it has loaded. The tests pick a template and read it from the result intent, switch tabs so
 * a second category loads, and open the list signed out to see it stay empty.
 */
package com.norvarel.platform.album.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.AlbumTemplate;
import com.norvarel.platform.album.widget.PagerSlidingTabStrip;
import com.norvarel.ponycamera.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The cloud album's template list, by category, returns the chosen template. */
@RunWith(RobolectricTestRunner.class)
public class TemplateListActivityTest {
    /**
     * Set by open(); stop() destroys it before signing out and stopping the server.
     */
    private ActivityController<TemplateListActivity> controller;

    @Before
    public void start() throws Exception {
        Launcher.startApiServer();
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AccountManager.clear();
        Launcher.stopApiServer();
    }

    /** Opens the list the way the album's template page does: with the current template, request 1. */
    private TemplateListActivity open(int currentTemplateId) {
        // Only the id is set; the list marks the template whose id matches.
        AlbumTemplate current = new AlbumTemplate();
        current.id = currentTemplateId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateListActivity.class)
                .putExtra("template", JSONUtils.toJson(current));
        controller = Robolectric.buildActivity(TemplateListActivity.class, intent).setup();
        return controller.get();
    }

    /** The page of a category (by its id). */
    private static ListView list(int tagId) {
        // A static lookup by category id; the result is null while that page's view does not exist
        // yet.
        return (ListView) TemplateListFragment.getFragment(tagId).getView();
    }

    /**
     * Rows of a ListView exist only after measure and layout, so this runs before getChildAt.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theChosenTemplateComesBack() {
        TemplateListActivity activity = open(102);
        // Category 1 has to hold its three templates before any row is read.
        Launcher.idleUntil(() -> list(1) != null && list(1).getAdapter().getCount() == 3);
        PagerSlidingTabStrip tabs = activity.findViewById(R.id.template_list_tabs);
        assertEquals("热门", tabs.getTab(0).getText().toString());
        assertEquals("节日", tabs.getTab(1).getText().toString());

        ListView templates = list(1);
        layout(templates);
        View first = templates.getChildAt(0);
        assertEquals("时光相册", ((TextView) first.findViewById(R.id.template_list_item_title)).getText().toString());
        // The template the album already uses is marked, the others offer "选择".
        View second = templates.getChildAt(1);
        // Opened with 102, the second row shows the check image, while the first row (template
        // 101) offers the select text.
        assertEquals(View.VISIBLE, second.findViewById(R.id.template_list_item_check_image).getVisibility());
        assertEquals("选择", ((TextView) first.findViewById(R.id.template_list_item_check_text)).getText().toString());

        // Choosing the first row finishes with RESULT_OK and template 101, including its audio, as
        // JSON in the "template" extra.
        first.findViewById(R.id.template_list_item_check_layout).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AlbumTemplate chosen = JSONUtils.fromJson(shadowOf(activity).getResultIntent().getStringExtra("template"), AlbumTemplate.class);
        assertEquals(101, chosen.id);
        assertEquals("晴天", chosen.audio.name);
    }

    @Test
    public void anotherCategoryLoadsWhenItsTabIsShown() {
        TemplateListActivity activity = open(101);
        Launcher.idleUntil(() -> list(1) != null && list(1).getAdapter().getCount() == 3);
        PagerSlidingTabStrip tabs = activity.findViewById(R.id.template_list_tabs);
        // The tab click moves the pager, and idling runs the page change that makes category 2
        // load.
        tabs.getTab(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Launcher.idleUntil(() -> list(2) != null && list(2).getAdapter().getCount() == 1);
        // Category 2 holds a single template, with id 201, and the pager now shows the second
        // page.
        assertEquals(201L, list(2).getAdapter().getItemId(0));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.template_list_pager)).getCurrentItem());
    }

    @Test
    public void withoutSignInTheListStaysEmpty() {
        // Signed out before the activity is created, so the categories never load.
        AccountManager.clear();
        TemplateListActivity activity = open(101);
        Launcher.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("当前网络不稳定，请稍后再试", Launcher.toastText(ShadowToast.getLatestToast().getView()));
        ViewPager pager = activity.findViewById(R.id.template_list_pager);
        // With no categories loaded, the pager has no pages and a network-error toast is shown.
        assertEquals(0, pager.getAdapter().getCount());
    }
}
