/*
 * Wraps Glide's TransformationUtils.roundedCorners so that one radius rounds every corner. The
 * corner type is used only in equality and the cache keys. Two instances with the same radius and
 * corner type are equal, hash alike and write the same disk cache key, which lets Glide reuse a
 * cached result.
 */
package com.norvarel.qukan.ui.round;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of a bitmap by a radius in pixels.
 */
public class RoundCornersTransformation extends BitmapTransformation {

    /**
     * Prefixes the hash and cache key so they differ from the keys of other transformations with
     * the same values.
     */
    private static final String ID = "com.norvarel.qukan.ui.round.RoundCornersTransformation";

    public enum CornerType {
        ALL
    }

    private final int radius;
    private final CornerType cornerType;

    public RoundCornersTransformation(int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // ALL is the only corner type: every corner gets the same radius.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornersTransformation && ((RoundCornersTransformation) o).radius == radius
                && ((RoundCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Example: radius 8 with ALL hashes the string ID followed by "8ALL".
        return (ID + radius + cornerType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Uses the same string as hashCode, encoded as UTF-8, so the disk cache key changes
        // whenever the radius or the corner type does.
        messageDigest.update((ID + radius + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}
