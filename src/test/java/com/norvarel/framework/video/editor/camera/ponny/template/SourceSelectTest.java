/*
 * Drives the template material screen end to end under Robolectric. Each test opens it through the
 * template preview with openSourceSelect, then fills slots through the album picker. A slot is
 * filled either by a MediaEvent posted on EventBus or by a picker result, and the test checks what
 * the screen shows and what it starts next. start runs the stub API server, saves a logged-in user
 * and grants storage permissions before any test. stop destroys every controller collected in
 * controllers, then clears the account and stops the server. So the two must bracket each test,
 * around the static Launcher and AccountManager state they share.
 */
package com.norvarel.framework.video.editor.camera.ponny.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.PonnySourceSelectActivity;
import com.norvarel.framework.video.editor.camera.ponny.PonnyVideoEditActivity;
import com.norvarel.framework.video.editor.camera.ponny.PonnyTemplateBean;
import com.norvarel.framework.video.editor.camera.ponny.event.MediaEvent;
import com.norvarel.framework.video.editor.camera.ponny.template.making.model.MakingSourceModel;
import com.norvarel.framework.video.editor.camera.ponny.template.preview.PonnyTemplatePreviewActivity;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.Video;
import com.norvarel.platform.album.ui.SelectImageActivity;
import com.norvarel.platform.album.ui.SelectImageActivityTest;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import apistub.ApiStubServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The material slots of a downloaded template fill from the album and go on to album making. */
@RunWith(RobolectricTestRunner.class)
public class SourceSelectTest {
    /**
     * The folder is new for each test, so names like photo.png can repeat across tests, though
     * newFile throws if one name is used twice within a single test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every controller built by a test or by openSourceSelect is added here so stop can tear it
     * down; one left out would never be paused, stopped or destroyed.
     */
    private final ArrayList<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void start() throws Exception {
        Launcher.forgetLastClick();
        Launcher.startApiServer();
        AccountManager.saveUser(new UserModel("7", "t-7", "Pony", "", true));
        // Both storage permissions are granted on the application shadow before any screen opens,
        // so the album read and the rendered picture's write find them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        // Controllers are torn down in the order they were added, the preview before the material
        // screen.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // The account and the API server go only after every activity has been destroyed.
        AccountManager.clear();
        Launcher.stopApiServer();
    }

    @Test
    public void theSlotsFillFromTheAlbumAndAllFilledGoOnToAlbumMaking() throws Exception {
        PonnySourceSelectActivity activity = openSourceSelect();
        RecyclerView slots = activity.findViewById(R.id.recycler_view);
        // The template's media overlays 0 and 2 are its slots; the text overlay between them is none.
        assertEquals(2, slots.getChildCount());
        assertEquals("2", ((TextView) slots.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());

        // The first slot takes pictures only, for its 3 s.
        Intent picker = pick(activity);
        // Type 0 is the picker type the first slot passes, the picture-only kind; the duration
        // extra is read under the key "field_duraion" exactly as the screen writes it, 3000 ms for
        // this slot.
        assertEquals(0, picker.getIntExtra(SelectImageActivity.INTENT_FIELD_TYPE, -1));
        assertEquals(3000, picker.getIntExtra("field_duraion", 0));
        // The picture reaches the screen as an EventBus MediaEvent rather than an activity result;
        // idling the main looper runs whatever the event queued there before the thumbnail is
        // checked.
        EventBus.getDefault().post(new MediaEvent(true, image()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, slots.getChildAt(0).findViewById(R.id.iv_thumb).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_action_container).getVisibility());

        // With a slot empty the next step refuses.
        activity.findViewById(R.id.tv_next_step).performClick();
        // The toast text is read through Launcher.toastText from the latest toast's view, and
        // nothing may be started while the second slot is still empty.
        assertEquals("还有素材未选择哦~", Launcher.toastText(ShadowToast.getLatestToast().getView()));
        // This peek only sees starts made after the picker, because pick drains that start from
        // the plain queue.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // The second slot takes a picture or a video of up to 5 s; the picker's trimmed video comes back.
        picker = pick(activity);
        assertEquals(2, picker.getIntExtra(SelectImageActivity.INTENT_FIELD_TYPE, -1));
        assertEquals(5000, picker.getIntExtra("field_duraion", 0));
        Video video = new Video();
        video.setPath(folder.newFile("VID_export_cut_1.mp4").getPath());
        // The video comes back as an activity result answering the same picker intent, a Video
        // under "video"; its file is empty, since only its path is checked later.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("video", video));
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.tv_next_step).performClick();
        // The next step finishes asynchronously, as it first renders the picture to a file, so the
        // test waits until a start is recorded before reading it.
        Launcher.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent making = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norvarel.framework.video.editor.camera.ponny.PonnyAlbumMakingActivity", making.getComponent().getClassName());
        ArrayList<MakingSourceModel> sources = making.getParcelableArrayListExtra("sources");
        // The picture is rendered as edited into the pony folder; each slot carries its overlay index.
        assertTrue(sources.get(0).isImage() && new File(sources.get(0).getLabel()).length() > 0);
        assertTrue(sources.get(0).getLabel().startsWith(CameraConfig.resolveStorageDir(activity) + "/pony/image/"));
        assertEquals(video.getPath(), sources.get(1).getVideo().getPath());
        // The second source carries overlay index 2, not its slot position 1, matching the
        // template's media overlays 0 and 2.
        assertEquals(2, sources.get(1).getIndex());
        PonnyTemplateBean.SlideBean template = (PonnyTemplateBean.SlideBean) making.getSerializableExtra("template");
        // The template extra is the server's slide, deserialized with its text fields intact.
        assertEquals("新年快乐", template.getTextFields().get(0).getText());
    }

    @Test
    public void aCutOutWithoutAPortraitIsRefusedWithARetry() throws Exception {
        PonnySourceSelectActivity activity = openSourceSelect();
        pick(activity);
        EventBus.getDefault().post(new MediaEvent(true, image()));
        shadowOf(Looper.getMainLooper()).idle();

        // The plain blue picture holds no portrait, so the loading dialog is followed by the
        // refusal dialog; the test finds it by text through Launcher.describeDialogs and expects
        // the loading one closed by then.
        activity.findViewById(R.id.tv_image_processing).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("抠像中，请稍等", ((TextView) loading.findViewById(R.id.base_loading_textView)).getText().toString());
        Launcher.idleUntil(() -> Launcher.describeDialogs().contains("未检查到人像"));
        assertFalse(loading.isShowing());
        RecyclerView slots = activity.findViewById(R.id.recycler_view);
        // The refused picture stays in its slot.
        assertEquals(View.VISIBLE, slots.getChildAt(0).findViewById(R.id.iv_thumb).getVisibility());

        // Confirming the refusal tries the same picture again.
        ShadowDialog.getLatestDialog().findViewById(com.norvarel.ponycamera.commonbusiness.R.id.tv_confirm).performClick();
        Dialog retry = ShadowDialog.getLatestDialog();
        // The retry shows a new loading dialog instance, not the first one reopened.
        assertTrue(retry != loading && retry.isShowing() && retry.findViewById(R.id.base_loading_textView) != null);
        // The test ends only once the second attempt has closed its dialog.
        Launcher.idleUntil(() -> !retry.isShowing());
    }

    @Test
    public void aMovedPictureKeepsItsPlaceWhenItsSlotIsShownAgain() throws Exception {
        PonnySourceSelectActivity activity = openSourceSelect();
        pick(activity);
        EventBus.getDefault().post(new MediaEvent(true, image()));
        shadowOf(Looper.getMainLooper()).idle();
        View picture = activity.findViewById(R.id.iv_transformative);
        // The transformable picture appears only after loading, so the fitted translation is read
        // once it is visible.
        Launcher.idleUntil(() -> picture.getVisibility() == View.VISIBLE);
        float fittedX = translateX(picture);
        long t = SystemClock.uptimeMillis();
        // A 50 px drag to the right at a constant y of 100 (from x 100 to 150), so the expected
        // translation afterwards is fittedX + 50.
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150, 100, 0));

        // Away to the empty slot, which shows no picture, and back.
        RecyclerView slots = activity.findViewById(R.id.recycler_view);
        slots.getChildAt(1).findViewById(R.id.tv_num).performClick();
        // The empty slot shows the add-picture tip instead of a picture.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_add_picture_tips).getVisibility());
        slots.getChildAt(0).findViewById(R.id.iv_thumb).performClick();
        Launcher.idleUntil(() -> picture.getVisibility() == View.VISIBLE);
        // 0.01 allows for float rounding in the image matrix.
        assertEquals(fittedX + 50, translateX(picture), 0.01f);
    }

    private static float translateX(View view) {
        // getValues fills the 3x3 matrix row by row into nine floats; MTRANS_X picks the
        // horizontal translation.
        float[] values = new float[9];
        ((ImageView) view).getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void aVideoForTheSlotIsTrimmedToTheSlotsLengthThenFillsIt() throws Exception {
        // Registers the album test's provider under the MediaStore authority so the picker's video
        // query finds the one row inserted below.
        Robolectric.setupContentProvider(SelectImageActivityTest.MediaRows.class, MediaStore.AUTHORITY);
        File clip = folder.newFile("clip.mp4");
        // Four bytes keep the file non-empty and match the SIZE column of 4.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24});
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, clip.getPath());
        row.put(MediaStore.Video.Media.SIZE, 4);
        // 20000 ms is longer than the slot's 5000 ms, which is why picking this clip leads to the
        // trim screen.
        row.put(MediaStore.Video.Media.DURATION, 20000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        PonnySourceSelectActivity activity = openSourceSelect();
        RecyclerView slots = activity.findViewById(R.id.recycler_view);
        // Selecting the second slot first makes pick open the picker for it, with its 5 s limit.
        slots.getChildAt(1).findViewById(R.id.tv_num).performClick();
        Intent pickerIntent = pick(activity);

        // The picker is built from the very intent the material screen started, so it gets that
        // slot's type and duration extras.
        ActivityController<SelectImageActivity> controller = Robolectric.buildActivity(SelectImageActivity.class, pickerIntent).setup();
        controllers.add(controller);
        SelectImageActivity picker = controller.get();
        picker.findViewById(R.id.select_image_tab_video).performClick();
        RecyclerView grid = picker.findViewById(R.id.select_video_recycler_view);
        Launcher.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        // Measuring and laying the grid out creates its item views; without that
        // findViewHolderForAdapterPosition finds no holder at position 0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_image_item_root).performClick();
        ShadowActivity.IntentForResult trim = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(PonnyVideoEditActivity.class.getName(), trim.intent.getComponent().getClassName());
        // The trim screen reads the slot length as a long, where the picker read it as an int.
        assertEquals(5000, trim.intent.getLongExtra("field_duraion", 0));

        // The trim screen's cut comes back through the picker into the slot, which plays it.
        String cut = folder.newFile("VID_export_cut_2.mp4").getPath();
        // The return chain is replayed by hand: the trim result goes to the picker, then the
        // picker's own result code and intent go to the material screen.
        shadowOf(picker).receiveResult(trim.intent, Activity.RESULT_OK, new Intent().putExtra("cut_video_path", cut));
        shadowOf(activity).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The video container showing means the slot now plays the cut.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_video_container).getVisibility());
        assertEquals(View.VISIBLE, slots.getChildAt(1).findViewById(R.id.iv_thumb).getVisibility());
    }

    /** Downloads the festival template through its preview, which opens the slots by route. */
    private PonnySourceSelectActivity openSourceSelect() throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url(ApiStubServer.baseUrl() + "/camera/getTemplateListV2?id=2").build()).execute().body().string();
        JsonObject slide = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("slide").get(0).getAsJsonObject();
        Bundle bundle = new Bundle();
        bundle.putString("slideBean", slide.toString());
        // The router's start is recorded on the application shadow, where the next line picks it
        // up to build the preview.
        Router.build("ponny://com.norvarel.ponycamera/PonnyTemplatePreviewActivity").with(bundle).go(RuntimeEnvironment.getApplication());
        ActivityController<PonnyTemplatePreviewActivity> preview = Robolectric.buildActivity(PonnyTemplatePreviewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        controllers.add(preview);
        preview.get().findViewById(R.id.start_make).performClick();
        // Start making downloads the package before starting the material screen, so the test
        // waits for that start.
        Launcher.idleUntil(() -> shadowOf(preview.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(preview.get()).getNextStartedActivity();
        assertEquals(PonnySourceSelectActivity.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window so the slot rows get laid out and their child views can be
        // read.
        ActivityController<PonnySourceSelectActivity> controller = Robolectric.buildActivity(PonnySourceSelectActivity.class, next).setup().visible();
        controllers.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Taps "add" and returns the album picker it opens for the next empty slot. */
    private static Intent pick(Activity activity) {
        activity.findViewById(R.id.ll_add_source).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The for-result start is also queued as a plain start; draining it here keeps later
        // peekNextStartedActivity checks from seeing it.
        shadowOf(activity).getNextStartedActivity();
        // 9030 is the request code the material screen uses for the album picker.
        assertEquals(9030, started.requestCode);
        assertEquals(SelectImageActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    /** A plain photo in the album. */
    private Image image() throws Exception {
        File file = folder.newFile("photo.png");
        // A 90x160 bitmap is 9:16 and one flat blue with no face in it, which the cut-out test
        // relies on.
        Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Image image = new Image();
        image.setPath(file.getPath());
        return image;
    }
}
