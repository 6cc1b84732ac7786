package com.torririx.oct;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the audio engine (libOCT, native, which can't be had; the device's speaker, headset
 * and microphone don't exist here), as Robolectric shadows of the natives of com.torririx.oct:
 * this one keeps the engine's state and makes its nodes; the node shadows beside it keep theirs,
 * run the measurement window and call the Java callbacks as the engine would. It plays no sound.
 * The microphone's level is the input of a run: -Doct.ambientNoiseDb (40 by default);
 * -Doct.timeScale (1 by default) speeds its clock up.
 */
@Implements(TorririxCoreTechnologies.class)
public class ShadowTorririxCoreTechnologies {

    @RealObject
    private TorririxCoreTechnologies real;
    private boolean running;
    private int frequency;
    private char balance;
    private final Map<String, Integer> transducers = new HashMap<>();
    private final Map<Integer, String> selected = new HashMap<>();

    /** Engine time: real time times the scale. */
    static long scaled(long millis) {
        return Math.max(1, (long) (millis / Double.parseDouble(System.getProperty("oct.timeScale", "1"))));
    }

    @Implementation
    protected static void __staticInitializer__() {
        // System.loadLibrary("OCT"): there is no native library
    }

    @Implementation
    protected void initializeNativeEngine(TorririxCoreTechnologies self, int inputDeviceID, int outputDeviceID,
                                          int playbackBufferSize, int recordingBufferSize, boolean supportsUnprocessed) {
        running = true;
        log(4, "engine started: input " + inputDeviceID + ", output " + outputDeviceID);
    }

    @Implementation
    protected boolean isPlaybackStarted() {
        return running;
    }

    @Implementation
    protected boolean isRecordingStarted() {
        return running;
    }

    @Implementation
    protected void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    @Implementation
    protected int getFrequency() {
        return frequency;
    }

    @Implementation
    protected void setBalance(char balance) {
        this.balance = balance;
    }

    @Implementation
    protected char getBalance() {
        return balance;
    }

    @Implementation
    protected void loadDemoTransducers() {
        log(4, "demo transducers loaded");
    }

    @Implementation
    protected boolean createTransducer(String id, int type, int model) {
        transducers.put(id, type);
        return true;
    }

    @Implementation
    protected boolean selectTransducer(String id, int audioRouteIndex) {
        if (!transducers.containsKey(id)) {
            return false;
        }
        selected.put(audioRouteIndex, id);
        return true;
    }

    @Implementation
    protected void removeAllTransducers() {
        transducers.clear();
        selected.clear();
    }

    /** The transducer selected for an audio route, or null. */
    public String selectedTransducer(AudioRoute route) {
        return selected.get(route.toOCTAudioRoute());
    }

    @Implementation
    protected NoiseMeasurementNode generateNoiseMeasurementNode(int audioRouteIndex) {
        return ReflectionHelpers.callConstructor(NoiseMeasurementNode.class);
    }

    @Implementation
    protected SpeechSourceNode generateSpeechSourceNode(int audioRouteIndex, AssetManager assetManager) {
        SpeechSourceNode node = ReflectionHelpers.callConstructor(SpeechSourceNode.class);
        ((ShadowSpeechSourceNode) org.robolectric.shadow.api.Shadow.extract(node)).assets = assetManager;
        return node;
    }

    @Implementation
    protected NoiseSourceNode generateNoiseSourceNode(int audioRouteIndex, short noiseType) {
        NoiseSourceNode node = ReflectionHelpers.callConstructor(NoiseSourceNode.class);
        node.setNoiseType(NoiseType.values()[noiseType]);
        return node;
    }

    @Implementation
    protected void destroyNoiseMeasurementNode(NoiseMeasurementNode node) {
        node.stopMeasurement();
        node.nodeDelegateInterface = null;
    }

    @Implementation
    protected void destroySpeechSourceNode(SpeechSourceNode node) {
        node.stop();
        node.nodeDelegateInterface = null;
    }

    @Implementation
    protected void destroyNoiseSourceNode(NoiseSourceNode node) {
        node.stop();
    }

    private void log(int severity, String message) {
        ReflectionHelpers.callInstanceMethod(real, "onLogCallback",
                ClassParameter.from(int.class, severity), ClassParameter.from(String.class, message));
    }
}
