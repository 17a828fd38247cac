package com.norvarel.open.qbase.sparkreport.task;

import android.app.Application;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.qbase.sparkreport.LaunchTracker;
import com.norvarel.open.qbase.sparkreport.base.SparkTask;
import com.norvarel.open.qbase.sparkreport.out.SparkReportProvider;

/**
 * Runs the app's SparkReportProvider at Application create: its own start work, then, when it is
 * enabled, its cold-start tasks in order, each one marked in the launch measure.
 */
public class StartupTaskManager {
    private static final String TAG = "StartupTaskManager";

    public static void init(Application application) {
        SparkReportProvider provider;
        try {
            provider = ServiceManager.get(SparkReportProvider.class);
        } catch (IllegalStateException e) {
            Logger.warn(TAG, "no SparkReportProvider in this build");
            return;
        }
        provider.setProcessName(application.getApplicationInfo().processName);
        provider.onApplicationCreate(application);
        LaunchTracker.mark("spark_provider");
        if (provider.isEnabled()) {
            for (SparkTask task : provider.getColdStartTasks()) {
                task.run();
                LaunchTracker.mark(task.name);
            }
        }
    }
}
