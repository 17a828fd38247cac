package sdk.android.innshortvideo.innimageprocess.input;

import java.util.List;

import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.entity.TimelinePipeline;

/**
 * Export input of an album on a time-line template (version 3.1 and later): the clips fill the
 * template's ranges, so the album lasts its image layer, its time line and its side layer.
 */
public class VideoAlbumExporter extends AlbumExporter {

    @Override
    protected int getAlbumDuration(List<MediaClip> clips) {
        if (!(pipeline instanceof TimelinePipeline) || ((TimelinePipeline) pipeline).getTimeline() == null) {
            return super.getAlbumDuration(clips);
        }
        TimelinePipeline timeline = (TimelinePipeline) pipeline;
        int total = (int) timeline.getTimeline().getDuration();
        if (timeline.hasImageLayer()) {
            total += timeline.getImageLayer().getDuration();
        }
        if (timeline.hasSideLayer()) {
            total += timeline.getSideLayer().getDuration();
        }
        return total;
    }
}
