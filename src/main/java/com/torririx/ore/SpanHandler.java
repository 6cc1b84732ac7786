/*
 * Records tracing events as verbose log lines through the shared Logger under the tag SpanHandler.
 * It keeps no state, so an operation's start and end are paired only by reading the log.
 */
package com.torririx.ore;

import com.torririx.ore.models.SpanOperationName;

/**
 * Tracing of the SDK's operations: the operation started and how it ended go to the log.
 */
public final class SpanHandler {

    private static final String TAG = "SpanHandler";
    private static final SpanHandler INSTANCE = new SpanHandler();

    private SpanHandler() {
    }

    public static SpanHandler getInstance() {
        return INSTANCE;
    }

    public void startOperation(SpanOperationName operation) {
        Logger.getInstance().v(TAG, "Operation started: " + operation);
    }

    public void onLoaderConnectionCompleted(boolean success, String message) {
        Logger.getInstance().v(TAG, "Loader connection completed, success: " + success + " " + message);
    }

    /**
     * The flag is failed, not success: true here means the operation did not succeed, the opposite
     * sense of onLoaderConnectionCompleted.
     */
    public void onOperationEnd(boolean failed, String message) {
        Logger.getInstance().v(TAG, "Operation ended, failed: " + failed + " " + message);
    }
}
