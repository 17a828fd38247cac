package sdk.android.innshortvideo.innimageprocess.input;

import java.util.List;

import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.entity.ProcessPipeline;

/**
 * Export input of a mixed album (pictures and videos on a template of version below 3.1): the
 * album frames and music of AlbumFrameInput, lasting the template's opening, the clips and its
 * ending back to back.
 */
public class AlbumExporter extends AlbumFrameInput {
    protected ProcessPipeline pipeline;

    /** The template the album is made with. */
    @Override
    public void setAlbumInfo(String albumDir, String albumName, ProcessPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public int setClips(List<MediaClip> clips, int channels, int rate) {
        if (clips == null || clips.isEmpty()) {
            return -1;
        }
        return configureMediaItems(clips, getAlbumDuration(clips), channels, rate);
    }

    /** The clips' lengths plus the template's opening and ending (ms). */
    protected int getAlbumDuration(List<MediaClip> clips) {
        int total = 0;
        for (MediaClip clip : clips) {
            total += clip.getEndTime() - clip.getStartTime();
        }
        if (pipeline != null && pipeline.hasSourceTrack()) {
            total += pipeline.getSourceTrack().getDuration();
        }
        if (pipeline != null && pipeline.hasVideoTrack()) {
            total += pipeline.getVideoTrack().getDuration();
        }
        return total;
    }
}
