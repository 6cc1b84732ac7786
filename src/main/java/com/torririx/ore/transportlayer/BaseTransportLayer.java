package com.torririx.ore.transportlayer;

/**
 * Subclasses supply initialize, connect, disconnect and send. This class never changes the
 * connected or initialized flags itself; only the public setters do.
 */
abstract public class BaseTransportLayer {

	/**
	 * A flag to indicate if this layer is currently connected or not.
	 */
	private boolean isConnected = false;

	/**
	 * A flag to indicate whether the layer has been initialized.
	 */
	private boolean isInitialized = false;


	/**
	 * Stays null when the no-argument constructor is used, unless setTransportLayerEventHandler()
	 * is called. Check transportLayerEventHandlerRegistered() before calling it.
	 */
	protected TransportLayerEventHandler transportLayerEventHandler;


	public BaseTransportLayer(){}			// use when you haven't registered events from this layer

	public BaseTransportLayer(TransportLayerEventHandler _handler) {

		// set callback for events from this layer
		transportLayerEventHandler = _handler;
	}

	/**
	 * @return true if this Transport Layer is connected with other Peers (so that you can send message/data to them).
	 */
	public boolean isConnected() {

		return isConnected;
	}

	/**
	 * Set the flag that indicates that the transport layer is connected with
	 * other devices.
	 */
	public void setConnected(final boolean isConnected) {

		this.isConnected = isConnected;
	}

	public boolean isInitialized() {

		return isInitialized;
	}

	public void setInitialized(final boolean isInitialized) {

		this.isInitialized = isInitialized;
	}

	/**
	 * Initialize the transport layer, so that it can later communicate with
	 * other devices.
	 */
	abstract public void initializeTransportLayer();

	/**
	 * Connect to a single device.
	 *
	 * @param _address
	 *            address of peer
	 */
	abstract public void connectWithPeer(final String _address);

	/**
	 * Disconnect the local device from other devices. Whether or not the
	 * connection is ACTUALLY DISCONNECTED depends on the transport layer's
	 * behaviour.
	 */
	abstract public void disconnect();

	/**
	 * Send data to another Peer, and then do something like informing user
	 * about the result. (refer to SentDataObserver for details.)
	 */
	abstract public void sendData(final byte[] _data,
                                  SentDataObserver _sentDataObserver);

	/**
	 * @return true if TransportLayerEventHandler is registered (usually true as
	 *         it is normally passed into the constructor of each TransportLayer
	 *         implementation
	 */
	protected boolean transportLayerEventHandlerRegistered() {

		return  transportLayerEventHandler != null;
	}

	/**
	 * Replaces any handler passed to the constructor. Passing null makes
	 * transportLayerEventHandlerRegistered() return false.
	 */
	public void setTransportLayerEventHandler(TransportLayerEventHandler _transportLayerEventHandler){
		this.transportLayerEventHandler = _transportLayerEventHandler;
	}
}
