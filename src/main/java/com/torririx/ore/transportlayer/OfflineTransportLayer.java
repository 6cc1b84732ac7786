package com.torririx.ore.transportlayer;

import com.torririx.ore.Logger;

/**
 * A transport layer that works fine, regardless of the internet connectivity.
 * It just pretends it is sending/receiving data to test if everything is
 * working as expected.
 */
public class OfflineTransportLayer extends BaseTransportLayer{

	private final String TAG = "OfflineTransportLayer";
	/**
	 * The other transport layer, which receives the data sent by this one.
	 * See sendData() method for more details.
	 */
	private BaseTransportLayer otherLayer;

	/**
	 * For test purpose.
	 */
	private boolean sendingDataShouldFail = false;

	public OfflineTransportLayer(){}

	public OfflineTransportLayer(TransportLayerEventHandler _handler) {
		super(_handler);
	}

	/**
	 * Widens access to public so callers outside subclasses can check for a handler.
	 */
	@Override
	public boolean transportLayerEventHandlerRegistered() {
		return super.transportLayerEventHandlerRegistered();
	}


	@Override
	public void initializeTransportLayer() {

		Logger.getInstance().v(TAG, "Initialization of the Transport Layer");

		setInitialized(true);
	}

	@Override
	public void connectWithPeer(String _address) {

		// Both handlers are notified only while this layer is not connected. Both layers are
		// marked connected.
		if(isConnected() == false){
			Logger.getInstance().d(TAG, "Connect with Peer with ID: " + _address );
			setConnected(true);
			otherLayer.setConnected(true);

			// inform both layer
			transportLayerEventHandler.onConnection(_address);
			// Requires setOtherLayer() to have been called with a layer whose handler is set.
			otherLayer.transportLayerEventHandler.onConnection(_address);
		}
	}

	@Override
	public void disconnect() {

		if(isConnected() == true){
			Logger.getInstance().d(TAG, "Disconnecting the Transport Layer");
			setConnected(false);
			otherLayer.setConnected(false);

			// inform both layers about the disconnection
			transportLayerEventHandler.onDisconnection();
			otherLayer.transportLayerEventHandler.onDisconnection();
		}
	}

	@Override
	public void sendData(byte[] _data,  SentDataObserver _sentDataObserver) {

		// check that otherLayer is not null and is connected with this device
		if(otherLayer == null || otherLayer.isConnected() == false || sendingDataShouldFail == true){
			Logger.getInstance().v(TAG, "Set a peer as otherLayer and start a connection to send data");
			_sentDataObserver.onSentDataResponse(false); 	// send reponse back..
		}
		else {
			Logger.getInstance().v(TAG, "Sending data to linked transport layer");

			// Delivery is synchronous: the linked layer's handler gets the bytes before the
			// observer is told true.
			otherLayer.transportLayerEventHandler.onReceive(_data);
			_sentDataObserver.onSentDataResponse(true); 		// send reponse back..
		}
	}

	/**
	 * For test purpose.
	 */
	public void setSendingDataShouldFail(final boolean _sendingDataShouldFail) {
		sendingDataShouldFail = _sendingDataShouldFail;
	}

	/**
	 * The link is one-way. For data to flow both ways, each layer must be linked to the other.
	 */
	public void setOtherLayer(final BaseTransportLayer _otherLayer) {
		otherLayer = _otherLayer;
	}

	public BaseTransportLayer getOtherLayer(){
		return otherLayer;
	}
}
