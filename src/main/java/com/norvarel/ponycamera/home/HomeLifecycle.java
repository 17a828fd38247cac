/*
 * Lifecycle component registered under the name module_home. Its init step only writes a debug log
 * line and sets nothing else up.
 */
package com.norvarel.ponycamera.home;

import android.util.Log;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.router.support.AbsLifecycle;
import com.qtt.perfmonitor.trace.core.MethodBeat;

@Component("module_home")
public class HomeLifecycle extends AbsLifecycle {

    @Override
    public void init() {
        MethodBeat.i(376);
        Log.d("ModuleMapping", "init:  module_home");

        MethodBeat.o(376);
    }
}
