package com.android.innoshortvideo.core.process;

import android.graphics.Bitmap;

import sdk.android.innshortvideo.innimageprocess.input.BitmapImageInput;
import sdk.android.innshortvideo.innimageprocess.input.FramebufferFilter;

/**
 * Wraps a BitmapImageInput so a still image can feed the pipeline as a FramebufferFilter.
 */
public class BitmapInput {
    private BitmapImageInput bitmapInput = null;

    public BitmapInput(Bitmap bitmap) {
        this.bitmapInput = new BitmapImageInput(bitmap);
    }

    public void start() {
        bitmapInput.start();
    }

    public void stop() {
        bitmapInput.stop();
    }

    public FramebufferFilter getInput() {
        return this.bitmapInput;
    }
}
