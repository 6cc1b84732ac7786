/*
 * Message types the client sends, each tied to the exact string used on the wire; through
 * @JsonValue, Jackson uses getRawType in place of the constant name.
 */
package com.torririx.amplitest.model.ocemodels;

import com.fasterxml.jackson.annotation.JsonValue;

public enum ClientMessageType {

    START_NOISE_MEASUREMENT("startNoiseMeasurement"),
    STOP_NOISE_MEASUREMENT("stopNoiseMeasurement"),
    COMPLETE_SCREENING("completeScreening"),
    PAUSE_SCREENING("pauseScreening"),
    RESUME_SCREENING("resumeScreening"),

    DIN_PHASE("DINPhase"),
    ANL_PHASE("ANLPhase"),
    END_DIN("endDIN"),
    END_ANL("endANL"),

    CLOSE_CALL("closeCall"),
    /**
     * The raw string differs from the constant name here: HEADSET_PLUGGED travels as
     * "headphonesPlugged".
     */
    HEADSET_PLUGGED("headphonesPlugged");

    private final String rawType;

    ClientMessageType(String rawType) {
        this.rawType = rawType;
    }

    @JsonValue
    public String getRawType() {
        return rawType;
    }
}
