package com.dormevo.messages.payload;

import java.io.Serializable;

public class SessionDuration implements Serializable {
    private long duration;

    public SessionDuration(long duration) {
        this.duration = duration;
    }
}
