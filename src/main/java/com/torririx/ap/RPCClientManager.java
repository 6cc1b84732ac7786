package com.torririx.ap;

/**
 * The client side of the RPC between the peripheral programmer and its peer.
 */
public class RPCClientManager {
}
