package com.norvarel.open.qbase.sparkreport.out;

import android.app.Application;

import com.norvarel.open.qbase.sparkreport.base.SparkTask;

import java.util.List;

/** What the app gives the start-up: its cold-start tasks and its work at Application create. */
public interface SparkReportProvider {

    List<SparkTask> getColdStartTasks();

    /** Whether the cold-start tasks run. */
    boolean isEnabled();

    void setProcessName(String processName);

    void onApplicationCreate(Application application);
}
