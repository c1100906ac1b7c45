/*
 * Keeps the given handler iterable in a package-visible final field, storing the reference itself
 * without copying.
 */
package com.dormevo;

import com.dormevo.messages.handler.MessageHandler;

/**
 * Holds the registered message handlers.
 */
public final class HandlerListHolder {
    final Iterable<MessageHandler> handlers;
    public HandlerListHolder(Iterable<MessageHandler> handlers) {
        this.handlers = handlers;
    }
}
