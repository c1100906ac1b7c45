/*
 * Typed string identifier; the value itself is held by the AbstractId base.
 */
package com.dormevo.messages;

import com.dormevo.messages.payload.AbstractId;

public class MessageLifecycleId extends AbstractId {

    @SuppressWarnings("UnusedDeclaration")
    public MessageLifecycleId() {
    }

    public MessageLifecycleId(String value) {
        super(value);
    }


}
