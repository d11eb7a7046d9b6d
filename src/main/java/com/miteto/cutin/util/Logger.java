/*
 * Static logging entry points that take a tag and a message. Every method body is empty, so a call
 * produces no output.
 */
package com.miteto.cutin.util;

public class Logger {

    private static long lastTimestamp = 0;

    public static final void logInfo(String tag, String message) {
    }

    public static final void logDebug(String tag, String message) {
    }

    public static final void logError(String tag, String message) {
    }
}
