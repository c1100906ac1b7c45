/*
 * Typed identifier whose construction is delegated entirely to AbstractId.
 */
package com.dormevo.messages.payload;

public class DeviceId extends AbstractId {

    public DeviceId() {
        super();
    }

    public DeviceId(String value) {
        super(value);
    }
}
