/*
 * Renders the frame for the current playback position of a timeline built from up to three
 * consecutive segments: an image layer, a run of clips laid out by trim ranges, and a side layer.
 * canStart must run first. It checks the pipeline and fills in the segment lengths, the total
 * duration and each clip's render duration, and draw and onTick later use these to map a position
 * to a segment. On each draw the position comes from timestamp, or from a pending seek or pause
 * position. Textures are gathered from the clips, overlay ranges and frame layers into the engine,
 * composited, and handed to the parent through setOverrideTexture. Lyric mode takes a separate
 * path: the clips play back to back, a lyric texture goes on top, and isSeekState and notifyState
 * stand in for the segment logic.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.graphics.Bitmap;
import android.util.Log;

import com.brinotia.media.core.HandlerListener;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.entity.Size;
import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.entity.MediaType;
import sdk.android.innshortvideo.innimageprocess.entity.ProcessPipeline;
import sdk.android.innshortvideo.innimageprocess.entity.TextureEntity;
import sdk.android.innshortvideo.innimageprocess.entity.TimelinePipeline;
import sdk.android.innshortvideo.innimageprocess.b.TextureUploader;

/**
 * Description   渲染视频，对视频添加texture等特效
 */
public class TimelineRenderer extends AlbumRenderer2 {

    /** Lengths of the image layer, the clips and the side layer on the time line (ms). */
    private int imageDuration, videoDuration, audioDuration;
    /**
     * Texture produced for the current frame and passed to setOverrideTexture; a value of 0 or
     * less from a source counts as a failed read, and the frame is then skipped.
     */
    private int renderResult;

    /**
     * Ratio between timestamp and a timeline position. Seeking sets timestamp to position * 1000,
     * and draw reads position back as timestamp / 1000.
     */
    private final int timeScale = 1000;

    public TimelineRenderer() {
    }

    /**
     * Runs from draw when a valid seekTarget is pending, and moves every source to the new
     * position before the frame is rendered. Only the layer for the segment that holds the time is
     * seeked, and the frame layers are rewound outside the clip segment. Example: imageDuration
     * 3000, videoDuration 10000, time 5000 gives renderTime 2000 within the clip segment.
     */
    @Override
    protected void onTick(int time) {
        MethodBeat.i(5700);
        TimelinePipeline pipeline = (TimelinePipeline) this.albumInfo;
        ArrayList<ProcessPipeline.FrameSource> frameLayers = pipeline.getFrameLayers();
        // Segment bounds come from canStart; a time past the total duration matches no branch and
        // seeks nothing.
        if (time < this.imageDuration) {
            ProcessPipeline.SourceTrack imageLayer = pipeline.getImageLayer();
            imageLayer.seekTo(time);

            for (ProcessPipeline.FrameSource frameLayer : frameLayers) {
                frameLayer.rewind();
            }

        } else if (time < imageDuration + videoDuration) {
            int renderTime = time - imageDuration;
            List<TimelinePipeline.Range> ranges = pipeline.getTimeline().getRanges();
            // Ranges and entities are paired by index, which canStart sets up by checking that the
            // entity count matches the pipeline's clip count.
            for (int i = 0; i < ranges.size(); i++) {
                TimelinePipeline.Range range = ranges.get(i);
                MediaClip entity = entities.get(i);
                int renderStart = (int) (renderTime - range.getStart());
                // Both ends are inclusive, so at a shared boundary two adjacent ranges can both
                // count as active.
                if (renderTime >= range.getStart() && renderTime <= range.getEnd()) {
                    if (entity.getMediaType() != MediaType.IMAGE) {
                        if (entity.getMediaType() == MediaType.VIDEO) {
                            int length = entity.getDuration();
                            // Video clips loop over their own length: renderStart 2500 on a
                            // 1000-long clip seeks to 500. This relies on a non-zero duration,
                            // because integer % by zero throws ArithmeticException.
                            int seek = (int) (renderStart % length);
                            System.out.println("----------------clip(" + entity.getPath() + ") seekTo:" + seek);
                            entity.seekTo(seek);
                        }
                    }
                } else {
                    // Clips outside the position are paused so that only the active clip keeps
                    // decoding.
                    entity.pause();
                }
            }

            for (ProcessPipeline.FrameSource frameLayer : frameLayers) {
                // Frame layers run on the clip segment's own clock, not on the whole timeline.
                frameLayer.seekTo(renderTime);
            }
        } else if (time < imageDuration + videoDuration + audioDuration) {
            pipeline.getSideLayer().seekTo(time - (imageDuration + videoDuration));

            for (ProcessPipeline.FrameSource frameLayer : frameLayers) {
                frameLayer.rewind();
            }

        }
        MethodBeat.o(5700);
    }

    /**
     * Lyric-mode counterpart of onTick. It treats the clips as laid end to end by their render
     * durations, seeks the first clip whose span contains time, and pauses every other one.
     * Example: durations 2000 and 3000 with time 2500 pause the first clip and seek the second to
     * 500 % its length.
     */
    private void notifyState(int time) {
        MethodBeat.i(5701);
        int position = 0;
        boolean active = false;
        for (MediaClip entity : entities) {
            // The strict < sends a time equal to a clip's end to the next clip, and active makes
            // sure only one clip is chosen.
            if (time < position + entity.getRenderDuration() && !active) {
                if (entity.getMediaType() == MediaType.VIDEO) {
                    int length = entity.getDuration();
                    int seek = (time - position) % length;
                    entity.seekTo(seek);
                }
                // Image clips are marked active too but need no seek, since they have no playback
                // position.
                active = true;
            } else {
                entity.pause();
            }
            position += entity.getRenderDuration();
        }
        MethodBeat.o(5701);
    }

    /**
     * Draw path for lyric mode. It finds the clip under the position using the same back-to-back
     * layout as notifyState, puts its texture in material slot 0, puts the lyric texture in slot
     * 1000, runs the engine, and draws the result. If any texture read fails, it reports progress
     * and returns without drawing.
     */
    private void isSeekState() {
        MethodBeat.i(5702);
        if ((busy || seeking) && !entities.isEmpty()) {
            TimelinePipeline pipeline = (TimelinePipeline) this.albumInfo;
            long startTime = System.currentTimeMillis();
            Size size = new Size();
            int position = (int) (timestamp / timeScale);
            if (seekTarget >= 0 && seekTarget < duration) {
                position = seekTarget;
                timestamp = seekTarget * timeScale;
                // Backdates playStartTime so that the wall time elapsed since it equals the seek
                // position, and playback then carries on from there.
                playStartTime = System.currentTimeMillis() - seekTarget;
                System.out.println("---------,onDraw, seekTime:" + seekTarget);
                // Moves the clips to the seek position before one of them is rendered below.
                notifyState(position);
            }
            // A pending pause position wins over a seek and is used only once, because it is reset
            // to -1.
            if (pausePosition >= 0 && pausePosition < duration) {
                position = pausePosition;
                timestamp = position * timeScale;
                playStartTime = System.currentTimeMillis() - position;
                pausePosition = -1;
            }
            // Material slots are cleared on each frame, so only the layers added below are
            // composited.
            engine.clearMaterialTexture();
            int offset = 0;
            boolean found = false;
            for (MediaClip entity : entities) {
                // Unlike notifyState, this test uses <=: with durations 2000 and 3000, position
                // 2000 still renders the first clip at local time 2000.
                if (position <= entity.getRenderDuration() + offset && !found) {
                    if (entity.getMediaType() == MediaType.IMAGE) {
                        int texture = entity.render(position - offset, size, pipeline);
                        if (texture <= 0) {
                            // 防止因素材读取失败, 色块填充的情况
                            notifyProgress(position);
                            if (!seeking) {
                                updateFrameTime((int) (System.currentTimeMillis() - startTime));
                            }
                            MethodBeat.o(5702);
                            return;
                        }
                        engine.addMaterialTexture(0, texture, MediaType.IMAGE.ordinal(), size.width, size.height, 1f, position);
                    } else if (entity.getMediaType() == MediaType.VIDEO) {
                        int length = entity.getDuration();
                        // Position is made local to the clip and wrapped by its length, so a video
                        // shorter than its render duration loops.
                        int pts = (int) (position - offset) % length;
                        int texture = entity.render(pts, size, pipeline);
                        // After rendering, a clip within 40 of its end is paused.
                        if (pts + 40 > length) {
                            entity.pause();
                        }
                        if (texture <= 0) {
                            // 防止因素材读取失败, 色块填充的情况
                            notifyProgress(position);
                            if (!seeking) {
                                updateFrameTime((int) (System.currentTimeMillis() - startTime));
                            }
                            MethodBeat.o(5702);
                            return;
                        }
                        engine.addMaterialTexture(0, texture, MediaType.VIDEO.ordinal(), size.width, size.height, 1f, position);
                    }
                    found = true;
                } else {
                    entity.pause();
                }
                offset += entity.getRenderDuration();
            }
            // No clip covers the position, for example past the total duration, so nothing is
            // composited or drawn for this frame.
            if (!found) {
                notifyProgress(position);
                if (!seeking) {
                    updateFrameTime((int) (System.currentTimeMillis() - startTime));
                }
                MethodBeat.o(5702);
                return;
            }
            Size musicSize = new Size();
            if (((TimelinePipeline) this.albumInfo).isLyricMode()) {
                ProcessPipeline.LyricLayer lyricLayer = pipeline.getLyricLayer();
                int lyric = lyricLayer.renderAt(position, musicSize);
                // The alpha for the lyric layer comes from how far the current lyric line has
                // progressed at this position.
                float alpha = pipeline.getLyricLayer().getLineProgress(position);
                if (lyric > 0) {
                    engine.addMaterialTexture(1000, lyric, MediaType.IMAGE.ordinal(), musicSize.width, musicSize.height, alpha, position);
                }
            }

            // Effect time in engine units, taken from timestamp relative to frameStartTime.
            engine.updateFrameDelta((timestamp - frameStartTime) / 1000.0f);
            renderResult = engine.runRenderer();
            // The canvas follows the size of the last rendered texture; a change sets ready, which
            // forces one layout and vertex update below.
            if (canvasWidth != size.width || canvasHeight != size.height) {
                ready = true;
                canvasWidth = size.width;
                canvasHeight = size.height;
            }
            setOverrideTexture(renderResult); markDirty();
            if (sizeChanged || scaleChanged || ready) {
                layoutSurface(0, 0);
                updateVertices();
                scaleChanged = false;
                sizeChanged = false;
                ready = false;
            }
            // The parent then draws the override texture set just above.
            super.draw();
            notifyProgress(position);
            if (!seeking) {
                updateFrameTime((int) (System.currentTimeMillis() - startTime));
            }
            MethodBeat.o(5702);
        } else {
            MethodBeat.o(5702);
        }
    }

    /**
     * Non-lyric draw path. It works out the position, applies any pending seek or pause, and picks
     * the segment. The image and side segments use their layer's frame directly as renderResult.
     * The clip segment composites clips, overlays and frame layers through the engine. Layers
     * outside the current segment are rewound or paused so that each segment starts from its
     * beginning when it is reached.
     */
    @Override
    protected void draw() {
        MethodBeat.i(5703);

        if (((TimelinePipeline) this.albumInfo).isLyricMode()) {
            isSeekState();
            MethodBeat.o(5703);
            return;
        }

        if ((this.busy || this.seeking) && !this.entities.isEmpty()) {
            TimelinePipeline pipeline = (TimelinePipeline) this.albumInfo;
            ArrayList<ProcessPipeline.FrameSource> frameLayers = pipeline.getFrameLayers();
            long startTime = System.currentTimeMillis();
            Size size = new Size();
            // The literal 1000L is the same ratio as timeScale, the inverse of the * 1000 applied
            // on seek.
            int position = (int) (this.timestamp / 1000L);
            if (this.seekTarget >= 0 && this.seekTarget < this.duration) {
                position = this.seekTarget;
                this.timestamp = this.seekTarget * 1000;
                this.playStartTime = System.currentTimeMillis() - this.seekTarget;
                System.out.println("---------,onDraw, seekTime:" + this.seekTarget);
                this.onTick(position);
            }
            if (this.pausePosition >= 0 && this.pausePosition < this.duration) {
                position = this.pausePosition;
                this.timestamp = position * 1000;
                this.playStartTime = System.currentTimeMillis() - position;
                this.pausePosition = -1;
            }
            // With imageDuration 0, when no image layer exists, this branch never matches and the
            // timeline starts in the clip segment.
            if (position < this.imageDuration) {

                if (pipeline.hasSideLayer()) {
                    // 有侧轨
                    pipeline.getSideLayer().rewind();
                }

                for (MediaClip entity : entities) {
                    entity.pause();
                }

                for (ProcessPipeline.FrameSource frameLayer : frameLayers) {
                    frameLayer.rewind();
                }

                renderResult = pipeline.getImageLayer().getFrame(position, size);
                // Near the end of the image segment the layer is rewound, ready to replay from the
                // start on a later pass.
                if (position + 40 >= this.imageDuration) {
                    // 如果渲染最后一帧
                    pipeline.getImageLayer().rewind();
                }
                if (renderResult <= 0) {
                    // 防止因素材读取失败, 色块填充的情况
                    notifyProgress(position);
                    if (!seeking) {
                        updateFrameTime((int) (System.currentTimeMillis() - startTime));
                    }
                    MethodBeat.o(5703);
                    return;
                }

            } else if (position < this.imageDuration + this.videoDuration) {
                if (pipeline.hasImageLayer()) {
                    // 有底轨
                    pipeline.getImageLayer().rewind();
                }
                if (pipeline.hasSideLayer()) {
                    // 有侧轨
                    pipeline.getSideLayer().rewind();
                }
                // Clip ranges are measured from the start of the clip segment: position 4500 with
                // imageDuration 3000 gives videoPosition 1500.
                int videoPosition = position - imageDuration;
                List<TimelinePipeline.Range> ranges = pipeline.getTimeline().getRanges();
                engine.clearMaterialTexture();
                for (int i = 0; i < ranges.size(); i++) {
                    TimelinePipeline.Range range = ranges.get(i);
                    MediaClip entity = entities.get(i);

                    // Ranges of type 3 add an overlay texture built from the entity's file and the
                    // range's overlay content, style and extra data. The bitmap is loaded and
                    // uploaded only while getTextureId2() returns 0, and is recycled once
                    // uploaded.
                    if (range.getType() == 3 && videoPosition >= range.getStart() && videoPosition <= range.getEnd()) {
                        // 叠加一层纹理
                        TextureEntity textureEntity = null;
                        if (entity instanceof TextureEntity) {
                            textureEntity = (TextureEntity) entity;
                        }
                        if (null != textureEntity) {
                            if (textureEntity.getTextureId2() == 0) {
                                Bitmap bitmap = ImageLoader.loadBitmap(
                                        textureEntity.getFilePath(),
                                        range.getOverlayContent(),
                                        textureEntity.getWidth(),
                                        textureEntity.getHeight(),
                                        range.getOverlayStyle(),
                                        range.getOverlayExtra());
                                if (bitmap != null) {
                                    int name = TextureUploader.createTexture(bitmap);
                                    textureEntity.setWidth(bitmap.getWidth());
                                    textureEntity.setHeight(bitmap.getHeight());
                                    textureEntity.setTextureId(name);
                                    bitmap.recycle();
                                }
                            }
                            if (textureEntity.getTextureId2() > 0 && textureEntity.getWidth() > 0) {
                                long elapsed = videoPosition - range.getStart();
                                long rangeDuration = range.getEnd() - range.getStart();
                                // Overlay progress through its range goes in the engine's alpha
                                // argument: a range from 1000 to 3000 at videoPosition 1500 gives
                                // 0.25. A zero-length range turns this into a float division by
                                // zero, not an exception.
                                float progress = elapsed * 1.0f / rangeDuration;
                                engine.addMaterialTexture(range.getLayer(), textureEntity.getTextureId2(), MediaType.IMAGE.ordinal(), textureEntity.getWidth(), textureEntity.getHeight(), progress, position);
                            }
                        }
                    }


                    // The same entity is also rendered as a clip below, whether or not it had an
                    // overlay.
                    int renderStart = (int) (videoPosition - range.getStart());
                    if (videoPosition >= range.getStart() && videoPosition <= range.getEnd()) {
                        if (entity.getMediaType() != MediaType.IMAGE) {
                            if (entity.getMediaType() == MediaType.VIDEO) {
                                int length = entity.getDuration();
                                int pts = (int) (renderStart % length);
                                // Video clips use time local to their range, wrapped by their
                                // length, while image clips below receive the segment-wide
                                // videoPosition.
                                int texture = entity.render(renderStart % length, size, pipeline);
                                if (pts + 40 > length) {
                                    entity.pause();
                                }
                                // Any single failed texture skips the whole frame, so a frame
                                // never shows with a layer missing.
                                if (texture <= 0) {
                                    // 防止因素材读取失败, 色块填充的情况
                                    notifyProgress(position);
                                    if (!seeking) {
                                        updateFrameTime((int) (System.currentTimeMillis() - startTime));
                                    }
                                    MethodBeat.o(5703);
                                    return;
                                }
                                engine.addMaterialTexture(range.getLayer(), texture, MediaType.VIDEO.ordinal(), size.width, size.height, 1f, position);
                            }
                        } else {
                            int texture = entity.render(videoPosition, size, pipeline);
                            if (texture <= 0) {
                                // 防止因素材读取失败, 色块填充的情况
                                notifyProgress(position);
                                if (!seeking) {
                                    updateFrameTime((int) (System.currentTimeMillis() - startTime));
                                }
                                MethodBeat.o(5703);
                                return;
                            }
                            engine.addMaterialTexture(range.getLayer(), texture, MediaType.IMAGE.ordinal(), size.width, size.height, 1f, position);
                        }
                    } else {
                        entity.pause();
                    }
                }
                // Every frame layer is composited in the slot given by its flags field, at the
                // clip-segment time.
                for (ProcessPipeline.FrameSource frameLayer : frameLayers) {
                    Size outSize = new Size();
                    int renderTex = frameLayer.getFrame(videoPosition, outSize);
                    // Frame layers are rewound within 40 of the end of the clip segment, so they
                    // start over on a later pass.
                    if (videoPosition + 40 >= this.videoDuration) {
                        // 如果渲染最后一帧
                        frameLayer.rewind();
                    }

                    if (renderTex <= 0) {
                        // 防止因素材读取失败, 色块填充的情况
                        notifyProgress(position);
                        if (!seeking) {
                            updateFrameTime((int) (System.currentTimeMillis() - startTime));
                        }
                        MethodBeat.o(5703);
                        return;
                    } else {
                        // 叠加
                        int index = frameLayer.flags;
                        engine.addMaterialTexture(index, renderTex, frameLayer.getMediaType(), outSize.width, outSize.height, 1f, videoPosition);
                    }

                }
                engine.updateFrameDelta((timestamp - frameStartTime) / 1000.0f);
                renderResult = engine.runRenderer();
            } else if (position < this.imageDuration + this.videoDuration + this.audioDuration) {
                int renderStart = (int) (position - (this.imageDuration + this.videoDuration));

                if (pipeline.hasImageLayer()) {
                    // 有底轨
                    pipeline.getImageLayer().rewind();
                }

                for (MediaClip entity : this.entities) {
                    entity.pause();
                }
                if (null != frameLayers && frameLayers.size() > 0) {
                    for (ProcessPipeline.FrameSource frameLayer : frameLayers) {
                        frameLayer.rewind();
                    }
                }
                renderResult = pipeline.getSideLayer().getFrame(renderStart, size);

                // Rewound near its end, as with the image layer.
                if (renderStart + 40 >= this.audioDuration) {
                    pipeline.getSideLayer().rewind();
                }
                if (renderResult <= 0) {
                    // 防止因素材读取失败, 色块填充的情况
                    notifyProgress(position);
                    if (!seeking) {
                        updateFrameTime((int) (System.currentTimeMillis() - startTime));
                    }
                    MethodBeat.o(5703);
                    return;
                }
            }
            // If no segment branch ran (position at or beyond duration), renderResult still holds
            // the previous frame's texture, and that texture is drawn again.
            if (canvasWidth != size.width || canvasHeight != size.height) {
                ready = true;
                canvasWidth = size.width;
                canvasHeight = size.height;
            }
            setOverrideTexture(renderResult); markDirty();
            if (sizeChanged || scaleChanged || ready) {
                // when at least one of them occur, start update vertices back
                layoutSurface(0, 0);
                updateVertices();
                scaleChanged = false;
                sizeChanged = false;
                ready = false;
            }
            super.draw();

            // Progress is reported as a fraction of the total duration, for example 4500 / 15000 =
            // 0.3. It is posted through HandlerListener, and the listener is checked again under
            // the renderer's lock because it may be cleared before the posted task runs.
            if (this.playerListener != null) {
                final long progress = position;
                HandlerListener.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        MethodBeat.i(5618);
                        synchronized (TimelineRenderer.this) {
                            if (playerListener != null) {
                                playerListener.onProgress((float) progress / duration);
                            }
                        }
                        MethodBeat.o(5618);
                    }
                });
            }
            notifyProgress(position);
            if (!seeking) {
                updateFrameTime((int) (System.currentTimeMillis() - startTime));
            }
            MethodBeat.o(5703);
        } else {
            MethodBeat.o(5703);
        }
    }

    /**
     * Start check for lyric mode. The lyric layer's path must name an existing file and at least
     * one clip must exist. The total duration then becomes the music end minus the music start,
     * and each clip's render duration becomes its end minus its start, which is the layout
     * notifyState and isSeekState walk.
     */
    private boolean isActiveState() {
        MethodBeat.i(5704);
        boolean active = false;
        // 一定要有歌词文件
        ProcessPipeline.LyricLayer lyricLayer = ((TimelinePipeline) albumInfo).getLyricLayer();
        File lyricFile = new File(lyricLayer.getPath());
        if (lyricFile.isFile() && lyricFile.exists()) {
            if (entities == null || entities.size() == 0) {
                MethodBeat.o(5704);
                return false;
            }
            duration = getMusicEndTime() - getMusicStartTime();
            for (MediaClip entity : entities) {
                int rendingDuration = entity.getEndTime() - entity.getStartTime();
                entity.setRenderDuration(rendingDuration);
            }
            active = true;
            MethodBeat.o(5704);
            return active;
        } else {
            Log.e("GLRenderer", "lrc file not exist!");
            MethodBeat.o(5704);
            return active;
        }
    }

    @Override
    protected boolean canStart() {
        MethodBeat.i(5705);
        boolean active = false;
        if (entities == null || entities.size() == 0 || albumInfo == null) {
            MethodBeat.o(5705);
            return active;
        }

        if (((TimelinePipeline) albumInfo).getLyricLayer() == null) {
            MethodBeat.o(5705);
            return active;
        }


        if (((TimelinePipeline) this.albumInfo).isLyricMode()) {
            active = isActiveState();
            MethodBeat.o(5705);
            return active;
        }


        TimelinePipeline pipeline = (TimelinePipeline) this.albumInfo;
        if (entities.size() != pipeline.getClipCount()) {
            MethodBeat.o(5705);
            return active;
        }

        TimelinePipeline.TrimTimeline timeline = pipeline.getTimeline();
        if (timeline == null) {
            MethodBeat.o(5705);
            return active;
        }
        List<TimelinePipeline.Range> ranges = timeline.getRanges();
        // Each clip takes its render duration and index from the range at the same position, which
        // keeps entities and ranges in step for draw and onTick.
        for (int i = 0; i < entities.size(); i++) {
            MediaClip entity = entities.get(i);
            entity.setRenderDuration((int) ranges.get(i).getDuration());
            entity.setIndex(i);
        }

        musicDuration = pipeline.getLyricLayer().getDuration();
        // Without an image layer, imageDuration keeps its current value, which is 0 unless an
        // earlier call set it; the same holds for audioDuration and the side layer.
        if (pipeline.hasImageLayer()) {
            // 有底轨
            ProcessPipeline.SourceTrack part1Layer = pipeline.getImageLayer();
            imageDuration = part1Layer.getDuration();
        }
        videoDuration = (int) timeline.getDuration();
        if (pipeline.hasSideLayer()) {
            // 有侧轨
            ProcessPipeline.VideoTrack part1Layer = pipeline.getSideLayer();
            audioDuration = part1Layer.getDuration();
        }
        // Segments follow one another: image 3000, timeline 10000 and side 2000 give a duration of
        // 15000, with the clip segment at [3000, 13000) and the side segment at [13000, 15000).
        duration = imageDuration + videoDuration + audioDuration;
        active = true;
        MethodBeat.o(5705);
        return active;
    }
}
