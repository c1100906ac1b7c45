package com.dormevo;

import com.dormevo.messages.SRMessage;
import com.dormevo.messages.handler.MessageHandler;

import java.util.concurrent.Callable;

/**
 * Drains until the queue is empty or a send fails. The result is always true.
 */
public final class OutgoingMessageSender implements Callable {
  private static final Logger log = LoggerFactory.getLogger();

  private final MessageQueue<SRMessage> messageQueue;
  private final Iterable<MessageHandler> handlers;

  @Override
  public final Object call() {
    return drainQueue();
  }

  public OutgoingMessageSender(MessageQueue<SRMessage> messageQueue, Iterable<MessageHandler> handlers) {
    this.messageQueue = messageQueue;
    this.handlers = handlers;
  }

  private Boolean drainQueue() {
    // Every path except MessageSendException acknowledges the taken message. That break ends the
    // drain with it unacknowledged.
    while (messageQueue.size() != 0) {
      SRMessage message = messageQueue.take();
      String outgoingMessage = "Outgoing message: " + message.getClass().getSimpleName();

      try {
        // If one handler throws, the remaining handlers are skipped for this message. Posts
        // already made by earlier handlers are not undone.
        for (MessageHandler handler : handlers) {
          // Handle message.
          //noinspection unchecked
          message.accept(handler);
        }

        // If all those handlers sent it successfully, we don't need it any more.
        messageQueue.acknowledge();

      } catch (MessageSendException sendException) {
        // If we get an exception while sending, stop here and leave the message queued for a later retry.
        break;

      } catch (RuntimeException e) {
        // Something permanent has happened that prevented this message from being handled.
        // Get rid of it and move on.
        log.write("RuntimeException while sending message: " + message.getClass().getSimpleName() + ": " + e.getMessage());
        messageQueue.acknowledge();
      }
    }

    return true;
  }
}
