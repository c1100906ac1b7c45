package com.dormevo.messages.handler;

/**
 * Messages follow a visitor pattern.  Messages can be handled by
 * objects that implement custom Handlers.
 *
 * @param <T> The type of message visitor that can visit the message.
 */

public interface HandleableMessage<T extends AnyMessageHandler> {
    /**
     * A handler that implements this interface can guide behavior as a result of receiving
     * this message.
     * @param handler Any object which knows how to handle a particular kind of message.
     */
    public void accept(T handler);
}
