/*
 * Noise kinds whose ordinal, 0 to 4, is sent as the type.
 */
package com.torririx.oct;

public enum NoiseType {
    whiteNoise,
    narrowBandNoise,
    speechNoise,
    pinkNoise,
    audiofileNoise
}
