/*
 * Wrapper matching the JSON "Wordlists" object, whose "Wordlist" key holds one WordList object,
 * not a list.
 */
package com.torririx.amplitest.model.hearingtest.din.wordlist;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WordLists {
    private WordList wordlist;

    @JsonProperty("Wordlist")
    public WordList getWordlist() {
        return wordlist;
    }

    @JsonProperty("Wordlist")
    public void setWordlist(WordList value) {
        this.wordlist = value;
    }
}
