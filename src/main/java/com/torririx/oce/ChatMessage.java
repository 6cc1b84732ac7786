package com.torririx.oce;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a chat message sent into the call.
 */
public class ChatMessage implements SerializableMessage {
    private String msgId;
    private String sender;
    private String content;
    private long sentTimestamp;
    /**
     * Boxed so that null can mean not received; messages built for sending leave it null.
     */
    private Long receivedTimestamp;

    /**
     * Constructor used for received messages.
     * @param msgId the id of the message
     * @param sender the peer id who sent the message
     * @param content the content of the message
     * @param sentTimestamp the timestamp of when the message was sent
     * @param receivedTimestamp the timestamp of when the message was received
     */
    ChatMessage(String msgId, String sender, String content, long sentTimestamp, Long receivedTimestamp) {
        this.msgId = msgId;
        this.sender = sender;
        this.content = content;
        this.sentTimestamp = sentTimestamp;
        this.receivedTimestamp = receivedTimestamp;
    }

    /**
     * Constructor used for messages to send.
     * @param sender the peer id who is sending the message
     * @param content the content of the message
     */
    ChatMessage(String sender, String content) {
        this.sender = sender;
        this.content = content;
        // Outgoing messages get a random UUID as id and the current wall-clock time in
        // milliseconds since the epoch as sent time.
        this.msgId = UUID.randomUUID().toString();
        this.sentTimestamp = new Date().getTime();
    }

    /**
     * Returns the msgId.
     * @return the msgId
     */
    public String getId() {
        return this.msgId;
    }

    /**
     * Returns the message sender peer id.
     * @return the message sender peer id
     */
    public String getSender() {
        return this.sender;
    }

    /**
     * Returns the message content.
     * @return the message content
     */
    public String getContent() {
        return this.content;
    }

    /**
     * Returns the message sent timestamp.
     * @return the message sent timestamp
     */
    public long getSentTimestamp() {
        return this.sentTimestamp;
    }

    /**
     * Returns the message received timestamp.
     * @return the message received timestamp
     */
    public Long getReceivedTimestamp() {
        return this.receivedTimestamp;
    }

    // PUBLIC API

    /**
     * Returns the JSON representation of the message.
     * @return the JSON representation of the message
     * @throws JSONException if the JSON cannot be built
     */
    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("msgId", this.msgId);
        json.put("sender", this.sender);
        json.put("content", this.content);
        json.put("sentTimestamp", this.sentTimestamp);
        // With org.json, putting a null value removes the key, so outgoing messages carry no
        // receivedTimestamp field.
        json.put("receivedTimestamp", this.receivedTimestamp);

        return json;
    }
}
