package sdk.android.innshortvideo.innimageprocess.input;

/**
 * The export input of a picture album (SourceType SRC_VIDEO_ALBUM): the album's pictures and
 * music are fed to the export frame by frame, as AlbumFrameInput feeds them.
 */
public class AlbumExporter extends AlbumFrameInput {
}
