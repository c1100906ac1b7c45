/*
 * Posts key-value and diagnostics events to the server's event-drop path through the inherited
 * HTTP posting.
 */
package com.dormevo;

import com.dormevo.messages.event.DiagnosticsEvent;
import com.dormevo.messages.event.KeyValuePairEvent;

public final class AuxiliaryEventDropHandler extends HttpPostingHandler {
  private static final Logger log = LoggerFactory.getLogger();

  public AuxiliaryEventDropHandler(EventSink dispatcher, String serverBaseUrl) {
    super(dispatcher, serverBaseUrl);
  }

  @Override
  public final void handle(KeyValuePairEvent event) {
    try {
      postToPath(event, "/message/eventdrop");
    } catch (MessageSendException sendException) {
      // Send failures are squashed here and handling carries on.
    }
  }

  @Override
  public final void handle(DiagnosticsEvent event) {
    // No catch here, so a MessageSendException reaches the caller, and OutgoingMessageSender then
    // keeps the message queued for retry.
    postToPath(event, "/message/eventdrop");
  }
}
