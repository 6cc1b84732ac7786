package com.torririx.oce;

/**
 * The video tracks of a call a renderer can show: this device's camera or the peer's.
 */
public enum OCEVideoTrack {
    LOCAL,
    REMOTE
}
