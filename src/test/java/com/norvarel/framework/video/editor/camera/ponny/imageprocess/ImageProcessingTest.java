package com.norvarel.framework.video.editor.camera.ponny.imageprocess;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.norvarel.ponycamera.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The portrait cut-out asks the segmentation service (the stub server) for a mask. */
@RunWith(RobolectricTestRunner.class)
public class ImageProcessingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void start() throws IOException {
        Launcher.startApiServer();
    }

    @After
    public void stop() {
        Launcher.stopApiServer();
    }

    /**
     * The photo goes (scaled, as base64) to the service, which finds no portrait in a plain one.
     * Canvas drawing is blank under the test runner's default graphics, so every photo reaches it plain here.
     */
    @Test
    public void aPhotoWithoutAPortraitAndOtherTypesFail() throws Exception {
        Bitmap plain = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.BLUE);
        String path = save(plain);
        assertEquals("未检查到人像", process(path, 1)[1]);
        assertEquals("不支持的图像处理类型", process(path, 2)[1]);
    }

    /** Under native graphics a drawn figure on a plain ground is a portrait: the ground goes, the figure stays. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoWithAPortraitIsCutOut() throws Exception {
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        Canvas canvas = new Canvas(photo);
        canvas.drawCircle(32, 20, 10, paint);
        canvas.drawRect(20, 32, 44, 64, paint);
        String[] result = process(save(photo), 1);
        assertEquals("ok", result[0]);
        Bitmap cut = BitmapFactory.decodeFile(result[1]);
        assertEquals(Color.TRANSPARENT, cut.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, cut.getPixel(63, 63));
        assertEquals(Color.RED, cut.getPixel(32, 20));
        assertEquals(Color.RED, cut.getPixel(32, 50));
    }

    private String save(Bitmap bitmap) throws IOException {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static String[] process(String path, int type) {
        String[] result = new String[2];
        ImageProcessingHelper.processImage(RuntimeEnvironment.getApplication(), path, type, new ImageProcessingHelper.Listener() {
            @Override
            public void onResult(String imagePath) {
                result[1] = imagePath;
                result[0] = "ok";
            }

            @Override
            public void onFailure(String errTxt) {
                result[1] = errTxt;
                result[0] = "failed";
            }
        });
        Launcher.idleUntil(() -> result[0] != null);
        return result;
    }
}
