package com.torririx.ap.mnf.customizations;

/**
 * Answers the GN custom methods.
 */
public interface GNCustomMethodsDelegate {
    String didRequestHIIdentity();
}
