/*
 * Jackson-mapped login response: a success flag and a Result that holds the token. success is
 * primitive, so it reads false when the key is missing.
 */
package com.torririx.amplitest.model.authentication;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Authentication {
    private boolean success;
    private Result result;

    @JsonProperty("success")
    public boolean getSuccess() { return success; }
    @JsonProperty("success")
    public void setSuccess(boolean value) { this.success = value; }

    @JsonProperty("result")
    public Result getResult() { return result; }
    @JsonProperty("result")
    public void setResult(Result value) { this.result = value; }
}
