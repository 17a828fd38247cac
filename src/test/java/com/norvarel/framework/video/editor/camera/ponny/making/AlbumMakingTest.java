/*
 * Drives the album editor activity under Robolectric against the stub API server, with user "42"
 * signed in by token "t-42". The open helpers take a template from the server's list, download its
 * files, fill its picture slots 0 and 1 and text slot 2 with generated pictures, and build the
 * editor from those intent extras. Tests then tap through the editor's tabs, wait on the main
 * looper with Launcher.idleUntil, and check the server's work list, the exported album config and
 * how the screen ends. The shared controller is torn down in stop: paused and stopped, then taken
 * off the event bus, before everything closes and the server stops.
 */
package com.norvarel.framework.video.editor.camera.ponny.making;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.android.innoshortvideo.core.process.ImageComposer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.PonnyAlbumMakingActivity;
import com.norvarel.framework.video.editor.camera.ponny.PonnyTemplateBean;
import com.norvarel.framework.video.editor.camera.ponny.event.MediaEvent;
import com.norvarel.framework.video.editor.camera.ponny.music.PonyAlbumMusicActivity;
import com.norvarel.framework.video.editor.camera.ponny.music.list.model.PonyAlbumMusicModel;
import com.norvarel.framework.video.editor.camera.ponny.publish.PublishAlbumTest;
import com.norvarel.framework.video.editor.camera.ponny.stick.StickerAdapter;
import com.norvarel.framework.video.editor.camera.ponny.stick.widgets.PonyStickerPanelView;
import com.norvarel.framework.video.editor.camera.ponny.template.making.model.MakingSourceModel;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.platform.album.model.Image;
import com.norvarel.ponycamera.Launcher;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import apistub.ApiStubServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The album editor as the slot picker opens it (two filled picture slots and a text slot of
 * the template): music, a sticker, the text, a cover and a description, then export, upload and
 * submit.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumMakingTest {
    /**
     * Each test gets a fresh root for the generated pictures, the music track and the "image"
     * folder of saved slot pictures; all of it goes when the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set only by open or by the no-template test; stop tears down an activity only when this is
     * non-null.
     */
    private ActivityController<PonnyAlbumMakingActivity> controller;
    /** What the player meets opening the template's music, if it can't read it. */
    private IOException musicError;

    /**
     * The stub server comes up before the sign-in; "t-42" is the token works() later queries with,
     * and "42" is the prefix the uploaded file names are checked for.
     */
    @Before
    public void start() throws Exception {
        Launcher.startApiServer();
        AccountManager.clear();
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
        // Granted on the application's shadow before any activity is built, so it already holds
        // when the editor first reads the picked pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        if (controller != null) {
            // Not destroyed: the renderer's release waits for its render thread from the GL thread,
            // which that thread may be waiting on. Off the event bus, so later tests' sign-ins
            // don't start its generating again.
            controller.pause().stop();
            EventBus.getDefault().unregister(controller.get());
        }
        // Runs after unregistering, so no bus subscriber of the editor outlives the test.
        Launcher.closeAll();
        AccountManager.clear();
        Launcher.stopApiServer();
    }

    private static String get(String path) throws IOException {
        // OkHttp's execute does not throw on an error status, so callers get whatever body the
        // server returns and parse it themselves.
        return new OkHttpClient().newCall(new Request.Builder().url(ApiStubServer.baseUrl() + path).build()).execute().body().string();
    }

    /**
     * Writes a 64x64 solid green JPEG at quality 90 under dir and returns its path; the cover's
     * md5 is later computed from the very file written here.
     */
    private String picture(File dir, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /**
     * A null text makes a picture slot (type 0, no color); otherwise a text slot (type 3) in
     * "#FFFFFF". For example, field(2, text) gives slot 2 of type 3.
     */
    private static PonnyTemplateBean.Field field(int slot, String text) {
        PonnyTemplateBean.Field field = new PonnyTemplateBean.Field();
        field.setSlotIndex(slot);
        field.setType(text == null ? 0 : 3);
        field.setText(text);
        field.setColor(text == null ? null : "#FFFFFF");
        return field;
    }

    /**
     * The server's template of two pictures and a text, downloaded as its preview does; its slots
     * as the slot picker reads them (pictures 0 and 1, text 2), filled with pictures it saved;
     * then the editor opened with the extras the slot picker puts.
     */
    private PonnyAlbumMakingActivity open() throws Exception {
        return open(true);
    }

    private PonnyAlbumMakingActivity open(boolean templateKept) throws Exception {
        // The second entry (index 1) of data.slide in template list id=2; its JSON is both
        // downloaded and parsed into the bean below.
        JsonObject slide = new JsonParser().parse(get("/camera/getTemplateListV2?id=2")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("slide").get(1).getAsJsonObject();
        // The returned directory holds the template's files, music.mp3 among them, which the
        // player shadow is keyed on next.
        String dir = PublishAlbumTest.download(slide);
        // The shadow needs this entry before the activity prepares that path; with musicError set,
        // opening it throws instead.
        if (musicError == null) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "/music.mp3"), new ShadowMediaPlayer.MediaInfo(6000, 0));
        } else {
            ShadowMediaPlayer.addException(DataSource.toDataSource(dir + "/music.mp3"), musicError);
        }
        if (!templateKept) {
            // The template's files were removed from the device since.
            FileUtil.deleteFile(dir);
        }
        // Parsed from the same slide JSON, then its fields replaced by the slots the slot picker
        // would fill: pictures 0 and 1 and text 2.
        PonnyTemplateBean.SlideBean template = JSONUtils.fromJson(slide.toString(), PonnyTemplateBean.SlideBean.class);
        ArrayList<PonnyTemplateBean.Field> fields = new ArrayList<>();
        fields.add(field(0, null));
        fields.add(field(1, null));
        template.setFields(fields);
        ArrayList<PonnyTemplateBean.Field> texts = new ArrayList<>();
        texts.add(field(2, "花开了"));
        template.setTextFields(texts);

        // The slot picker's saved copies go in "image"; after a successful submit the first test
        // expects this folder empty.
        File saved = folder.newFolder("image");
        ArrayList<MakingSourceModel> sources = new ArrayList<>();
        // Each source pairs a picked picture (the image path) with its saved copy (the label) and
        // its slot index, 0 or 1.
        for (int i = 0; i < 2; i++) {
            Image image = new Image();
            image.setPath(picture(folder.getRoot(), "picked" + i + ".jpg"));
            MakingSourceModel source = new MakingSourceModel();
            source.setImage(image);
            source.setLabel(picture(saved, i + ".jpg"));
            source.setIndex(i);
            sources.add(source);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PonnyAlbumMakingActivity.class);
        intent.putParcelableArrayListExtra("sources", sources);
        intent.putExtra("template", template);
        // setup() takes the activity through create, start, resume and visible, so it can be
        // tapped straight away.
        controller = Robolectric.buildActivity(PonnyAlbumMakingActivity.class, intent).setup();
        return controller.get();
    }

    private static void tap(View view) {
        // Runs before every click; the text tab needs two taps in a row on the same item to reach
        // the editor.
        Launcher.forgetLastClick();
        view.performClick();
    }

    /**
     * The view lookup and a layout at 1080x300 from an unspecified measure spec; without a layout
     * pass findViewHolderForAdapterPosition finds no holders, so callers call this again before
     * each lookup.
     */
    private static RecyclerView list(View panel) {
        RecyclerView list = panel.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 300);
        return list;
    }

    @Test
    public void musicStickerTextCoverAndDescriptionGoIntoTheSubmittedAlbum() throws Exception {
        PonnyAlbumMakingActivity page = open();

        // Music: the picker returns a track clipped to 2..8 s.
        tap(page.findViewById(R.id.ll_music_hub));
        // The music tab must have started the music picker; its result is then delivered straight
        // to the activity with receiveResult.
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(PonyAlbumMusicActivity.class.getName(), pick.getComponent().getClassName());
        File track = folder.newFile("track.mp3");
        // The track is only an ID3 header; both the player and the metadata retriever shadows are
        // told it lasts 12000 ms.
        Files.write(track.toPath(), new byte[]{'I', 'D', '3'});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()), new ShadowMediaPlayer.MediaInfo(12000, 0));
        ShadowMediaMetadataRetriever.addMetadata(track.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        PonyAlbumMusicModel music = new PonyAlbumMusicModel();
        music.setLocalPath(track.getPath());
        music.setDuration(12000);
        // Clip 2000..8000 ms is the window later checked in the exported config's music entry.
        music.setClipStart(2000);
        music.setClipEnd(8000);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("music", music));

        // A sticker of the first category, downloaded, then put on the picture.
        tap(page.findViewById(R.id.ll_tab_stick));
        View stickers = page.findViewById(R.id.view_stick);
        // Waits for two stickers of the first category; the first tap downloads item 0, and once
        // it is saved locally a second tap puts it on the panel.
        Launcher.idleUntil(() -> list(stickers).getAdapter().getItemCount() == 2);
        StickerAdapter adapter = (StickerAdapter) list(stickers).getAdapter();
        tap(list(stickers).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_stick));
        Launcher.idleUntil(() -> adapter.getData().get(0).isSaveLocal());
        tap(list(stickers).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_stick));
        PonyStickerPanelView panel = page.findViewById(R.id.view_stick_panel);
        assertTrue(panel.hasStickers());

        // The text: a tap selects it, a second opens the editor.
        tap(page.findViewById(R.id.ll_tab_text));
        View texts = page.findViewById(R.id.view_text_panel);
        tap(list(texts).findViewHolderForAdapterPosition(0).itemView);
        tap(list(texts).findViewHolderForAdapterPosition(0).itemView);
        // The second tap on the text item has opened this editor dialog; the new text is typed
        // into it and tv_finish confirms it.
        android.app.Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.et_content)).setText("春风十里");
        tap(editor.findViewById(R.id.tv_finish));

        // Cover: the picker opens for one picture and hands its path back.
        tap(page.findViewById(R.id.ll_tab_cover));
        View cover = page.findViewById(R.id.view_cover_and_desc);
        tap(cover.findViewById(R.id.video_cover_preview));
        // The cover picker is started for one picture; its choice comes back as a MediaEvent on
        // the event bus, not as an activity result.
        assertTrue(shadowOf(page).getNextStartedActivity().getBooleanExtra("selected_single_image", false));
        String picked = picture(folder.getRoot(), "cover.jpg");
        EventBus.getDefault().post(new MediaEvent(picked));
        // Description: typed in the editing panel, shown back on the tab when it closes.
        tap(cover.findViewById(R.id.tv_content));
        View editing = page.findViewById(R.id.real_edit_panel);
        ((EditText) editing.findViewById(R.id.et_content)).setText("春天的影集");
        // A tap on the panel container closes the editing panel, and the typed description then
        // shows on the tab's own field.
        tap(page.findViewById(R.id.fl_edit_panel_container));
        assertEquals("春天的影集", ((EditText) cover.findViewById(R.id.et_content)).getText().toString());

        tap(page.findViewById(R.id.tv_generate));
        // Generating starts half a second after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Up to 60000 ms for export, upload and submit to reach the server, seen as the
        // description in the work list for token t-42.
        Launcher.idleUntil(() -> works().contains("春天的影集"), 60000);
        JsonObject work = new JsonParser().parse(works()).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("2", work.get("type").getAsString());
        assertEquals("flower_words", work.get("template_key").getAsString());
        assertEquals("6000", work.get("video_time").getAsString());
        // The video lands under album/, an eight-digit folder, named 42_ plus 32 hex digits and
        // .mp4.
        assertTrue(work.toString(), work.get("video_url").getAsString().matches(".*/album/\\d{8}/42_[0-9a-f]{32}\\.mp4"));
        // The cover uploaded is the picture picked, not a frame of the video.
        assertTrue(work.toString(), work.get("video_cover_url").getAsString().endsWith("/42_" + md5(picked) + ".jpg"));
        // The album exported the chosen music window and the edited text.
        JsonObject media = new JsonParser().parse(new String(Files.readAllBytes(new File(page.getFilesDir(),
                "export_album_config.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("mediaSrc");
        // Read from the activity's files dir, export_album_config.json, under mediaSrc.
        assertEquals(track.getPath(), media.getAsJsonObject("music").get("path").getAsString());
        assertEquals(2000, media.getAsJsonObject("music").get("startTime").getAsInt());
        assertEquals(8000, media.getAsJsonObject("music").get("endTime").getAsInt());
        // Resource index 2 is the text slot, so the edited text replaced the template's own.
        assertEquals("春风十里", media.getAsJsonArray("resources").get(2).getAsJsonObject().get("text").getAsString());
        // The pictures the slot picker saved for the album are removed; the screen closes on its next resume.
        assertEquals(0, new File(folder.getRoot(), "image").list().length);
        // A pause and resume runs the resume path, on which the screen closes after a finished
        // submit.
        controller.pause().resume();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aDragHoldsThePreviewAtItsSpotThoughTheMusicCannotBeRead() throws Exception {
        // Set before open, so the template's music fails when the player opens it.
        musicError = new IOException("unreadable");
        PonnyAlbumMakingActivity page = open();
        // The private preview composer, read by reflection; the test waits until it plays despite
        // the music error.
        ImageComposer preview = ReflectionHelpers.getField(page, "mediaFile");
        Launcher.idleUntil(preview::isPlaying);

        SeekBar bar = page.findViewById(R.id.seek_bar_filter);
        // A user change (fromUser true) to 50 on the seek bar must stop playback, held at that
        // spot.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        Launcher.idleUntil(() -> !preview.isPlaying());
    }

    @Test
    public void aFailedUploadSubmitsNothingAndReturnsToTheEditor() throws Exception {
        PonnyAlbumMakingActivity page = open();
        tap(page.findViewById(R.id.tv_generate));
        // Signed out once generating has begun: the upload gets no token.
        AccountManager.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The generate button enabled again marks the return to the editor: loading hidden, player
        // progress shown, and no work with the template key on the server.
        Launcher.idleUntil(() -> page.findViewById(R.id.tv_generate).isEnabled(), 60000);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.cl_loading).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_player_progress).getVisibility());
        assertFalse(works().contains("flower_words"));
    }

    /**
     * Lowercase hex MD5 of the file's bytes, two digits per byte (byte 0x0a gives "0a"), making
     * the 32-character name the cover URL ends with.
     */
    private static String md5(String path) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File(path).toPath()))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void openedWithoutTemplateItClosesWithAToast() {
        // An intent without extras: the activity finishes during setup and shows the failure
        // toast.
        controller = Robolectric.buildActivity(PonnyAlbumMakingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PonnyAlbumMakingActivity.class)).setup();
        assertTrue(controller.get().isFinishing());
        assertEquals("生成失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTemplateWhoseFilesAreGoneClosesWithAToast() throws Exception {
        // open(false) deletes the downloaded template files before the activity is built.
        PonnyAlbumMakingActivity page = open(false);
        assertTrue(page.isFinishing());
        assertEquals("打开影集失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Wraps the IOException in an AssertionError so it can be called inside idleUntil conditions
     * and other asserts without a checked exception.
     */
    private static String works() {
        try {
            return get("/ugc/getVideoList?token=t-42&count=10");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
