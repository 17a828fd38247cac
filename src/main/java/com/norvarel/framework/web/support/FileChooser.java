/*
 * Launches system activities to pick any file, take a photo, pick an image or record video for a
 * WebView file-input callback, and returns the chosen URIs to that callback. Each open method
 * stores the callback in the shared singleton and starts an activity with request code 1632
 * (content chooser), 1633 (camera or image picker) or 1634 (video). The result reaches the
 * callback only when the host activity passes its results to onActivityResult. That method routes
 * by request code and platform level to a handler, which answers with a Uri array on Lollipop and
 * later or a single Uri before it, then clears the callback and camera URI. A new open call
 * overwrites the stored callback, so only one request is tracked at a time.
 */
package com.norvarel.framework.web.support;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.ValueCallback;

import com.norvarel.framework.ui.toast.ToastHelper;

import java.io.File;

public class FileChooser {

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static FileChooser instance = null;
    /**
     * Callback awaiting an answer; set by each open method and nulled once answered, and
     * onActivityResult ignores results while it is null.
     */
    public ValueCallback filePathCallback;
    /**
     * File URI the camera was told to write to, used as the result for request 1633 when the
     * returned intent carries no data.
     */
    private Uri cameraImageUri = null;

    private FileChooser() {

    }

    public static FileChooser getInstance() {
        if (null == instance) {
            instance = new FileChooser();
        }
        return instance;
    }

    /**
     * The Context is cast to Activity before the try block, so passing any other Context throws
     * ClassCastException to the caller.
     */
    public void openFileChooser(Context activity, ValueCallback filePathCallback) {
        this.filePathCallback = filePathCallback;
        Activity act = (Activity) activity;
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // The wildcard MIME type lets the chooser offer files of any type.
        contentIntent.setType("*/*");
        try {
            act.startActivityForResult(Intent.createChooser(contentIntent, "浏览"), 1632);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showText("无法打开,请联系客服");
        }
    }

    public void openCameraCapture(Activity activity, ValueCallback filePathCallback) {
        this.filePathCallback = filePathCallback;
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo goes into a public external ".temp" directory, created here if absent.
            File imgDir = Environment.getExternalStoragePublicDirectory(".temp");
            if (!imgDir.exists()) {
                imgDir.mkdir();
            }
            // The millisecond timestamp gives each capture its own file name.
            File file = new File(imgDir, "temp_pic_" + System.currentTimeMillis() + ".jpg");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                String packageName = activity.getApplicationContext().getPackageName();
                String authority = packageName + ".dwebview.fileProvider";
                Uri photoContentUri = FileProvider.getUriForFile(activity, authority, file);
                cameraImageUri = FileProvider.getUriForFile(activity, authority, file);
                activity.grantUriPermission(activity.getPackageName(), photoContentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoContentUri);
            } else {
                cameraImageUri = Uri.fromFile(file);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            // Shares request code 1633 with the image picker; the result handlers tell them apart
            // by whether the returned intent is null.
            activity.startActivityForResult(cameraIntent, 1633);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure answers the callback with an empty value so the page is not left
            // waiting.
            resetCallback();
        }
    }

    public void openImagePicker(Activity activity, ValueCallback filePathCallback) {
        this.filePathCallback = filePathCallback;
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            activity.startActivityForResult(Intent.createChooser(photoPickerIntent, "选择图片"), 1633);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            resetCallback();
        }
    }

    public void openVideoCapture(Activity activity, ValueCallback filePathCallback) {
        this.filePathCallback = filePathCallback;
        try {
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // A quality value of 1 asks the camera for high-quality video.
            takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takeVideoIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            // No output URI is given, so the recorder returns the video URI in the result intent,
            // which handleVideoResult reads.
            activity.startActivityForResult(takeVideoIntent, 1634);
        } catch (Exception e) {
            e.printStackTrace();
            resetCallback();
        }
    }

    /**
     * Results for request codes other than these three fall through the switch and leave the
     * callback pending.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (null == filePathCallback) {
            return;
        }
        switch (requestCode) {
            case 1632:
            case 1633: {
                // The split matches the callback type: Lollipop and later expect a Uri array,
                // older versions a single Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    handleMultiResult(requestCode, resultCode, data);
                } else {
                    handleLegacyResult(requestCode, resultCode, data);
                }
            }
            break;
            case 1634: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    handleVideoResult(requestCode, resultCode, data);
                } else {
                    handleLegacyResult(requestCode, resultCode, data);
                }
            }
            break;
        }
    }

    /**
     * >= 5.0
     *
     * @param requestCode request code passed to startActivityForResult
     * @param resultCode  result code returned by the activity
     * @param data        returned intent, may be null
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleMultiResult(int requestCode, int resultCode, Intent data) {
        // Stays null on a cancelled result, which is then answered with an empty array.
        Uri[] results = null;
        //Check if response is positive
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1633) {
                // A null intent means the camera wrote to cameraImageUri and returned nothing.
                if (null == data) {
                    //camera capture writes to the output uri and returns no data.
                    results = new Uri[]{cameraImageUri};
                } else if (null != data) {
                    //request select photo
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();

                    // ClipData carries multiple selections, e.g. three picked images give a
                    // three-element array.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    // A non-null data string replaces any ClipData list with a single-element
                    // array.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                    // Falls back to the camera file when the intent carried neither form of URI.
                    if (results == null && cameraImageUri != null)
                        results = new Uri[]{cameraImageUri};
                }
            } else if (requestCode == 1632) {
                if (null != data) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
        }

        // An empty array rather than null is passed when nothing was chosen.
        if (results == null) {
            filePathCallback.onReceiveValue(new Uri[]{});
        } else {
            filePathCallback.onReceiveValue(results);
        }

        // Clearing both fields makes later results ignored until the next open call.
        filePathCallback = null;
        cameraImageUri = null;
    }

    /**
     * < 5.0
     *
     * @param requestCode request code passed to startActivityForResult
     * @param resultCode  result code returned by the activity
     * @param data        returned intent, may be null
     */
    private void handleLegacyResult(int requestCode, int resultCode, Intent data) {
        Uri result = null;
        if (resultCode == Activity.RESULT_OK) {
            if (null != data) {
                result = data.getData();
            }
            // For request 1633 the camera file is used when the intent has no data URI; cancelled
            // results are answered with Uri.EMPTY.
            if (requestCode == 1633 && result == null) {
                result = cameraImageUri;
            }
        }
        if (result == null) {
            filePathCallback.onReceiveValue(Uri.EMPTY);
        } else {
            filePathCallback.onReceiveValue(result);
        }

        filePathCallback = null;
        cameraImageUri = null;
    }

    /**
     * Answers any pending callback with an empty value of the type the platform expects, then
     * clears the shared state.
     */
    private void resetCallback() {
        if (null != filePathCallback) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                filePathCallback.onReceiveValue(new Uri[]{});
            } else {
                filePathCallback.onReceiveValue(Uri.EMPTY);
            }
            filePathCallback = null;
            cameraImageUri = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleVideoResult(int requestCode, int resultCode, Intent data) {
        Uri result = null;
        // A cancelled recording, or one returning no intent, is answered with an empty array.
        if (null != data && resultCode == Activity.RESULT_OK) {
            result = data.getData();
        }
        if (result == null) {
            filePathCallback.onReceiveValue(new Uri[]{});
        } else {
            filePathCallback.onReceiveValue(new Uri[]{result});
        }
        filePathCallback = null;
        cameraImageUri = null;
    }
}
