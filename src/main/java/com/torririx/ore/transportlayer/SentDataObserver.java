package com.torririx.ore.transportlayer;

/**
 * Told whether data handed to a transport layer was sent.
 */
public interface SentDataObserver {
    void onSentDataResponse(boolean success);
}
