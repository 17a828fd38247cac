/*
 * Registers the discover module under the component name "module_discover"; its init step only
 * writes a debug log line under the "ModuleMapping" tag.
 */
package com.norvarel.ponycamera.discover.module;

import android.util.Log;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.router.support.AbsLifecycle;
import com.qtt.perfmonitor.trace.core.MethodBeat;

@Component(value = "module_discover")
public class DiscoverModuleLifecycle extends AbsLifecycle {
    @Override
    public void init() {
        MethodBeat.i(135);
        Log.d("ModuleMapping", "init:  module_home");
        MethodBeat.o(135);
    }
}
