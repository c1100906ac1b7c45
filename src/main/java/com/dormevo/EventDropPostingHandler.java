/*
 * Sends each of nineteen event types to the one event drop path by handing the event to the
 * inherited postToPath. Every handle override has the same body, so only the event's type picks
 * which overload runs, while the target path never changes. The dispatcher and server base URL go
 * straight to the superclass constructor, and this class keeps no fields of its own.
 */
package com.dormevo;

import com.dormevo.messages.event.AdvertisingInfoEvent;
import com.dormevo.messages.event.CharacterAttributesSynchronized;
import com.dormevo.messages.event.CharacterProfileUpdated;
import com.dormevo.messages.event.CurrencyDecreaseCompletedEvent;
import com.dormevo.messages.event.CurrencyIncreaseCompletedEvent;
import com.dormevo.messages.event.DetectedActivityEvent;
import com.dormevo.messages.event.EcosystemPaymentMethodViewedEvent;
import com.dormevo.messages.event.GrantRedeemedEvent;
import com.dormevo.messages.event.LocationChangedEvent;
import com.dormevo.messages.event.PaymentWallClosedEvent;
import com.dormevo.messages.event.PaymentWallViewedEvent;
import com.dormevo.messages.event.PlayerStatsEvent;
import com.dormevo.messages.event.PurchaseValidationCompletedEvent;
import com.dormevo.messages.event.SessionEvent;
import com.dormevo.messages.event.SessionStartTimeDiffEvent;
import com.dormevo.messages.event.TagAdded;
import com.dormevo.messages.event.TagRemoved;
import com.dormevo.messages.event.TransmissionEnvelopeEvent;
import com.dormevo.messages.event.UserProfileUpdated;

/**
 * Posts events to the event drop service path.
 */
public final class EventDropPostingHandler extends HttpPostingHandler {

  /**
   * Unlike CommandPostingHandler, the parameters are not final; both are passed unchanged to
   * HttpPostingHandler.
   */
  public EventDropPostingHandler(EventSink dispatcher, String serverBaseUrl) {
    super(dispatcher, serverBaseUrl);
  }

  /**
   * Increases and decreases post to the same path, so once posted only the event itself tells them
   * apart.
   */
  @Override
  public final void handle(CurrencyIncreaseCompletedEvent event) {
    postToPath(event, "/message/eventdrop");
  }

  @Override
  public final void handle(CurrencyDecreaseCompletedEvent event) {
    postToPath(event, "/message/eventdrop");
  }

  @Override
  public final void handle(PurchaseValidationCompletedEvent event) {
    postToPath(event, "/message/eventdrop");
  }

  /**
   * SessionEvent goes to the event drop path, while SessionStopEvent is posted by
   * CommandPostingHandler to its own session stop path.
   */
  @Override
  public final void handle(SessionEvent event) {
    postToPath(event, "/message/eventdrop");
  }

  @Override
  public final void handle(GrantRedeemedEvent event) {
    postToPath(event, "/message/eventdrop");
  }

  @Override
  public final void handle(PaymentWallViewedEvent event) {
    postToPath(event, "/message/eventdrop");
  }

  @Override
  public final void handle(PaymentWallClosedEvent event) {
    postToPath(event, "/message/eventdrop");
  }

  @Override
  public final void handle(EcosystemPaymentMethodViewedEvent event) {
    postToPath(event, "/message/eventdrop");
  }

  /**
   * Profile and tag changes share the path with currency and payment events; the URL alone does
   * not separate them.
   */
  @Override
  public final void handle(CharacterProfileUpdated updated) {
    postToPath(updated, "/message/eventdrop");
  }

  @Override
  public final void handle(UserProfileUpdated updated) {
    postToPath(updated, "/message/eventdrop");
  }

  @Override
  public final void handle(TagAdded added) {
    postToPath(added, "/message/eventdrop");
  }

  @Override
  public final void handle(TagRemoved removed) {
    postToPath(removed, "/message/eventdrop");
  }

  @Override
  public final void handle(LocationChangedEvent event) {
    postToPath(event, "/message/eventdrop");
  }

  /**
   * An envelope event is posted like any single event, to the same path and with no unpacking
   * here.
   */
  @Override
  public final void handle(TransmissionEnvelopeEvent event) {
    postToPath(event, "/message/eventdrop");
  }

  @Override
  public final void handle(AdvertisingInfoEvent event) {
    postToPath(event, "/message/eventdrop");
  }
  /**
   * Stats and detected activity events follow the same pattern, with no filtering or batching in
   * this class.
   */
  @Override
  public final void handle(PlayerStatsEvent event) {
    postToPath(event, "/message/eventdrop");
  }

  @Override
  public final void handle(DetectedActivityEvent event) {
    postToPath(event, "/message/eventdrop");
  }

  @Override
  public final void handle(CharacterAttributesSynchronized cas) {
    postToPath(cas, "/message/eventdrop");
  }

  /**
   * Adding a new event type here means one more override with this same body and path.
   */
  @Override
  public final void handle(SessionStartTimeDiffEvent event) {
    postToPath(event, "/message/eventdrop");
  }
}
