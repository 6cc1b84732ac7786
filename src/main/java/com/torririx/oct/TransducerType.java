/*
 * Transducer kinds mapped to engine type codes by toOCTType; the codes are explicit and skip 4, so
 * e.g. internalMicrophone sends 5.
 */
package com.torririx.oct;

public enum TransducerType {
    headphones,
    boneVibrator,
    inserts,
    soundfield,
    internalMicrophone;
    int toOCTType() {
        switch (this) {
            case headphones:
                return 0;
            case boneVibrator:
                return 1;
            case inserts:
                return 2;
            case soundfield:
                return 3;
            case internalMicrophone:
                return 5;
            // Unreachable with the current constants, since each one has its own case.
            default:
                // Unknown or headphones
                return 0;
        }
    }
}
