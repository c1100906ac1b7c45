/*
 * Routes four message types to their own paths by handing each message, with a fixed path string,
 * to the inherited postToPath; the dispatcher and base URL go only to the superclass constructor.
 */
package com.dormevo;

import com.dormevo.messages.command.PingCommand;
import com.dormevo.messages.command.SessionStartCommand;
import com.dormevo.messages.command.ValidateGooglePlayPurchaseCommand;
import com.dormevo.messages.event.SessionStopEvent;

/**
 * Posts commands and session stop events to their own service paths.
 */
public final class CommandPostingHandler extends HttpPostingHandler {
  public CommandPostingHandler(final EventSink dispatcher, final String serverBaseUrl) {
    super(dispatcher, serverBaseUrl);
  }

  @Override
  public final void handle(PingCommand command) {
    postToPath(command, "/message/ping");
  }

  @Override
  public final void handle(SessionStartCommand command) {
    postToPath(command, "/message/sessionstart");
  }

  /**
   * A stop event, unlike the commands here, still gets its own path rather than the shared event
   * drop path.
   */
  @Override
  public final void handle(SessionStopEvent event) {
    postToPath(event, "/message/sessionstop");
  }

  @Override
  public final void handle(ValidateGooglePlayPurchaseCommand command) {
    postToPath(command, "/message/validate");
  }
}
