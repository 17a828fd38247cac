package com.android.innoshortvideo.core.process;

import android.graphics.Bitmap;

import sdk.android.innshortvideo.innimageprocess.input.FramebufferFilter;

/**
 * Wraps the engine's BitmapInput so a still image can feed the pipeline as a FramebufferFilter.
 */
public class BitmapInput {
    private sdk.android.innshortvideo.innimageprocess.input.BitmapInput bitmapInput = null;

    public BitmapInput(Bitmap bitmap) {
        this.bitmapInput = new sdk.android.innshortvideo.innimageprocess.input.BitmapInput(bitmap);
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
