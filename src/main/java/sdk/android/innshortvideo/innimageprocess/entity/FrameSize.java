package sdk.android.innshortvideo.innimageprocess.entity;

/** The size a layer renders at. */
public class FrameSize {
    public int width;
    public int height;
}
