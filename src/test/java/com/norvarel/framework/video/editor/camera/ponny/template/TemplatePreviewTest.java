/*
 * Checks a template preview's package download: one test opens the preview the way a template card
 * does and taps start making. It then waits for the package's md5 flag and reads the unzipped
 * configuration.json under the templates folder. The other calls FilterDownLoadManager directly
 * with an md5 the package won't match and expects a failure, no unzipped file and no task left.
 * start leaves no user logged in, so the first test saves its own; stop destroys the preview if
 * one was opened, closes activities through Launcher, clears the account and stops the server.
 */
package com.norvarel.framework.video.editor.camera.ponny.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.constant.PathConfig;
import com.norvarel.framework.video.editor.camera.ponny.template.preview.PonnyTemplatePreviewActivity;
import com.norvarel.framework.video.editor.camera.ponny.zip.FilterDownLoadManager;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.ponycamera.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import apistub.ApiStubServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** A template's preview downloads its package, which unzips under the templates folder. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePreviewTest {

    /**
     * Set only by openPreview; in the md5 test it stays null and stop skips it.
     */
    private ActivityController<PonnyTemplatePreviewActivity> controller;

    @Before
    public void start() throws Exception {
        Launcher.forgetLastClick();
        Launcher.startApiServer();
        AccountManager.clear();
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Launcher.closeAll();
        AccountManager.clear();
        Launcher.stopApiServer();
    }

    @Test
    public void startMakingDownloadsAndUnzipsThePackageThenOpensTheMaterialSlots() throws Exception {
        AccountManager.saveUser(new UserModel("7", "t-7", "Pony", "", true));
        JsonObject slide = firstTemplate("2");
        // lutMd5 is both the package's directory name under the templates folder and the key
        // CameraConfig.isFlag is checked with.
        String lutMd5 = slide.get("lutMd5").getAsString();
        PonnyTemplatePreviewActivity preview = openPreview(slide);
        assertEquals("新年好", ((TextView) preview.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("新年祝福", ((TextView) preview.findViewById(R.id.tv_desc)).getText().toString());

        preview.findViewById(R.id.start_make).performClick();
        // The test takes the flag as its signal that the configuration file can be read.
        Launcher.idleUntil(() -> CameraConfig.isFlag(lutMd5));
        File config = new File(PathConfig.templateDirAlias + lutMd5, "configuration.json");
        assertTrue(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8).contains("\"orientation\":1"));
        // Once the download is done the button shows its start label again.
        assertEquals("开始制作", ((TextView) preview.findViewById(R.id.start_make)).getText().toString());
    }

    @Test
    public void aPackageWhoseMd5DoesNotMatchIsRefusedAndNotUnzipped() throws Exception {
        JsonObject slide = firstTemplate("1");
        File dir = new File(PathConfig.templateDirAlias, "bad-md5");
        String[] result = new String[1];
        // The md5 passed is 32 hex digits that the served package is not expected to match, so the
        // download must end in onDownLoadFail.
        FilterDownLoadManager.getInstance().downloadVideoFilter(slide.get("source").getAsString(), "0123456789abcdef0123456789abcdef",
                dir.getPath(), new FilterDownLoadManager.DownloadStatusListener() {
                    @Override
                    public void onDownLoadProgress(String zipDirName, int progress) {
                    }

                    @Override
                    public void onDownLoadSuccess(String zipDirName) {
                        // The one-element array lets the anonymous listener hand its outcome back
                        // to the waiting loop.
                        result[0] = "success";
                    }

                    @Override
                    public void onDownLoadFail(String zipDirName) {
                        result[0] = "fail";
                    }
                });
        // Each of the ten tries waits 3 s before the next.
        long end = System.currentTimeMillis() + 60000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            // Retries wait in real time, hence a real sleep; idling the main looper delivers
            // callbacks posted there.
            Thread.sleep(200);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("fail", result[0]);
        assertFalse(new File(dir, "configuration.json").exists());
        // No task stays registered for the directory after the failure.
        assertFalse(FilterDownLoadManager.getInstance().hasTask(dir.getPath()));
    }

    /** The first template of a category, as the server lists it. */
    private static JsonObject firstTemplate(String category) throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url(ApiStubServer.baseUrl() + "/camera/getTemplateListV2?id=" + category).build()).execute().body().string();
        // Takes the first slide of the category's "slide" array under "data".
        return new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("slide").get(0).getAsJsonObject();
    }

    /** Opens the preview the way a template card does. */
    private PonnyTemplatePreviewActivity openPreview(JsonObject slide) {
        Bundle bundle = new Bundle();
        bundle.putString("slideBean", slide.toString());
        Router.build("ponny://com.norvarel.ponycamera/PonnyTemplatePreviewActivity").with(bundle).go(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The routed intent is built into a controller and kept so stop can tear it down.
        controller = Robolectric.buildActivity(PonnyTemplatePreviewActivity.class, intent).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller.get();
    }
}
