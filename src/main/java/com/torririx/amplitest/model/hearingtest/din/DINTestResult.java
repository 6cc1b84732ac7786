/*
 * Jackson-mapped outcome of a DIN test: separate left and right scores, an equivalent sound level
 * and a duration, all float, plus a pass flag.
 */
package com.torririx.amplitest.model.hearingtest.din;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DINTestResult {
    private float dinLeft;
    private float dinRight;
    private float leq;
    private float testDuration;
    /**
     * A primitive, so an absent key reads as false, just as the floats read as 0.
     */
    private boolean isPassed;

    /**
     * Needed because Jackson's default naming would turn getDINLeft into "dinleft", which would
     * not match the "dinLeft" key.
     */
    @JsonProperty("dinLeft")
    public float getDINLeft() {
        return dinLeft;
    }

    @JsonProperty("dinLeft")
    public void setDINLeft(float value) {
        this.dinLeft = value;
    }

    @JsonProperty("dinRight")
    public float getDINRight() {
        return dinRight;
    }

    @JsonProperty("dinRight")
    public void setDINRight(float value) {
        this.dinRight = value;
    }

    @JsonProperty("leq")
    public float getLeq() {
        return leq;
    }

    @JsonProperty("leq")
    public void setLeq(float value) {
        this.leq = value;
    }

    @JsonProperty("testDuration")
    public float getTestDuration() {
        return testDuration;
    }

    @JsonProperty("testDuration")
    public void setTestDuration(float value) {
        this.testDuration = value;
    }

    /**
     * Pins the key to "isPassed" for both reading and writing, independent of how the accessor
     * names are mangled.
     */
    @JsonProperty("isPassed")
    public boolean getIsPassed() {
        return isPassed;
    }

    @JsonProperty("isPassed")
    public void setIsPassed(boolean value) {
        this.isPassed = value;
    }
}
