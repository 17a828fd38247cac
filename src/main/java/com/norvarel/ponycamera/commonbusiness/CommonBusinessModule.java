/*
 * Marks this class as the framework component "module_commonbusiness"; its init does no setup and
 * only logs a marker line under the ModuleMapping tag.
 */
package com.norvarel.ponycamera.commonbusiness;

import android.util.Log;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.router.support.AbsLifecycle;
import com.qtt.perfmonitor.trace.core.MethodBeat;

@Component("module_commonbusiness")
public class CommonBusinessModule extends AbsLifecycle {
    @Override
    public void init() {
        MethodBeat.i(539);
        Log.i("ModuleMapping", "----------------------------module_commonbusiness");
        MethodBeat.o(539);
    }
}
