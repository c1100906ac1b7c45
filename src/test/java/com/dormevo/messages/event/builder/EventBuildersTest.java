package com.dormevo.messages.event.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dormevo.api.DiagnosticsEventLevel;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.SRMessageHeaderBuilder;
import com.dormevo.messages.event.CharacterAttributesSynchronized;
import com.dormevo.messages.event.DiagnosticsEvent;
import com.dormevo.messages.event.SessionStopEvent;
import com.dormevo.messages.kinds.CharacterAttributeKind;
import com.dormevo.messages.payload.CharacterAttribute;
import com.dormevo.messages.payload.DiagnosticsEventPayload;
import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.SessionDuration;
import com.dormevo.messages.payload.UserId;

import org.junit.Test;

import java.util.HashSet;

public class EventBuildersTest {

    private final SRMessageHeader header = new SRMessageHeaderBuilder().withUserId(new UserId("u1")).build();

    @Test
    public void buildersBuildTheMessagesTheirCallersSetUp() {
        // as ScraperHandler.onSessionStop
        SessionDuration duration = new SessionDuration(42);
        SessionStopEventBuilder stop = new SessionStopEventBuilder().withPayload(duration);
        stop.withHeader(header).withIdIfNull(new MessageId("m1")).withIdIfNull(new MessageId("m2"));
        SessionStopEvent stopped = stop.build();
        assertEquals(new MessageId("m1"), stopped.getId());
        assertSame(header, stopped.getHeader());
        assertSame(duration, stopped.getPayload());

        // as CharacterProfileImpl.sendAttribute
        HashSet<CharacterAttribute> attributes = new HashSet<>();
        attributes.add(new CharacterAttribute(CharacterAttributeKind.LEVEL, "7"));
        CharacterAttributesSynchronizedBuilder synced = new CharacterAttributesSynchronizedBuilder()
                .withHeader(header)
                .withPayload(attributes);
        CharacterAttributesSynchronized attributesEvent = synced.build();
        assertSame(header, attributesEvent.getHeader());
        assertSame(attributes, attributesEvent.getPayload());
        assertNull(attributesEvent.getId());

        // as SRLogger.recordDiagnostics
        DiagnosticsEventPayload diagnostics = new DiagnosticsEventPayload(DiagnosticsEventLevel.WARNING, "low");
        DiagnosticsEvent event = ((DiagnosticsEventBuilder) new DiagnosticsEventBuilder()
                .withPayload(diagnostics)
                .withHeader(header)).build();
        assertSame(header, event.getHeader());
        assertSame(diagnostics, event.getPayload());
    }
}
