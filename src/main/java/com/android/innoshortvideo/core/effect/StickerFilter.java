/*
 * Lets the inherited pass draw the frame, then onAfterDraw alpha-blends each sticker's current
 * bitmap over it as a textured quad, using the inherited program and attribute locations.
 * setStickers replaces the list and marks the filter dirty. When the texture array's length no
 * longer matches the sticker count, the old textures are deleted and a new array is made. Each
 * sticker keeps one GL texture, and pixels are sent again only when getFrameAt returns a different
 * bitmap.
 */
package com.android.innoshortvideo.core.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.b.TextureUploader;
import sdk.android.innshortvideo.innimageprocess.entity.GifSource;
import sdk.android.innshortvideo.innimageprocess.filter.SourceFilter;

/**
 * The sticker layer of an export: passes each frame through and draws every sticker's current
 * frame (GIF frames follow the frame's time) over it at the sticker's corners.
 */
public class StickerFilter extends SourceFilter {
    /** Bitmap rows run top to bottom, matching the corner order top-left, top-right, bottom-left, bottom-right. */
    private static final FloatBuffer STICKER_TEX = toBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
    private final List<GifSource> stickers = new ArrayList<>();
    /**
     * Runs parallel to textures: entry i is the bitmap last uploaded into textures[i], compared by
     * identity.
     */
    private final List<Bitmap> uploaded = new ArrayList<>();
    private int[] textures = new int[0];

    public void setStickers(List<GifSource> list) {
        stickers.clear();
        if (list != null) {
            stickers.addAll(list);
        }
        markDirty();
    }

    @Override
    protected void onAfterDraw() {
        // A count change discards every texture, and releaseTextures refills uploaded with one
        // null per sticker so the set calls below have an index to write.
        if (textures.length != stickers.size()) {
            releaseTextures();
            textures = new int[stickers.size()];
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUseProgram(programId);
        for (int i = 0; i < stickers.size(); i++) {
            GifSource sticker = stickers.get(i);
            Bitmap frame = sticker.getFrameAt(timestamp / 1000);
            float[] vertices = sticker.getVertices();
            // A null frame or vertex array skips the sticker for this frame and leaves its texture
            // as it is.
            if (frame == null || vertices == null) {
                continue;
            }
            // A texture per sticker, refilled only when its frame changes.
            if (textures[i] == 0) {
                textures[i] = TextureUploader.createTexture(frame);
                uploaded.set(i, frame);
            } else if (uploaded.get(i) != frame) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, frame, 0);
                uploaded.set(i, frame);
            }
            FloatBuffer quad = toBuffer(vertices);
            // The 8-byte stride is two 4-byte floats per corner; the four corners drawn as a
            // triangle strip form the sticker quad.
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, quad);
            GLES20.glEnableVertexAttribArray(positionLocation);
            // Rewound each time because GL starts reading the shared buffer at its current
            // position.
            STICKER_TEX.position(0);
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, STICKER_TEX);
            GLES20.glEnableVertexAttribArray(texCoordLocation);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(samplerLocation, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
        // Blending is switched off again so that later draws are not blended.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    private void releaseTextures() {
        for (int texture : textures) {
            if (texture != 0) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
        }
        uploaded.clear();
        for (int i = 0; i < stickers.size(); i++) {
            uploaded.add(null);
        }
    }

    @Override
    public void release() {
        super.release();
        releaseTextures();
        textures = new int[0];
    }
}
