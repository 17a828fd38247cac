package sdk.android.innshortvideo.innimageprocess.entity;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A template of configuration version 3.1 and later: one track of overlays (the material slots:
 * types 0, 1 and 2 take a picture or a video, type 3 is a text), the template's materials drawn over
 * them, its header, tail and music. The loader counts media slots in the width and texts in the
 * height.
 */
public class ClipTimeline extends TimelinePipeline {

    /** One slot of the template. */
    public static class Overlay extends Range {
        private String thumbnail;
        private String cropMode;
        private RectF bounds;
        private int marginLeft, marginTop, width, height, alpha;

        /** The slot's thumbnail file, or null. */
        public String getText() { return thumbnail; }
        public void setText(String thumbnail) { this.thumbnail = thumbnail; }
        public String getTitle() { return cropMode; }
        public void setTitle(String cropMode) { this.cropMode = cropMode; }
        public RectF getBounds() { return bounds; }
        public void setBounds(RectF bounds) { this.bounds = bounds; }
        /** A text slot's text. */
        public String getImagePath() { return getOverlayContent(); }
        public void setImagePath(String text) { setOverlayContent(text); }
        /** A text slot's font file. */
        public String getIconPath() { return getOverlayExtra(); }
        public void setIconPath(String font) { setOverlayExtra(font); }
        private String color;
        public String getColor() { return color; }
        public void setColor(String color) { this.color = color; setOverlayStyle(color); }
        public void setMarginLeft(int marginLeft) { this.marginLeft = marginLeft; }
        public void setMarginTop(int marginTop) { this.marginTop = marginTop; }
        public void setWidth(int width) { this.width = width; }
        public void setHeight(int height) { this.height = height; }
        public void setAlpha(int alpha) { this.alpha = alpha; }
    }

    /** The template's slots in order. */
    public static class Track {
        private List<Overlay> overlays = new ArrayList<>();

        public List<Overlay> getOverlays() { return overlays; }
        public void setOverlays(List<Overlay> overlays) { this.overlays = overlays; }
    }

    private Track track;

    public Track getTrack() { return track; }

    /** The slots also make the time line's ranges, one clip each. */
    public void setTrack(Track track) {
        this.track = track;
        setTimeline(new TrimTimeline(track.getOverlays()));
        setClipCount(track.getOverlays().size());
    }

    /** The "mv" part of the music turns the lyric mode on. */
    public void setEnabled(boolean enabled) { setLyricMode(enabled); }

    /** The template's materials, drawn over the slots. */
    public void setEntries(ArrayList<FrameSource> entries) { setFrameLayers(entries); }

    /** Has a header or a tail video. */
    public boolean hasVideo() { return hasSourceTrack() || hasVideoTrack(); }

    /** Has its own music. */
    public boolean hasAudio() { return hasSource(); }

    /** How many slots take a picture or a video. */
    public int getValidCount() { return getWidth(); }
}
