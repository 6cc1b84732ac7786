/*
 * Jackson-mapped appointments response: a success flag and a list of Result. The custom
 * deserializer sits on setResult, so it applies only when reading; writing goes through the getter
 * and emits a plain JSON array.
 */
package com.torririx.amplitest.model.appointments;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import java.util.List;

/**
 * The appointments answer: the server sends one appointment or an array of them.
 */
public class Appointment {
    private boolean success;

    @JsonProperty("success")
    public boolean getSuccess() { return success; }
    @JsonProperty("success")
    public void setSuccess(boolean value) { this.success = value; }

    private List<Result> result;

    @JsonProperty("result")
    public List<Result> getResult() { return result; }
    @JsonProperty("result")
    @JsonDeserialize(using = ListOrObjectResultItemJsonDeserializer.class)
    public void setResult(List<Result> value) { this.result = value; }
}
