/*
 * Entry point to the native OCT engine. Loading the class loads the native library, and the
 * constructor hands the engine this object plus device ids, buffer sizes and unprocessed support
 * read from an OCTAudioManager. It then wires that manager's status suppliers to the engine's
 * native playback and recording queries. Most public methods forward to native code, turning enums
 * into engine codes or ordinals, with generate and destroy pairs for node wrappers. The engine
 * calls back into the private methods to forward log lines and to set output volume through the
 * manager.
 */
package com.torririx.oct;

import android.content.res.AssetManager;
import android.util.Log;

import java.util.function.BiConsumer;

public class TorririxCoreTechnologies {
    static {
        // Runs once at class initialization; if the library cannot load, the failure happens here,
        // before any native method is called.
        System.loadLibrary("OCT");
    }
    private OCTAudioManager audioManager;


    public TorririxCoreTechnologies(OCTAudioManager audioManager) {
        this.audioManager = audioManager;

        Log.d("OCT", "Playback buffer size is " + audioManager.playbackBufferSize);
        Log.d("OCT", "Recording buffer size is " + audioManager.recordingBufferSize);

        // Device ids, buffer sizes and unprocessed support are read once, at construction.
        initializeNativeEngine(
                this,
                audioManager.inputDeviceID,
                audioManager.outputDeviceID,
                audioManager.playbackBufferSize,
                audioManager.recordingBufferSize,
                audioManager.supportsUnprocessed);

        // The suppliers are installed only after the engine is initialized, so the manager's
        // status checks cannot reach native code before then.
        audioManager.setRecordingStatusCallback(() -> isRecordingStarted());
        audioManager.setPlaybackStatusCallback(() -> isPlaybackStarted());
    }

    // Receives log messages forwarded from the native engine
    private BiConsumer<Integer, String> octLogConsumer;

    public void setLogListener(BiConsumer<Integer, String> octLogConsumer) {
        // Replaces any earlier listener; log lines arriving while none is set are dropped.
        this.octLogConsumer = octLogConsumer;
    }

    public void clearLogListener() {
        this.octLogConsumer = null;
    }

    // Invoked from native code; maps the engine's severity to an Android log priority
    private void onLogCallback(int severity, String message) {
        if (octLogConsumer != null) {
            // The index is the engine severity: 1 maps to ERROR, 3 and 4 both to INFO, 6 to
            // VERBOSE and 0 to -1; a severity outside 0 to 6 throws
            // ArrayIndexOutOfBoundsException.
            int androidSeverity = new int[]{-1, Log.ERROR, Log.WARN, Log.INFO, Log.INFO, Log.DEBUG, Log.VERBOSE}[severity];
            octLogConsumer.accept(androidSeverity, message);
        }
    }

    public native byte[] saveTransducersData();

    public native boolean loadTransducerFromData(byte[] data);

    public native boolean loadTransducersFromData(byte[] data);

    public native void removeAllTransducers();

    public native void loadDemoTransducers();


    native boolean createTransducer(String ID, int type, int model);

    public boolean createTransducer(String ID, TransducerType type, TransducerModel model) {
        // Converted through the explicit code methods, not ordinals; e.g. DD65v2 is sent as 3 and
        // internalMicrophone as 5.
        return createTransducer(ID, type.toOCTType(), model.toOCTModel());
    }

    private native boolean selectTransducer(String ID, int audioRouteIndex);

    public boolean selectTransducer(String ID, AudioRoute route) {
        // The route goes as its explicit code; bottomMic is sent as 9.
        return selectTransducer(ID, route.toOCTAudioRoute());
    }


    private native void setBalance(char balance);

    private native char getBalance();

    public void setChannel(OCTChannel channel) {
        // The ordinal is the balance value: left 0, right 1, both 2.
        this.setBalance((char)channel.ordinal());
    }

    public OCTChannel getChannel() {
        // Reverses setChannel; a balance above 2 from the engine throws
        // ArrayIndexOutOfBoundsException.
        return OCTChannel.values()[this.getBalance()];
    }

    public native byte[] getInputTransducerDataFromPlainOldValues(String audioRouteID, float valueStart, float step);

    public native void setFrequency(int frequency);

    public native int getFrequency();

    private native NoiseMeasurementNode generateNoiseMeasurementNode(int audioRouteIndex);

    /// Generates a new NoiseMeasurementNode instance.
    ///  - Parameter audioRoute: The audio route where the measured sound is collected.
    ///  - Returns:A new NoiseMeasurementNode.
    public NoiseMeasurementNode generateNoiseMeasurementNode(AudioRoute audioRoute) {
        return this.generateNoiseMeasurementNode(audioRoute.toOCTAudioRoute());
    }

    /**
     * Nodes made by a generate method are released with the matching destroy method.
     */
    public native void destroyNoiseMeasurementNode(NoiseMeasurementNode node);

    private native SpeechSourceNode generateSpeechSourceNode(int audioRouteIndex, AssetManager assetManager);

    public SpeechSourceNode generateSpeechSourceNode(AudioRoute audioRoute, AssetManager assetManager) {
        return this.generateSpeechSourceNode(audioRoute.toOCTAudioRoute(), assetManager);
    }

    public native void destroySpeechSourceNode(SpeechSourceNode sourceNode);

    private native NoiseSourceNode generateNoiseSourceNode(int audioRouteIndex, short noiseType);

    /// Generates a new NoiseSourceNode instance.
    /// @param audioRoute The audio route where the noise signal is extracted from.
    /// @param noiseType The NoiseType of the  NoiseSourceNode generated.
    /// @return A new NoiseSourceNode.
    public NoiseSourceNode generateNoiseSourceNode(AudioRoute audioRoute, NoiseType noiseType) {
        // The route goes as its explicit code and the noise type as its ordinal.
        return this.generateNoiseSourceNode(audioRoute.toOCTAudioRoute(), (short) noiseType.ordinal());
    }

    public native void destroyNoiseSourceNode(NoiseSourceNode sourceNode);

    private native void initializeNativeEngine(TorririxCoreTechnologies self, int inputDeviceID, int outputDeviceID, int playbackBufferSize, int recordingBufferSize, boolean supportsUnprocessed);

    private native boolean isPlaybackStarted();


    private native boolean isRecordingStarted();

    // Invoked from native code to set the output hardware volume
    private boolean setOutputHardwareVolume(float volume) {
        // The float is widened to double; the manager clamps it to [0, 1] and records the stream
        // index it sets.
        return audioManager.setOutputStreamVolume((double) volume);
    }

    /**
     * Only logs the requested input volume; no hardware setting is changed.
     */
    private boolean setInputHardwareVolume(float volume) {
        Log.d("OCT", "Set input hardware volume to " + volume);
        // Always reports success
        return true;
    }

}
