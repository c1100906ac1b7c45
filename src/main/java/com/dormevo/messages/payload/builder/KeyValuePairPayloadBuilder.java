/*
 * Pairs a String key with a value of any type through two chained setters and wraps them in a
 * KeyValuePairPayload; either one left unset is passed as null.
 */
package com.dormevo.messages.payload.builder;

import com.dormevo.messages.payload.KeyValuePairPayload;

public class KeyValuePairPayloadBuilder {
    private String key;
    private Object value;

    public KeyValuePairPayloadBuilder setKey(final String key) {
        this.key = key;
        return this;
    }

    public KeyValuePairPayloadBuilder setValue(final Object value) {
        this.value = value;
        return this;
    }

    public KeyValuePairPayload build() {
        return new KeyValuePairPayload(key, value);
    }
}
