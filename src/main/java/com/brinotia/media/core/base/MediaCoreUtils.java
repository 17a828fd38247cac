package com.brinotia.media.core.base;

/** Helpers shared by the muxers. */
public class MediaCoreUtils {
    /** The AAC sampling frequency table (ISO 14496-3); its index goes into AudioSpecificConfig. */
    private static final int[] AAC_SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000,
            22050, 16000, 12000, 11025, 8000, 7350};

    /** The AAC index of the sample rate; 4 (44.1 kHz) when the rate is not in the table. */
    public static int getAudioFrequencyIndex(int sampleRate) {
        for (int i = 0; i < AAC_SAMPLE_RATES.length; i++) {
            if (AAC_SAMPLE_RATES[i] == sampleRate) {
                return i;
            }
        }
        return 4;
    }
}
