/*
 * Trace identifier adding nothing to AbstractId; both constructors only delegate upward.
 */
package com.dormevo.messages.payload;

public class TraceId extends AbstractId {
    public TraceId() {
    }

    public TraceId(String traceId) {
        super(traceId);
    }
}
