package com.torririx.oce;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's video engine (WebRTC, the signalling server and the hearing-care
 * professional at the other end), which can't be had here. It posts the engine's statuses on the
 * main looper as the real one does (ready to start, then connected to the backend; call started on
 * startCallWithLocalPeerName; call stopped on hang-up), keeps the camera, mute and audio-device
 * state, attaches the renderers without drawing video, writes each message the app sends to the
 * professional to the log (and keeps it in sentMessages), and hands the app each message the
 * professional sends through fromProfessional, the one entry point that plays the professional.
 */
public class OCE {

    private static final String TAG = "OCE";
    private static final List<OCE> engines = new ArrayList<>();
    private static final List<String> sentMessages = new ArrayList<>();

    /** A message's data, built when it is sent. */
    public interface MessageData {
        JSONObject build() throws JSONException;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final OCEInterface delegate;
    private OCEStatus status = OCEStatus.UNINITIALIZED;
    private boolean cameraActive = true;
    private boolean muted = false;
    private boolean audioDeviceOn = true;
    private final List<OCEVideoTrack> renderedTracks = new ArrayList<>();

    public OCE(OCEOptions options) {
        delegate = options.getOceDelegate();
        synchronized (engines) {
            engines.add(this);
        }
        post(OCEStatus.READY_TO_START);
        post(OCEStatus.CONNECTED_TO_BACKEND);
    }

    private void post(OCEStatus newStatus) {
        main.post(() -> {
            status = newStatus;
            delegate.didUpdateEngineStatus(newStatus);
        });
    }

    public void addVideoRenderer(OCERendererView renderer, OCEVideoTrack track) {
        renderedTracks.add(track);
    }

    public void setCameraActive(boolean active) {
        cameraActive = active;
    }

    public void toggleMute() {
        muted = !muted;
    }

    public void setAudioDevice(boolean on) {
        audioDeviceOn = on;
    }

    public void startCallWithLocalPeerName(String localPeerName) {
        Log.i(TAG, "call started in room " + localPeerName);
        post(OCEStatus.CALL_STARTED);
    }

    public void hangupCall() {
        post(OCEStatus.CALL_STOPPED);
    }

    public void tearDown() {
        synchronized (engines) {
            engines.remove(this);
        }
        main.post(() -> status = OCEStatus.UNINITIALIZED);
    }

    /** Sends a message to the professional: {"msgType": type, "msgData": data}. */
    public void sendGenericMessage(String type, MessageData data) {
        try {
            JSONObject msgData = data.build();
            String json = new Message<>(type, new SerializableMessage() {
                @Override
                public JSONObject toJSON() throws JSONException {
                    return new JSONObject().put("msgData", msgData);
                }

                @Override
                public boolean isRaw() {
                    return true;
                }
            }).toJSON().toString();
            synchronized (sentMessages) {
                sentMessages.add(json);
            }
            Log.i(TAG, "to the professional: " + json);
            System.out.println("[professional] received " + json);
        } catch (JSONException e) {
            delegate.onEngineError(OCEError.GENERIC_ERROR);
        }
    }

    public OCEStatus getStatus() {
        return status;
    }

    public boolean isCameraActive() {
        return cameraActive;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isAudioDeviceOn() {
        return audioDeviceOn;
    }

    public List<OCEVideoTrack> getRenderedTracks() {
        return renderedTracks;
    }

    /** The engines now running (a call preview's and a video call's may coexist). */
    public static List<OCE> engines() {
        synchronized (engines) {
            return new ArrayList<>(engines);
        }
    }

    /** Every message the app sent to the professional so far, as JSON. */
    public static List<String> sentMessages() {
        synchronized (sentMessages) {
            return new ArrayList<>(sentMessages);
        }
    }

    /** The professional sends a message: the engine in a call hands it to the app. */
    public static void fromProfessional(String type, String data) {
        System.out.println("[professional] sends " + type + " " + data);
        for (OCE engine : engines()) {
            if (engine.status == OCEStatus.CALL_STARTED || engine.status == OCEStatus.RECONNECTING) {
                engine.main.post(() -> engine.delegate.onCustomMessageReceived(type, data));
            }
        }
    }

    /** The network drops (RECONNECTING) or comes back (CALL_STARTED) during a call. */
    public static void connectionChanged(OCEStatus newStatus) {
        for (OCE engine : engines()) {
            if (engine.status == OCEStatus.CALL_STARTED || engine.status == OCEStatus.RECONNECTING) {
                engine.post(newStatus);
            }
        }
    }
}
