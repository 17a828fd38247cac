/*
 * Sends this build's version code to /app/checkUpgrade through HttpUtils2, and the response
 * listener ends in one of three ways: a failed or non-zero answer, no update, or a newer version.
 * The newer version is shown in a dialog unless the check is silent or the activity is finishing.
 * Every path reaches the callback's onFinished through finish, but the dialog path only does so
 * when the dialog is dismissed. When the server answers with code 0, onChecked always comes first.
 * One instance serves the whole process.
 */
package com.norvarel.open.common.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norvarel.framework.core.utils.SystemUtils;
import com.norvarel.open.common.R;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.qukan.ui.common.MsgUtils;

/**
 * Asks the API server whether a newer version than this one (by version code) is out, and offers
 * it in a dialog whose confirm opens the download link.
 */
public class UpgradeManager {

    /**
     * Set once by getInstance and kept for the life of the process.
     */
    private static UpgradeManager instance;

    private final Context context;

    private UpgradeManager(Context context) {
        this.context = context;
    }

    public static synchronized UpgradeManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the one passed in, so the process-wide
            // instance holds no Activity; later calls ignore their context argument.
            instance = new UpgradeManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param manual asked for by the user: also says so when the app is up to date
     * @param silent only check: no dialog for a newer version
     */
    public void checkUpgrade(final Activity activity, final boolean manual, final boolean silent,
            final UpgradeCallback callback) {
        // The version code goes as a string, the server decides has_update, and the body is parsed
        // into UpgradeInfo, which reaches the listener as data.
        ApiRequest2 request = ApiRequest2.Builder.get("/app/checkUpgrade")
                .addParam("version_code", String.valueOf(SystemUtils.getVersionCode()))
                .setResponseClass(UpgradeInfo.class)
                .setListener(new ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int code, String requestKey, String msg, Object data) {
                        // A failed request and a server error code are handled alike: onChecked is
                        // skipped and only onFinished is called.
                        if (!success || code != 0) {
                            finish(callback);
                            return;
                        }
                        if (callback != null) {
                            callback.onChecked();
                        }
                        UpgradeInfo info = (UpgradeInfo) data;
                        // The up-to-date case is tested before silent, so a manual and silent
                        // check that finds nothing newer still shows the toast.
                        if (!info.hasUpdate) {
                            if (manual) {
                                MsgUtils.showToast(context, context.getString(R.string.upgrade_latest));
                            }
                            finish(callback);
                        } else if (silent || activity.isFinishing()) {
                            finish(callback);
                        } else {
                            // This path does not call finish here; the dialog's dismiss listener
                            // does it later.
                            showUpgradeDialog(activity, info, callback);
                        }
                    }
                })
                .build();
        // Runs the request with the activity as context; the listener above is the only place its
        // result is handled.
        HttpUtils2.execute(activity, request);
    }

    private void showUpgradeDialog(final Activity activity, final UpgradeInfo info, final UpgradeCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.upgrade_title, info.versionName))
                .setMessage(info.desc)
                .setPositiveButton(R.string.upgrade_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With an empty url the confirm button just closes the dialog, and the
                        // dismiss still ends the check.
                        if (!TextUtils.isEmpty(info.url)) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
                        }
                    }
                })
                .setNegativeButton(R.string.upgrade_cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // AlertDialog buttons dismiss the dialog, so confirm, cancel (whose
                        // listener is null) and a back press all arrive here, and onFinished comes
                        // once per shown dialog.
                        finish(callback);
                    }
                })
                .show();
    }

    /**
     * The shared end of every path; a null callback is allowed for callers that want no answer.
     */
    private static void finish(UpgradeCallback callback) {
        if (callback != null) {
            callback.onFinished();
        }
    }

    /** The server's answer to /app/checkUpgrade. */
    private static class UpgradeInfo {
        /**
         * Gson maps these snake_case keys, while url and desc use their field names as keys.
         */
        @SerializedName("has_update")
        boolean hasUpdate;
        @SerializedName("version_name")
        String versionName;
        String url;
        String desc;
    }
}
