/*
 * Drives the MV flow under Robolectric against a local API stub. A signed-in user opens the make
 * tab, switches its top bar to the MV page and uses the one listed track, which downloads that
 * track's template and music. The tests then open the MV making screen through the router with the
 * track and generated pictures. The first test checks the clip list in the export config and that
 * the stub lists the published work. The second signs out before generating and expects a toast
 * and no listed work. The third opens the screen with no track at all.
 */
package com.norvarel.framework.video.editor.camera.ponny.making;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.album.AlbumHelper;
import com.norvarel.framework.video.editor.camera.ponny.music.adapter.BaseMusicAdapter;
import com.norvarel.framework.video.editor.camera.ponny.music.list.model.PonyAlbumMusicModel;
import com.norvarel.framework.video.editor.camera.ponny.mv.PonyMVFragment;
import com.norvarel.framework.video.editor.camera.ponny.mv.PonyMvMakingActivity;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.platform.album.model.Image;
import com.norvarel.ponycamera.Launcher;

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
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import apistub.ApiStubServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** An MV track chosen on the make tab's MV page, then the MV made over its length, uploaded and listed. */
@RunWith(RobolectricTestRunner.class)
public class MvMakingTest {
    /**
     * Gives each test a fresh directory for its generated PNG pictures, which JUnit deletes after
     * the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        // Forgets the last click so the first tap of a test is not dropped as a fast repeat of a
        // tap from an earlier test.
        Launcher.forgetLastClick();
        Launcher.startApiServer();
        // Each test starts signed out, so a test that needs a user must sign in itself.
        AccountManager.clear();
    }

    @After
    public void stop() {
        // Undoes the setup in reverse order: it closes the screens the test opened, signs out,
        // then stops the stub.
        Launcher.closeAll();
        AccountManager.clear();
        Launcher.stopApiServer();
    }

    /**
     * Writes a 64x64 solid magenta PNG into the temporary folder and returns its path.
     * TemporaryFolder.newFile throws if the name already exists, so each name may be used once per
     * test.
     */
    private String picture(String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The MV page of the make tab: its track, chosen, brings its template and its music. */
    private PonyAlbumMusicModel chooseMvTrack() {
        // Signs in as user 42 with token t-42. works() lists works by that token, and the
        // published video name must carry the id 42.
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
        MakingContainerFragment making = MakingTabTest.openMakeTab();
        RecyclerView bar = MakingTabTest.topBar(making);
        // Waits until the top bar holds its four entries, so the tap below has a row to hit.
        Launcher.idleUntil(() -> bar.getAdapter() != null && bar.getAdapter().getItemCount() == 4);
        // A RecyclerView that was never laid out has no view holders. The wide box keeps position
        // 1 bound, so findViewHolderForAdapterPosition does not return null.
        bar.measure(0, 0);
        bar.layout(0, 0, 2000, 300);
        bar.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 of the bar is the entry that shows the MV page, which this wait confirms.
        Launcher.idleUntil(() -> MakingTabTest.shownChild(making) instanceof PonyMVFragment);
        Fragment mv = MakingTabTest.shownChild(making);
        Launcher.idleUntil(() -> mv.getView() != null && mv.getView().findViewById(R.id.recycler_view) != null);
        RecyclerView list = mv.getView().findViewById(R.id.recycler_view);
        BaseMusicAdapter adapter = (BaseMusicAdapter) list.getAdapter();
        // The stub's MV list holds exactly one track.
        Launcher.idleUntil(() -> adapter.getData().size() == 1);
        PonyAlbumMusicModel track = adapter.getData().get(0);
        assertEquals("流行歌", track.getName());
        // Deletes any cached copy left by an earlier test, so tapping use downloads the music
        // again.
        new File(AlbumHelper.buildMusicFilePath(track)).delete();
        // Gives the shadow media player the track's length for its URL, so the preview can prepare
        // that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getUrl()),
                new ShadowMediaPlayer.MediaInfo((int) track.getDuration(), 0));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // The first track row comes after the adapter's header rows, so its position is the header
        // count.
        list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView
                .findViewById(R.id.tv_use).performClick();
        // Both the unpacked template and a non-empty local music path must be ready before the MV
        // screen can use the track.
        Launcher.idleUntil(() -> AlbumHelper.isTemplateExist(track.getTemplateSource())
                && !AlbumHelper.getLocalMusicPath(track).isEmpty());
        // The template's own music lasts the track's 13 s, as the media probe reads it.
        String music = AlbumHelper.getRootPathForTemplate(AlbumHelper.getTemplateDirPath(track.getTemplateSource())) + "music.mp3";
        ShadowMediaMetadataRetriever.addMetadata(music, MediaMetadataRetriever.METADATA_KEY_DURATION, "13000");
        return track;
    }

    @Test
    public void anMvFillsTheMusicWithPicturesOfFiveSecondsCyclingThenIsPublished() throws Exception {
        // Two pictures let the test show how they cycle across a track longer than both together.
        PonyAlbumMusicModel track = chooseMvTrack();
        // The album picker (count 4) opens the MV screen with the track and the pictures.
        ArrayList<Image> images = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            Image image = new Image();
            image.setPath(picture(name));
            images.add(image);
        }
        // The track goes as JSON under music_json and the pictures as a list under images. The
        // router only starts the activity, so the started intent is taken from the shadow
        // application and built with setup(), which runs create through resume.
        Router.build("ponny://com.norvarel.ponycamera/PonyMvMakingActivity").with("music_json", JSONUtils.toJson(track))
                .with("images", images).go(RuntimeEnvironment.getApplication());
        ActivityController<PonyMvMakingActivity> controller = Robolectric.buildActivity(PonyMvMakingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Activity activity = controller.get();
        activity.findViewById(R.id.tv_generate).performClick();

        // The 13 s track takes a, b, a for 5, 5 and 3 s.
        String config = AlbumHelper.getExportAlbumConfigPath(RuntimeEnvironment.getApplication());
        // The export config is written to a file. Its mediaSrc.resources array lists one clip per
        // picture slot.
        JsonArray clips = new JsonParser().parse(new String(Files.readAllBytes(new File(config).toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("mediaSrc").getAsJsonArray("resources");
        assertEquals(3, clips.size());
        int[] lengths = {5000, 5000, 3000};
        // Clip i must use picture i % 2, so indexes 0, 1, 2 give a, b, a. Each clip's length is
        // endTime minus startTime: 5000, 5000, and then the 3000 ms left of 13000.
        for (int i = 0; i < 3; i++) {
            JsonObject clip = clips.get(i).getAsJsonObject();
            assertEquals(images.get(i % 2).getPath(), clip.get("path").getAsString());
            assertEquals(lengths[i], clip.get("endTime").getAsInt() - clip.get("startTime").getAsInt());
        }

        // Upload and publish run in the background, so the test waits up to 60 s for a work titled
        // MV- followed by the track name.
        Launcher.idleUntil(() -> works().contains("MV-流行歌"), 60000);
        JsonObject work = new JsonParser().parse(works()).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        // The URL must hold /mv/, then eight digits, then 42_ with 32 hex digits, then .mp4. The
        // URL itself is the failure message.
        assertTrue(work.get("video_url").getAsString(), work.get("video_url").getAsString().matches(".*/mv/\\d{8}/42_[0-9a-f]{32}\\.mp4"));
        // Not destroyed: the renderer's release waits for its render thread from the GL thread,
        // which that thread may be waiting on.
        controller.pause().stop();
    }

    @Test
    public void aFailedUploadLeavesTheMvUnpublished() throws Exception {
        // Needs the same chosen track and downloaded template as the success case, so only the
        // sign-out differs.
        PonyAlbumMusicModel track = chooseMvTrack();
        ArrayList<Image> images = new ArrayList<>();
        Image image = new Image();
        image.setPath(picture("only.png"));
        images.add(image);
        Router.build("ponny://com.norvarel.ponycamera/PonyMvMakingActivity").with("music_json", JSONUtils.toJson(track))
                .with("images", images).go(RuntimeEnvironment.getApplication());
        ActivityController<PonyMvMakingActivity> controller = Robolectric.buildActivity(PonyMvMakingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Signs out only after the screen is built, so the screen opens normally and generating
        // still starts.
        AccountManager.clear();
        controller.get().findViewById(R.id.tv_generate).performClick();
        // Waits up to 60 s for the failure toast.
        Launcher.idleUntil(() -> toastShown("上传失败"), 60000);
        // works() still queries with token t-42, so a work published before the sign-out would
        // show up here.
        assertFalse(works().contains("MV-流行歌"));
        // Not destroyed: the renderer's release waits for its render thread from the GL thread,
        // which that thread may be waiting on.
        controller.pause().stop();
    }

    @Test
    public void openedWithoutATrackItClosesWithAToast() throws Exception {
        ArrayList<Image> images = new ArrayList<>();
        Image image = new Image();
        image.setPath(picture("only.png"));
        images.add(image);
        // The intent carries pictures but no music_json extra.
        Router.build("ponny://com.norvarel.ponycamera/PonyMvMakingActivity").with("images", images)
                .go(RuntimeEnvironment.getApplication());
        ActivityController<PonyMvMakingActivity> controller = Robolectric.buildActivity(PonyMvMakingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The screen has already finished by the time setup() returns. The toast may be shown
        // later, hence the wait after it.
        assertTrue(controller.get().isFinishing());
        Launcher.idleUntil(() -> toastShown("制作失败"));
    }

    /**
     * Scans every toast shown in the application so far, not only the latest, and matches the text
     * anywhere in the toast's view tree. Toasts with no view are skipped.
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
     * Concatenates the text of every TextView under the view, depth first in child order. Any view
     * that is neither a TextView nor a ViewGroup adds nothing, so a row holding an icon and a
     * TextView "ok" yields "ok".
     */
    private static String text(android.view.View view) {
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
     * JSON body.
     */
    private static String works() {
        try {
            return new OkHttpClient().newCall(new Request.Builder().url(ApiStubServer.baseUrl() + "/ugc/getVideoList?token=t-42&count=10")
                    .build()).execute().body().string();
        } catch (IOException e) {
            // Turns the checked IOException into an AssertionError, so works() can be called
            // inside idleUntil lambdas, which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }
}
