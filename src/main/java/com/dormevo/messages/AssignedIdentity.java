/*
 * Typed identifier whose string value is held by its AbstractId base.
 */
package com.dormevo.messages;

import com.dormevo.messages.payload.AbstractId;

public class AssignedIdentity extends AbstractId {

    public AssignedIdentity() {
    }

    public AssignedIdentity(String value) {
        super(value);
    }
}
