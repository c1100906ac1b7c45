package com.dormevo;

/**
 * Something transient went wrong while trying to send a message, such as a network failure.
 * The message is kept for a later retry.
 */
public final class MessageSendException extends RuntimeException {

  public MessageSendException(String message) {
    super(message);
  }
}
