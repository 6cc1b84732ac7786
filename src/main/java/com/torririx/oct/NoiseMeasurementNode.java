/*
 * Java face of one engine noise measurement. Each public method forwards to a native method
 * together with this node's engine handle. The engine calls back into the private on... methods,
 * which pass values on to the delegate when one is set.
 */
package com.torririx.oct;

/**
 * Wraps an engine node by handle. The constructor is private, so instances come from
 * TorririxCoreTechnologies.generateNoiseMeasurementNode.
 */
public class NoiseMeasurementNode {
    public NoiseMeasurementNodeDelegate nodeDelegateInterface;
    /**
     * Never assigned in Java; every native call takes it as its first argument.
     */
    long engineHandle;

    private NoiseMeasurementNode() {
    }

    public void setNodeDelegateInterface(NoiseMeasurementNodeDelegate nodeDelegateInterface) {
        this.nodeDelegateInterface = nodeDelegateInterface;
    }

    public boolean startMeasurement(int durationInSeconds) {
        return startMeasurement(this.engineHandle, durationInSeconds);
    }

    native boolean startMeasurement(long handle, int durationInSeconds);

    public void stopMeasurement() {
        stopMeasurement(this.engineHandle);
    }

    native void stopMeasurement(long handle);

    public void setEnabled(boolean enabled) {
        setEnabled(this.engineHandle, enabled);
    }

    public native void setEnabled(long handle, boolean enabled);

    // Callbacks from native

    private void onNoiseInstantValueUpdated(double value) {
        // With no delegate set the update is simply dropped; callbacks are not queued for a
        // delegate set later.
        if (nodeDelegateInterface != null)
            nodeDelegateInterface.onNoiseInstantValueUpdated(value);
    }

    private void onNoiseTotalValueUpdated(double value) {
        if (nodeDelegateInterface != null)
            nodeDelegateInterface.onNoiseTotalValueUpdated(value);
    }

    private void onNoiseMeasurementFinished() {
        if (nodeDelegateInterface != null)
            nodeDelegateInterface.onNoiseMeasurementFinished();
    }
}
