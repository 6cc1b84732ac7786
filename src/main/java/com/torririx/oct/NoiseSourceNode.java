/*
 * Java handle on an engine noise generator. Each public method passes engineHandle to the native
 * method of the same name, and enums cross the boundary as short ordinals. Its playing, enabled,
 * amplitude, type and channel state lives in the engine and is read back through the getters. It
 * can be linked to a SpeechSourceNode through the two engine handles.
 */
package com.torririx.oct;

public class NoiseSourceNode {

    /**
     * Never assigned in Java; every native call takes it as its first argument.
     */
    long engineHandle;

    private NoiseSourceNode() {
    }

    native boolean connectSpeechSourceNode(long noiseHandle, long speechHandle);

    public boolean connectSpeechSourceNode(SpeechSourceNode node) {
        // Passes the speech node's own handle; a null node throws NullPointerException before any
        // native call.
        return connectSpeechSourceNode(this.engineHandle, node.engineHandle);
    }

    native void disconnectSpeechSourceNode(long handle);

    public void disconnectSpeechSourceNode() {
        disconnectSpeechSourceNode(this.engineHandle);
    }

    native boolean play(long handle);

    public boolean play() {
        return play(this.engineHandle);
    }

    native void stop(long handle);

    public void stop() {
        stop(this.engineHandle);
    }

    native boolean getIsPlaying(long handle);

    public boolean getIsPlaying() {
        return getIsPlaying(this.engineHandle);
    }

    native void setEnabled(long handle, boolean enabled);

    public void setEnabled(boolean enabled) {
        setEnabled(this.engineHandle, enabled);
    }

    native boolean getEnabled(long handle);

    public boolean getEnabled() {
        return getEnabled(this.engineHandle);
    }

    native void setAmplitude(long handle, float amplitude);

    public void setAmplitude(float amplitude) {
        setAmplitude(this.engineHandle, amplitude);
    }

    native float getAmplitude(long handle);

    public float getAmplitude() {
        return getAmplitude(this.engineHandle);
    }

    native void setNoiseType(long handle, short type);

    public void setNoiseType(NoiseType type) {
        // The ordinal is the value sent, so reordering NoiseType changes what the engine receives;
        // e.g. pinkNoise is sent as 3.
        setNoiseType(this.engineHandle, (short) type.ordinal());
    }

    native short getNoiseType(long handle);

    public NoiseType getNoiseType() {
        int typeIndex = getNoiseType(this.engineHandle);
        // Index 4 maps back to audiofileNoise; an index outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        return NoiseType.values()[typeIndex];
    }

    native void setNoiseChannel(long handle, short channel);

    public void setNoiseChannel(NoiseChannel channel) {
        // Sent by ordinal: controlateral 0, ipsilateral 1, ambilateral 2.
        setNoiseChannel(this.engineHandle, (short) channel.ordinal());
    }

    native short getNoiseChannel(long handle);

    public NoiseChannel getNoiseChannel() {
        int channelIndex = getNoiseChannel(this.engineHandle);
        // A channel index above 2 throws ArrayIndexOutOfBoundsException.
        return NoiseChannel.values()[channelIndex];
    }


}
