/*
 * Runs RTMPPusher against a local RTMP address. The first test calls init with video and audio
 * parameters, then start, then hands over codec extra data, writes samples by track index and
 * stops. Tracks 0 and 1 are accepted and track 2 is refused. The second test hands a shorter
 * extra-data array to a pusher that was never initialised or started, expects it to be refused,
 * and still calls stop.
 */
package com.brinotia.media.core.muxer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live pusher takes the stream's parameter sets and frames of the audio and video tracks only. */
@RunWith(RobolectricTestRunner.class)
public class RTMPPusherTest {

    @Test
    public void pushesParameterSetsAndFramesOfKnownTracks() {
        RTMPPusher pusher = new RTMPPusher();
        assertTrue(pusher.init("rtmp://127.0.0.1/live/test", 540, 960, 25, 800, 0, 64, 2, 44100));
        pusher.start();
        byte[] csd = {0, 0, 0, 1, 0x67, 0x42, (byte) 0x80, 0x1e, (byte) 0xe4, 0x02, 0x10, 0x40,
                0, 0, 0, 1, 0x68, (byte) 0xce, 0x01, (byte) 0xb8};
        // The accepted array is the full 20-byte one; the second test shows that a shorter array
        // is refused.
        assertTrue(pusher.setVideoExtraData(csd));
        assertTrue(pusher.writeSimpleData(0, new byte[]{1, 2, 3}, 40, true));
        assertTrue(pusher.writeSimpleData(1, new byte[]{4, 5}, 23, false));
        // Only track indexes 0 and 1 are written; index 2 returns false.
        assertFalse(pusher.writeSimpleData(2, new byte[]{6}, 40, false));
        pusher.stop();
    }

    @Test
    public void extraDataWithoutBothParameterSetsIsRefused() {
        RTMPPusher pusher = new RTMPPusher();
        assertFalse(pusher.setVideoExtraData(new byte[]{0, 0, 0, 1, 0x67, 0x42, (byte) 0x80, 0x1e, 0, 0}));
        pusher.stop();
    }
}
