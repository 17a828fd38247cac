/*
 * Wraps an Android MediaFormat behind IMediaFormat and passes key lookups through to it. A null
 * wrapped format is allowed: integer reads then give 0, string reads give null, and the text form
 * shows "null" inside braces after the class name.
 */
package com.android.inno.editplayer.misc;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.os.Build;

public class AndroidMediaFormat implements IMediaFormat {
    private final MediaFormat mMediaFormat;

    public AndroidMediaFormat(MediaFormat mediaFormat) {
        mMediaFormat = mediaFormat;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int getInteger(String name) {
        // A null format gives 0, which looks the same as a key whose stored value is zero.
        return null == mMediaFormat ? 0 : mMediaFormat.getInteger(name);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public String getString(String name) {
        return null == mMediaFormat ? null : mMediaFormat.getString(name);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append(getClass().getName());
        sb.append('{');
        if (null != mMediaFormat) {
            sb.append(mMediaFormat.toString());
        } else {
            sb.append("null");
        }
        sb.append('}');
        return sb.toString();
    }
}
