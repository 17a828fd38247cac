/*
 * Process-wide singleton that stores a Context and, on init, triggers MMKV setup through
 * MmkvInitializer. It also holds a static VideoEditorHost that is set independently of the
 * singleton.
 */
package com.norvarel.storage;

import android.content.Context;

import com.norvarel.framework.video.editor.VideoEditorHost;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class StorageManager {

    private Context context;
    public static VideoEditorHost videoEditor;


    /**
     * The JVM initializes InstanceHolder once, on the first getInstance call, so the singleton is
     * created lazily and only once without locking.
     */
    private static class InstanceHolder {
        private static StorageManager instance;

        static {
            MethodBeat.i(463);
            instance = new StorageManager();
            MethodBeat.o(463);
        }
    }

    private StorageManager() {
    }

    public static StorageManager getInstance() {
        MethodBeat.i(464);
        StorageManager storageManager = InstanceHolder.instance;
        MethodBeat.o(464);
        return storageManager;
    }

    public static void init(Context context) {
        MethodBeat.i(465);
        StorageManager allStorageManager = StorageManager.getInstance();
        allStorageManager.attachContext(context);
        MethodBeat.o(465);
    }

    private void attachContext(Context context) {
        MethodBeat.i(466);

        // Null is rejected before anything is stored, so a failed call leaves the previous context
        // and MMKV state unchanged.
        if (context == null) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("context can't be null");
            MethodBeat.o(466);
            throw illegalArgumentException;
        }
        this.context = context;
        // Each successful init replaces the stored context and reruns MMKV setup with it.
        MmkvInitializer.init(this.context);
        MethodBeat.o(466);
    }

    public static void setVideoEditor(VideoEditorHost videoEditor) {
        StorageManager.videoEditor = videoEditor;
    }
}
