package com.torririx.oct;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the engine's speech source node (see ShadowTorririxCoreTechnologies): it reads the
 * speech file's duration from its MP3 frames, moves the play position with the engine's clock
 * while playing, reports the observed position and the file's end, and plays no sound.
 */
@Implements(SpeechSourceNode.class)
public class ShadowSpeechSourceNode {

    private static final long TICK_MS = 50;

    @RealObject
    private SpeechSourceNode real;
    AssetManager assets;
    private String file;
    private float duration;
    private volatile float position;
    private float observed = -1;
    private boolean enabled;
    private float amplitude;
    private Thread clock;

    @Implementation
    protected boolean loadSpeechFile(long handle, String filename, short channelIndex) {
        try (InputStream in = assets.open(filename)) {
            duration = mp3Seconds(in.readAllBytes());
            file = filename;
            position = 0;
            return duration > 0;
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected void unloadSpeechFile(long handle) {
        stop(handle);
        file = null;
        duration = 0;
    }

    @Implementation
    protected synchronized boolean play(long handle) {
        if (file == null) {
            return false;
        }
        if (clock == null) {
            clock = new Thread(this::run, "oct-speech-clock");
            clock.start();
        }
        return true;
    }

    private void run() {
        try {
            while (true) {
                Thread.sleep(ShadowTorririxCoreTechnologies.scaled(TICK_MS));
                float before = position;
                position = Math.min(duration, position + TICK_MS / 1000f);
                ReflectionHelpers.callInstanceMethod(real, "onSpeechUpdatedPlayedWords",
                        ClassParameter.from(int.class, (int) (position * 1000)));
                if (observed >= 0 && before < observed && position >= observed) {
                    ReflectionHelpers.callInstanceMethod(real, "onSpeechReachedObservedSamples");
                }
                if (position >= duration) {
                    synchronized (this) {
                        clock = null;
                    }
                    ReflectionHelpers.callInstanceMethod(real, "onSpeechFileEnded");
                    return;
                }
            }
        } catch (InterruptedException paused) {
            // pause or stop
        }
    }

    @Implementation
    protected synchronized void pause(long handle) {
        if (clock != null) {
            clock.interrupt();
            clock = null;
        }
    }

    @Implementation
    protected void stop(long handle) {
        pause(handle);
        position = 0;
    }

    @Implementation
    protected synchronized boolean getIsPlaying(long handle) {
        return clock != null;
    }

    @Implementation
    protected boolean seek(long handle, float timeInSeconds) {
        if (file == null || timeInSeconds < 0 || timeInSeconds > duration) {
            return false;
        }
        position = timeInSeconds;
        return true;
    }

    @Implementation
    protected float getDuration(long handle) {
        return duration;
    }

    @Implementation
    protected void observeNumberOfSeconds(long handle, float timeInSeconds) {
        observed = timeInSeconds;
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

    public float position() {
        return position;
    }

    /** The length of an MPEG audio layer III stream: its frames' samples over the sample rate. */
    static float mp3Seconds(byte[] data) {
        int i = 0;
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            i = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
        }
        int[][] bitrates = {{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
                {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
        int[][] rates = {{44100, 48000, 32000}, {22050, 24000, 16000}, {11025, 12000, 8000}};
        double seconds = 0;
        while (i + 4 <= data.length) {
            int h = (data[i] & 0xff) << 24 | (data[i + 1] & 0xff) << 16 | (data[i + 2] & 0xff) << 8 | (data[i + 3] & 0xff);
            int version = (h >> 19) & 3; // 3 MPEG-1, 2 MPEG-2, 0 MPEG-2.5
            int bitrateIndex = (h >> 12) & 15;
            int rateIndex = (h >> 10) & 3;
            if ((h >>> 21) != 0x7ff || version == 1 || ((h >> 17) & 3) != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                i++;
                continue;
            }
            boolean mpeg1 = version == 3;
            int rate = rates[mpeg1 ? 0 : version == 2 ? 1 : 2][rateIndex];
            int samples = mpeg1 ? 1152 : 576;
            int length = samples / 8 * bitrates[mpeg1 ? 0 : 1][bitrateIndex] * 1000 / rate + ((h >> 9) & 1);
            seconds += (double) samples / rate;
            i += length;
        }
        return (float) seconds;
    }
}
