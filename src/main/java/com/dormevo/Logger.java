package com.dormevo;

import android.util.Log;

/**
 * Writes the SDK's internal messages to Android's log under the tag {@link SRLogger} uses.
 * A "{}" in a message is replaced by the argument.
 */
public final class Logger {

    private final String name;

    Logger(final String name) {
        this.name = name;
    }

    public void write(final String message) {
        Log.e(LogTags.TAG, prefix(message));
    }

    public void write(final String message, final Throwable tr) {
        Log.e(LogTags.TAG, prefix(message), tr);
    }

    public void error(final String message, final Object arg) {
        Log.e(LogTags.TAG, prefix(message.replace("{}", String.valueOf(arg))));
    }

    public void warn(final String message) {
        Log.w(LogTags.TAG, prefix(message));
    }

    public void warn(final String message, final Object arg) {
        warn(message.replace("{}", String.valueOf(arg)));
    }

    public void debug(final String message, final Object arg) {
        Log.d(LogTags.TAG, prefix(message.replace("{}", String.valueOf(arg))));
    }

    private String prefix(final String message) {
        return name != null ? name + ": " + message : message;
    }
}
