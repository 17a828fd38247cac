package sdk.android.innshortvideo.innimageprocess.input;

/**
 * The export input of an album made of video clips (SourceType SRC_VIDEO_ALBUM2): the clips are
 * decoded one after another into the export, as VideoClipDecoder decodes them.
 */
public class VideoAlbumExporter extends VideoClipDecoder {
}
