/*
 * Jackson-mapped record that pairs an appointment id with one noise test result. Each getter and
 * setter pair carries the same @JsonProperty name, so reading and writing JSON use identical keys.
 * The nested NoiseTestResult holds an integer leq and a pre-test flag.
 */
package com.torririx.amplitest.model.hearingtest.noise;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NoiseResult {
    private String appointmentID;
    private NoiseTestResult testResult;

    /**
     * The JSON key is "appointmentId" with a lowercase d, while the field is spelled differently,
     * so keep the annotation when renaming either one.
     */
    @JsonProperty("appointmentId")
    public String getAppointmentID() { return appointmentID; }
    @JsonProperty("appointmentId")
    public void setAppointmentID(String value) { this.appointmentID = value; }

    @JsonProperty("testResult")
    public NoiseTestResult getTestResult() { return testResult; }
    @JsonProperty("testResult")
    public void setTestResult(NoiseTestResult value) { this.testResult = value; }

    public class NoiseTestResult {
        private int leq;
        private boolean isPreTest;

        @JsonProperty("leq")
        public int getLeq() { return leq; }
        @JsonProperty("leq")
        public void setLeq(int value) { this.leq = value; }

        @JsonProperty("isPreTest")
        public boolean getIsPreTest() { return isPreTest; }
        @JsonProperty("isPreTest")
        public void setIsPreTest(boolean value) { this.isPreTest = value; }
    }
}
