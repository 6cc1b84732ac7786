/*
 * Serializable holder of a customer name under the JSON key "name", so it can travel inside a
 * Serializable appointment Result.
 */
package com.torririx.amplitest.model.appointments;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class Customer implements Serializable {
    private String name;

    @JsonProperty("name")
    public String getName() { return name; }
    @JsonProperty("name")
    public void setName(String value) { this.name = value; }
}
