/*
 * Message identifier type that gets its state from AbstractId and adds one shared constant.
 */
package com.dormevo.messages.payload;

public class MessageId extends AbstractId {

    /**
     * Shared instance built once, through the String constructor, from the literal shown.
     */
    public static final MessageId SR_NO_MESSAGE_ID = new MessageId("SR_NO_MESSAGE_ID");

    public MessageId() {
    }

    public MessageId(String id) {
        super(id);
    }
}
