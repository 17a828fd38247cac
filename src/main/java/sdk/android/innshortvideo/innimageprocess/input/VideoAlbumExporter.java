package sdk.android.innshortvideo.innimageprocess.input;

public class VideoAlbumExporter {
}
