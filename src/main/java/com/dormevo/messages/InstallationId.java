/*
 * Typed string identifier; the value itself is held by the AbstractId base.
 */
package com.dormevo.messages;

import com.dormevo.messages.payload.AbstractId;

public class InstallationId extends AbstractId {

    @SuppressWarnings("UnusedDeclaration")
    public InstallationId() {
    }

    public InstallationId(String value) {
        super(value);
    }

}
