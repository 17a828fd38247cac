// Stand-in for Tencent MMKV (com.tencent:mmkv), a native mmap key-value store that is not served
// here. It keeps each store's values in memory and writes them to one small file per MMKV id under
// the folder given to initialize(), so they survive a new instance and a new process.
package com.tencent.mmkv;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;

    /** Loads the native libraries in the real library; this stand-in has none to load. */
    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static String rootDir;
    private static MMKVLogLevel logLevel = MMKVLogLevel.LevelInfo;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final Map<String, Object> values = new HashMap<>();

    private MMKV(File file) {
        this.file = file;
        load();
    }

    public static synchronized String initialize(String rootDir, LibLoader loader) {
        MMKV.rootDir = rootDir;
        new File(rootDir).mkdirs();
        return rootDir;
    }

    public static synchronized void setLogLevel(MMKVLogLevel level) {
        logLevel = level;
    }

    public static synchronized MMKV mmkvWithID(String mmapID, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        File file = new File(rootDir, fileName(mmapID));
        MMKV kv = instances.get(file.getAbsolutePath());
        if (kv == null) {
            kv = new MMKV(file);
            instances.put(file.getAbsolutePath(), kv);
        }
        return kv;
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public synchronized int decodeInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public synchronized String decodeString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    /** A null value removes the key, as in the real library. */
    public boolean encode(String key, String value) {
        return put(key, value);
    }

    private synchronized boolean put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return save();
    }

    private static String fileName(String mmapID) {
        try {
            return URLEncoder.encode(mmapID, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // Each value is stored with a one-letter type prefix: b (boolean), i (int) or s (string).
    private void load() {
        if (!file.exists()) {
            return;
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (IOException e) {
            logError("load " + file, e);
            return;
        }
        for (String key : props.stringPropertyNames()) {
            String raw = props.getProperty(key);
            String body = raw.substring(2);
            switch (raw.charAt(0)) {
                case 'b':
                    values.put(key, Boolean.valueOf(body));
                    break;
                case 'i':
                    values.put(key, Integer.valueOf(body));
                    break;
                default:
                    values.put(key, body);
                    break;
            }
        }
    }

    // Writes a temporary file and renames it over the store, so a failed write keeps the old one.
    private boolean save() {
        Properties props = new Properties();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            char type = value instanceof Boolean ? 'b' : value instanceof Integer ? 'i' : 's';
            props.setProperty(entry.getKey(), type + ":" + value);
        }
        File tmp = new File(file.getPath() + ".tmp");
        try {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(tmp)) {
                props.store(out, null);
            }
            return tmp.renameTo(file);
        } catch (IOException e) {
            logError("save " + file, e);
            return false;
        }
    }

    private static void logError(String message, Throwable e) {
        if (logLevel != MMKVLogLevel.LevelNone) {
            Log.e("MMKV", message, e);
        }
    }
}
