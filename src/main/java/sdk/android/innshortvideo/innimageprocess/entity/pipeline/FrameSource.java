package sdk.android.innshortvideo.innimageprocess.entity.pipeline;

public class FrameSource {
}
