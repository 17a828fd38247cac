package sdk.android.innshortvideo.innimageprocess.entity;

import android.graphics.Bitmap;

/**
 * 图片原始类
 * Description:  this is ImageMediaSource
 */
public class ImageMediaSource extends MediaClip {
    /**
     * Constructor
     *
     * @param filePath Image Path.
     * @param duration Image Duration.
     */
    public ImageMediaSource(String filePath, int width, int height, float duration, int rotation, MediaType mediaType) {
        // Passes every value to MediaClip unchanged. Only this file-path form carries a media
        // type.
        super(filePath, width, height, duration, rotation, mediaType);
    }

    /**
     * Constructor
     *
     * @param bitmap   Image bitmap.
     * @param duration Image Duration.
     */
    public ImageMediaSource(Bitmap bitmap, int width, int height, float duration, int rotation) {
        // The bitmap form passes no media type to MediaClip.
        super(bitmap, width, height, duration, rotation);
    }
}
