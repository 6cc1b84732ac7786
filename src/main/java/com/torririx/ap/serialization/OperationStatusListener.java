package com.torririx.ap.serialization;

/**
 * Told when the running operation completes.
 */
public interface OperationStatusListener {
    void onOperationCompleted(boolean success);
}
