package sdk.android.innshortvideo.innimageprocess.entity;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A pipeline laid out on a time line, as the timeline renderer reads it: an image layer (the
 * header track) before the clips, the clips' ranges, frame layers (the template's materials) over
 * them, a side layer (the tail track) after them and the lyric layer; in lyric mode the clips run
 * one after another under the lyrics.
 */
public class TimelinePipeline extends ProcessPipeline {

    /** Where one clip sits on the clip part of the time line (ms), on which layer. */
    public static class Range {
        private long startTime;
        private long endTime;
        private int layer;
        private int type;
        private String content;
        private String color;
        private String fontPath;

        public long getStart() { return startTime; }
        public long getEnd() { return endTime; }
        public long getDuration() { return endTime - startTime; }
        public long getStartTime() { return startTime; }
        public long getEndTime() { return endTime; }
        public void setStartTime(long startTime) { this.startTime = startTime; }
        public void setEndTime(long endTime) { this.endTime = endTime; }
        public int getLayer() { return layer; }
        public void setLayer(int layer) { this.layer = layer; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        /** A text range's text. */
        public String getOverlayContent() { return content; }
        public void setOverlayContent(String content) { this.content = content; }
        /** A text range's colour; white when none or unreadable. */
        public int getOverlayStyle() {
            try {
                return Color.parseColor(color);
            } catch (Exception e) {
                return Color.WHITE;
            }
        }
        public void setOverlayStyle(String color) { this.color = color; }
        /** A text range's font file. */
        public String getOverlayExtra() { return fontPath; }
        public void setOverlayExtra(String fontPath) { this.fontPath = fontPath; }
    }

    /** The clip part of the time line: its ranges; it lasts until the latest range ends. */
    public static class TrimTimeline {
        private final List<? extends Range> ranges;

        public TrimTimeline(List<? extends Range> ranges) {
            this.ranges = ranges;
        }

        @SuppressWarnings("unchecked")
        public List<Range> getRanges() {
            return (List<Range>) ranges;
        }

        public long getDuration() {
            long end = 0;
            for (Range range : ranges) {
                end = Math.max(end, range.getEnd());
            }
            return end;
        }
    }

    private boolean lyricMode;
    private ArrayList<FrameSource> frameLayers = new ArrayList<>();
    private TrimTimeline timeline;
    private int clipCount;

    public boolean isLyricMode() { return lyricMode; }
    public void setLyricMode(boolean lyricMode) { this.lyricMode = lyricMode; }
    public ArrayList<FrameSource> getFrameLayers() { return frameLayers; }
    public void setFrameLayers(ArrayList<FrameSource> frameLayers) { this.frameLayers = frameLayers; }
    public TrimTimeline getTimeline() { return timeline; }
    public void setTimeline(TrimTimeline timeline) { this.timeline = timeline; }
    /** How many clips the time line takes. */
    public int getClipCount() { return clipCount; }
    public void setClipCount(int clipCount) { this.clipCount = clipCount; }
    public SourceTrack getImageLayer() { return getSourceTrack(); }
    public boolean hasImageLayer() { return hasSourceTrack(); }
    public VideoTrack getSideLayer() { return getVideoTrack(); }
    public boolean hasSideLayer() { return hasVideoTrack(); }
    public LyricLayer getLyricLayer() { return getSource(); }
}
