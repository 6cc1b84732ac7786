/*
 * Jackson-mapped DIN test payload that pairs an appointment id with its DINTestResult. The
 * accessors are named with ID, but @JsonProperty keeps the JSON key appointmentId.
 */
package com.torririx.amplitest.model.hearingtest.din;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DIN {
    private String appointmentID;
    private DINTestResult testResult;

    @JsonProperty("appointmentId")
    public String getAppointmentID() { return appointmentID; }
    @JsonProperty("appointmentId")
    public void setAppointmentID(String value) { this.appointmentID = value; }

    @JsonProperty("testResult")
    public DINTestResult getTestResult() { return testResult; }
    @JsonProperty("testResult")
    public void setTestResult(DINTestResult value) { this.testResult = value; }
}
