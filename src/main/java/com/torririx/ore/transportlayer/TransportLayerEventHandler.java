package com.torririx.ore.transportlayer;

/**
 * What a transport layer reports: a peer connected or went, and data received.
 */
public interface TransportLayerEventHandler {
    void onConnection(String address);

    void onDisconnection();

    void onReceive(byte[] data);
}
