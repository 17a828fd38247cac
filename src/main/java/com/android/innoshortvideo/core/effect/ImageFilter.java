package com.android.innoshortvideo.core.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import sdk.android.innshortvideo.innimageprocess.filter.lookup.LookupFilter;

/**
 * A colour lookup (LUT) filter: the table comes from a file path or an asset name, the intensity
 * blends it with the input, and it applies between its start and end times.
 */
public class ImageFilter extends LookupFilter {
    private final Context context;
    private String imagePath;
    private long startTime;
    private long endTime = Long.MAX_VALUE;
    private float intensity = 1.0f;

    public ImageFilter(Context context) {
        this.context = context;
    }

    /** Loads the table: 0 when loaded, -1 when the file or asset can't be decoded. */
    public int loadImage(String path) {
        Bitmap table = null;
        if (path != null) {
            // A table downloaded by name is saved by BitmapSaver with ".png" added.
            String file = new File(path).isFile() ? path : path + ".png";
            if (new File(file).isFile()) {
                table = BitmapFactory.decodeFile(file);
            } else if (context != null) {
                try (InputStream in = context.getAssets().open(path)) {
                    table = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    table = null;
                }
            }
        }
        if (table == null) {
            return -1;
        }
        imagePath = path;
        setBitmap(table);
        return 0;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        setAlpha(intensity);
    }

    public float getIntensity() {
        return intensity;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
