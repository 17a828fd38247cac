/*
 * Service registered as the singleton SparkReportProvider. It returns a list of six cold-start
 * tasks, always in the same order, from crash reporting through the first filter loader. During
 * application creation it starts push handling with a new PushMessageReceiver. Its isEnabled
 * answer is fixed at false, and it ignores the process name it is given.
 */
package com.norvarel.ponycamera.provider;

import android.app.Application;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.qbase.innopush.InnoPushManager;
import com.norvarel.open.qbase.sparkreport.base.SparkTask;
import com.norvarel.open.qbase.sparkreport.out.SparkReportProvider;
import com.norvarel.ponycamera.ColdStartTaskEnum;
import com.norvarel.ponycamera.commonbusiness.push.PushMessageReceiver;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;

@QkServiceDeclare(api = SparkReportProvider.class, singleton = true)
public class ColdStartProvider implements SparkReportProvider {
    /**
     * Builds a new list on each call, so a caller can change it without affecting later calls. The
     * add order is the order in which the tasks are listed.
     */
    @Override
    public List<SparkTask> getColdStartTasks() {
        MethodBeat.i(6264);

        List<SparkTask> taskList = new ArrayList<>();

        taskList.add(ColdStartTaskEnum.BUGLY_CRASH.task);
        taskList.add(ColdStartTaskEnum.UMENG.task);
        taskList.add(ColdStartTaskEnum.QRUNTIME_INIT.task);
        taskList.add(ColdStartTaskEnum.UGC_INIT.task);
        taskList.add(ColdStartTaskEnum.COPY_ASSETS_RESOURCE.task);
        taskList.add(ColdStartTaskEnum.FIRST_FILTER_LOADER.task);

        MethodBeat.o(6264);
        return taskList;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void setProcessName(String processName) {

    }

    @Override
    public void onApplicationCreate(Application application) {
        MethodBeat.i(6265);
        InnoPushManager.init(application, new PushMessageReceiver());
        MethodBeat.o(6265);
    }

}
