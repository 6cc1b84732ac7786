/*
 * Root of a speech-material document: identifier, name, description and calibration value as text,
 * plus a WordLists container, read from capitalised JSON keys.
 */
package com.torririx.amplitest.model.hearingtest.din.wordlist;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Jackson only applies this name when root wrapping or unwrapping is enabled on the mapper, in
 * which case the object sits under a "SpeechMaterial" key.
 */
@JsonRootName("SpeechMaterial")
public class SpeechMaterial {
    private String discID;
    private String name;
    private String description;
    /**
     * Kept as text, so a caller needing a number must parse it and handle malformed input.
     */
    private String calibrationValue;
    /**
     * Path to the words runs Wordlists, then Wordlist, then Words, then the WordDefinition list.
     */
    private WordLists wordlists;

    @JsonProperty("DiscID")
    public String getDiscID() {
        return discID;
    }

    @JsonProperty("DiscID")
    public void setDiscID(String value) {
        this.discID = value;
    }

    @JsonProperty("Name")
    public String getName() {
        return name;
    }

    @JsonProperty("Name")
    public void setName(String value) {
        this.name = value;
    }

    @JsonProperty("Description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("Description")
    public void setDescription(String value) {
        this.description = value;
    }

    @JsonProperty("CalibrationValue")
    public String getCalibrationValue() {
        return calibrationValue;
    }

    @JsonProperty("CalibrationValue")
    public void setCalibrationValue(String value) {
        this.calibrationValue = value;
    }

    @JsonProperty("Wordlists")
    public WordLists getWordlists() {
        return wordlists;
    }

    @JsonProperty("Wordlists")
    public void setWordlists(WordLists value) {
        this.wordlists = value;
    }
}
