/*
 * Identifier type for programs, whose string constructor passes the value to AbstractId.
 */
package com.dormevo.messages.payload;

public class ProgramId extends AbstractId {
    public ProgramId() {
    }

    public ProgramId(String id) {
        super(id);
    }
}
