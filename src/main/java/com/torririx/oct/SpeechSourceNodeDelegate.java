package com.torririx.oct;

/**
 * SpeechSourceNode forwards to these only while a delegate is set; events arriving without one are
 * dropped.
 */
public interface SpeechSourceNodeDelegate {
    /// Keeps observers updated about how many words have been played
    /// - Parameter playedWordsInMilliseconds: How many words have been reproduced
    public void onSpeechUpdatedPlayedWords(int playedWordsInMilliseconds);

    /// Called when the audio has played for at least the time interval specified by "observeNumberOfSeconds"
    public void onSpeechReachedObservedSamples();

    /// Invoked when the speech file ends reproducing.
    public void onSpeechFileEnded();

}
