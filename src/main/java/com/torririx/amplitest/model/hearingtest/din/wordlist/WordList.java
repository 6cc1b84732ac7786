/*
 * One named word list, with its description, a Words container of definitions, and speech-in-noise
 * and SNR settings kept as strings.
 */
package com.torririx.amplitest.model.hearingtest.din.wordlist;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WordList {
    private String name;
    private String description;
    /**
     * Holds a single Words object that wraps the definition list, mirroring the nested "Words"
     * JSON object.
     */
    private Words words;
    private String speechInNoise;
    private String snr;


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

    @JsonProperty("Words")
    public Words getWords() {
        return words;
    }

    @JsonProperty("Words")
    public void setWords(Words value) {
        this.words = value;
    }

    @JsonProperty("SpeechInNoise")
    public String getSpeechInNoise() {
        return speechInNoise;
    }

    @JsonProperty("SpeechInNoise")
    public void setSpeechInNoise(String speechInNoise) {
        this.speechInNoise = speechInNoise;
    }

    /**
     * The key is the uppercase "SNR"; without the annotation the accessor would map to "snr"
     * instead.
     */
    @JsonProperty("SNR")
    public String getSnr() {
        return snr;
    }

    @JsonProperty("SNR")
    public void setSnr(String snr) {
        this.snr = snr;
    }
}
