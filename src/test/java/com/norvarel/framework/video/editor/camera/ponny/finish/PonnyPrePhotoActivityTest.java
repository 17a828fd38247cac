/*
 * Drives the photo preview activity under Robolectric with a stub API server and the
 * InnoSdkStateManage singleton. The open method writes a 120x160 JPEG and hands it in as a
 * one-item selected_images list. It then builds the activity and waits until a filter config has
 * been stored. The filterPanel method opens the beauty sheet's filter tab and lays out its list so
 * child views exist. Tests click save, share or filter items, then check started intents, outgoing
 * share requests, or the lookup filter and filtered path recorded for photo index 0.
 */
package com.norvarel.framework.video.editor.camera.ponny.finish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.RequestInterceptor;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.constant.PathConfig;
import com.norvarel.framework.video.editor.camera.ponny.InnoSdkStateManage;
import com.google.gson.JsonParser;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.account.AccountManager;
import com.norvarel.platform.album.model.Image;
import com.norvarel.ponycamera.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import apistub.ApiStubServer;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sdk.android.innshortvideo.innimageprocess.b.AlbumManager;

/** The photo preview applies a colour filter to the photo and saves the filtered picture for upload; saves and shares the photos. */
@RunWith(RobolectricTestRunner.class)
public class PonnyPrePhotoActivityTest {
    /**
     * Set by open and torn down in stop; null when a test never opens the preview.
     */
    private ActivityController<PonnyPrePhotoActivity> controller;

    @Before
    public void start() throws Exception {
        Launcher.forgetLastClick();
        Launcher.startApiServer();
        // Emptying the config gives open's wait meaning: it ends only once the activity has stored
        // a non-empty config.
        CameraConfig.setFilterConfig("");
        // Clears the lookup filters and filtered paths left from the previous test.
        InnoSdkStateManage.getInstance().clearAll();
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AccountManager.clear();
        Launcher.stopApiServer();
    }

    /** Opens the preview on a photo as the camera hands its photos over. */
    private PonnyPrePhotoActivity open(File photo) throws Exception {
        // A blank bitmap compressed at quality 90; the tests need only a decodable JPEG file.
        Bitmap picture = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Image image = new Image();
        image.setPath(photo.getPath());
        ArrayList<Image> images = new ArrayList<>();
        images.add(image);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PonnyPrePhotoActivity.class)
                .putParcelableArrayListExtra("selected_images", images);
        controller = Robolectric.buildActivity(PonnyPrePhotoActivity.class, intent).setup();
        // Waits until a non-empty filter config has been stored.
        Launcher.idleUntil(() -> !android.text.TextUtils.isEmpty(CameraConfig.getFilterConfig()));
        return controller.get();
    }

    /** The beauty sheet's filter panel, laid out. */
    private RecyclerView filterPanel(PonnyPrePhotoActivity activity) {
        // The beauty button shows a dialog whose decor view holds the sheet; idling after each
        // click lets the dialog and the filter tab inflate.
        activity.findViewById(R.id.ll_ponny_more_beatuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sheet.findViewById(R.id.radio_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView filters = sheet.findViewById(R.id.filter_recycler);
        // RecyclerView creates child views only on layout, so measuring and laying out at 1000x200
        // lets getChildAt return the items the tests tap, up to index 2.
        filters.measure(0, 0);
        filters.layout(0, 0, 1000, 200);
        return filters;
    }

    @Test
    public void aSavedPhotoIsListedAmongTheWorksAndASharedOneReachesWeChat() throws Exception {
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
        // The installed WeChat package gives the share path a target app to start.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        PonnyPrePhotoActivity activity = open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_20260101_120000001.jpg"));

        // Saved: uploaded, submitted, then the mine tab opens.
        activity.findViewById(R.id.ll_ponny_save_by_onekey).performClick();
        Launcher.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("mine", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("field_target_tab"));
        OkHttpClient http = new OkHttpClient();
        // Fetches user 42's newest work and takes the first URL in its images_arr.
        String works = http.newCall(new Request.Builder().url(ApiStubServer.baseUrl() + "/ugc/getVideoList?token=t-42&count=1").build()).execute().body().string();
        String image = new JsonParser().parse(works).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("images_arr").get(0).getAsString();
        // The work's photo is the uploaded JPEG, served at its URL.
        byte[] served = http.newCall(new Request.Builder().url(image).build()).execute().body().bytes();
        // A JPEG stream starts with the bytes FF D8, so this shows the served file is JPEG data.
        assertEquals((byte) 0xFF, served[0]);
        assertEquals((byte) 0xD8, served[1]);

        // Cleared before each further tap, so no click from the previous tap is remembered.
        Launcher.forgetLastClick();
        activity.findViewById(R.id.ll_ponny_share_by_onekey).performClick();
        // The share button first shows a BottomSheetDialog; the WeChat item inside it starts the
        // intent.
        Launcher.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.design.widget.BottomSheetDialog);
        Launcher.forgetLastClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx_share).performClick();
        Launcher.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
    }

    @Test
    public void aOneKeyShareSendsItsTarget() throws Exception {
        AccountManager.saveUser(new UserModel("42", "t-42", "Pony", "", true));
        // Added to the app's HttpClient, so it sees the requests the activity sends.
        ShareRequests requests = new ShareRequests();
        HttpClient.getInstance().addInterceptor(requests);
        PonnyPrePhotoActivity activity = open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_20260101_120000003.jpg"));

        activity.findViewById(R.id.ll_ponny_share_by_onekey).performClick();
        // Waits until at least one native_active_share request has been recorded.
        Launcher.idleUntil(() -> !requests.extendData.isEmpty());
        // The seed's share config lists WeChat, key 1, first.
        String extendData = requests.extendData.get(0);
        assertTrue(extendData, extendData.contains("\"target\":\"1\""));
    }

    /** Notes the extend_data of each share request on its way out. */
    private static class ShareRequests implements RequestInterceptor, Interceptor {
        /**
         * Written from the HTTP thread and read from the test thread, hence a copy-on-write list.
         */
        final List<String> extendData = new CopyOnWriteArrayList<>();

        @Override
        public HttpRequest interceptRequest(HttpRequest request) {
            // Passes requests through unchanged; only the OkHttp hook below records anything.
            return request;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // Only paths ending in /native_active_share are inspected; others go straight on.
            if (chain.request().url().encodedPath().endsWith("/native_active_share")) {
                // Every field named extend_data is recorded, so a repeated field gives several
                // entries.
                FormBody form = (FormBody) chain.request().body();
                for (int i = 0; i < form.size(); i++) {
                    if ("extend_data".equals(form.name(i))) {
                        extendData.add(form.value(i));
                    }
                }
            }
            // Forwards the request unchanged, so the stub still answers it.
            return chain.proceed(chain.request());
        }
    }

    @Test
    public void aFilterIsAppliedAndTheFilteredPhotoSaved() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_20260101_120000000.jpg");
        RecyclerView filters = filterPanel(open(photo));
        // The bundled original comes first, then the server's filters.
        assertEquals("原图", ((TextView) filters.getChildAt(0).findViewById(R.id.filter_name)).getText().toString());
        assertTrue(filters.getAdapter().getItemCount() > 1);
        // Taps the first filter, the bundled original.
        filters.getChildAt(0).performClick();
        // Up to 20 rounds of flushing AlbumManager's queued tasks and idling the looper, stopping
        // early once photo 0 has a filtered path; assertNotNull below catches the case where none
        // appears.
        for (int i = 0; i < 20 && InnoSdkStateManage.getInstance().getFilteredImagePath(0) == null; i++) {
            AlbumManager.getInstance().flushTasks();
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Its lookup table is read from the app's assets.
        assertEquals("filter/original.png", InnoSdkStateManage.getInstance().getLookupFilter(0).getImagePath());
        String saved = InnoSdkStateManage.getInstance().getFilteredImagePath(0);
        assertNotNull(saved);
        File file = new File(saved);
        // The name is filter_ followed by 8 and then 6 digits, and the file lies in a folder named
        // pony.
        assertTrue(file.getName(), file.getName().matches("filter_\\d{8}_\\d{6}\\.jpg"));
        assertEquals("pony", file.getParentFile().getName());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the header, so outWidth and outHeight are set without
        // decoding pixels.
        BitmapFactory.decodeFile(saved, size);
        // A picture was written (its size is the preview surface's).
        assertTrue(size.outWidth > 0 && size.outHeight > 0);
        ArrayList<String> originals = new ArrayList<>();
        originals.add(photo.getPath());
        // getUploadPaths maps the original photo path to its filtered file, so the upload sends
        // the filtered picture.
        assertEquals(saved, InnoSdkStateManage.getInstance().getUploadPaths(originals).get(0));
    }

    @Test
    public void aDownloadedFilterIsAppliedAndTheOriginalRestoresThePhoto() throws Exception {
        RecyclerView filters = filterPanel(open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_20260101_120000002.jpg")));
        // Child 2 is the Warm filter from the stub server's list.
        assertEquals("Warm", ((TextView) filters.getChildAt(2).findViewById(R.id.filter_name)).getText().toString());
        Launcher.forgetLastClick();
        filters.getChildAt(2).performClick();
        // The panel applies the original on opening; the tapped LUT is downloaded, saved under
        // its MD5 and loaded from that file.
        Launcher.idleUntil(() -> !"filter/original.png".equals(InnoSdkStateManage.getInstance().getLookupFilter(0).getImagePath()));
        String lut = InnoSdkStateManage.getInstance().getLookupFilter(0).getImagePath();
        // The stored path has no extension; the file on disk is that path plus .png, under
        // PathConfig.imageDirAlias.
        assertTrue(lut, lut.startsWith(PathConfig.imageDirAlias) && new File(lut + ".png").isFile());

        Launcher.forgetLastClick();
        // Tapping the first item again returns the lookup filter to the asset path.
        filters.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("filter/original.png", InnoSdkStateManage.getInstance().getLookupFilter(0).getImagePath());
    }
}
