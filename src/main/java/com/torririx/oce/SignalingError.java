/*
 * Lists signaling failures, each with a numeric code and a message; codes follow declaration order
 * from 0 to 5, so getCode() equals ordinal() for every constant. toString joins them as "code:
 * message", for example "4: Generic error.".
 */
package com.torririx.oce;

enum SignalingError {
    SOCKET_ERROR(0, "Socket connection error."),
    WRONG_AUTH_ERROR(1, "Socket authentication message is wrong."),
    DATA_ENCODING_ERROR(2, "Data encoding error on packet."),
    REMOTE_NOT_READY_ERROR(3, "Remote peer not ready."),
    GENERIC_ERROR(4, "Generic error."),
    PEER_ID_ALREADY_CONNECTED(5, "Cannot connect to room. A patient is already connected");

    private final String description;
    private final int code;

    SignalingError(int code, String description) {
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
