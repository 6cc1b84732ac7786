/*
 * Noise channel choices; each ordinal, 0 to 2, is the value the engine receives.
 */
package com.torririx.oct;

public enum NoiseChannel {
    controlateral,
    ipsilateral,
    ambilateral
}
