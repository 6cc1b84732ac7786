/*
 * Left or right audio channel, written to JSON as the strings "Left" and "Right" and read back
 * from them.
 */
package com.torririx.amplitest.model.hearingtest.din;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.IOException;

public enum Channel {
    LEFT,

    RIGHT;

    @JsonValue
    public String toValue() {
        switch (this) {
            case LEFT: return "Left";
            case RIGHT: return "Right";
        }
        // Unreachable for the two constants, but required because the switch has no default
        // branch.
        return null;
    }

    @JsonCreator
    public static Channel forValue(String value) throws IOException {
        // Only the exact text "Right" maps to RIGHT; "right", "Left" or any other string gives
        // LEFT, and a null value throws NullPointerException from equals.
        if (value.equals("Right")) return RIGHT;
        return LEFT;
    }
}
