/*
 * Robolectric test that links two OfflineTransportLayer instances and walks them through one
 * sequence. Sending must need both a linked peer and a connection, and connecting and
 * disconnecting must each be reported once to each side, even when called twice. A forced failure
 * or a dropped connection must make sendData report false.
 */
package com.torririx.ore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.torririx.ore.transportlayer.OfflineTransportLayer;
import com.torririx.ore.transportlayer.TransportLayerEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineTransportLayerTest {

    /** An upper layer: it counts what it is told and keeps what arrives. */
    private static class Peer implements TransportLayerEventHandler {
        final OfflineTransportLayer layer = new OfflineTransportLayer();
        final List<byte[]> received = new ArrayList<>();
        int connections;
        int disconnections;

        Peer() {
            layer.setTransportLayerEventHandler(this);
            layer.initializeTransportLayer();
        }

        @Override
        public void onConnection(String address) {
            connections++;
        }

        @Override
        public void onDisconnection() {
            disconnections++;
        }

        @Override
        public void onReceive(byte[] data) {
            received.add(data);
        }
    }

    @Test
    public void linkedLayersConnectAndSendDataThatArrivesAndIsConfirmed() {
        Peer a = new Peer();
        Peer b = new Peer();
        List<Boolean> answers = new ArrayList<>();

        // Sent before any link, the data is answered with false and never delivered.
        a.layer.sendData(new byte[]{1}, answers::add);
        a.layer.setOtherLayer(b.layer);
        b.layer.setOtherLayer(a.layer);
        // Linked both ways but not yet connected, the send is also answered with false.
        a.layer.sendData(new byte[]{2}, answers::add);
        a.layer.connectWithPeer("peer-b");
        // The second connect must add no callback, so each side counts one connection.
        a.layer.connectWithPeer("peer-b");
        assertEquals(List.of(true, true, 1, 1), List.of(a.layer.isConnected(), b.layer.isConnected(), a.connections, b.connections));
        a.layer.sendData(new byte[]{3}, answers::add);
        a.layer.setSendingDataShouldFail(true);
        // With sending set to fail, the answer is false and b receives nothing, so only byte 3
        // arrives.
        a.layer.sendData(new byte[]{4}, answers::add);

        assertEquals(List.of(false, false, true, false), answers);
        assertEquals(1, b.received.size());
        assertArrayEquals(new byte[]{3}, b.received.get(0));

        a.layer.disconnect();
        // A second disconnect likewise reports nothing more.
        a.layer.disconnect();
        assertEquals(List.of(false, false, 1, 1), List.of(a.layer.isConnected(), b.layer.isConnected(), a.disconnections, b.disconnections));
        a.layer.setSendingDataShouldFail(false);
        // After the disconnect, sending fails even with the failure flag cleared.
        a.layer.sendData(new byte[]{5}, answers::add);
        assertEquals(false, answers.get(4));
    }
}
