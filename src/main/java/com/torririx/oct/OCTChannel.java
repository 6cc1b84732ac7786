package com.torririx.oct;

/**
 * Ordinals are sent as the engine balance value, so reordering changes what setChannel sends.
 */
public enum OCTChannel {
    left,
    right,
    both
}
