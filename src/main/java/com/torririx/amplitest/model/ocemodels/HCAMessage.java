/*
 * Incoming message that keeps only its type; a "message" property in the JSON is ignored rather
 * than mapped.
 */
package com.torririx.amplitest.model.ocemodels;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(value = {"message"})
public class HCAMessage {
    private HCAMessageType type;

    @JsonProperty("type")
    public HCAMessageType getType() {
        return type;
    }
}
