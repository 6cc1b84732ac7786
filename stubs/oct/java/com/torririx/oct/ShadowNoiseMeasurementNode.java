package com.torririx.oct;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the engine's noise measurement node (see ShadowTorririxCoreTechnologies): a
 * measurement window reports the microphone's level about once a second, then the total Leq as
 * the energy mean of the window, then that it finished.
 */
@Implements(NoiseMeasurementNode.class)
public class ShadowNoiseMeasurementNode {

    @RealObject
    private NoiseMeasurementNode real;
    private boolean enabled;
    private Thread window;

    @Implementation
    protected synchronized boolean startMeasurement(long handle, int durationInSeconds) {
        if (window != null) {
            return false;
        }
        double level = Double.parseDouble(System.getProperty("oct.ambientNoiseDb", "40"));
        window = new Thread(() -> {
            double energy = 0;
            try {
                for (int second = 1; second <= durationInSeconds; second++) {
                    Thread.sleep(ShadowTorririxCoreTechnologies.scaled(1000));
                    energy += Math.pow(10, level / 10);
                    callback("onNoiseInstantValueUpdated", level);
                }
            } catch (InterruptedException stopped) {
                return;
            }
            synchronized (this) {
                window = null;
            }
            callback("onNoiseTotalValueUpdated", 10 * Math.log10(energy / durationInSeconds));
            ReflectionHelpers.callInstanceMethod(real, "onNoiseMeasurementFinished");
        }, "oct-noise-measurement");
        window.start();
        return true;
    }

    private void callback(String name, double value) {
        ReflectionHelpers.callInstanceMethod(real, name, ClassParameter.from(double.class, value));
    }

    @Implementation
    protected synchronized void stopMeasurement(long handle) {
        if (window != null) {
            window.interrupt();
            window = null;
        }
    }

    @Implementation
    protected void setEnabled(long handle, boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public synchronized boolean isMeasuring() {
        return window != null;
    }
}
