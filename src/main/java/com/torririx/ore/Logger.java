/*
 * A single shared instance, reached through getInstance, whose methods each pass the tag and
 * message straight to the android.util.Log call of the same level. It keeps no state, so each call
 * is independent.
 */
package com.torririx.ore;

import android.util.Log;

import java.util.Map;

/**
 * The SDK's logger: forwards to android.util.Log.
 */
public final class Logger {

    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    public void e(String tag, String message) {
        Log.e(tag, message);
    }

    public void i(String tag, String message) {
        Log.i(tag, message);
    }

    /** Logs the message followed by its parameters. */
    public void i(String tag, String message, Map<String, Object> params) {
        // The map is appended by its own toString after a space; with a HashMap holding id=3,
        // message "start" logs "start {id=3}".
        Log.i(tag, message + " " + params);
    }

    public void v(String tag, String message) {
        Log.v(tag, message);
    }

    public void w(String tag, String message) {
        Log.w(tag, message);
    }
}
