/*
 * Builds outgoing messages by stamping the builder's header and then passing the builder through a
 * set of processors. buildMessage calls prepareBuilder first, which sets a random id if none
 * exists, keeps any existing trace id or makes a new one, and records the local UTC offset. Only
 * then do the processors run. buildChildMessage first copies the parent's header and records the
 * parent's id, so the child keeps the parent's trace id.
 */
package com.dormevo;

import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.SRMessageHeaderBuilder;
import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.TraceId;

import java.util.Date;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public final class MessageDecorator {

    private final static Logger log = LoggerFactory.getLogger();

    private final Set<MessageProcessor> processors;

    public MessageDecorator(final Set<MessageProcessor> processors) {
        this.processors = processors;
    }

    public static SRMessageBuilder applyParentHeader(final SRMessageBuilder<?, ?> builder, final SRMessage<?> parentMessage) {
        builder.withHeader(
            new SRMessageHeaderBuilder()
                .withCopy(parentMessage.getHeader())
                .withParent(parentMessage.getId())
                .build()
        );
        return builder;
    }

    public static MessageTrace prepareBuilder(final SRMessageBuilder builder) {
        final MessageId messageId = new MessageId(UUID.randomUUID().toString());
        final TraceId traceId = builder.getHeader() != null ? builder.getHeader().getTraceId() : null;
        final TraceId newTraceId = traceId != null ? traceId : new TraceId(UUID.randomUUID().toString());
        final TimeZone tz = TimeZone.getDefault();
        // Whole minutes for the current instant, including daylight saving; for UTC+5:30,
        // 19,800,000 ms becomes 330.
        final int offsetMin = tz.getOffset(new Date().getTime()) / 1000 / 60;

        builder.withIdIfNull(messageId);
        // Copies the existing header before overriding the trace id and offset, so fields set
        // earlier, such as the parent id, survive.
        builder.withHeader(
            new SRMessageHeaderBuilder()
                .withCopy(builder.getHeader())
                .withTraceId(newTraceId)
                .withTimezoneOffset(offsetMin)
                .build()
        );
        return new MessageTrace(messageId, newTraceId);
    }

    public final <T extends SRMessage<?>> T buildMessage(final SRMessageBuilder<?, T> builder) {
        prepareBuilder(builder);
        return (T) applyProcessors(builder).build();
    }

    public final <T extends SRMessage<?>> T buildChildMessage(final SRMessageBuilder<?, T> builder, final SRMessage<?> parentMessage) {
        return (T) buildMessage(applyParentHeader(builder, parentMessage));
    }

    public final SRMessageBuilder<?, ?> applyProcessors(final SRMessageBuilder<?, ?> builder) {
        // Processors run in the set's iteration order, each changing the same builder.
        for (final MessageProcessor processor : processors) {
            processor.process(builder);
        }
        return builder;
    }

}
