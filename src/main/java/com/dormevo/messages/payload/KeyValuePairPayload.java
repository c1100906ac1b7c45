package com.dormevo.messages.payload;

import java.io.Serializable;

public class KeyValuePairPayload implements Serializable {
    private String key;
    private Object value;

    public KeyValuePairPayload(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
