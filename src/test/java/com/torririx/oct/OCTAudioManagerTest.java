/*
 * Checks that OCTAudioManager, built on the Robolectric application, sets playbackBufferSize to
 * the minimum AudioTrack buffer for 44.1 kHz stereo float PCM, as Robolectric reports it.
 */
package com.torririx.oct;

import static org.junit.Assert.assertEquals;

import android.media.AudioFormat;
import android.media.AudioTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OCTAudioManagerTest {

    @Test
    public void theEngineGetsThePlaybackTracksMinimumBuffer() {
        OCTAudioManager manager = new OCTAudioManager(RuntimeEnvironment.getApplication());
        assertEquals(AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_FLOAT),
                manager.playbackBufferSize.intValue());
    }
}
