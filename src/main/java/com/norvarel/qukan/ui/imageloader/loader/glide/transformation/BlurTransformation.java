/*
 * Shrinks the source by sampling into a pooled ARGB_8888 bitmap, then blurs it in place in two
 * one-dimensional passes, rows and then columns, which together give a square box blur. equals,
 * hashCode and the disk cache key all derive from radius and sampling, so Glide keeps a separate
 * cached result for each pair.
 */
package com.norvarel.qukan.ui.imageloader.loader.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that shrinks a bitmap by sampling and then box-blurs it with radius pixels.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.norvarel.qukan.ui.imageloader.loader.glide.transformation.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division can reach 0 for small images, so Math.max keeps at least one pixel: a
        // 3-pixel-wide source with sampling 4 gives 0, raised to 1.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling draws the whole source into the smaller bitmap, and
        // FILTER_BITMAP_FLAG smooths the shrink.
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Horizontal pass: each row is a line of width pixels, with neighbours 1 apart and rows
        // width apart.
        boxBlur(pixels, width, height, 1, width);
        // Vertical pass over the row-blurred pixels: each column is a line of height pixels, with
        // neighbours width apart and columns 1 apart.
        boxBlur(pixels, height, width, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One pass of a box blur along lines of the pixel array: count lines of length pixels each,
     * step apart inside a line and lineStep apart between lines. Edges repeat the border pixel.
     */
    private void boxBlur(int[] pixels, int length, int count, int step, int lineStep) {
        // Window width, for example 5 for radius 2.
        int size = radius * 2 + 1;
        // The line is copied because pixels is overwritten in place while the sliding sums still
        // need the unblurred values.
        int[] line = new int[length];
        for (int l = 0; l < count; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the sums for output 0, with indices below 0 clamped to the first pixel: for
            // radius 2 the sum is line[0] three times plus line[1] and line[2].
            for (int i = -radius; i <= radius; i++) {
                int c = line[Math.min(Math.max(i, 0), length - 1)];
                a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel sum is at most size*255, so dividing by size gives an average that
                // fits in 8 bits.
                pixels[start + i * step] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | (b / size);
                // Slides the window one step: it drops the pixel at i-radius and adds the one at
                // i+radius+1, both clamped to the line's ends.
                int out = line[Math.max(i - radius, 0)];
                int in = line[Math.min(i + radius + 1, length - 1)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return (ID + radius + sampling).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + sampling).getBytes(Charset.forName("UTF-8")));
    }
}
