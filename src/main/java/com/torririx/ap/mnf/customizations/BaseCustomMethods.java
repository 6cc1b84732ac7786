package com.torririx.ap.mnf.customizations;

import com.torririx.ap.RPCClientManager;
import com.torririx.ap.RPCServerManager;

/**
 * Custom methods built on one side of the RPC: the server's or the client's.
 */
public class BaseCustomMethods {
    protected RPCServerManager server;
    protected RPCClientManager client;

    public BaseCustomMethods(RPCServerManager server) {
        this.server = server;
    }

    public BaseCustomMethods(RPCClientManager client) {
        this.client = client;
    }
}
