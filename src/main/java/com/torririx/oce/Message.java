package com.torririx.oce;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the class that wraps all the generic messages sent inside the call
 */
class Message<T extends SerializableMessage> implements SerializableMessage {
    private String TAG = getClass().getCanonicalName();

    private String msgType;
    private SerializableMessage msgData;
    private String targetOtohubrtcid;
    private String senderOtohubrtcid;
    /**
     * Boxed so that null means no server time; null optional fields are left out of the JSON.
     */
    private Integer serverTime;

    /**
     * Constructor used to build the message to send.
     * @param msgType the type of the message
     * @param msgData the SerializableMessage of the message
     */
    public Message(String msgType, SerializableMessage msgData) {
        this.msgType = msgType;
        this.msgData = msgData;
        // Outgoing messages start with no target, sender or server time, so these fields are
        // absent from the JSON until set.
        this.targetOtohubrtcid = null;
        this.senderOtohubrtcid = null;
        this.serverTime = null;
    }

    /**
     * Constructor used to build the message to receive.
     * @param msgType the type of the message
     * @param msgData the data of the message
     * @param targetOtohubrtcid the otohubrtcid which represents the target of the message (if null,
     *                          the message is broadcasted to everyone in the call)
     * @param senderOtohubrtcid the otohubrtcid of the message's sender
     * @param serverTime the server time of the message
     */
    public Message(String msgType, SerializableMessage msgData, String targetOtohubrtcid, String senderOtohubrtcid,
                      Integer serverTime) {
        this.msgType = msgType;
        this.msgData = msgData;
        this.targetOtohubrtcid = targetOtohubrtcid;
        this.senderOtohubrtcid = senderOtohubrtcid;
        this.serverTime = serverTime;
    }

    // PUBLIC API

    /**
     * Returns the otohubrtcid which represents the target of the message (if null, the message is
     * broadcasted to everyone in the call).
     * @return the otohubrtcid which represents the target of the message
     */
    public String getTargetOtohubrtcid() {
        return targetOtohubrtcid;
    }

    /**
     * Sets the otohubrtcid which represents the target of the message (if null, the message is
     * broadcasted to everyone in the call).
     * @param targetOtohubrtcid the otohubrtcid of the message's target
     */
    public void setTargetOtohubrtcid(String targetOtohubrtcid) {
        this.targetOtohubrtcid = targetOtohubrtcid;
    }

    /**
     * Returns the otohubrtcid which represents the sender of the message.
     * @return the otohubrtcid which represents the sender of the message
     */
    public String getSenderOtohubrtcid() {
        return senderOtohubrtcid;
    }

    /**
     * Sets the otohubrtcid which represents the sender of the message.
     * @param senderOtohubrtcid the otohubrtcid of the message's sender
     */
    public void setSenderOtohubrtcid(String senderOtohubrtcid) {
        this.senderOtohubrtcid = senderOtohubrtcid;
    }

    /**
     * Converts the message to a JSONObject
     * @return the message converted to a JSONObject
     * @throws JSONException if the JSON cannot be built
     */
    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json;

        if(msgData.isRaw()) {
            // For raw data only the "msgData" key of the data's own JSON is copied to the top
            // level; the data must already produce that key, and any other keys are dropped.
            json = new JSONObject(msgData.toJSON(), new String[]{"msgData"});
        } else {
            json = new JSONObject();
            // Non-raw data is nested whole under "msgData".
            json.put("msgData", msgData.toJSON());
        }

        json.put("msgType", msgType);
        // The optional fields are written only when set; a missing target means the message is
        // broadcast to everyone in the call.
        if(targetOtohubrtcid != null) json.put("targetOtohubrtcid", targetOtohubrtcid);
        if(senderOtohubrtcid != null) json.put("senderOtohubrtcid", senderOtohubrtcid);
        if(serverTime != null) json.put("serverTime", serverTime);

        return json;
    }
}
