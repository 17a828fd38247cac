/*
 * Handles a file download a web page asks for. download checks its input, may show a confirm
 * dialog, then dispatchDownload picks a mode by int: 0 opens the URL in another app, 1 queues it
 * in DownloadManager, 2 ignores it. For APK downloads queued in DownloadManager, a receiver
 * registered on the application context waits for the matching completion broadcast and then
 * starts the installer. Helpers build the saved file name and the size text shown in the dialog.
 */
package com.norvarel.framework.web.support;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.norvarel.framework.core.security.SecurityUtils;
import com.norvarel.framework.ui.toast.ToastHelper;

public class FileDownloadHelper {

    /**
     * Returns silently when context is null, when confirm is set but context isn't an Activity
     * (the dialog needs one), when url is empty, or when contentLength is zero or negative, so a
     * download of unknown length (-1) never starts.
     */
    public static void download(final Context context, final int downloadModel, boolean confirm, final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {

        if (context == null || (confirm && !(context instanceof Activity))) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (contentLength <= 0) {
            return;
        }

        // The dialog can't be cancelled by back or outside taps. Its negative button dismisses the
        // dialog and finishes the host Activity; its positive button dispatches the download.
        if (confirm) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle("乐读下载")
                    .setMessage(String.format("确定下载 %s， 共%s ？", url, formatSize(contentLength)))
                    .setCancelable(false)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (context != null && context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        }
                    })
                    .setPositiveButton("确定下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dispatchDownload(context, downloadModel, url, userAgent, contentDisposition, mimeType, contentLength);
                        }
                    }).show();
            // Buttons are styled after show(), because AlertDialog returns its buttons only once
            // the dialog has been created.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#17af91"));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#999999"));
        } else {
            dispatchDownload(context, downloadModel, url, userAgent, contentDisposition, mimeType, contentLength);
        }
    }

    /**
     * Values other than 0, 1 and 2 do nothing.
     */
    static void dispatchDownload(final Context context, final int downloadModel, final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {

        switch (downloadModel) {

            case 0:
                openInBrowser(context, url, userAgent, contentDisposition, mimeType, contentLength);
                break;
            case 1:
                downloadWithManager(context, url, userAgent, contentDisposition, mimeType, contentLength);
                break;
            case 2:
                ignoreDownload(context, url, userAgent, contentDisposition, mimeType, contentLength);
                break;
            default:
                break;
        }
    }

    /**
     * Only url is used. Starting the view intent fails when no app can handle it, and that or any
     * other exception shows a toast instead.
     */
    static void openInBrowser(final Context context, final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {

        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastHelper.showText("找不到相应的下载工具");
        }
    }

    /**
     * Saves into the app's external files "downloads" subdirectory under the name from
     * getFileName. The notification stays visible during the download and after it completes.
     */
    static void downloadWithManager(final Context context, final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {

        try {

            final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalFilesDir(context, "downloads", getFileName(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            final long taskId = downloadManager.enqueue(request);
            // Exact match on the APK MIME type; only then is a completion receiver registered.
            boolean isApk = TextUtils.equals("application/vnd.android.package-archive", mimeType);

            if (isApk) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {

                        if (intent == null) {
                            return;
                        }

                        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                        // The completion broadcast fires for every DownloadManager task, so the id
                        // is compared. On the first match the receiver unregisters itself from the
                        // application context it was registered on; broadcasts for other tasks
                        // leave it registered.
                        if (taskId == downloadId && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {

                            context.getApplicationContext().unregisterReceiver(this);
                            Cursor cursor = null;
                            try {

                                DownloadManager.Query query = new DownloadManager.Query().setFilterById(taskId);
                                cursor = downloadManager.query(query);

                                // Reads the status column of the task's row and starts the
                                // installer only for STATUS_SUCCESSFUL; a failed download ends
                                // here silently.
                                if (cursor.moveToFirst()) {
                                    //状态所在的列索引
                                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                    if (DownloadManager.STATUS_SUCCESSFUL == status) {
                                        Uri uri = downloadManager.getUriForDownloadedFile(taskId);
                                        installApk(context, uri);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                    }
                };
                context.getApplicationContext().registerReceiver(downloadReceiver, intentFilter);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showText("下载失败");
        }
    }

    static void ignoreDownload(final Context context, final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {
        //忽略下载
    }

    /**
     * NEW_TASK is needed because the context may be a non-Activity one, such as the receiver's.
     * The URI grant flags let the installer read the DownloadManager content URI.
     */
    static void installApk(Context context, Uri uri) {

        try {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(installIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String getFileName(String url) {
        String name = SecurityUtils.md5(String.valueOf(System.currentTimeMillis()));
        if (!TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf("/");
            if (index != -1) {
                name = url.substring(index + 1, url.length());
            }
        }
        return name;
    }

    /**
     * Divides by 1024 until the value is below 1024 or the unit reaches GB. Example: 1536 gives
     * "1.50 KB", and 2048 GB stays "2048.00 GB". Formatting uses the default locale's decimal
     * separator.
     */
    static String formatSize(float size) {
        String[] format = new String[]{"B", "KB", "MB", "GB"};
        int index = 0;
        while (size >= 1024 && (index + 1) < format.length) {
            size /= 1024;
            index++;
        }
        return String.format("%.2f %s", size, format[index]);
    }
}
