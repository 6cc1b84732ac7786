/*
 * Wrapper for the "Words" object, whose "WordDefinition" key maps to the list of WordDefinition
 * entries at the leaves of the SpeechMaterial tree.
 */
package com.torririx.amplitest.model.hearingtest.din.wordlist;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Words {
    private List<WordDefinition> wordDefinition;

    @JsonProperty("WordDefinition")
    public List<WordDefinition> getWordDefinition() { return wordDefinition; }

    @JsonProperty("WordDefinition")
    public void setWordDefinition(List<WordDefinition> value) { this.wordDefinition = value; }
}
