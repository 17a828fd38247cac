package sdk.android.innshortvideo.innimageprocess.entity;

public class ClipGroup {
}
