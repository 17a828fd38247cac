/*
 * Runs background tasks requested by intents and stops itself once none remain. onStartCommand
 * reads the "field_type" extra and asks createTask for a ServiceTaskInf. It configures that task
 * from the same intent and gives it a callback before calling execute. runningCount is raised for
 * each intent that carries data. It is lowered when no task can be created or when a task's
 * callback fires, and stopSelf runs whenever the count drops to zero or below.
 */
package com.norvarel.framework.video.editor.camera.ponny.zip.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.norvarel.framework.video.editor.camera.ponny.zip.ZipFileDownloadTask;
import com.qukan.media.player.download.ServiceTaskInf;

import java.util.concurrent.atomic.AtomicInteger;

public class DownloadService extends Service {
    /**
     * Tasks started but not yet reported back; onStartCommand and the task callbacks both change
     * it.
     */
    private final AtomicInteger runningCount = new AtomicInteger(0);

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent there is nothing to run, so the service stops only if no task is still
        // counted.
        if (intent == null) {
            if (runningCount.get() <= 0) {
                stopSelf();
            }
            return START_NOT_STICKY;
        } else {
            // A missing extra gives 0, which createTask maps to no task.
            int type = intent.getIntExtra("field_type", 0);
            synchronized (runningCount) {
                runningCount.incrementAndGet();
            }
            ServiceTaskInf task = createTask(this, type);
            if (task == null) {
                // Undoes the increment for a type with no task; with nothing else running the
                // count goes 0 to 1 and back to 0, and the service stops.
                if (runningCount.decrementAndGet() <= 0) {
                    stopSelf();
                }
            } else {
                task.initByIntent(intent);
                task.setTaskCallback(new ServiceTaskInf.CallBack() {
                    @Override
                    public void resultCallback(int errType) {
                        // errType is not inspected, so any outcome of the task releases its place
                        // in the count.
                        if (runningCount.decrementAndGet() <= 0) {
                            DownloadService.this.stopSelf();
                        }
                    }
                });
                task.execute();
            }
        }
        return START_NOT_STICKY;
    }

    private @Nullable ServiceTaskInf createTask(Context context, int type) {
        ServiceTaskInf taskInf = null;
        // Only the value 5 yields a task (ZipFileDownloadTask); every other value returns null.
        switch (type) {
            case 5:
                taskInf = new ZipFileDownloadTask(context);
                break;
        }
        return taskInf;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binder is offered, so work reaches the service only through onStartCommand.
        return null;
    }
}
