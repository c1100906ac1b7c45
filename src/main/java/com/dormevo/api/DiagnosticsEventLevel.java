package com.dormevo.api;

public
enum DiagnosticsEventLevel {
    DEBUG(1),
    INFO(2),
    WARNING(3),
    ERROR(4);

    private final int id;

    DiagnosticsEventLevel(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }
}
