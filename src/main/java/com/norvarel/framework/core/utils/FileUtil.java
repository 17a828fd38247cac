/*
 * Wraps java.io file work in calls that report failure by return value instead of throwing, giving
 * false or null and in some cases logging the IOException. Writers first create missing parent
 * folders through createParentDirs, copying and unzipping pass bytes through the shared 8 KB copy
 * loop, and opened streams are closed in finally blocks. deleteFile and deleteDir call each other
 * to remove folder trees, while copyDir and sizeOf recurse on their own.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.norvarel.framework.core.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Files and folders: create, read, write, copy, delete, unzip; text is UTF-8. */
public class FileUtil {

    private static final String TAG = "FileUtil";

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Creates the folder and its parents; true when it exists afterwards. */
    public static boolean createDirs(File dir) {
        // isDirectory is checked first because mkdirs returns false when the folder already
        // exists.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void createParentDirs(String path) {
        File parent = new File(path).getParentFile();
        // A bare file name has no parent, so nothing is created for it.
        if (parent != null) {
            createDirs(parent);
        }
    }

    /** Creates the file (and its folders) when missing; true when it exists afterwards. */
    public static boolean createFile(File file) {
        createParentDirs(file.getPath());
        try {
            // An existing file counts as success without being touched; only a missing one is
            // created.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            Logger.error(TAG, e);
            return false;
        }
    }

    /** The file's text, or null when it can't be read. */
    public static String readFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // The whole file is buffered in memory before decoding, so the decoder sees complete
            // UTF-8 sequences.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean writeFile(String content, String path, boolean append) {
        createParentDirs(path);
        OutputStream out = null;
        try {
            // append true adds to the end of the file; false replaces its content.
            out = new FileOutputStream(path, append);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            Logger.error(TAG, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Writes the stream to path, replacing the file, and closes the stream. */
    public static boolean writeStreamToFile(InputStream in, String path) {
        createParentDirs(path);
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            copy(in, out);
            return true;
        } catch (IOException e) {
            Logger.error(TAG, e);
            return false;
        } finally {
            // The input is closed here as well, so callers hand over ownership of the stream.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static boolean saveBitmap(String dir, String name, Bitmap bitmap, Bitmap.CompressFormat format) {
        File file = new File(dir, name);
        createParentDirs(file.getPath());
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is passed for every format; the result is compress's own success flag.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Logger.error(TAG, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Copies the folder's contents into target, recursively; true when all were copied. */
    public static boolean copyDir(String source, String target) {
        File[] children = new File(source).listFiles();
        // A source that is not a listable folder, or a target folder that cannot be made, fails
        // before anything is copied.
        if (children == null || !createDirs(new File(target))) {
            return false;
        }
        boolean ok = true;
        for (File child : children) {
            String to = new File(target, child.getName()).getPath();
            if (child.isDirectory()) {
                // &= keeps going after a failure, so every child is tried and a single failure
                // makes the whole result false.
                ok &= copyDir(child.getPath(), to);
            } else {
                try {
                    // The FileInputStream opened here is closed by writeStreamToFile.
                    ok &= writeStreamToFile(new FileInputStream(child), to);
                } catch (IOException e) {
                    ok = false;
                }
            }
        }
        return ok;
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            deleteDir(file.getPath(), true);
        }
        // Success means the file is gone: when deleteDir already removed a folder, delete()
        // returns false but !exists() is true.
        return file.delete() || !file.exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /** Deletes what the folder holds, and the folder itself when deleteSelf. */
    public static void deleteDir(String path, boolean deleteSelf) {
        File dir = new File(path);
        // listFiles gives null for a missing path or a plain file, so then there is nothing to
        // empty.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        if (deleteSelf) {
            // The folder's own removal result is ignored; deleteFile checks exists() afterwards.
            dir.delete();
        }
    }

    /** Unpacks the zip into targetDir; false on any error or an entry that leaves targetDir. */
    public static boolean unzip(String zipPath, String targetDir) {
        ZipInputStream zip = null;
        try {
            // Canonical paths resolve ".." and links; the trailing separator keeps a sibling such
            // as /data/out2 from passing as inside /data/out.
            String root = new File(targetDir).getCanonicalPath() + File.separator;
            zip = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(targetDir, entry.getName());
                // An entry like "../x" resolves outside root and the whole unzip stops there,
                // leaving entries already written in place.
                if (!file.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    createDirs(file);
                } else {
                    createParentDirs(file.getPath());
                    OutputStream out = new FileOutputStream(file);
                    try {
                        // copy reads until the ZipInputStream reports the end of the current
                        // entry, not of the whole archive.
                        copy(zip, out);
                    } finally {
                        out.close();
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Logger.error(TAG, e);
            return false;
        } finally {
            closeQuietly(zip);
        }
    }

    /** The extension with its dot (".js"), or "" when the name has none. */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // Searches only the last path segment: "a/b.tar.gz" gives ".gz" and "a.b/c" gives "".
        return dot >= 0 ? name.substring(dot) : "";
    }

    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // Only '/' separates segments; a path without one is returned whole.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static void clearCache(Context context) {
        // false keeps the cache folders themselves and removes only their contents.
        deleteDir(context.getCacheDir().getPath(), false);
        File external = context.getExternalCacheDir();
        if (external != null) {
            deleteDir(external.getPath(), false);
        }
    }

    /** The size of the app's cache folders, as text such as "1.25MB". */
    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            size += sizeOf(external);
        }
        // Units step by 1024 with two decimals: 1536 bytes give "1.50KB", 1310720 give "1.25MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024f * 1024f * 1024f));
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            // A plain file, or a folder that cannot be listed, counts with its own length.
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
