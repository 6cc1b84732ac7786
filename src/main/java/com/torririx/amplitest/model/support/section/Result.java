/*
 * Jackson-mapped support section: a title, a flag that marks it as an FAQ section, and its list of
 * Content. SupportDAO stores each section as a row, with the flag as 1 or 0 and the contents as a
 * JSON array.
 */
package com.torririx.amplitest.model.support.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

public class Result {
    private String title;
    private boolean isFAQSection;
    private List<Content> contents;

    @JsonProperty("title")
    public String getTitle() { return title; }
    @JsonProperty("title")
    public void setTitle(String value) { this.title = value; }

    @JsonProperty("isFAQSection")
    public boolean getIsFAQSection() { return isFAQSection; }
    @JsonProperty("isFAQSection")
    public void setIsFAQSection(boolean value) { this.isFAQSection = value; }

    @JsonProperty("contents")
    public List<Content> getContents() { return contents; }
    @JsonProperty("contents")
    public void setContents(List<Content> value) { this.contents = value; }
}
