package com.torririx.oce;

/**
 * The statuses the engine goes through, reported to OCEInterface.didUpdateEngineStatus.
 */
public enum OCEStatus {
    UNINITIALIZED,
    READY_TO_START,
    CONNECTED_TO_BACKEND,
    CALL_STARTED,
    CALL_STOPPED,
    RECONNECTING
}
