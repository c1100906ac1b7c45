package com.dormevo;

public final class LoggerFactory {

    public static Logger getLogger() {
        return new Logger(null);
    }

    public static Logger getLogger(final Class<?> type) {
        return new Logger(type.getSimpleName());
    }

    public static Logger getLogger(final String name) {
        return new Logger(name);
    }
}
