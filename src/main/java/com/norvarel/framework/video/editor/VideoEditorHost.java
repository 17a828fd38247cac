/*
 * Declares what a host supplies: its Application and a module name.
 */
package com.norvarel.framework.video.editor;

import android.app.Application;

public interface VideoEditorHost {

    Application getHostApplication();

    String getModuleName();
}
