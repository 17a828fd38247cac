/*
 * Calls the loader singleton directly, with a bare activity as context, and checks what it stores
 * in CameraConfig once the stub server answers. Both configs are reset to empty before each test,
 * so the wait ends only after this run has written each list. The stored JSON is then parsed back
 * into the template and filter models and checked against the stub's seeded content. The server
 * stops after each test.
 */
package com.norvarel.ponycamera.home.resource;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.video.editor.camera.data.FilterListModel;
import com.norvarel.framework.video.editor.camera.ponny.PonnyTemplateBean;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.ponycamera.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import apistub.ApiStubServer;

/** The create page's loader keeps the template and filter lists in CameraConfig. */
@RunWith(RobolectricTestRunner.class)
public class CameraResourceLoaderTest {

    @Before
    public void start() throws IOException {
        Launcher.startApiServer();
        CameraConfig.setFilterConfig("");
        CameraConfig.setTemplateConfig("");
    }

    @After
    public void stop() {
        Launcher.stopApiServer();
    }

    @Test
    public void bothListsArePreloaded() {
        // A plain Activity run through setup is the context for both loads.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraResourceLoader.getInstance().loadTemplateList(activity);
        CameraResourceLoader.getInstance().loadFilterList(activity);
        // Waits until both strings are non-empty, whichever load finishes first.
        Launcher.idleUntil(() -> !TextUtils.isEmpty(CameraConfig.getTemplateConfig())
                && !TextUtils.isEmpty(CameraConfig.getFilterConfig()));

        PonnyTemplateBean templates = JSONUtils.fromJson(CameraConfig.getTemplateConfig(), PonnyTemplateBean.class);
        assertEquals(2, templates.getSlide().size());
        assertEquals("Spring walk", templates.getSlide().get(0).getName());
        assertEquals(3, templates.getSlide().get(0).getFields().size());
        FilterListModel filters = JSONUtils.fromJson(CameraConfig.getFilterConfig(), FilterListModel.class);
        assertEquals(3, filters.filterList.size());
        // The filter's lut is an absolute URL on the stub server, so it is compared against
        // baseUrl.
        assertEquals(ApiStubServer.baseUrl() + "/camera/filters/warm.png", filters.filterList.get(1).getLut());
    }
}
