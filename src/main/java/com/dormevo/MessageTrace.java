package com.dormevo;

import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.TraceId;

/**
 * The ids a message builder was given when it was prepared.
 */
public final class MessageTrace {
    final MessageId messageId;
    final TraceId traceId;

    MessageTrace(final MessageId messageId, final TraceId traceId) {
        this.messageId = messageId;
        this.traceId = traceId;
    }
}
