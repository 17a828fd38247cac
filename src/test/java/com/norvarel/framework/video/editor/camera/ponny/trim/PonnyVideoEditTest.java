package com.norvarel.framework.video.editor.camera.ponny.trim;

import com.norvarel.framework.video.editor.camera.videocut.VideoCutActivityTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.media.core.MediaCoreExport;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.PonnyVideoEditActivity;
import com.norvarel.framework.video.editor.camera.videocut.PreViewVideoSeekBar;
import com.norvarel.ponycamera.Launcher;
import com.norvarel.ponycamera.ShadowDeviceCodec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.IntStream;

/** The template trim screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PonnyVideoEditTest.DrawnQuads.class)
public class PonnyVideoEditTest {
    /** GL draws nothing here; this keeps the x, y (and texture) quads the engine draws with. */
    @Implements(GLES20.class)
    public static class DrawnQuads extends ShadowGLES20 {
        static final List<float[]> quads = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer values) {
            float[] quad = new float[values.remaining()];
            ((FloatBuffer) values).duplicate().get(quad);
            quads.add(quad);
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<PonnyVideoEditActivity> controller;

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** A 540x960 video of that length at 20 fps, as the engine records it. */
    public static String video(TemporaryFolder folder, String name, int lengthMs) throws IOException {
        String path = folder.newFile(name).getPath();
        MediaCoreExport.TrackFile file = new MediaCoreExport.TrackFile();
        file.width = 540;
        file.height = 960;
        file.fps = 20;
        for (int ms = 0; ms <= lengthMs; ms += 50) {
            MediaCoreExport.Sample frame = new MediaCoreExport.Sample();
            frame.ptsMs = ms;
            frame.data = new byte[4];
            file.samples.add(frame);
        }
        MediaCoreExport.writeTrackFile(path, file);
        return path;
    }

    /** Opens the trim screen the way the album's video list does (request 10000). */
    private PonnyVideoEditActivity open(String path, long duration, String mask) {
        Bundle bundle = new Bundle();
        bundle.putString("video_path", path);
        bundle.putLong("field_duraion", duration);
        bundle.putString("field_mask", mask);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build("ponny://com.norvarel.ponycamera/PonnyVideoEditActivity").with(bundle).requestCode(10000).go(host);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(PonnyVideoEditActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(PonnyVideoEditActivity.class, started).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void aDraggedWindowGoesToTheExport() throws Exception {
        PonnyVideoEditActivity activity = open(video(folder, "clip.mp4", 30000), 4000, "");
        assertEquals("模版时长  4.0s", ((TextView) activity.findViewById(R.id.template_time)).getText().toString());
        PreViewVideoSeekBar bar = activity.findViewById(R.id.preview_seek_bar);
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        VideoCutActivityTest.drag(bar, 250, 50);
        // The frame is dragged 30 px right and 40 px down inside the mask.
        View panel = activity.findViewById(R.id.move_panel);
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, 130, 140, 0));

        // The device lists its H.264 encoder, which the export's decoder checks the clip's size against.
        ShadowDeviceCodec.install();
        activity.findViewById(R.id.tv_next_step).performClick();
        // The next step writes the cut project and starts the export behind the progress overlay.
        assertFalse(activity.findViewById(R.id.tv_next_step).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_loading).getVisibility());
        JSONObject config = new JSONObject(new String(Files.readAllBytes(new File(activity.getFilesDir(), "cut_export_config.json").toPath())));
        assertEquals("video", config.getJSONObject("mediaSrc").getString("srcType"));
        // The editor writes the dragged 4 s window, which no longer starts at 0.
        JSONObject clip = config.getJSONObject("mediaSrc").getJSONArray("resources").getJSONObject(0);
        assertTrue(clip.toString(), clip.getInt("startTime") >= 1000);
        assertEquals(4000, clip.getInt("endTime") - clip.getInt("startTime"));
        // It writes the dragged frame as the crop: corners in view fractions, moved right and down.
        JSONArray rect = clip.getJSONArray("rect");
        assertEquals(8, rect.length());
        assertTrue(rect.toString(), rect.getDouble(0) > 0 && rect.getDouble(1) > 0);

        // The export finishes and the screen hands the cut file back, as the album picker reads it.
        DrawnQuads.quads.clear();
        Launcher.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File cut = new File(shadowOf(activity).getResultIntent().getStringExtra("cut_video_path"));
        assertTrue(cut.getName(), cut.getName().matches("VID_export_cut_\\d{8}_\\d{6}\\.mp4"));
        assertTrue(cut.length() > 0);
        // It holds the window's 4 s of the 30 s video.
        MediaCoreExport.TrackFile track = MediaCoreExport.readTrackFile(cut.getPath());
        assertEquals(4000, track.videoDurationMs(), 100);
        // Its frame is drawn at the dragged corners, in pixels of the 540x960 export size on the
        // encoded frame (GL's upward -1..1): bottom left, bottom right, top left, top right.
        float[] at = new float[8];
        for (int i = 0; i < 8; i++) {
            double v = rect.getDouble((i + 4) % 8);
            at[i] = (float) (i % 2 == 0 ? v * 540 * 2 / track.width - 1 : 1 - v * 960 * 2 / track.height);
        }
        assertTrue(DrawnQuads.quads.stream().anyMatch(q -> IntStream.range(0, 8).allMatch(i -> q.length == 8 && Math.abs(q[i] - at[i]) < 1e-4)));
    }

    @Test
    public void anUndraggedFrameIsDrawnWhole() throws Exception {
        PonnyVideoEditActivity activity = open(video(folder, "clip.mp4", 30000), 4000, "");
        ShadowDeviceCodec.install();
        DrawnQuads.quads.clear();
        activity.findViewById(R.id.tv_next_step).performClick();
        Launcher.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Without a drag the frame is drawn whole, fitted in the middle: every quad is centred (or
        // the texture's 0..1).
        assertFalse(DrawnQuads.quads.isEmpty());
        for (float[] q : DrawnQuads.quads) {
            assertTrue(Arrays.toString(q), q[0] == -q[2] && q[1] == -q[5] || q[0] == 0 && q[2] == 1);
        }
    }

    @Test
    public void theFrameFollowsTheMask() throws Exception {
        // Without a mask the frame is 9:16 inside the preview area.
        View view = open(video(folder, "clip.mp4", 30000), 10000, "").findViewById(R.id.surface_view_video);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        assertEquals(params.height * 9 / 16, params.width);
        controller.pause().stop().destroy();

        // A square mask gives a square frame across the preview width.
        File mask = folder.newFile("mask.png");
        try (FileOutputStream out = new FileOutputStream(mask)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        view = open(video(folder, "clip2.mp4", 30000), 10000, mask.getPath()).findViewById(R.id.surface_view_video);
        assertEquals(view.getLayoutParams().height, view.getLayoutParams().width);
        controller.pause().stop().destroy();

        // A video the engine can't read has no size: the frame stays as laid out.
        view = open(folder.newFile("broken.mp4").getPath(), 10000, "").findViewById(R.id.surface_view_video);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
    }
}
