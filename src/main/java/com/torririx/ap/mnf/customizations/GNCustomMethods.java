package com.torririx.ap.mnf.customizations;

import com.torririx.ap.RPCClientManager;
import com.torririx.ap.RPCServerManager;
import com.torririx.ore.Logger;

/**
 * Class to invoke GN custom methods for the communications between AP-MNF.
 * @see RPCClientManager about the usage of this class as AP side.
 * @see RPCServerManager about the usage of this class as MNF side.
 */
public class GNCustomMethods extends BaseCustomMethods{
    private static final String TAG = "GNCustomMethods";
    private GNCustomMethodsDelegate delegate = null;

    /**
     * Constructor used server side
     * @param serverManager a {@link RPCServerManager} instance to handle messages between AP and MNF
     *                      MNF side.
     */
    public GNCustomMethods(RPCServerManager serverManager) {
        super(serverManager);
        Logger.getInstance().d(TAG, "Correctly initialized GN Custom methods class instance server side.");

        // The handler reads the delegate when the RPC arrives, not at registration, so a delegate
        // set later is still used; with no delegate the call answers with an empty string.
        server.registerCustomMethod(GNRPCName.getHIIdentity.getRPCName(), () -> {
            if(delegate != null) return delegate.didRequestHIIdentity();
            return "";
        } );
    }

    /**
     * Constructor used client side
     * @param clientManager a {@link RPCClientManager} instance to handle messages between AP and MNF
     *                      AP side
     */
    public GNCustomMethods(RPCClientManager clientManager) {
        // Only the server constructor registers the identity method; on the client side this
        // instance registers no handler.
        super(clientManager);
        Logger.getInstance().d(TAG, "Correctly initialized GN Custom methods class instance client side.");
    }

    /**
     * Setter to the {@link GNCustomMethodsDelegate} delegate.
     * @param delegate the class which handles the GN custom method calls
     */
    public void setDelegate(GNCustomMethodsDelegate delegate) {
        this.delegate = delegate;
    }
}
