package com.torririx.oce;

/**
 * Stand-in for the engine's hidden endpoints, which can't be had: every getter answers an empty
 * string (the stand-in engine, OCE, needs no endpoint).
 */
public class Secrets {
    public String getRemoteCareDev(String packageName) {
        return "";
    }

    public String getRemoteCareStaging(String packageName) {
        return "";
    }

    public String getRemoteCareProd(String packageName) {
        return "";
    }

    public String getAmplitestStaging(String packageName) {
        return "";
    }

    public String getAmplitestProd(String packageName) {
        return "";
    }
}
