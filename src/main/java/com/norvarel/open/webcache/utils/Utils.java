/*
 * Static helpers for the cache code: Wi-Fi detection, dotted version comparison, copying an asset
 * into a file and recursive deletion.
 */
package com.norvarel.open.webcache.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.network.NetworkType;
import com.norvarel.framework.core.utils.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    @SuppressLint("MissingPermission")
    public static boolean isWifi(Context context) {
        String type;
        try {
            type = NetworkUtil.getNetworkType(context);
        } catch (Exception e) {
            type = NetworkType.NETWORK_NO;
        }
        return NetworkType.NETWORK_WIFI.equals(type);
    }

    /**
     * Compares numeric segments left to right, treating missing segments as zero: "1.2" vs "1.2.0"
     * gives 0, and "1.10" vs "1.9" gives 1. An empty argument gives 0. A non-numeric segment makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static int compareVersion(String version1, String version2) {
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return 0;
        }

        String[] v1Arr = version1.split("\\.");
        String[] v2Arr = version2.split("\\.");
        int len = Math.max(v1Arr.length, v2Arr.length);
        for (int i = 0; i < len; i++) {
            Integer num1 = i < v1Arr.length ? Integer.parseInt(v1Arr[i]) : 0;
            Integer num2 = i < v2Arr.length ? Integer.parseInt(v2Arr[i]) : 0;
            if (num1 > num2) {
                return 1;
            } else if (num1 < num2) {
                return -1;
            }
        }
        return 0;
    }


    /**
     * Copies in 1024-byte chunks and overwrites targetPath. It returns false if opening, copying
     * or either close fails, so true means every step succeeded.
     */
    public static boolean copyAssetToCache(Context context, String assetPath, String targetPath) {
        InputStream is = null;
        FileOutputStream fos = null;
        boolean copied = true;
        try {
            is = context.getAssets().open(assetPath);
            fos = new FileOutputStream(targetPath);
            int len;
            byte[] buffer = new byte[1024];
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (Throwable e) {
            e.printStackTrace();
            copied = false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    copied = false;
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    copied = false;
                }
            }
        }

        return copied;
    }


    /**
     * For a plain file, the result is whether delete succeeded. For a directory, every child and
     * then the directory itself must be deleted for true. A directory whose listing is null is
     * left in place yet reports true. Any Throwable gives false.
     */
    public static boolean deleteAllFile(final String path) {
        try {
            boolean result = false;
            File file = new File(path);
            if (!file.isDirectory()) {
                result = file.delete() | result;
            } else {
                if (file.listFiles() != null) {
                    result = true;
                    for (File child : file.listFiles()) {
                        result &= deleteAllFile(child.getAbsolutePath());
                    }
                    result &= file.delete();
                } else {
                    result = true;
                }
            }
            return result;
        } catch (Throwable throwable) {
            return false;
        }
    }

}
