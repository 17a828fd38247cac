/*
 * Reads video metadata and decodes single frames as bitmaps through a MediaCoreBaseProcess. open
 * sets the data source and caches its MediaInfo, which the size, duration and rotation getters
 * read, returning 0 until an open succeeds. Both frame getters take milliseconds, multiply by 1000
 * for the decoder, and rotate the result by the stored rotation. close releases the decoder and
 * nulls it, after which the frame getters return null while the cached metadata stays readable.
 */
package com.android.innoshortvideo.core.pipeline;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.android.innoshortvideo.core.control.FrameProvider;
import com.brinotia.media.core.IMediaCoreBaseProcess;
import com.brinotia.media.core.MediaCoreBaseProcess;
import com.brinotia.media.core.base.MediaInfo;

public class ThumbnailExtractor implements FrameProvider {
    private IMediaCoreBaseProcess mediaProcess;
    private MediaInfo mediaInfo;
    public ThumbnailExtractor() {
        mediaProcess = new MediaCoreBaseProcess();
    }

    @Override
    public boolean open(String filePath) {
        boolean bRet = false;
        // MediaInfo is fetched only when the data source is accepted; on failure any earlier info
        // is kept.
        boolean ret = mediaProcess.setDataSource(filePath);
        if (ret) {
            mediaInfo = mediaProcess.getMediaInfo();
            bRet = true;
        }
        return bRet;
    }

    @Override
    public int getWidth() {
        return mediaInfo != null ? mediaInfo.width : 0;
    }

    @Override
    public int getHeight() {
        return mediaInfo != null ? mediaInfo.height : 0;
    }

    @Override
    public long getDuration() {
        // Example: a stored duration of 5000000 is returned as 5000.
        return mediaInfo != null ? mediaInfo.duration / 1000L : 0;
    }

    @Override
    public int getRotation() {
        return mediaInfo != null ? (int)mediaInfo.rotate : 0;
    }

    @Override
    public Bitmap getFrameAt(long timeMs, int width, int height, int sampleSize, int option) {
        Bitmap bitmap = null;
        if (mediaProcess != null) {
            // Example: timeMs 1500 is passed to the decoder as 1500000.
            bitmap = mediaProcess.getFrameAtTime(timeMs * 1000, width, height, sampleSize, option);
            if (bitmap != null && mediaInfo != null) {
                int rotate = (int) mediaInfo.rotate;
                // When the stream has a nonzero rotation, the frame is redrawn through a rotation
                // matrix and the unrotated bitmap is recycled, so callers only get the upright
                // copy.
                if (rotate != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotate);
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    bitmap = newBitmap;
                }
            }
        }
        return bitmap;
    }

    @Override
    public Bitmap getFrameAt(long timeMs, int width, int height, int extraFlag) {
        Bitmap bitmap = null;
        if (mediaProcess != null) {
            // Differs from the other overload by asking for the closest frame, with a single flag
            // in place of the sample size and option.
            bitmap = mediaProcess.getClosestFrameAtTime(timeMs * 1000, width, height, extraFlag);
            if (bitmap != null && mediaInfo != null) {
                int rotate = (int) mediaInfo.rotate;
                if (rotate != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotate);
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    bitmap = newBitmap;
                }
            }
        }
        return bitmap;
    }

    @Override
    public void close() {
        // Nulling the decoder makes later close calls do nothing and makes getFrameAt return null.
        if (mediaProcess != null) {
            mediaProcess.release();
            mediaProcess = null;
        }
    }
}
