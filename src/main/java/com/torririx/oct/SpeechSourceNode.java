/*
 * Java handle on an engine speech player. Public methods pass engineHandle to native methods
 * covering file loading, playback control, amplitude, enabling and an observation time. The engine
 * reports progress through the private callbacks, which forward to the delegate when one is set.
 * Loading picks the file's channel by SpeechWordsChannel ordinal.
 */
package com.torririx.oct;

public class SpeechSourceNode {

    public SpeechSourceNodeDelegate nodeDelegateInterface;
    /**
     * Never assigned in Java; every native call takes it as its first argument.
     */
    long engineHandle;

    private SpeechSourceNode() {
    }

    /**
     * Replaces any earlier delegate; null turns callbacks off.
     */
    public void setNodeDelegateInterface(SpeechSourceNodeDelegate nodeDelegateInterface){
        this.nodeDelegateInterface = nodeDelegateInterface;
    }

    public SpeechSourceNodeDelegate getNodeDelegateInterface() {
        return this.nodeDelegateInterface;
    }

    native boolean play(long handle);

    public boolean play() {
        return play(this.engineHandle);
    }

    native void pause(long handle);

    public void pause() {
        pause(this.engineHandle);
    }

    native void stop(long handle);

    public void stop(){
        stop(this.engineHandle);
    }

    native boolean getIsPlaying(long handle);

    public boolean getIsPlaying() {
        return getIsPlaying(this.engineHandle);
    }

    native boolean seek(long handle, float timeInSeconds);

    public boolean seek(float timeInSeconds) {
        // Returns the engine's result as is; timeInSeconds is not range-checked in Java.
        return seek(this.engineHandle, timeInSeconds);
    }

    native float getDuration(long handle);

    public float getDuration() {
        // Reports the duration as the engine returns it, in seconds by the naming of seek's
        // parameter.
        return getDuration(this.engineHandle);
    }

    /// Number of seconds of observed notifications .
    native void observeNumberOfSeconds(long handle, float timeInSeconds);

    public void observeNumberOfSeconds(float timeInSeconds) {
        // Native calls receive the same handle as every other method here.
        observeNumberOfSeconds(this.engineHandle, timeInSeconds);
    }

    native void setEnabled(long handle, boolean enabled);

    public void setEnabled(boolean enabled) {
        setEnabled(this.engineHandle, enabled);
    }


    native boolean getEnabled(long handle);

    public boolean getEnabled() {
        return getEnabled(this.engineHandle);
    }

    native boolean loadSpeechFile(long handle, String filename, short channelIndex);

    public boolean loadAudioFile(String filename, SpeechWordsChannel channel) {
        // The public name differs from the native one; the channel is sent as its ordinal, left 0
        // or right 1.
        return loadSpeechFile(this.engineHandle, filename, (short) channel.ordinal());
    }

    native void unloadSpeechFile(long handle);

    public void unloadAudioFile() {
        // Counterpart to loadAudioFile, forwarding to the native unload.
        unloadSpeechFile(this.engineHandle);
    }

    native void setAmplitude(long handle, float amplitude);

    public void setAmplitude(float amplitude) {
        setAmplitude(this.engineHandle, amplitude);
    }

    native float getAmplitude(long handle);

    public float getAmplitude() {
        return getAmplitude(this.engineHandle);
    }

    // Callbacks from native

    private void onSpeechUpdatedPlayedWords(int playedWordsInMilliseconds) {
        // Callbacks that arrive before a delegate is set are dropped.
        if (nodeDelegateInterface != null) {
            nodeDelegateInterface.onSpeechUpdatedPlayedWords(playedWordsInMilliseconds);
        }
    }

    private void onSpeechReachedObservedSamples() {
        // Same null check; nothing is delivered without a delegate.
        if (nodeDelegateInterface != null) {
            nodeDelegateInterface.onSpeechReachedObservedSamples();
        }
    }

    private void onSpeechFileEnded() {
        // Same null check for the end-of-file notice.
        if (nodeDelegateInterface != null) {
            nodeDelegateInterface.onSpeechFileEnded();
        }
    }

}
