package com.torririx.oct;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's noise source node (see ShadowTorririxCoreTechnologies): it keeps the
 * node's state and plays no sound.
 */
@Implements(NoiseSourceNode.class)
public class ShadowNoiseSourceNode {

    private boolean playing;
    private boolean enabled;
    private float amplitude;
    private short noiseType;
    private short noiseChannel;
    private long speechHandle;

    @Implementation
    protected boolean connectSpeechSourceNode(long noiseHandle, long speechHandle) {
        this.speechHandle = speechHandle;
        return true;
    }

    @Implementation
    protected void disconnectSpeechSourceNode(long handle) {
        speechHandle = 0;
    }

    @Implementation
    protected boolean play(long handle) {
        playing = true;
        return true;
    }

    @Implementation
    protected void stop(long handle) {
        playing = false;
    }

    @Implementation
    protected boolean getIsPlaying(long handle) {
        return playing;
    }

    @Implementation
    protected void setEnabled(long handle, boolean enabled) {
        this.enabled = enabled;
    }

    @Implementation
    protected boolean getEnabled(long handle) {
        return enabled;
    }

    @Implementation
    protected void setAmplitude(long handle, float amplitude) {
        this.amplitude = amplitude;
    }

    @Implementation
    protected float getAmplitude(long handle) {
        return amplitude;
    }

    @Implementation
    protected void setNoiseType(long handle, short type) {
        noiseType = type;
    }

    @Implementation
    protected short getNoiseType(long handle) {
        return noiseType;
    }

    @Implementation
    protected void setNoiseChannel(long handle, short channel) {
        noiseChannel = channel;
    }

    @Implementation
    protected short getNoiseChannel(long handle) {
        return noiseChannel;
    }
}
