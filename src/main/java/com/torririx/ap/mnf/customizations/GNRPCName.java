package com.torririx.ap.mnf.customizations;

/**
 * The GN custom methods, each registered under its RPC name.
 */
public enum GNRPCName {
    getHIIdentity;

    public String getRPCName() {
        return name();
    }
}
