/*
 * Lifecycle component tagged "module_bizalbum" whose init only writes a debug log line naming that
 * module.
 */
package com.norvarel.platform.album;

import android.util.Log;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.router.support.AbsLifecycle;

@Component("module_bizalbum")
public class AlbumModuleLifecycle extends AbsLifecycle {
    @Override
    public void init() {
        Log.d("ModuleMapping" , "init:  " + "module_bizalbum");
    }
}
