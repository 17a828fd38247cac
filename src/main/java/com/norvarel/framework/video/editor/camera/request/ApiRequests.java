package com.norvarel.framework.video.editor.camera.request;

public class ApiRequests {

    /**
     * Log tag is the class's simple name, so renaming the class changes it.
     */
    private static final String TAG = ApiRequests.class.getSimpleName();

}
