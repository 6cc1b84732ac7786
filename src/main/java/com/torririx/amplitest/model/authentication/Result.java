/*
 * Jackson-mapped holder of the token string read from the authentication response.
 */
package com.torririx.amplitest.model.authentication;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Result {
    private String token;

    @JsonProperty("token")
    public String getToken() { return token; }
    @JsonProperty("token")
    public void setToken(String value) { this.token = value; }
}
