/*
 * Transducer models mapped to engine model codes by toOCTModel; the codes are explicit, so
 * reordering the constants does not change them.
 */
package com.torririx.oct;

public enum TransducerModel {
    DD45,
    DD65v2,
    deviceMicrophone;
    int toOCTModel() {
        switch (this) {
            case DD45:
                return 2;
            case DD65v2:
                return 3;
            case deviceMicrophone:
                return 41;
            default:
                // Unknown
                return 0;
        }
    }
};
