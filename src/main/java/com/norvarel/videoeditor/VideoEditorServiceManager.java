package com.norvarel.videoeditor;

import android.app.Application;

/**
 * The video editor's link to the app that hosts it: the host's Application and its environment
 * (the build flavor: "dev", "pre" or the release one). Set once when the editor module starts.
 */
public final class VideoEditorServiceManager {

    public static VideoEditor videoEditor;

    private VideoEditorServiceManager() {
    }

    /** What the host tells the editor. */
    public interface VideoEditor {
        Application getApplication();

        String getEnvironment();
    }
}
