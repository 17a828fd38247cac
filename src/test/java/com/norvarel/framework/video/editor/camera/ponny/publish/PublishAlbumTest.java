/*
 * Drives the album publish page under Robolectric with the API stub. openWithPictures writes solid
 * PNGs and opens the page the way the album picker does. generate taps generate and waits up to 60
 * s for the save-and-share intent. The tests check the exported file's name and length, upload and
 * submit through save and share, a video that cannot be uploaded, choosing and downloading a
 * server template, the preview's shown length, and publishing while signed out. Lengths follow the
 * page's 3000 ms per photo. Teardown pauses and stops the last page and clears any stored template
 * list.
 */
package com.norvarel.framework.video.editor.camera.ponny.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brinotia.media.core.MediaCoreExport;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.constant.PathConfig;
import com.norvarel.framework.video.editor.camera.ponny.PonnyPublishAlbumAtivity;
import com.norvarel.framework.video.editor.camera.ponny.PonnySaveAndShareActivity;
import com.norvarel.framework.video.editor.camera.ponny.PonnyTemplateBean;
import com.norvarel.framework.video.editor.camera.ponny.zip.FilterDownLoadManager;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.platform.album.model.Image;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.home.resource.CameraResourceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import apistub.ApiStubServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The album publish page downloads a chosen template, exports VID_album_*.mp4 and hands it to save and share. */
@RunWith(RobolectricTestRunner.class)
public class PublishAlbumTest {
    /**
     * Gives each test a fresh folder for its PNGs; each file name may be created only once per
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The last page opened. openWithPictures overwrites it, so a test that opens a second page
     * must first pause and stop the first itself.
     */
    private ActivityController<PonnyPublishAlbumAtivity> controller;

    /** A tap after the app's fast-click window. */
    private static void tap(View view) throws Exception {
        // Forgetting the last click before each tap keeps taps in quick succession from being
        // dropped.
        Launcher.forgetLastClick();
        view.performClick();
    }

    @Before
    public void start() throws Exception {
        Launcher.startApiServer();
        // Each test starts signed out.
        AccountManager.clear();
    }

    @After
    public void stop() {
        // Guarded so a test that fails before opening a page still tears down.
        if (controller != null) {
            controller.pause().stop();
        }
        Launcher.closeAll();
        AccountManager.clear();
        // Clears the template list stored by tests that load the server's templates, so later
        // tests open on the built-in template only.
        CameraConfig.setTemplateConfig("");
        Launcher.stopApiServer();
    }

    /** The page opened as the album picker opens it. */
    private PonnyPublishAlbumAtivity openWithPictures(String... names) throws Exception {
        ArrayList<Image> images = new ArrayList<>();
        for (String name : names) {
            // One 64x64 cyan PNG per name, in the order given.
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.CYAN);
            File file = folder.newFile(name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Image image = new Image();
            image.setPath(file.getPath());
            images.add(image);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PonnyPublishAlbumAtivity.class);
        // The photo-source marker and the image list are the extras the page reads, as the album
        // picker sends them.
        intent.putExtra(PonnyPublishAlbumAtivity.FROM_KEY, PonnyPublishAlbumAtivity.FROM_PHOTO_VALUE);
        intent.putExtra(PonnyPublishAlbumAtivity.SELECTED_IMGS, images);
        // setup() runs create through resume, so the template list and the generate button exist
        // when this returns.
        controller = Robolectric.buildActivity(PonnyPublishAlbumAtivity.class, intent).setup();
        return controller.get();
    }

    /** Taps the template at the position in the page's list; a remote one downloads first. */
    private static void chooseTemplate(PonnyPublishAlbumAtivity page, int position) throws Exception {
        RecyclerView list = page.findViewById(R.id.recyler_template);
        // The list must be measured and laid out before it has view holders. The 2000 px width
        // keeps the tapped position bound.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 300);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Downloads a server template (slide) into its folder, as the template list does; its music lasts 6 s. */
    public static String download(JsonObject slide) {
        // The folder is the template alias followed by lutMd5, the same place the page looks for
        // configuration.json.
        String dir = PathConfig.templateDirAlias + slide.get("lutMd5").getAsString();
        // A one-element array lets the anonymous listener set a flag that the wait lambda reads,
        // since captured locals must be effectively final.
        boolean[] done = new boolean[1];
        FilterDownLoadManager.getInstance().downloadVideoFilter(slide.get("source").getAsString(), "", dir,
                new FilterDownLoadManager.DownloadStatusListener() {
                    @Override
                    public void onDownLoadProgress(String zipDirName, int progress) {
                    }

                    @Override
                    public void onDownLoadSuccess(String zipDirName) {
                        done[0] = true;
                    }

                    @Override
                    public void onDownLoadFail(String zipDirName) {
                    }
                });
        // Only success sets the flag, so a failed download leaves the wait to run out.
        Launcher.idleUntil(() -> done[0]);
        // The template's music lasts its 6 s, as the media probe reads it.
        ShadowMediaMetadataRetriever.addMetadata(dir + "/music.mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        return dir;
    }

    /** Taps generate on the page, which opens on the built-in template, and waits for the export's hand-off. */
    private Intent exportAlbum(String... pictures) throws Exception {
        // Opens a fresh page, so it uses whatever template is selected, the built-in one unless a
        // test chose otherwise.
        return generate(openWithPictures(pictures));
    }

    /** Taps generate on the open page and waits for the export's hand-off. */
    private static Intent generate(PonnyPublishAlbumAtivity page) throws Exception {
        tap(page.findViewById(R.id.tv_generate));
        // The export of a 6 s album runs longer than Launcher.idleUntil waits: up to 60 s here.
        Launcher.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null, 60000);
        // The loading overlay must be hidden again once the export hands off.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.cl_loading).getVisibility());
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void theAlbumExportsVidAlbumMp4AndOpensSaveAndShare() throws Exception {
        // Signed in, because generating while signed out exports nothing.
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
        Intent next = exportAlbum("a.png", "b.png");
        assertEquals(PonnySaveAndShareActivity.class.getName(), next.getComponent().getClassName());
        String video = next.getStringArrayListExtra(PonnySaveAndShareActivity.SELECTED_VIDEOS).get(0);
        // The file name must be VID_album_, then eight digits, an underscore, six digits and .mp4.
        assertTrue(video, new File(video).getName().matches("VID_album_\\d{8}_\\d{6}\\.mp4"));
        // The page lays each photo out for 3000 ms: two make 6 s, three 9 s.
        assertEquals(6000, MediaCoreExport.readTrackFile(video).videoDurationMs(), 100);
        // Stops the first page before exportAlbum replaces the controller field.
        controller.pause().stop();
        video = exportAlbum("c.png", "d.png", "e.png").getStringArrayListExtra(PonnySaveAndShareActivity.SELECTED_VIDEOS).get(0);
        // Three photos at 3000 ms each give 9000 ms.
        assertEquals(9000, MediaCoreExport.readTrackFile(video).videoDurationMs(), 100);
    }

    /** Save and share uploads the cover and the video, then submits the work, which the server lists. */
    @Test
    public void saveAndShareUploadsCoverAndVideoThenSubmitsTheWork() throws Exception {
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
        Intent next = exportAlbum("a.png", "b.png");
        // The save-and-share screen is built from the exact intent the export started.
        PonnySaveAndShareActivity share = Robolectric.buildActivity(PonnySaveAndShareActivity.class, next).setup().get();
        ((EditText) share.findViewById(R.id.et_content)).setText("春天的相册");
        tap(share.findViewById(R.id.tv_publish));
        // Publishing runs in the background; the test waits up to 60 s for the work text to appear
        // in the list.
        Launcher.idleUntil(() -> works().contains("春天的相册"), 60000);
        JsonObject work = new JsonParser().parse(works()).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertTrue(work.toString(), work.get("video_url").getAsString().endsWith(".mp4"));
        assertTrue(work.toString(), work.get("video_cover_url").getAsString().endsWith(".jpg"));
    }

    @Test
    public void aVideoThatCannotBeUploadedIsNotSubmitted() throws Exception {
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
        Intent next = exportAlbum("a.png", "b.png");
        PonnySaveAndShareActivity share = Robolectric.buildActivity(PonnySaveAndShareActivity.class, next).setup().get();
        // Deleting the exported video before publish makes its upload fail.
        new File(next.getStringArrayListExtra(PonnySaveAndShareActivity.SELECTED_VIDEOS).get(0)).delete();
        ((EditText) share.findViewById(R.id.et_content)).setText("不会发布");
        tap(share.findViewById(R.id.tv_publish));
        // Waits up to 60 s for the failure toast, then checks that the work text was never listed.
        Launcher.idleUntil(() -> toastShown("上传图片失败"), 60000);
        assertFalse(works().contains("不会发布"));
    }

    /**
     * Scans every toast shown so far, matching the text anywhere in its view tree. Toasts with no
     * view are skipped.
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
     * Joins the text of every TextView under the view, depth first; other leaf views add nothing.
     */
    private static String text(View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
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
     * Makes a synchronous request for up to ten works listed for token t-42 and returns the raw
     * body. An I/O failure becomes an AssertionError so lambdas can call it.
     */
    private static String works() {
        try {
            return new OkHttpClient().newCall(new Request.Builder().url(ApiStubServer.baseUrl() + "/ugc/getVideoList?token=t-42&count=10")
                    .build()).execute().body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aTemplateTappedInTheStripDownloadsAndIsUsed() throws Exception {
        // The server's templates, as the create page preloads them.
        CameraResourceLoader.getInstance().loadTemplateList(null);
        // Waits until the loader has stored the template list as config.
        Launcher.idleUntil(() -> !TextUtils.isEmpty(CameraConfig.getTemplateConfig()));
        // The preview plays each template's music, as on a device.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        PonnyPublishAlbumAtivity page = openWithPictures("d.png", "e.png");
        RecyclerView list = page.findViewById(R.id.recyler_template);
        // The built-in template, then the server's two.
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 1 is the server's first template. Tapping it downloads it before it is used.
        chooseTemplate(page, 1);
        // The page records the chosen position once the download is done.
        Launcher.idleUntil(() -> CameraConfig.getLastSelectedTemplate() == 1);
        PonnyTemplateBean templates = JSONUtils.fromJson(CameraConfig.getTemplateConfig(), PonnyTemplateBean.class);
        String lutMd5 = templates.getSlide().get(0).getLutMd5();
        // After the download, the template's lutMd5 is flagged and its configuration.json sits in
        // its folder.
        assertTrue(CameraConfig.isFlag(lutMd5));
        assertTrue(new File(PathConfig.templateDirAlias + lutMd5 + "/configuration.json").exists());
        // Generated on it, the album carries that template's music, not the built-in one's.
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
        // Signed in just before generating, since choosing a template does not need an account.
        generate(page);
        // The page writes the export config into its files directory as export_config.json.
        JsonObject config = new JsonParser().parse(new String(java.nio.file.Files.readAllBytes(
                new File(page.getFilesDir(), "export_config.json").toPath()), "UTF-8")).getAsJsonObject();
        assertEquals(PathConfig.templateDirAlias + lutMd5 + "/music.mp3", config.getAsJsonObject("mediaSrc")
                .getAsJsonObject("music").get("path").getAsString());
    }

    /** The page's preview length (the seek bar's "/mm:ss") once the template is prepared. */
    private String previewLength(String... names) throws Exception {
        // The page's seek-bar length text is read from this view, which stays empty until the
        // template is prepared.
        android.widget.TextView length = openWithPictures(names).findViewById(R.id.template_control_fullscreen_func_btn);
        Launcher.idleUntil(() -> length.length() > 0);
        return length.getText().toString();
    }

    /** The preview (and its seek bar) lasts 3 s a photo: on the built-in template, then on a server one. */
    @Test
    public void thePreviewLastsAsLongAsTheAlbum() throws Exception {
        // Two photos at 3000 ms make 6 s, shown as /00:06.
        assertEquals("/00:06", previewLength("f.png", "g.png"));
        // Stops this page before previewLength opens the next one.
        controller.pause().stop();
        // The server's first template, downloaded and chosen before.
        CameraResourceLoader.getInstance().loadTemplateList(null);
        Launcher.idleUntil(() -> !TextUtils.isEmpty(CameraConfig.getTemplateConfig()));
        // Downloads the first server template beforehand and stores position 1 as selected, so the
        // new page opens on that template. Three photos show /00:09.
        download(new JsonParser().parse(CameraConfig.getTemplateConfig()).getAsJsonObject().getAsJsonArray("slide").get(0).getAsJsonObject());
        CameraConfig.setLastSelectedTemplate(1);
        assertEquals("/00:09", previewLength("h.png", "i.png", "j.png"));
    }

    @Test
    public void publishingSignedOutAsksForSignInAndExportsNothing() throws Exception {
        // Setup cleared the account, so the page is opened signed out.
        PonnyPublishAlbumAtivity page = openWithPictures("c.png");
        tap(page.findViewById(R.id.tv_generate));
        // Runs everything queued on the main looper, so any screen the tap would start has already
        // been started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The sign-in stand-in opens no screen; nothing is exported.
        assertNull(next);
        // The storage folder either does not exist or is empty.
        File[] made = new File(CameraConfig.resolveStorageDir(page) + "/pony/").listFiles();
        assertTrue(made == null || made.length == 0);
        // The loading overlay is hidden again after the refused generate.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.cl_loading).getVisibility());
    }
}
