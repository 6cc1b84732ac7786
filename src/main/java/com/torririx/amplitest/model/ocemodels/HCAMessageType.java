/*
 * Message types carried in HCAMessage, each mapped by Jackson to and from its raw string; several
 * strings, such as "closeCall", match ClientMessageType's.
 */
package com.torririx.amplitest.model.ocemodels;

import com.fasterxml.jackson.annotation.JsonValue;

public enum HCAMessageType {

    START_NOISE_MEASUREMENT("startNoiseMeasurement"),
    STOP_NOISE_MEASUREMENT("stopNoiseMeasurement"),

    START_DIN("startDIN"),
    START_ANL("startANL"),

    PAUSE_SCREENING("pauseScreening"),
    RESUME_SCREENING("resumeScreening"),
    COMPLETE_SCREENING("completeScreening"),

    RESTART_ANL("restartANL"),
    RESTART_DIN("restartDIN"),

    CLOSE_CALL("closeCall");

    private final String rawType;

    HCAMessageType(String rawType) {
        this.rawType = rawType;
    }

    /**
     * The raw string, for example "startDIN" for START_DIN, is what appears in JSON, so editing it
     * changes what is read and written.
     */
    @JsonValue
    public String getRawType() {
        return rawType;
    }

}
