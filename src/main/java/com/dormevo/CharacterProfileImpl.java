/*
 * Turns level, health and XP updates into character-attribute sync messages tagged with this
 * profile's user id and hands them to the message queue. Each setter reduces its value to a string
 * and goes through sendAttribute, so every call produces one separate message carrying exactly one
 * attribute.
 */
package com.dormevo;

import com.dormevo.api.CharacterProfile;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.SRMessageHeaderBuilder;
import com.dormevo.messages.event.builder.CharacterAttributesSynchronizedBuilder;
import com.dormevo.messages.kinds.CharacterAttributeKind;
import com.dormevo.messages.payload.CharacterAttribute;
import com.dormevo.messages.payload.UserId;

import java.util.HashSet;

public final class CharacterProfileImpl implements CharacterProfile {
    private final MessageDecorator decorator;
    private final ServiceMessageQueue dispatcher;
    private final UserId userId;

    public CharacterProfileImpl(ServiceMessageQueue dispatcher, MessageDecorator decorator, UserId userId) {
        this.dispatcher = dispatcher;
        this.decorator = decorator;
        this.userId = userId;
    }

    @Override
    public final void setLevel(long level) {
        // Long.valueOf(level).toString() gives plain decimal text, so a level of 42 is sent as
        // "42" and -3 as "-3".
        sendAttribute(CharacterAttributeKind.LEVEL, Long.valueOf(level).toString());
    }

    @Override
    public final void setLevelString(String level) {
        // The string is passed through unchanged with no parsing or null check, so LEVEL can carry
        // any text the caller supplies.
        sendAttribute(CharacterAttributeKind.LEVEL, level);
    }

    @Override
    public final void setHealth(long health) {
        sendAttribute(CharacterAttributeKind.HEALTH, Long.valueOf(health).toString());
    }

    @Override
    public final void setXP(long xp) {
        sendAttribute(CharacterAttributeKind.XP, Long.valueOf(xp).toString());
    }

    /**
     * Builds a fresh header holding only the user id, wraps the single attribute in a one-element
     * set as the payload, and passes the builder itself, not a built message, to
     * dispatcher.dispatch.
     */
    private <T> void sendAttribute(final CharacterAttributeKind kind, final String value) {
        SRMessageHeader header = new SRMessageHeaderBuilder()
                .withUserId(userId)
                .build();

        HashSet<CharacterAttribute> characters = new HashSet<CharacterAttribute>();
        characters.add(new CharacterAttribute(kind, value));

        CharacterAttributesSynchronizedBuilder builder = new CharacterAttributesSynchronizedBuilder()
                .withHeader(header)
                .withPayload(characters);

        dispatcher.dispatch(builder);
    }
}
