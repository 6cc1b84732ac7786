/*
 * Wraps Android's AudioManager for the engine. At construction it checks unprocessed-source
 * support, queries minimum float buffer sizes at 44100 Hz, picks an input microphone and an output
 * device, registers a settings observer and turns noise suppression off. The engine sets output
 * volume through TorririxCoreTechnologies, and this class stores the stream index it set. On a
 * settings change during playback, the observer restores that index if the stream volume has
 * drifted. Playback and recording status come from suppliers installed after construction, so both
 * read false until then.
 */
package com.torririx.oct;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/// Helper class to manage playback/recording volume and audio device selection.
public class OCTAudioManager {
    private final String TAG = "OCTAudioManager";
    private Context context;
    private AudioManager audioManager;
    /**
     * Every volume read and write targets the music stream.
     */
    private int streamID = AudioManager.STREAM_MUSIC;
    private ContentObserver volumeChangedObserver;
    /**
     * True when the platform reports the unprocessed audio source property at all; its value is
     * not inspected.
     */
    protected boolean supportsUnprocessed;
    /**
     * Null when the minimum buffer size query returns an error code.
     */
    protected Integer playbackBufferSize;
    protected Integer recordingBufferSize;
    /**
     * Last stream index set by setOutputStreamVolume, which the observer restores; 0 until the
     * first call.
     */
    private int latestOutputVolume = 0;

    /**
     * Used only for the minimum buffer size queries.
     */
    private int nativeSampleRate = 44100;

    private Supplier<Boolean> isRecordingStartedCallback;
    private Supplier<Boolean> isPlaybackStartedCallback;

    /**
     * Platform device ids; 0 means no matching device was found.
     */
    protected Integer inputDeviceID = 0;
    protected Integer outputDeviceID = 0;

    public OCTAudioManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        supportsUnprocessed = audioManager.getProperty(AudioManager.PROPERTY_SUPPORT_AUDIO_SOURCE_UNPROCESSED) != null;
        volumeChangedObserver = initializeVolumeChangedObserver();
        // nativeSampleRate is already 44100 here because field initializers run before the
        // constructor body.
        recordingBufferSize = initRecordingBufferSize();
        playbackBufferSize = initPlaybackBufferSize();
        inputDeviceID = initInputDeviceID();
        outputDeviceID = initOutputDeviceID();
        // From here on, a change anywhere under the system settings URI can trigger onChange on
        // the handler's looper.
        registerVolumeObserver();
        // Asks the platform to turn noise suppression off; whether the parameter is honored is not
        // checked.
        audioManager.setParameters("noise_suppression=off");
    }

    private void registerVolumeObserver() {
        // notifyForDescendants is true, so a change to any system setting under CONTENT_URI
        // reaches the observer, not only a volume change.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,
                true,
                volumeChangedObserver);
    }

    protected void unregisterVolumeObserver() {
        context.getContentResolver().unregisterContentObserver(volumeChangedObserver);
    }

    protected boolean setOutputStreamVolume(Double transducerVolume) {
        // The requested volume is clamped to [0, 1] and scaled to the stream's maximum volume
        double safeVolume = Math.max(0, Math.min(transducerVolume, 1));
        // intValue truncates: with a maximum of 15, a request of 0.5 gives 7.5 and sets index 7,
        // and 1.2 clamps to 1 and sets 15.
        int volumeNeeded = Double.valueOf(safeVolume * getStreamMaxVolume()).intValue();
        Log.d(TAG, "Setting relative volume to " + volumeNeeded + " out of " + getStreamMaxVolume() + ". Requested absolute volume is " + transducerVolume);
        // Flags of 0 mean no volume UI or sound accompanies the change.
        audioManager.setStreamVolume(streamID, volumeNeeded, 0);
        this.latestOutputVolume = volumeNeeded;
        // Returns true whenever setStreamVolume does not throw.
        return true;
    }

    public void updateOutputStreamVolumeIfNeeded() {
        // Runs on every settings change; it acts only while the engine reports playback started.
        if (!isPlaybackStarted()) {
            return;
        }
        Log.d(TAG, "Updating output stream volume since playback is ongoing");
        // Compares against the last index this class set, so a volume change made during playback
        // is undone; e.g. set 7, raised to 9, the stream goes back to 7.
        if (getStreamVolume() != latestOutputVolume) {
            Log.d(TAG, "Stream volume " + getStreamVolume() + ", is different from latest set volume " + latestOutputVolume + ", restoring it.");
            // This write changes settings and fires onChange again, but then the volumes match and
            // nothing more is written.
            audioManager.setStreamVolume(streamID, latestOutputVolume, 0);
        }
    }

    private ContentObserver initializeVolumeChangedObserver() {
        // Looper is required to instantiate a Handler. Should use the thread local one, if available, otherwise use the main one.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        // The handler's looper decides which thread onChange runs on.
        return new ContentObserver(new Handler(looper)) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                OCTAudioManager.this.updateOutputStreamVolumeIfNeeded();
            }
        };
    }

    private Integer initOutputDeviceID() {
        List<AudioDeviceInfo> availableDevices;
        // On API 31 and above the candidates are communication devices; below that they are all
        // output devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            availableDevices = audioManager.getAvailableCommunicationDevices();
        } else {
            availableDevices = Arrays.asList(audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS));
        }

        int outputDeviceID = 0;
        if (availableDevices != null) {
            // The first headset-like device in list order wins; wired, Bluetooth SCO/A2DP, BLE and
            // USB headsets and BLE speakers count.
            for (AudioDeviceInfo device : availableDevices) {
                int deviceType = device.getType();
                if (deviceType == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                        deviceType == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                        deviceType == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                        deviceType == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                        deviceType == AudioDeviceInfo.TYPE_BLE_HEADSET ||
                        deviceType == AudioDeviceInfo.TYPE_USB_HEADSET ||
                        deviceType == AudioDeviceInfo.TYPE_BLE_SPEAKER
                ) {
                    outputDeviceID = device.getId();
                }

                // Ends the scan at the first match, provided its id is nonzero.
                if (outputDeviceID != 0) {
                    Log.d(TAG, "Selected output device type is" + deviceType + ", with id: " + outputDeviceID);
                    break;
                }

            }
            // Fallback when no headset-like device matched: the first built-in speaker in list
            // order; otherwise 0 is returned.
            if (outputDeviceID == 0) {
                // Select builtin speaker
                AudioDeviceInfo[] builtinDevice = availableDevices
                        .stream()
                        .filter(device -> device.getType() == (AudioDeviceInfo.TYPE_BUILTIN_SPEAKER))
                        .toArray(AudioDeviceInfo[]::new);

                if (builtinDevice.length > 0) {
                    outputDeviceID = builtinDevice[0].getId();
                    Log.d(TAG, "Selecting Builtin Speaker as output device, id is " + outputDeviceID);
                }
            }
        }
        return outputDeviceID;
    }

    /**
     * Picks a built-in mic: one whose address is "bottom" is returned at once, and below API 28
     * the first built-in mic is returned. Otherwise the last other built-in mic seen is kept as
     * the fallback, or 0 when there is none.
     */
    private Integer initInputDeviceID() {
        AudioDeviceInfo[] availableDevices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
        int inputDeviceMic = 0;
        if (availableDevices != null) {
            for (AudioDeviceInfo device : availableDevices) {
                // Below API 28 getAddress is unavailable, so a fixed string is used, which never
                // equals "bottom".
                String address = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? device.getAddress() : "unspecified";
                Log.d(TAG, "Device " + device.getType() + " , pos: " + address + " , id: " + device.getId());
                if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                    Log.d(TAG, "Found microphone with id: " + device.getId() + " position: " + address);
                    if (address.equals("bottom")) {
                        Log.d(TAG, "Selected bottom microphone with id: " + device.getId());
                        return device.getId();
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        Log.d(TAG, "Microphone position is not discoverable. Selected microphone with id " + device.getId());
                        return device.getId();
                    } else {
                        Log.d(TAG, "Microphone different from the bottom found. Microphone id" + device.getId() + ", position: " + address + " .This microphone may be selected if no bottom mic will be found.");
                        // Later non-bottom mics overwrite earlier ones, so the last one found
                        // becomes the fallback.
                        inputDeviceMic = device.getId();
                    }
                }
            }
        }
        return inputDeviceMic;
    }

    private Integer initPlaybackBufferSize() {
        // Minimum size for stereo float output; the error codes become null instead of a negative
        // size.
        int bufferSize = AudioTrack.getMinBufferSize(nativeSampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_FLOAT);
        if (bufferSize == AudioTrack.ERROR_BAD_VALUE || bufferSize == AudioTrack.ERROR) {
            return null;
        }
        return bufferSize;
    }

    private Integer initRecordingBufferSize() {
        // Minimum size for mono float input, with the same null on error.
        int bufferSize = AudioRecord.getMinBufferSize(nativeSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_FLOAT);
        if (bufferSize == AudioRecord.ERROR_BAD_VALUE || bufferSize == AudioRecord.ERROR) {
            return null;
        }
        return bufferSize;
    }

    protected int getStreamVolume() {
        return audioManager.getStreamVolume(streamID);
    }

    public int getStreamMaxVolume() {
       return audioManager.getStreamMaxVolume(streamID);
    }

    /**
     * Replaces any earlier supplier; TorririxCoreTechnologies installs one backed by the engine.
     */
    public void setPlaybackStatusCallback(Supplier<Boolean> callback) {
        isPlaybackStartedCallback = callback;
    }

    public void setRecordingStatusCallback(Supplier<Boolean> callback) {
        isRecordingStartedCallback = callback;
    }


    public boolean isPlaybackStarted() {
        // false until TorririxCoreTechnologies registers its callback.
        return isPlaybackStartedCallback != null && isPlaybackStartedCallback.get();
    }

    /**
     * Reads false until a recording supplier is installed.
     */
    public boolean isRecordingStarted() {
        return isRecordingStartedCallback != null && isRecordingStartedCallback.get();
    }

}
