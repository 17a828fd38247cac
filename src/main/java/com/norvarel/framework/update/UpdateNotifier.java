/*
 * Reports the progress, completion and failure of an APK download to a DownloadTask and to a
 * system notification. ApkDownloadCallback receives the download events and forwards them into
 * this notifier. Each path first informs downloader, then builds a notification from the shared
 * NotificationConfig, filled from the APK file's name. Progress notifications are throttled by
 * lastNotifyTime and intervalSeconds, while completion and error notifications are not throttled.
 * Every path reads context, downloader, apkFile and notificationConfig, so they need to be set
 * before the first event.
 */
package com.norvarel.framework.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.download.Status;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.ProgressUpdateEvent;
import com.norvarel.framework.update.basic.NotificationBuilder;
import com.norvarel.framework.update.basic.NotificationConfig;
import com.norvarel.framework.update.download.DownloadTask;

import java.io.File;

public class UpdateNotifier {

    public Context context;

    // 通知栏消息管理器
    private NotificationManager notificationManager;

    public DownloadTask downloader;

    // 通知栏对象
    private Notification notification;

    private NotificationConfig notificationConfig;

    /**
     * Elapsed-realtime timestamp, in ms, of the last posted progress notification; 0 until the
     * first one.
     */
    private long lastNotifyTime;

    /**
     * Minimum gap between progress notifications, in seconds; it is multiplied by 1000 before
     * being compared with milliseconds.
     */
    private int intervalSeconds;

    private File apkFile;

    // 供下载回调调用私有方法
    static void dispatchProgress(UpdateNotifier notifier, ProgressUpdateEvent event) {
        notifier.updateProgress(event);
    }

    static void dispatchError(UpdateNotifier notifier, Throwable t) {
        notifier.onDownloadError(t);
    }

    /**
     * Synchronized so that concurrent progress events cannot interleave the throttle check and the
     * lastNotifyTime update.
     */
    private synchronized void updateProgress(ProgressUpdateEvent event) {
        // Clamps the bytes to the total so neither receiver sees more than 100%; for example,
        // bytes 1050 with total 1000 reports 1000.
        long max = event.bytes > event.total? event.total: event.bytes;
        downloader.onProgress(new ProgressUpdateEvent(max, event.total));

        // With intervalSeconds 2, a notification is posted only when more than 2000 ms have passed
        // since the last one, though downloader still receives every event.
        if (SystemClock.elapsedRealtime() - lastNotifyTime > intervalSeconds * 1000) {
            showNotification(context, new ProgressUpdateEvent(Status.RUNNING, max, event.total));
            lastNotifyTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * The task gets the APK path first; the COMPLETED notification then removes the progress
     * entry.
     */
    final void onDownloadComplete() {
        downloader.onComplete(apkFile.getAbsolutePath());
        notifyStatus(context, Status.COMPLETED);
    }

    private void onDownloadError(Throwable t) {
        // Reports the failure to the task, then shows the notification with CANCELLED status.
        downloader.onError(t ,false ,false);
        notifyStatus(context, Status.CANCELLED);
    }

    private void notifyStatus(final Context context, final Status status) {
        showNotification(context, new ProgressUpdateEvent(status));
    }

    /**
     * 显示通知栏
     */
    private void showNotification(final Context context, ProgressUpdateEvent event) {
        // 1.设置配置参数
        notificationConfig.iconRes = R.drawable.fake_ic_launcher;
        notificationConfig.content = apkFile.getName();
        notificationConfig.file = apkFile;
        notificationConfig.title = apkFile.getName();

        // 2.获取服务对象
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 3.创建通知栏
        notification = new NotificationBuilder().build(context, notificationConfig, event);

        // The builder may return null, and then nothing is posted or cancelled. COMPLETED cancels
        // the entry under the config's id, and any other status posts it or replaces it under that
        // same id.
        if (notification != null) {
            if (event.status == Status.COMPLETED ) {
                notificationManager.cancel(notificationConfig.getNotifyId());
            } else {
                notificationManager.notify(notificationConfig.getNotifyId(), notification); // 在通知栏上显示通知
            }
        }
    }

    /**
     * Handed to the download layer; it routes each event into its notifier and takes a failure's
     * throwable from the APIStatus.
     */
    static class ApkDownloadCallback extends DownloadCallback {
        final UpdateNotifier notifier;

        ApkDownloadCallback(UpdateNotifier notifier) {
            super();
            this.notifier = notifier;
        }

        @Override
        public void onProgress(ProgressUpdateEvent event) {
            UpdateNotifier.dispatchProgress(notifier, event);
        }

        @Override
        public void onSuccess(Object obj) {
            notifier.onDownloadComplete();
        }

        @Override
        public void onFailed(APIStatus status) {
            UpdateNotifier.dispatchError(notifier, status.throwable);
        }
    }
}
