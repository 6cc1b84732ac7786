package com.torririx.oct;

/// Delegate for the NoiseMeasurementNode class. This protocol communicates the state of a NoiseMeasurementNode measurement.
public interface NoiseMeasurementNodeDelegate {
    /// Callback of a intermediate NL value being updated.
    /// - Parameters:
    ///   - value:The latest measured value, in dBNL.
     void onNoiseInstantValueUpdated(double value);

    /// Callback of the measured value being computed.
    /// - Parameters:
    ///   - value:The  measured value at the end of the measurement, in dBNL.
     void onNoiseTotalValueUpdated(double value);

    /// Callback of the end of the measurement.
     void onNoiseMeasurementFinished();
}
