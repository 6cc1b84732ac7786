/*
 * Jackson-mapped result of an acceptable-noise-level test: four long levels and an int duration,
 * each bound to its JSON key by annotations on both getter and setter.
 */
package com.torririx.amplitest.model.hearingtest.anl;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ANLTestResult {
    /**
     * Levels are stored as whole numbers, so no fractional part survives in this object. Fields
     * are primitives, so a key missing from the JSON leaves the value at 0, indistinguishable from
     * a real zero reading.
     */
    private long anl;
    private long bnl;
    private long leq;
    private long mcl;
    /**
     * An int here, whereas DINTestResult stores its duration as a float; no unit is fixed by this
     * class.
     */
    private int testDuration;

    /**
     * Acceptable noise level
     *
     * @return numeric
     */
    @JsonProperty("anl")
    public long getAnl() {
        return anl;
    }

    @JsonProperty("anl")
    public void setAnl(long value) {
        this.anl = value;
    }

    /**
     * Background noise level
     *
     * @return numeric
     */
    @JsonProperty("bnl")
    public long getBnl() {
        return bnl;
    }

    @JsonProperty("bnl")
    public void setBnl(long value) {
        this.bnl = value;
    }

    /**
     * Equivalent sound level
     *
     * @return numeric
     */
    @JsonProperty("leq")
    public long getLeq() {
        return leq;
    }

    @JsonProperty("leq")
    public void setLeq(long value) {
        this.leq = value;
    }

    /**
     * Test Duration
     *
     * @return numeric
     */
    @JsonProperty("testDuration")
    public int getTestDuration() {
        return testDuration;
    }

    @JsonProperty("testDuration")
    public void setTestDuration(int value) {
        this.testDuration = value;
    }

    /**
     * Most comfortable level
     *
     * @return numeric
     */
    @JsonProperty("mcl")
    public long getMcl() {
        return mcl;
    }

    @JsonProperty("mcl")
    public void setMcl(long value) {
        this.mcl = value;
    }
}
