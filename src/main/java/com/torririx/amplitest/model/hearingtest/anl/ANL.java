/*
 * Jackson-mapped ANL test payload that pairs an appointment id with its ANLTestResult. The
 * accessors are named with ID, but @JsonProperty keeps the JSON key appointmentId.
 */
package com.torririx.amplitest.model.hearingtest.anl;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ANL {
    private String appointmentID;
    private ANLTestResult testResult;

    @JsonProperty("appointmentId")
    public String getAppointmentID() { return appointmentID; }
    @JsonProperty("appointmentId")
    public void setAppointmentID(String value) { this.appointmentID = value; }

    @JsonProperty("testResult")
    public ANLTestResult getTestResult() { return testResult; }
    @JsonProperty("testResult")
    public void setTestResult(ANLTestResult value) { this.testResult = value; }
}
