package sdk.android.innshortvideo.innimageprocess.entity;

/** A frame size in pixels. */
public class Size {
    public int width;
    public int height;
}
