/*
 * Callbacks through which the engine reports to its app: status changes, errors, missing
 * permissions, new and updated chat messages, captions, the programmer's state, initialization
 * failures with the permissions missing, log lines, connection quality and custom messages. None
 * has a default, so an implementation supplies every one.
 */
package com.torririx.oce;

import java.util.List;

/**
 * The engine's delegate: what the engine reports to the app.
 */
public interface OCEInterface {
    void didUpdateEngineStatus(OCEStatus newStatus);

    void onEngineError(OCEError error);

    void onMissingPermission(String permission);

    void onNewMessage(ChatMessage message);

    void onUpdateMessage(ChatMessage message);

    void onNewCaptionReceived(String caption);

    void onBratazaProgrammerStateChanged(boolean state);

    void onAPInitializationError(List<String> missingPermissions);

    void onNewLogReceived(String logLevel, String logString);

    void onNewConnectionQualityReport(double quality);

    void onCustomMessageReceived(String messageType, String message);
}
