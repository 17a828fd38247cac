/*
 * Builds recording, media-edit and photo-edit sessions and a thumbnail frame provider, and loads
 * the native libraries before any of them is created. createSession first checks the app's package
 * name against a fixed list and throws if it is not listed. It then builds the session for the
 * requested type and queues a usage report. The report is JSON with device brand, model, OS
 * release and CPU data. It is posted through one shared OkHttp client with a signature header made
 * from a random nonce, a timestamp in seconds and a hex digest.
 */
package com.android.innoshortvideo.core;

import android.content.Context;
import android.os.Build;

import com.android.innoshortvideo.core.control.FrameProvider;
import com.android.innoshortvideo.core.control.RecordController;
import com.android.innoshortvideo.core.pipeline.AbstractMediaEditor;
import com.android.innoshortvideo.core.pipeline.ExportSession;
import com.android.innoshortvideo.core.pipeline.PhotoEditor;
import com.android.innoshortvideo.core.pipeline.RecordingSession;
import com.android.innoshortvideo.core.pipeline.ThumbnailExtractor;
import com.norvarel.ponycamera.commonbusiness.AppConstants;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话工厂，按类型创建会话。
 */
public class SessionFactory {

    // 类加载时先加载本地库
    static {
        // Runs once at class init, so later loadLibraries calls find the flag already set and only
        // take the lock.
        loadLibraries();
    }

    public static FrameProvider createDefault() {
        // After class init this is just a flag check under the lock.
        SessionFactory.loadLibraries();
        return new ThumbnailExtractor();
    }

    /**
     * One client is shared by every report, and the read, write and connect phases are each
     * limited to 30 seconds.
     */
    private static OkHttpClient httpClient =
            new OkHttpClient
                    .Builder().readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).connectTimeout(30L, TimeUnit.SECONDS).build();

    /**
     * Picks count characters, each chosen uniformly from the 62 letters and digits. For example,
     * 16 gives a 16-character nonce and 0 gives an empty string.
     */
    private static String randomString(int count) {
        String val;
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < count; i++) {
            int number = random.nextInt(base.length());
            buffer.append(base.charAt(number));
        }
        val = buffer.toString();
        return val;
    }

    public static String getChannel(){
        return "";
    }

    /**
     * Counts failed report posts across the whole process, and nothing shown resets it. Once it
     * reaches 5, later failures are not retried.
     */
    private static int failureCount = 0;

    /**
     * Returns "" for an empty payload or when the digest algorithm is not found.
     */
    private static String digestHex(String payload){
        if(payload.isEmpty()){
            return "";
        }
        String ret = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(payload.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuilder sb=new StringBuilder();
            for(byte b:digest){
                // b&0xFF maps signed bytes to 0..255 before hex conversion, so -1 becomes "ff"
                // rather than a negative value.
                String tmp=Integer.toHexString(b&0xFF);
                if(tmp.length()==1){
                    tmp=""+tmp;
                }
                sb.append(tmp);
            }
            ret = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * A package that none of these branches matches leaves user empty, and no report is sent. The
     * last package in checkUser's list has no branch here, so it passes checkUser but never
     * reports.
     */
    private static void reportUsage(final Context context) throws JSONException {
        String user = "";
        if ("com.qujianpan.client".equals(context.getPackageName())) {
            user = "tenant_one";
        } else if ("".equals(context.getPackageName())) {
            user = "";
        } else if ("com.hypechat.messenger".equals(context.getPackageName())) {
            user = "tenant_two";
        } else if ("com.mengtuiapp.mall".equals(context.getPackageName())) {
            user = "tenant_three";
        } else if ("com.norvarel.dandan".equals(context.getPackageName())) {
            user = "tenant_four";
        }else if("com.norvarel.framework.video.editor".equals(context.getPackageName())){
            user = "tenant_five";
        }else if("com.norvarel.ponycamera".equals(context.getPackageName())){
            user = "tenant_six";
        }

        if (!"".equals(user)) {
            String appName = context.getApplicationInfo().name;
            String deviceName = Build.BRAND+" "+ Build.MODEL;
            String osVersion = Build.VERSION.RELEASE;

            JSONObject root = new JSONObject();
            JSONArray events = new JSONArray();
            JSONObject reportItem = new JSONObject();
            reportItem.put("", "recordVideo");
            reportItem.put("platform", "Android");
            reportItem.put("user", user);
            reportItem.put("appId", "YOUR_APP_ID");
            reportItem.put("appName", appName);
            reportItem.put("name", deviceName);
            reportItem.put("", osVersion);
            // Numbers are turned into strings by concatenation, so the JSON holds text values.
            reportItem.put("cpuCores", "" + CpuInfo.getCoreCount());
            reportItem.put("cpuHz", "" + CpuInfo.getCpuFrequency());
            reportItem.put("version", "");
            events.put(reportItem);
            root.put("events", events);

            String content = root.toString();
            // The nonce and the seconds timestamp go into the header text and are also appended
            // after the JSON body to form the digested input.
            String nonce = randomString(16);
            long timestamp = System.currentTimeMillis() / 1000;
            String sign = "cid=YOUR_CLIENT_ID&r=" + nonce + "" + timestamp + "" + digestHex(content + "" + nonce + timestamp).toLowerCase();
            System.out.println(content);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
            // A set system property replaces the base URL and "/v1/report" is appended to it.
            // Otherwise the fixed default endpoint is used.
            Request request = new Request.Builder()
                    .header("X-Sign", sign)
                    .url(System.getProperty(AppConstants.API_PROPERTY) != null
                            ? System.getProperty(AppConstants.API_PROPERTY) + "/v1/report" : "https://report.example/v1/report")
                    .post(body)
                    .build();
            // Asynchronous, so createSession returns without waiting for the post.
            httpClient.newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A retry calls reportUsage again, which rebuilds the report with a
                            // fresh nonce and timestamp. The limit is global: after 5 failures
                            // from any sessions, no more retries happen.
                            if(failureCount<5){
                                failureCount=failureCount+1;
                                try {
                                    reportUsage(context);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) {

                        }
                    });

        }
    }

    /**
     * checkUser throws RuntimeException before the libraries load or any session is built. A type
     * with no matching case returns null, but the usage report is still sent.
     */
    public static RecordController createSession(Context context, InnoMediaTypeDef.SessionType type) {
        checkUser(context);
        SessionFactory.loadLibraries();
        // All three session kinds are held as AbstractMediaEditor and returned as
        // RecordController.
        AbstractMediaEditor controller = null;
        switch (type) {
            case CAMERA_RECORD:
                controller = new RecordingSession(context);
                break;
            case MEDIA_EDIT:
                controller = new ExportSession(context);
                break;
            case IMAGE_EDIT:
                controller = new PhotoEditor(context);
                break;
            default:
                break;
        }
        try {
            // A JSONException is only logged, so a report problem never stops the session from
            // being returned.
            reportUsage(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return controller;
    }

    /**
     * Read and written only inside the synchronized block in loadLibraries.
     */
    private static volatile boolean librariesLoaded = false;

    private static void checkUser(Context context) {
        String user = null;
        String packageName = context.getPackageName();
        if ("com.qujianpan.client".equals(packageName)) {
            user = "tenant_one";
        } else if ("".equals(packageName)) {
            user = "";
        } else if ("com.hypechat.messenger".equals(packageName)) {
            user = "tenant_two";
        } else if ("com.mengtuiapp.mall".equals(packageName)) {
            user = "tenant_three";
        } else if ("com.norvarel.dandan".equals(packageName)) {
            user = "tenant_four";
        }else if("com.norvarel.framework.video.editor".equals(packageName)){
            user = "tenant_five";
        }else if("com.norvarel.ponycamera".equals(packageName)){
            user = "tenant_six";
        }else if("com.hellow.chat".equals(packageName)){
            user = "tenant_seven";
        }

        // Only a package matched above sets user, so an unlisted package ends here with "has no
        // user".
        if (null == user) {
            throw new RuntimeException("has no user");
        }
    }


    /**
     * 加载本地库
     */
    public static void loadLibraries() {
        // The class lock makes sure only one thread runs the loads. If any loadLibrary call
        // throws, the flag stays false and the next call tries the whole sequence again.
        synchronized (SessionFactory.class) {
            if (!librariesLoaded) {
                // The libraries are loaded in this fixed order, starting with c++_shared.
                System.loadLibrary("c++_shared");
                System.loadLibrary("alita-core");
                System.loadLibrary("alita-engine");
                System.loadLibrary("innoeditplayer");
                librariesLoaded = true;
            }
        }
    }


}
