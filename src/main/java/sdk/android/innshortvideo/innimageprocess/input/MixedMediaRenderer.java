/*
 * Plays one output frame sequence built from three parts laid back to back: an optional opening
 * track, a list of image and video clips, and an optional ending track. canStart gives each clip
 * an index into the pipeline's segment or clip list and adds up the frame counts of the three
 * parts into duration, so it must run before onTick or draw, which depend on those counts. draw
 * turns the timestamp, or a pending seek or pause position, into an output frame index. It picks
 * the part that covers that frame, gets a texture from it and passes that texture to the
 * superclass to draw. onTick only moves the sources to a frame without rendering, and the
 * inherited currentClip field holds the clip being drawn so it can be released when playback moves
 * on.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.List;

import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.entity.MediaType;
import sdk.android.innshortvideo.innimageprocess.entity.Size;
import sdk.android.innshortvideo.innimageprocess.entity.ProcessPipeline.Clip;
import sdk.android.innshortvideo.innimageprocess.entity.ProcessPipeline.ClipGroup;
import sdk.android.innshortvideo.innimageprocess.entity.ProcessPipeline.FrameSource;
import sdk.android.innshortvideo.innimageprocess.entity.ProcessPipeline.Segment;
import sdk.android.innshortvideo.innimageprocess.entity.ProcessPipeline.SegmentGroup;

/**
 * 混合媒体渲染器，可支持图片+视频
 */
public class MixedMediaRenderer extends AlbumRenderer2 {

    /** Frames of the opening, the mixed clips and the ending, back to back on the output. */
    private int sourceFrames, clipFrames, videoFrames;
    /**
     * canStart sets the first two flags to true when a clip of that type is matched to a non-empty
     * pipeline group, and it never sets them back to false; draw clears needReset.
     */
    private boolean hasVideoClip, hasImageClip, needReset;
    /**
     * outputFormat is copied from the config in canStart. renderResult holds the latest texture id
     * from a track, a clip or the engine, and a value of zero or less is treated as no frame.
     */
    private int outputFormat, renderResult;
    /**
     * When it is non-zero, draw sets it back to 0 on the next frame it reaches the end of, and
     * sets inited.
     */
    private long startTime;

    /**
     * 将起始视频、混编片段或结尾视频定位到指定帧
     * @param frameIdx 输出视频上的帧序号
     */
    @Override
    protected void onTick(int frameIdx) {
        MethodBeat.i(5718);
        // 当前frame在起始视频上，直接seek
        if(frameIdx < sourceFrames) {
            // The opening starts at output frame 0, so the output index is already its own frame
            // index.
            albumInfo.getSourceTrack().seekTo(frameIdx);
        }
        else if(frameIdx < sourceFrames+clipFrames) { // 当前frame在混编片段上
            // Walks the clips, adding up their lengths, to find the one that covers frameIdx. For
            // example, with sourceFrames 30, an image clip of 50 frames and a video clip from 0 to
            // 100, frameIdx 100 misses the image (30 to 79), moves the total to 80 and lands in
            // the video at relative frame 20.
            int currentTotalFrames = sourceFrames;
            MediaClip currentClip = null;
            int cf = 0;
            for(MediaClip clip : entities) {
                if(clip.getType() == MediaType.IMAGE) {
                    cf = clip.getImageFrames();
                }
                else if(clip.getType() == MediaType.VIDEO) {
                    cf = clip.getEnd() - clip.getStart();
                }
                if(frameIdx >= currentTotalFrames && frameIdx < currentTotalFrames+cf) {
                    currentClip = clip;
                    break;
                }
                currentTotalFrames += cf;
            }
            if(null != currentClip) {
                // The group index was set by canStart and selects the segment (image) or the
                // pipeline clip (video) whose frame sources move along with this clip.
                int index = currentClip.getGroupIndex();
                // The clip and every frame source of its group are moved to the same relative
                // frame, frameIdx minus the frames before this clip.
                currentClip.seekTo(frameIdx-currentTotalFrames);
                if(currentClip.getType() == MediaType.IMAGE) { // 图片类型
                    // When the group or its list is missing, the tick ends here, after the clip
                    // itself has already been moved.
                    if (null == albumInfo.getSegmentGroup() ||
                            albumInfo.getSegmentGroup().getSegments() == null) { MethodBeat.o(5718); return; }
                    Segment segment = albumInfo.getSegmentGroup().getSegments().get(index);
                    if(null != segment && null != segment.getFrames()) {
                        for(FrameSource fs : segment.getFrames()) {
                            fs.seekTo(frameIdx-currentTotalFrames);
                        }
                    }
                }
                else if(currentClip.getType() == MediaType.VIDEO) { // 视频类型
                    if (null == albumInfo.getClipGroup() ||
                            albumInfo.getClipGroup().getClips() == null) { MethodBeat.o(5718); return; }
                    Clip clip = albumInfo.getClipGroup().getClips().get(index);
                    if(null != clip && null != clip.getFrames()) {
                        for(FrameSource fs : clip.getFrames()) {
                            fs.seekTo(frameIdx-currentTotalFrames);
                        }
                    }
                }
            }
        }
        else if(frameIdx < sourceFrames+clipFrames+videoFrames){ // 当前frame在结尾视频上
            // Index on the ending track: with sourceFrames 30 and clipFrames 150, output frame 190
            // maps to ending frame 10.
            int endingFrameIdx = frameIdx - (sourceFrames+clipFrames);
            if (null == albumInfo.getVideoTrack()) { MethodBeat.o(5718); return;}
            albumInfo.getVideoTrack().seekTo(endingFrameIdx);
        }
        MethodBeat.o(5718);
    }

    @Override
    protected void draw() {
        MethodBeat.i(5719);
        // Returns without reporting progress or frame time when not busy or when there are no
        // clips.
        if(!busy || entities.isEmpty()) { MethodBeat.o(5719);return; } // 判断是否有数据
        long t = System.currentTimeMillis();
        Size outputSize = new Size();
        // timestamp holds 1000 units per frame, so 45000 maps to frame 45. The seek and pause
        // branches below write it back with the same scale.
        int frameIdx = (int) (timestamp / 1000L);
        // A seek target in [0, duration) replaces the timestamp frame and calls onTick, so the
        // sources are in place before this frame is fetched.
        if (seekTarget >= 0 && seekTarget < duration) { // 接收到seek消息，直接seek到对应的帧
            frameIdx = seekTarget;
            timestamp = seekTarget * 1000;
            System.out.println("---------,onDraw, seekTime:" + seekTarget);
            onTick(frameIdx);
        }

        // This check runs after the seek check, so a pause position in range wins and the same
        // frame is drawn again on each call.
        if (pausePosition >= 0 && pausePosition < duration) { // 接收到暂停消息，直接停留在对应的帧
            frameIdx = pausePosition;
            timestamp = pausePosition * 1000;
        }

        // While the opening plays, the ending is rewound and any mixed clip is released, so a seek
        // back from a later part starts them over.
        if(frameIdx < sourceFrames) { // 输出起始原视频
            if(albumInfo.hasVideoTrack()) {
                albumInfo.getVideoTrack().rewind();
            }
            if(null != currentClip) {
                currentClip.release();
                currentClip = null;
            }
            // getFrame also fills outputSize, which later sets the canvas size and the engine
            // render size.
            renderResult = albumInfo.getSourceTrack().getFrame(frameIdx, outputSize);
            // 已超出起始视频时释放
            if(frameIdx >= sourceFrames) {
                albumInfo.getSourceTrack().release();
            }
            // With no texture, this call skips setting the override texture and super.draw, but
            // still reports progress and timing.
            if(renderResult <= 0) {
                notifyProgress(frameIdx);
                updateFrameTime((int)(System.currentTimeMillis()-t));
                MethodBeat.o(5719);
                return;
            }
        }
        else if(frameIdx < sourceFrames+clipFrames) { // 输出中间片段
            // Entering the clips releases the opening and rewinds the ending.
            if(albumInfo.hasSourceTrack()) {
                albumInfo.getSourceTrack().release();
            }
            if(albumInfo.hasVideoTrack()) {
                albumInfo.getVideoTrack().rewind();
            }
            // This repeats the clip lookup from onTick. The local currentClip shadows the field,
            // and the two are compared below.
            int currentTotalFrames = sourceFrames;
            MediaClip currentClip = null;
            int cf = 0;
            for(MediaClip clip : entities) {
                if(clip.getType() == MediaType.IMAGE) {
                    cf = clip.getImageFrames();
                }
                else if(clip.getType() == MediaType.VIDEO) {
                    cf = clip.getEnd() - clip.getStart();
                }
                if(frameIdx >= currentTotalFrames && frameIdx < currentTotalFrames+cf) {
                    currentClip = clip;
                    break;
                }
                currentTotalFrames += cf;
            }
            // When the lookup finds a different clip from the one tracked in the field, the old
            // one is released before the new one is stored.
            if(this.currentClip != currentClip) {
                if(null != this.currentClip) {
                    this.currentClip.release();
                }
                this.currentClip = currentClip;
            }
            if(null != currentClip) {
                // The clip's own texture becomes the input that renderToTexture below combines
                // with the group's material textures.
                renderResult = currentClip.renderFrame(frameIdx - currentTotalFrames, outputSize, albumInfo);
                int relFrameIdx = frameIdx - currentTotalFrames;
                // Release starts 40 frames before the clip's end: with cf 100, release is called
                // on every frame from relative frame 60 to 99.
                if(relFrameIdx+40 >= cf) { // 接近末尾时释放
                    currentClip.release();
                }
                int index = currentClip.getGroupIndex();

                if(currentClip.getType() == MediaType.IMAGE) { // 图片类型
                    if (null == albumInfo.getSegmentGroup() ||
                            albumInfo.getSegmentGroup().getSegments() == null) {MethodBeat.o(5719);return;}
                    Segment segment = albumInfo.getSegmentGroup().getSegments().get(index);
                    if(null != segment && null != segment.getFrames()) {
                        // Material textures are cleared first, then one is added per frame source,
                        // each with that source's flags as its transform.
                        engine.clearMaterialTexture();
                        for(FrameSource fs : segment.getFrames()) {
                            int iTextureId = fs.getFrame(frameIdx - currentTotalFrames, new Size());
                            if(relFrameIdx+40 >= cf) { // 接近末尾时释放
                                fs.release();
                            }
                            // If any source has no texture, the whole frame is abandoned before
                            // the engine renders, leaving renderResult as the clip's texture.
                            if(iTextureId <= 0) {
                                notifyProgress(frameIdx);
                                updateFrameTime((int)(System.currentTimeMillis()-t));
                                MethodBeat.o(5719);
                                return;
                            }
                            int imageTransform = fs.flags;
                            engine.addMaterialTextureById(imageTransform, iTextureId);
                        }
                    }
                    // With timestamp at 1000 units per frame, a gap of 5000 from frameStartTime
                    // gives a delta of 5.0.
                    engine.updateFrameDelta((timestamp - frameStartTime) / 1000f);
                    // The engine's output texture at the clip's size replaces renderResult.
                    renderResult = engine.renderToTexture(renderResult, 0, outputSize.width, outputSize.height, 1f);
                }
                else if(currentClip.getType() == MediaType.VIDEO) { // 视频类型
                    if (null == albumInfo.getClipGroup() ||
                            albumInfo.getClipGroup().getClips() == null) { MethodBeat.o(5719); return; }
                    // Same steps as the image branch, but the group index selects from the
                    // pipeline's clip list instead of the segment list.
                    Clip clip = albumInfo.getClipGroup().getClips().get(index);
                    if(null != clip && null != clip.getFrames()) {
                        engine.clearMaterialTexture();
                        for(FrameSource fs : clip.getFrames()) {
                            int texture = fs.getFrame(frameIdx - currentTotalFrames, new Size());
                            if(relFrameIdx+40 >= cf) { // 接近末尾时释放
                                fs.release();
                            }
                            if(texture <= 0) {
                                notifyProgress(frameIdx);
                                updateFrameTime((int)(System.currentTimeMillis()-t));
                                MethodBeat.o(5719);
                                return;
                            }

                            int imageTransform = fs.flags;
                            engine.addMaterialTextureById(imageTransform, texture);
                        }
                    }
                    engine.updateFrameDelta((timestamp - frameStartTime) / 1000f);
                    renderResult = engine.renderToTexture(renderResult, 0, outputSize.width, outputSize.height, 1f);
                }
            }
        }
        else if(frameIdx < sourceFrames+clipFrames+videoFrames) { // 输出结尾视频
            // Entering the ending releases the opening and any mixed clip.
            int endingFrameIdx = frameIdx - (sourceFrames+clipFrames);
            if(albumInfo.hasSourceTrack()) {
                albumInfo.getSourceTrack().release();
            }
            if(null != currentClip) {
                currentClip.release();
                currentClip = null;
            }
            // getFrame fills outputSize with the ending track's frame size.
            renderResult = albumInfo.getVideoTrack().getFrame(endingFrameIdx, outputSize);
            // 已超出结尾视频时停止
            if(endingFrameIdx >= videoFrames) {
                albumInfo.getVideoTrack().rewind();
            }
            if(renderResult <= 0) {
                notifyProgress(frameIdx);
                updateFrameTime((int)(System.currentTimeMillis()-t));
                MethodBeat.o(5719);
                return;
            }
        }

        // A new frame size is saved as the canvas size, and ready is set so the layout below is
        // redone.
        if(canvasWidth != outputSize.width || canvasHeight != outputSize.height) {
            ready = true;
            canvasWidth = outputSize.width;
            canvasHeight = outputSize.height;
        }
        if(needReset || startTime != 0) {
            needReset = false;
            startTime = 0;
            inited = true;
        }
        // The frame's texture is set as the override and marked dirty so that super.draw shows it.
        setOverrideTexture(renderResult); markDirty();
        // Layout and vertices are rebuilt only after a size or scale change or a new frame size,
        // and the flags are cleared so this happens once per change.
        if(sizeChanged || scaleChanged || ready) {
            layoutSurface(0, 0);
            updateVertices();
            scaleChanged = false;
            sizeChanged = false;
            ready = false;
        }
        super.draw();
        // Progress and frame time are reported here and at every early return after the busy
        // check, so each drawn or skipped frame is counted.
        notifyProgress(frameIdx);
        updateFrameTime((int)(System.currentTimeMillis()-t));
        MethodBeat.o(5719);
    }


    /**
     * 检查并准备视频合成，计算各部分的帧数
     */
    @Override
    protected boolean canStart() {
        MethodBeat.i(5720);
        // 如果图集为空，不可开始
        if(null == entities || entities.size() == 0 || null == albumInfo) {
            MethodBeat.o(5720);
            return false;
        }
        if(null == albumInfo.getConfig()) {
            MethodBeat.o(5720);
            return false;
        }

        // 如果包含图集，则重新给每个图片分配index
        SegmentGroup segmentGroup = albumInfo.getSegmentGroup();
        List<Segment> segmentList = null;
        if (null != segmentGroup) {
            segmentList = segmentGroup.getSegments();
        }
        boolean hasImageGroup = false;
        // A group counts only when its list is non-empty, which also keeps the modulo by count
        // below from dividing by zero.
        if(null != segmentList && segmentList.size() > 0) {
            hasImageGroup = true;
        }
        // 如果包含视频片段，则重新给每个片段分配index
        ClipGroup clipGroup = albumInfo.getClipGroup();
        List<Clip> clipList = null;
        if (null != clipGroup) {
            clipList = clipGroup.getClips();
        }
        boolean hasClipGroup = false;
        if(null != clipList && clipList.size() > 0) {
            hasClipGroup = true;
        }
        //更新图片分组和视频片段分组在pipeline中对应的index
        int clipGroupIndex = 0, photoGroupIndex = 0;
        // Indexes are handed out in turn within each type. With entities V, I, V, V, I, two
        // pipeline clips and three segments, the videos get 0, 1, 0 and the images get 0, 1. Clips
        // whose type has no group keep the values they already had and still count toward
        // clipFrames.
        for(int i=0;i<entities.size();i++) {
            MediaClip clip = entities.get(i);
            if(clip.getType() == MediaType.VIDEO && hasClipGroup) {
                hasVideoClip = true;
                // The start is reset to 0. The end is cut at the pipeline clip's start time when
                // that time is positive and shorter than the clip, otherwise it is the full
                // duration: a duration of 120 with start time 90 gives end 90, and start time 0
                // gives end 120.
                clip.setStart(0);
                clip.setEnd(0);
                int count = clipList.size();
                Clip currentClip = clipList.get(clipGroupIndex);
                if(currentClip.getStartTime() > 0 && clip.getDuration() > currentClip.getStartTime()) {
                    int start = clip.getStart();
                    clip.setEnd(start + (int) currentClip.getStartTime());
                } else {
                    clip.setEnd(clip.getDuration());
                }
                clip.setGroupIndex(clipGroupIndex);
                // 确保index在有效范围内
                clipGroupIndex = (clipGroupIndex + 1) % count;
            } else if(clip.getType() == MediaType.IMAGE && hasImageGroup) {
                hasImageClip = true;
                int count = segmentList.size();
                Segment currentSegment = segmentList.get(photoGroupIndex);
                // The segment's start time, cast to int, becomes the number of frames the image is
                // shown.
                int duration = (int) currentSegment.getStartTime();
                clip.setImageFrames(duration);
                clip.setGroupIndex(photoGroupIndex);
                photoGroupIndex = (photoGroupIndex + 1) % count;
            }
        }
        outputFormat = albumInfo.getConfig().getFormat();
        // sourceFrames and videoFrames are taken from the opening and the ending when they exist.
        // Otherwise they are set to 0.
        if(albumInfo.hasSourceTrack()) {
            sourceFrames = albumInfo.getSourceTrack().getDuration();
        } else {
            sourceFrames = 0;
        }
        clipFrames = 0; // 初始化
        // The lengths are added up with the same rule the lookups in onTick and draw use, so the
        // offsets they compute match these totals.
        for(MediaClip clip : entities) {
            if(clip.getType() == MediaType.IMAGE) {
                clipFrames += clip.getImageFrames();
            }
            else if(clip.getType() == MediaType.VIDEO) {
                clipFrames += clip.getEnd() - clip.getStart();
            }
        }
        if(albumInfo.hasVideoTrack()) {
            videoFrames = albumInfo.getVideoTrack().getDuration();
        } else {
            videoFrames = 0;
        }
        // For example, 30 + 150 + 60 gives duration 240, so valid output frames are 0 to 239,
        // which is also the range accepted for seek and pause.
        duration = (sourceFrames+clipFrames+videoFrames);
        MethodBeat.o(5720);
        return true;
    }

}
