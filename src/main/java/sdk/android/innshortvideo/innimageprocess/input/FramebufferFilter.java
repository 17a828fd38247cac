/*
 * Renders a filter into an offscreen framebuffer (an RGBA colour texture plus a 16-bit depth
 * renderbuffer) and hands that texture to a list of registered consumers. draw() rebuilds the
 * framebuffer when none exists or the filter size differs from the size it was built at. It
 * redraws into the framebuffer only when the filter has been marked dirty, then notifies every
 * target on each call and tells them whether the content changed. targets and targetTags are
 * parallel lists guarded by lock, and all GL calls need a context current on the calling thread.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.output.FrameConsumer;
import sdk.android.innshortvideo.innimageprocess.texture.BaseFilter;

public abstract class FramebufferFilter extends BaseFilter {
    /**
     * Guards targets and targetTags so that adding or removing consumers cannot interleave with
     * the notification loop in draw().
     */
    protected final Object lock = new Object();
    /**
     * Null means no framebuffer exists yet, and draw() uses that as the signal to allocate one.
     */
    protected int[] framebufferIds = null;
    protected int[] textureIds;
    protected int[] renderbufferIds;
    /**
     * Set by markDirty and cleared after rendering; while false, draw() skips rendering and
     * consumers get changed=false with the previous texture.
     */
    protected boolean dirty;
    protected List<FrameConsumer> targets = new ArrayList<>();
    /**
     * Parallel to targets: index i holds the tag given when targets[i] was added, and removeTarget
     * relies on both lists staying aligned.
     */
    protected List<Integer> targetTags = new ArrayList<>();
    /**
     * When non-zero, replaces this filter's own texture in getOutputTexture; zero means use the
     * framebuffer texture.
     */
    protected int overrideTexture;
    protected long timestamp;
    /**
     * Size the current framebuffer was allocated at; releaseFramebuffer resets both to 0 so the
     * next draw rebuilds.
     */
    private int lastWidth;
    private int lastHeight;

    public FramebufferFilter() {
    }

    public synchronized void addTarget(FrameConsumer consumer) {
        this.addTarget(consumer, consumer.getTargetTag());
    }

    public synchronized void addTarget(FrameConsumer consumer, int tag) {
        synchronized(this.lock) {
            // The filter itself and duplicates are rejected, but setSource below still runs for a
            // duplicate, while the stored tag stays the one from the first add.
            if (consumer != this && !this.targets.contains(consumer)) {
                this.targets.add(consumer);
                this.targetTags.add(tag);
            }

            consumer.setSource(tag, this);
        }
    }

    protected void onAfterDraw() {
    }

    /**
     * Frees any previous objects first so that a resize does not leak them, then leaves the new
     * framebuffer bound.
     */
    protected void createFramebuffer() {
        this.releaseFramebuffer();
        this.framebufferIds = new int[1];
        this.textureIds = new int[1];
        this.renderbufferIds = new int[1];
        GLES20.glGenFramebuffers(1, this.framebufferIds, 0);
        GLES20.glGenRenderbuffers(1, this.renderbufferIds, 0);
        GLES20.glGenTextures(1, this.textureIds, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferIds[0]);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        // A null pixel pointer only allocates getWidth() x getHeight() storage and uploads
        // nothing.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, this.getWidth(), this.getHeight(), 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.textureIds[0], 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, this.renderbufferIds[0]);
        // The depth buffer gets the same size as the colour texture, because GLES 2.0 needs
        // attachments of equal size for a complete framebuffer.
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, this.getWidth(), this.getHeight());
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, this.renderbufferIds[0]);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
        }

    }

    public void removeTarget(FrameConsumer consumer) {
        synchronized(this.lock) {
            // The index is looked up before removal because detach needs the matching tag.
            int index = this.targets.indexOf(consumer);
            if (index >= 0) {
                consumer.detach(this.targetTags.get(index));
                this.targets.remove(consumer);
                // Passing an int picks the remove-by-index overload, not removal of an equal
                // Integer value.
                this.targetTags.remove(index);
            }

        }
    }

    public void removeAllTargets() {
        synchronized(this.lock) {
            for (FrameConsumer consumer : this.targets) {
                // indexOf returns the first match, which is the loop position because duplicates
                // are never added.
                int index = this.targets.indexOf(consumer);
                if (index >= 0) {
                    consumer.detach(this.targetTags.get(index));
                }
            }

            // Cleared after the loop, because removing inside the for-each would throw
            // ConcurrentModificationException.
            this.targets.clear();
            this.targetTags.clear();
        }
    }

    public void markDirty() {
        this.dirty = true;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Dropping the framebuffer makes the first draw after init allocate a new one.
        this.releaseFramebuffer();
    }

    @Override
    protected void draw() {
        System.nanoTime();
        // For example, a change from 1280x720 to 720x1280 fails the size check and triggers a
        // rebuild.
        if (this.framebufferIds == null || this.getWidth() != this.lastWidth || this.getHeight() != this.lastHeight) {
            this.createFramebuffer();
            this.lastWidth = this.getWidth();
            this.lastHeight = this.getHeight();
        }

        boolean changed;
        if (this.dirty) {
            changed = true;
            // Binding here makes super.draw() render into the offscreen texture, and unbinding to
            // 0 afterwards sends later drawing back to the default framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferIds[0]);
            super.draw();
            this.onAfterDraw();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            this.dirty = false;
        } else {
            changed = false;
        }

        // Consumers are notified on every call, even when nothing was redrawn.
        synchronized(this.lock) {
            for (FrameConsumer consumer : this.targets) {
                consumer.onFrameAvailable(this.getOutputTexture(), this, changed, this.timestamp);
            }

        }
    }

    public void setOverrideTexture(int texId) {
        this.overrideTexture = texId;
    }

    public int getOutputTexture() {
        // Returns -1 when there is no override and no framebuffer texture yet.
        return this.overrideTexture != 0 ? this.overrideTexture : (this.textureIds != null ? this.textureIds[0] : -1);
    }

    @Override
    public void release() {
        super.release();
        this.releaseFramebuffer();
    }

    private void releaseFramebuffer() {
        if (this.framebufferIds != null) {
            GLES20.glDeleteFramebuffers(1, this.framebufferIds, 0);
            this.framebufferIds = null;
        }

        if (this.textureIds != null) {
            GLES20.glDeleteTextures(1, this.textureIds, 0);
            this.textureIds = null;
        }

        if (this.renderbufferIds != null) {
            GLES20.glDeleteRenderbuffers(1, this.renderbufferIds, 0);
            this.renderbufferIds = null;
        }

        this.lastWidth = 0;
        this.lastHeight = 0;
    }
}
