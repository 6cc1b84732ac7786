/*
 * One entry of a word list: the word, its track, file name, start position, duration and phoneme
 * count, all kept as strings, plus a stimulus channel and a masking channel held as Channel
 * values.
 */
package com.torririx.amplitest.model.hearingtest.din.wordlist;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torririx.amplitest.model.hearingtest.din.Channel;

public class WordDefinition {

    private String word;
    private String track;
    /**
     * Numeric-looking values stay strings, so parsing and range checks are up to the caller, and a
     * missing key leaves null.
     */
    private String startPosition;
    private String duration;
    private String phonemeCount;
    private String fileName;
    /**
     * Both channels are read through Channel.forValue, so any text other than exactly "Right"
     * becomes LEFT, while an absent key leaves the field null rather than LEFT.
     */
    private Channel stimulusChannel;
    private Channel maskingChannel;

    @JsonProperty("Word")
    public String getWord() { return word; }

    @JsonProperty("Word")
    public void setWord(String value) { this.word = value; }

    /**
     * Annotations on both accessors keep the capitalised JSON keys, which differ from the
     * lowercase names Jackson would otherwise derive.
     */
    @JsonProperty("Track")
    public String getTrack() { return track; }

    @JsonProperty("Track")
    public void setTrack(String value) { this.track = value; }

    @JsonProperty("FileName")
    public String getFileName() { return fileName; }

    @JsonProperty("FileName")
    public void setFileName(String value) { this.fileName = value; }

    @JsonProperty("StartPosition")
    public String getStartPosition() { return startPosition; }

    @JsonProperty("StartPosition")
    public void setStartPosition(String value) { this.startPosition = value; }

    @JsonProperty("Duration")
    public String getDuration() { return duration; }

    @JsonProperty("Duration")
    public void setDuration(String value) { this.duration = value; }

    @JsonProperty("PhonemeCount")
    public String getPhonemeCount() { return phonemeCount; }

    @JsonProperty("PhonemeCount")
    public void setPhonemeCount(String value) { this.phonemeCount = value; }

    @JsonProperty("StimulusChannel")
    public Channel getStimulusChannel() { return stimulusChannel; }

    @JsonProperty("StimulusChannel")
    public void setStimulusChannel(Channel value) { this.stimulusChannel = value; }

    @JsonProperty("MaskingChannel")
    public Channel getMaskingChannel() { return maskingChannel; }

    @JsonProperty("MaskingChannel")
    public void setMaskingChannel(Channel value) { this.maskingChannel = value; }
}
