package sdk.android.innshortvideo.innimageprocess.entity;

/** What a clip or overlay source holds. */
public enum MediaType {
    IMAGE, VIDEO
}
