/*
 * Checks a file on disk against an expected MD5 digest, returning false at once if either the path
 * or the digest is empty.
 */
package com.norvarel.open.webcache.utils;

import android.text.TextUtils;

import com.norvarel.framework.core.security.SecurityUtils;
import com.norvarel.framework.core.log.Logger;

public class MD5Util {

    public static boolean checkFileMD5(String downloadFile, String md5) {
        if (TextUtils.isEmpty(md5)) {
            return false;
        }

        if (TextUtils.isEmpty(downloadFile)) {
            return false;
        }

        String downloadMd5 = SecurityUtils.getFileMd5(downloadFile);
        Logger.d("TAG", "download md5:" + downloadMd5);
        // Compares case-insensitively, so upper- and lower-case hex digests match.
        return md5.equalsIgnoreCase(downloadMd5);
    }
}
