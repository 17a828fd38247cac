package sdk.android.innshortvideo.innimageprocess.output;

/** Receives the audio that goes with the frames a source produces (PCM, time in ms). */
public interface FrameOutput {
    void onAudioFrame(byte[] data, int offset, int size, long timestampMs);
}
