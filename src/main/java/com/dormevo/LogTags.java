package com.dormevo;

public final class LogTags {
    public static final String TAG = "DormeVo";
    public static final String DEFAULT = TAG;

    private static final LogTags instance = new LogTags();

    // The sink SRLogger hands its diagnostics to, once the SDK has one
    public volatile EventSink messageSink;

    public static LogTags getInstance() {
        return instance;
    }
}
