/*
 * Lists WebRTC session failures, each with a numeric code and a message; toString joins them as
 * "code: message", for example "3: Error creating peerconnection.".
 */
package com.torririx.oce;

enum RTCError {
    SET_LOCAL_SDP_ERROR(0, "Can't set local SDP."),
    SET_REMOTE_SDP_ERROR(1, "Can't set remote SDP."),
    ANSWER_FAIL_ERROR(2, "Can't generate answer."),
    NO_CAMERA_ERROR(4, "Can't get any camera device."),
    /**
     * Codes are explicit, so getCode() returns 3 here while ordinal() is 4; for NO_CAMERA_ERROR
     * the values are 4 and 3.
     */
    CREATE_PEERCONNECTION_ERROR(3, "Error creating peerconnection.");

    private final String description;
    private final int code;

    RTCError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    private String getDescription() {
        return description;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + ": " + description;
    }
}
