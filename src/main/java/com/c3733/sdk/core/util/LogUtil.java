/*
 * Writes every line under one tag. debugMode is a public flag read on each call, so a change takes
 * effect at once.
 */
package com.c3733.sdk.core.util;

import android.util.Log;

/**
 * Log helpers under the tag "3733". Debug and verbose lines are written only in debug mode; info
 * and errors always are.
 */
public final class LogUtil {
    private static final String TAG = "3733";
    public static boolean debugMode = false;

    public static void debug(String message) {
        if (debugMode) Log.d(TAG, message);
    }

    public static void debug(String tag, String message) {
        // The given tag goes into the message, not the Log tag, so every line stays under "3733".
        if (debugMode) Log.d(TAG, tag + ": " + message);
    }

    public static void debugMessage(String message) {
        debug(message);
    }

    public static void verbose(String message) {
        if (debugMode) Log.v(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(Throwable e) {
        // A null message is logged as the text "null", and the stack trace goes with it.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
