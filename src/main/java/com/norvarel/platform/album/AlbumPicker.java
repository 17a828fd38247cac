package com.norvarel.platform.album;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.router.Router;

import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.model.TopicGroup;
import com.norvarel.platform.album.settings.AlbumSettings;
import com.norvarel.platform.album.settings.AlbumSettingsProvider;

import java.util.ArrayList;

/**
 * Singleton that holds at most one pending pick: the callback field is shared, so starting a
 * second pick before a result arrives replaces the first callback.
 */
public class AlbumPicker {
    private static final String PICKER_ROUTE = "ponny://com.norvarel.ponycamera/SelectImageActivity";
    private static AlbumPicker instance = new AlbumPicker();
    private AlbumCallback callback = null;
    private AlbumSettings settings = null;
    private LocalResultReceiver resultReceiver = new LocalResultReceiver();
    private IntentFilter resultFilter = new IntentFilter();

    private AlbumPicker() {
        // The selection screen reports back by a local broadcast with this action. The receiver
        // below listens for nothing else.
        resultFilter.addAction("com.norvarel.album.local.result");
    }

    /**
     * Singleton method for Activities to call
     */
    public static AlbumPicker getInstance() {
        return instance;
    }

    /**
     * Pass in a context (Activity). The result of the selection is delivered to the callback.
     *
     * @param ctx      context to invoke the activity from
     * @param callback callback
     */
    public void startPick(final Context ctx, final Topic topic, AlbumCallback callback) {
        // Without read permission nothing is registered and onFail is called at once. No
        // permission request is made here.
        if (hasStoragePermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            this.callback = callback;
            // Registered for each pick and unregistered in onReceive on the first result, so one
            // registration yields one delivery.
            LocalBroadcastManager.getInstance(ctx).registerReceiver(resultReceiver, resultFilter);
            openPicker(ctx, null, 0, 2, topic);
        } else {
            if (callback != null) {
                callback.onFail();
            }
        }
    }

    public void startPickWithList(final Context ctx, final Topic topic, final ArrayList<Image> imageList, int maxImageNumber, int maxImageLength, AlbumCallback callback) {
        if(hasStoragePermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            this.callback = callback;
            LocalBroadcastManager.getInstance(ctx).registerReceiver(resultReceiver, resultFilter);
            openPicker(ctx, imageList, maxImageNumber, maxImageLength, topic);
        } else {
            if(callback != null) {
                callback.onFail();
            }
        }
    }

    /**
     * Opens the album to pick a single image.
     *
     * @param activity activity to start the selection from
     */
    public void pickSingleImage(Activity activity) {
        if (!hasStoragePermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }
        // Without permission this returns silently. No AlbumCallback is involved; the int is
        // simply forwarded to selectSingleImage.
        Router.build(PICKER_ROUTE).with("selected_single_image", true).requestCode(0x2710).go(activity);
    }

    /**
     * The selection screen (SelectImageActivity) is reached by its route,
     * with the extras its startActivity puts.
     */
    private static void openPicker(Context ctx, ArrayList<Image> images, int source, int tab, Topic topic) {
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("selected_images", images);
        extras.putString("selected_topic", JSONUtils.toJSON(topic));
        extras.putInt("selected_image_source_id", source);
        extras.putInt("selected_tab_id", tab);
        Router.build(PICKER_ROUTE).with(extras).go(ctx);
    }

    /**
     * Automatically check if API is post 23. If so, we have to check if the necessary permission has been granted.
     *
     * @param permission permission
     */
    private boolean hasStoragePermission(Context ctx, String permission) {
        // Check if running API 23+ or not
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Get the cached {@link AlbumSettings}, creating it on first use
     *
     * @param ctx context
     * @return AlbumSettings
     */
    private AlbumSettings getSettings(Context ctx) {
        // Cached in the singleton after first use. Its TopicGroup is how the selection screen
        // hands the picked result back.
        if (settings == null) {
            settings = AlbumSettingsProvider.getSettings(ctx);
        }
        return settings;
    }

    class LocalResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregister before anything else so the registration ends even when no callback is
            // set.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver);
            if (callback != null) {
                // A missing result_code defaults to 1, which is handled as failure.
                int resultCode = intent.getIntExtra("result_code", 1);
                switch (resultCode) {
                    case 2:
                        callback.onCancel();
                        break;
                    // Success still ends in onFail when no TopicGroup was stored in settings.
                    case 0:
                        TopicGroup topicGroup = getSettings(context).getTopicGroup();
                        if (null != topicGroup) {
                            callback.onSucess(topicGroup);
                        } else {
                            callback.onFail();
                        }
                        break;
                    case 1:
                    default:
                        callback.onFail();
                        break;
                }
            }
            // Cleared on every outcome so a stale callback or TopicGroup cannot reach the next
            // pick.
            callback = null;
            getSettings(context).setTopicGroup(null);
        }
    }
}
