/*
 * Hands each message type it overrides straight back to the EventSink given at construction,
 * unchanged and in the order the handle calls arrive. Every override calls the single private
 * forward method, so dispatch behaviour lives in one place. Any message type without an override
 * here falls through to the inherited NoopHandler method instead. Nothing is caught, so an
 * exception thrown by dispatch propagates to whoever invoked the handler.
 */
package com.dormevo;

import com.dormevo.messages.SRMessage;
import com.dormevo.messages.command.PingCommand;
import com.dormevo.messages.command.SessionStartCommand;
import com.dormevo.messages.command.ValidateGooglePlayPurchaseCommand;
import com.dormevo.messages.event.AdvertisingInfoEvent;
import com.dormevo.messages.event.CharacterAttributesSynchronized;
import com.dormevo.messages.event.CharacterProfileUpdated;
import com.dormevo.messages.event.CurrencyDecreaseCompletedEvent;
import com.dormevo.messages.event.CurrencyIncreaseCompletedEvent;
import com.dormevo.messages.event.DetectedActivityEvent;
import com.dormevo.messages.event.DiagnosticsEvent;
import com.dormevo.messages.event.EcosystemPaymentMethodViewedEvent;
import com.dormevo.messages.event.GrantRedeemedEvent;
import com.dormevo.messages.event.KeyValuePairEvent;
import com.dormevo.messages.event.LocationChangedEvent;
import com.dormevo.messages.event.PaymentWallClosedEvent;
import com.dormevo.messages.event.PaymentWallViewedEvent;
import com.dormevo.messages.event.PlayerStatsEvent;
import com.dormevo.messages.event.PurchaseReturnedEvent;
import com.dormevo.messages.event.PurchaseValidationCompletedEvent;
import com.dormevo.messages.event.SessionEvent;
import com.dormevo.messages.event.SessionStartTimeDiffEvent;
import com.dormevo.messages.event.SessionStopEvent;
import com.dormevo.messages.event.TagAdded;
import com.dormevo.messages.event.TagRemoved;
import com.dormevo.messages.event.UserProfileUpdated;
import com.dormevo.messages.handler.NoopHandler;

/**
 * Transparently passes through all incoming messages for dispatch.
 */
public final class ForwardingMessageHandler extends NoopHandler {
  private static final Logger log = LoggerFactory.getLogger();

  /**
   * Receives every forwarded message; the handler holds no other state, so it keeps no record of
   * what it has passed on.
   */
  private final EventSink dispatcher;

  /**
   * The sink is stored as given; a null sink is not rejected here and would only fail when the
   * first message is forwarded.
   */
  public ForwardingMessageHandler(EventSink dispatcher) {
    this.dispatcher = dispatcher;
  }

  /**
   * Commands and events are treated alike: a PingCommand passed here goes to dispatcher.dispatch
   * as the same object, with no filtering or transformation.
   */
  @Override
  public final void handle(PingCommand command) {
    forward(command);
  }

  @Override
  public final void handle(PurchaseValidationCompletedEvent event) {
    forward(event);
  }

  @Override
  public final void handle(CurrencyIncreaseCompletedEvent event) {
    forward(event);
  }

  @Override
  public final void handle(CurrencyDecreaseCompletedEvent event) {
    forward(event);
  }

  @Override
  public final void handle(SessionStartCommand command) {
    forward(command);
  }

  @Override
  public final void handle(SessionEvent event) {
    forward(event);
  }

  @Override
  public final void handle(SessionStopEvent event) {
    forward(event);
  }

  @Override
  public final void handle(GrantRedeemedEvent event) {
    forward(event);
  }

  @Override
  public final void handle(PurchaseReturnedEvent event) {
    forward(event);
  }

  @Override
  public final void handle(PaymentWallViewedEvent event) {
    forward(event);
  }

  @Override
  public final void handle(PaymentWallClosedEvent event) {
    forward(event);
  }

  @Override
  public final void handle(EcosystemPaymentMethodViewedEvent event) {
    forward(event);
  }

  @Override
  public final void handle(ValidateGooglePlayPurchaseCommand command) {
    forward(command);
  }

  @Override
  public final void handle(LocationChangedEvent event) {
    forward(event);
  }

  @Override
  public final void handle(TagAdded added) {
    forward(added);
  }

  @Override
  public final void handle(TagRemoved removed) {
    forward(removed);
  }

  @Override
  public final void handle(AdvertisingInfoEvent event) {
    forward(event);
  }

  @Override
  public final void handle(CharacterProfileUpdated updated) {
    forward(updated);
  }

  @Override
  public final void handle(UserProfileUpdated updated) {
    forward(updated);
  }

  @Override
  public final void handle(PlayerStatsEvent event) {
    forward(event);
  }

  /**
   * Key-value and diagnostics events are forwarded here too; AuxiliaryEventDropHandler posts the
   * same two types to the server, and each handler acts on them independently.
   */
  @Override
  public final void handle(KeyValuePairEvent event) {
    forward(event);
  }

  @Override
  public final void handle(DiagnosticsEvent event) {
    forward(event);
  }

  @Override
  public final void handle(DetectedActivityEvent event) {
    forward(event);
  }

  /**
   * Parameter names differ between overrides, but each message still goes through forward without
   * inspection.
   */
  @Override
  public final void handle(CharacterAttributesSynchronized cas) {
    forward(cas);
  }

  @Override
  public final void handle(SessionStartTimeDiffEvent event) {
    forward(event);
  }

  /**
   * The generic bound lets one method accept every SRMessage subtype the overrides pass; this call
   * is the only point where the handler touches the sink.
   */
  private <T extends SRMessage<?>> void forward(T message) {
    dispatcher.dispatch(message);
  }
}
