/*
 * Speech file channels; the ordinal, left 0 or right 1, is sent.
 */
package com.torririx.oct;

public enum SpeechWordsChannel {
    left,
    right
}
