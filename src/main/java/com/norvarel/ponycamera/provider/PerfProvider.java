/*
 * Singleton PerfConfig service that supplies fixed report hosts, report interval, version and
 * package name. Only the debug flag is read at runtime, from BaseApplication, and tracing is
 * switched off.
 */
package com.norvarel.ponycamera.provider;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.common.base.BaseApplication;
import com.qtt.perfmonitor.trace.core.MethodBeat;

@QkServiceDeclare(api = com.norvarel.open.qbase.perf.PerfConfig.class, singleton = true)
public class PerfProvider implements com.norvarel.open.qbase.perf.PerfConfig {


    /**
     * All hosts sit in one string, with each entry ending in a semicolon.
     */
    @Override
    public String getReportHosts() {
        return "test-logserver.logs.example;ddd.appcdn.example;";
    }

    @Override
    public int getReportInterval() {
        return 1000;
    }

    @Override
    public boolean isTraceEnabled() {
        return false;
    }

    @Override
    public boolean isDebug() {
        MethodBeat.i(6261);
        boolean debugMode = BaseApplication.isDebug();
        MethodBeat.o(6261);
        return debugMode;
    }

    @Override
    public String getVersionName() {
        return "1.1.2.0709.1559";
    }

    @Override
    public String getPackageName() {
        return "com.norvarel.ponycamera";
    }
}
