/*
 * Jackson-mapped Hca record with id, name and surname. The accessors carry @JsonProperty, so the
 * JSON key stays "id" even though the methods are named getID and setID.
 */
package com.torririx.amplitest.model.agenda;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Hca {
    private String id;
    private String name;
    private String surname;

    @JsonProperty("id")
    public String getID() { return id; }
    @JsonProperty("id")
    public void setID(String value) { this.id = value; }

    @JsonProperty("name")
    public String getName() { return name; }
    @JsonProperty("name")
    public void setName(String value) { this.name = value; }

    @JsonProperty("surname")
    public String getSurname() { return surname; }
    @JsonProperty("surname")
    public void setSurname(String value) { this.surname = value; }
}
