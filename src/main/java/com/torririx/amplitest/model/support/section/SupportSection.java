/*
 * Jackson-mapped support sections response: a success flag and the list of section Result entries,
 * in the order of the JSON array.
 */
package com.torririx.amplitest.model.support.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

public class SupportSection {
    private boolean success;
    private List<Result> result;

    @JsonProperty("success")
    public boolean getSuccess() { return success; }
    @JsonProperty("success")
    public void setSuccess(boolean value) { this.success = value; }

    @JsonProperty("result")
    public List<Result> getResult() { return result; }
    @JsonProperty("result")
    public void setResult(List<Result> value) { this.result = value; }
}
