package com.norvarel.ponycamera;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.open.qbase.sparkreport.base.SparkTask;

/**
 * The cold-start steps that ColdStartProvider lists. The SDKs they start (crash reporting,
 * analytics, the web runtime, the UGC SDK) are not in this build, and the asset copy and the first
 * filter load run at the video editor module's start (FilterConfig.initFilters), so each step only
 * says so; ColdStartProvider keeps the list disabled.
 */
public enum ColdStartTaskEnum {
    BUGLY_CRASH,
    UMENG,
    QRUNTIME_INIT,
    UGC_INIT,
    COPY_ASSETS_RESOURCE,
    FIRST_FILTER_LOADER;

    public final SparkTask task = new SparkTask(name(),
            () -> Logger.warn("ColdStartTask", name() + " has nothing to start in this build"));
}
