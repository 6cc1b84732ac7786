package com.torririx.oct;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * Part of the audio engine's stand-in: Robolectric's audio manager, taking parameters as a device
 * does (OCTAudioManager sets "noise_suppression=off", which a device accepts without the trailing
 * ';' that Robolectric's own demands).
 */
@Implements(AudioManager.class)
public class ShadowOCTAudioManagerDevice extends ShadowAudioManager {

    @Implementation
    @Override
    protected void setParameters(String keyValuePairs) {
        super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
    }
}
