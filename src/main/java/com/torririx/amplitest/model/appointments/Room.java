/*
 * Serializable room of an appointment: an id and a link under the JSON keys "id" and "link", held
 * by an appointment Result.
 */
package com.torririx.amplitest.model.appointments;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class Room implements Serializable {
    private String id;
    private String link;

    @JsonProperty("id")
    public String getID() { return id; }
    @JsonProperty("id")
    public void setID(String value) { this.id = value; }

    @JsonProperty("link")
    public String getLink() { return link; }
    @JsonProperty("link")
    public void setLink(String value) { this.link = value; }
}
