/*
 * Sets up MMKV storage in an mmkv folder under the app's files directory, loads its native library
 * through ReLinker, turns MMKV logging off, and keeps one wrapper instance.
 */
package com.norvarel.storage;

import android.content.Context;
import android.content.ContextWrapper;

import com.getkeepsafe.relinker.ReLinker;
import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

public class MmkvInitializer extends ContextWrapper {


    private static MmkvInitializer instance;

    public MmkvInitializer(Context base) {
        super(base);
    }


    /**
     * The wrapper is created only on the first call, but MMKV setup reruns on every call with that
     * call's context.
     */
    public static void init(Context context) {
        MethodBeat.i(468);
        if (instance == null) {
            instance = new MmkvInitializer(context);
        }
        MMKV.initialize(context.getFilesDir().getAbsolutePath() + "/mmkv", new MMKV.LibLoader() {
            @Override
            public void loadLibrary(String libraryName) {

                MethodBeat.i(467);
                ReLinker.loadLibrary(context, libraryName);
                MethodBeat.o(467);
            }
        });
        MMKV.setLogLevel(MMKVLogLevel.LevelNone);
        MethodBeat.o(468);
    }

    /**
     * Returns null until init has run.
     */
    public static MmkvInitializer getInstance() {
        return instance;
    }
}
