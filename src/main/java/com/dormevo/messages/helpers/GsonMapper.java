/*
 * Builds one shared Gson instance, once, for converting messages, message builders, merchandise
 * and payment wall conditions to and from pretty-printed JSON. Each of the four polymorphic base
 * types (SRMessage, SRMessageBuilder, Merchandise, PaymentWallCondition) gets a
 * RuntimeTypeAdapterFactory that writes and reads a "typeref" property naming the concrete class.
 * A few value types get dedicated adapters. Two serializers write typed merchandise lists and
 * condition sets element by element through the base type, so every element also carries its
 * "typeref". Callers reach the instance only through getInstance, and nothing is configured after
 * class initialization.
 */
package com.dormevo.messages.helpers;

import com.dormevo.api.BundleMerchandise;
import com.dormevo.api.InGameItemMerchandise;
import com.dormevo.api.Merchandise;
import com.dormevo.api.PaymentWallCondition;
import com.dormevo.api.PaymentWallTimeWindowCondition;
import com.dormevo.api.ReferenceCode;
import com.dormevo.api.VirtualCurrencyMerchandise;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.TransmissionInfo;
import com.dormevo.messages.command.ConfigureClientCommand;
import com.dormevo.messages.command.ConfigureMessageBatchingCommand;
import com.dormevo.messages.command.GrantCommand;
import com.dormevo.messages.command.InstallNewPaymentWallsCommand;
import com.dormevo.messages.command.PingCommand;
import com.dormevo.messages.command.SessionStartCommand;
import com.dormevo.messages.command.ValidateAppleItunesPurchaseCommand;
import com.dormevo.messages.command.ValidateGooglePlayPurchaseCommand;
import com.dormevo.messages.command.builder.ConfigureClientCommandBuilder;
import com.dormevo.messages.command.builder.ConfigureMessageBatchingCommandBuilder;
import com.dormevo.messages.command.builder.GrantCommandBuilder;
import com.dormevo.messages.command.builder.InstallNewPaymentWallsBuilder;
import com.dormevo.messages.command.builder.PingCommandBuilder;
import com.dormevo.messages.command.builder.SessionStartCommandBuilder;
import com.dormevo.messages.command.builder.ValidateAppleItunesPurchaseCommandBuilder;
import com.dormevo.messages.command.builder.ValidateGooglePlayPurchaseCommandBuilder;
import com.dormevo.messages.event.AckEvent;
import com.dormevo.messages.event.AdvertisingInfoEvent;
import com.dormevo.messages.event.CharacterAttributesSynchronized;
import com.dormevo.messages.event.CharacterProfileUpdated;
import com.dormevo.messages.event.CurrencyDecreaseCompletedEvent;
import com.dormevo.messages.event.CurrencyIncreaseCompletedEvent;
import com.dormevo.messages.event.CurrentPaymentWallPackageChangedEvent;
import com.dormevo.messages.event.DetectedActivityEvent;
import com.dormevo.messages.event.DiagnosticsEvent;
import com.dormevo.messages.event.EcosystemPaymentMethodViewedEvent;
import com.dormevo.messages.event.GrantRedeemedEvent;
import com.dormevo.messages.event.KeyValuePairEvent;
import com.dormevo.messages.event.LocationChangedEvent;
import com.dormevo.messages.event.PaymentWallClosedEvent;
import com.dormevo.messages.event.PaymentWallViewedEvent;
import com.dormevo.messages.event.PingReceivedEvent;
import com.dormevo.messages.event.PlayerStatsEvent;
import com.dormevo.messages.event.PurchaseInvalidatedEvent;
import com.dormevo.messages.event.PurchaseReturnedEvent;
import com.dormevo.messages.event.PurchaseValidatedEvent;
import com.dormevo.messages.event.PurchaseValidationCompletedEvent;
import com.dormevo.messages.event.ReturnPurchaseCommand;
import com.dormevo.messages.event.SessionEvent;
import com.dormevo.messages.event.SessionStartTimeDiffEvent;
import com.dormevo.messages.event.SessionStopEvent;
import com.dormevo.messages.event.SoftTransmissionEnvelopeEvent;
import com.dormevo.messages.event.TagAdded;
import com.dormevo.messages.event.TagRemoved;
import com.dormevo.messages.event.TransmissionEnvelopeEvent;
import com.dormevo.messages.event.UserProfileUpdated;
import com.dormevo.messages.event.builder.AckEventBuilder;
import com.dormevo.messages.event.builder.AdvertisingInfoEventBuilder;
import com.dormevo.messages.event.builder.CharacterAttributesSynchronizedBuilder;
import com.dormevo.messages.event.builder.CharacterProfileUpdatedBuilder;
import com.dormevo.messages.event.builder.CurrencyDecreaseCompletedEventBuilder;
import com.dormevo.messages.event.builder.CurrencyIncreaseCompletedEventBuilder;
import com.dormevo.messages.event.builder.CurrentPaymentWallPackageChangedEventBuilder;
import com.dormevo.messages.event.builder.DetectedActivityEventBuilder;
import com.dormevo.messages.event.builder.DiagnosticsEventBuilder;
import com.dormevo.messages.event.builder.EcosystemPaymentMethodViewedEventBuilder;
import com.dormevo.messages.event.builder.GrantRedeemedEventBuilder;
import com.dormevo.messages.event.builder.KeyValuePairEventBuilder;
import com.dormevo.messages.event.builder.LocationChangedEventBuilder;
import com.dormevo.messages.event.builder.PaymentWallClosedEventBuilder;
import com.dormevo.messages.event.builder.PaymentWallViewedEventBuilder;
import com.dormevo.messages.event.builder.PingReceivedEventBuilder;
import com.dormevo.messages.event.builder.PlayerStatsEventBuilder;
import com.dormevo.messages.event.builder.PurchaseInvalidatedEventBuilder;
import com.dormevo.messages.event.builder.PurchaseReturnedEventBuilder;
import com.dormevo.messages.event.builder.PurchaseValidatedEventBuilder;
import com.dormevo.messages.event.builder.PurchaseValidationCompletedEventBuilder;
import com.dormevo.messages.event.builder.ReturnPurchaseCommandBuilder;
import com.dormevo.messages.event.builder.SessionEventBuilder;
import com.dormevo.messages.event.builder.SessionStartTimeDiffEventBuilder;
import com.dormevo.messages.event.builder.SessionStopEventBuilder;
import com.dormevo.messages.event.builder.SoftTransmissionEnvelopeEventBuilder;
import com.dormevo.messages.event.builder.TagAddedBuilder;
import com.dormevo.messages.event.builder.TagRemovedBuilder;
import com.dormevo.messages.event.builder.TransmissionEnvelopeEventBuilder;
import com.dormevo.messages.event.builder.UserProfileUpdatedBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class GsonMapper
{

  /**
   * Assigned once, at the end of the static block; if any registration there throws, class
   * initialization fails and every later use of GsonMapper raises an error instead of handing out
   * a partly configured mapper.
   */
  private final static Gson mapper;

  /**
   * Returns the same instance on every call, so all callers share one configuration; changing any
   * registration below changes the JSON format for every producer and consumer at once.
   */
  public static final Gson getInstance() { return mapper; }

  /**
   * No instances are needed because all state is the static mapper.
   */
  private GsonMapper() { }

  /**
   * Runs once, when the class is first initialized, so the mapper is complete before getInstance
   * can return it.
   */
  static
  {

    // ugly/verbose declarations because of type erasure
    final Type virtualCurrencyListType = new TypeToken<List<VirtualCurrencyMerchandise>>()
    {
    }.getType();
    // Each anonymous TypeToken subclass keeps its generic argument in its superclass signature, so
    // getType() yields the full parameterized type such as List<InGameItemMerchandise>; a raw
    // List.class would not equal the parameterized field type, and the serializer would not be
    // chosen for these fields.
    final Type inGameItemListType = new TypeToken<List<InGameItemMerchandise>>()
    {
    }.getType();
    // The element type is the concrete PaymentWallTimeWindowCondition, so the set serializer
    // registered below is picked only for values declared as exactly
    // Set<PaymentWallTimeWindowCondition>, not for a Set<PaymentWallCondition>.
    final Type conditionSetType = new TypeToken<Set<PaymentWallTimeWindowCondition>>()
    {
    }.getType();

    // Writing a BundleMerchandise requested as Merchandise adds "typeref": "bundle", and reading
    // {"typeref": "inGameItem", ...} as Merchandise builds an InGameItemMerchandise. Registering a
    // class or label twice throws at registration, and an unregistered subclass or unknown label
    // throws JsonParseException during conversion.
    final RuntimeTypeAdapterFactory<Merchandise> merchandiseFactory = RuntimeTypeAdapterFactory.of(Merchandise.class,
        "typeref")
        // make sure to register all the possible sub types
        .registerSubtype(VirtualCurrencyMerchandise.class, "virtualCurrency")
        .registerSubtype(InGameItemMerchandise.class, "inGameItem")
        .registerSubtype(BundleMerchandise.class, "bundle");

    // at this point we only have one payment wall condition
    final RuntimeTypeAdapterFactory<PaymentWallCondition> paymentWallConditionFactory = RuntimeTypeAdapterFactory.of(
        PaymentWallCondition.class, "typeref")
        .registerSubtype(PaymentWallTimeWindowCondition.class, "time-window");

    // Labels here are the wire names of messages: reading an object as SRMessage dispatches on its
    // "typeref", so "grant-command" yields a GrantCommand. A new message class must be registered
    // here and its builder with the identical label below, and a message class that itself
    // declares a field named "typeref" fails to serialize.
    final RuntimeTypeAdapterFactory<SRMessage> messageFactory = RuntimeTypeAdapterFactory.of(SRMessage.class, "typeref")
        // make sure to register all the possible sub types
        .registerSubtype(AckEvent.class, "ack-event")
        .registerSubtype(PingCommand.class, "ping-command")
        .registerSubtype(PingReceivedEvent.class, "ping-receieved-event")
        .registerSubtype(SessionStartCommand.class, "session-start-command")
        .registerSubtype(SessionEvent.class, "session-event")
        .registerSubtype(SessionStopEvent.class, "session-stop-event")
        .registerSubtype(GrantRedeemedEvent.class, "grant-redeemed-event")
        .registerSubtype(InstallNewPaymentWallsCommand.class, "install-new-payment-walls-command")
        .registerSubtype(GrantCommand.class, "grant-command")
        .registerSubtype(ValidateGooglePlayPurchaseCommand.class, "validate-google-play-purchase-command")
        .registerSubtype(PurchaseValidationCompletedEvent.class, "purchase-validation-completed-event")
        .registerSubtype(CurrencyDecreaseCompletedEvent.class, "currency-decrease-completed-event")
        .registerSubtype(CurrencyIncreaseCompletedEvent.class, "currency-increase-completed-event")
        .registerSubtype(ReturnPurchaseCommand.class, "return-purchase-command")
        .registerSubtype(PurchaseReturnedEvent.class, "purchase-returned-event")
        .registerSubtype(PaymentWallViewedEvent.class, "payment-wall-viewed-event")
        .registerSubtype(PaymentWallClosedEvent.class, "payment-wall-closed-event")
        .registerSubtype(EcosystemPaymentMethodViewedEvent.class, "ecosystem-payment-method-viewed-event")
        .registerSubtype(PurchaseValidatedEvent.class, "purchase-validated-event")
        .registerSubtype(PurchaseInvalidatedEvent.class, "purchase-invalidated-event")
        .registerSubtype(UserProfileUpdated.class, "user-profile-updated-event")
        .registerSubtype(CharacterProfileUpdated.class, "character-profile-updated-event")
        .registerSubtype(TagAdded.class, "tag-added-event")
        .registerSubtype(TagRemoved.class, "tag-removed-event")
        .registerSubtype(LocationChangedEvent.class, "location-changed-event")
        .registerSubtype(ConfigureMessageBatchingCommand.class, "configure-message-batching-command")
        .registerSubtype(SoftTransmissionEnvelopeEvent.class, "soft-transmission-envelope-event")
        .registerSubtype(TransmissionEnvelopeEvent.class, "transmission-envelope-event")
        .registerSubtype(AdvertisingInfoEvent.class, "advertising-info-event")
        .registerSubtype(ValidateAppleItunesPurchaseCommand.class, "validate-apple-iTunes-purchase-command")
        .registerSubtype(PlayerStatsEvent.class, "player-stats-event")
        .registerSubtype(KeyValuePairEvent.class, "key-value-pair-event")
        .registerSubtype(ConfigureClientCommand.class, "configure-client-command")
        .registerSubtype(DiagnosticsEvent.class, "diagnostics-event")
        .registerSubtype(DetectedActivityEvent.class, "detected-activity-event")
        .registerSubtype(CharacterAttributesSynchronized.class, "character-attributes-synchronized")
        .registerSubtype(SessionStartTimeDiffEvent.class, "session-start-time-diff-event")
        .registerSubtype(CurrentPaymentWallPackageChangedEvent.class, "current-payment-wall-package-changed");

    // Uses the same property name and the same labels as messageFactory, so one JSON document can
    // be read either as a finished SRMessage or, when SRMessageBuilder is requested, as the
    // matching builder; the two lists must stay in step, label for label.
    final RuntimeTypeAdapterFactory<SRMessageBuilder> messageBuilderFactory = RuntimeTypeAdapterFactory.of(
        SRMessageBuilder.class, "typeref");

    // registerSubtype returns this same factory, so the chain adds every builder to
    // messageBuilderFactory even though the chain's result is not assigned.
    messageBuilderFactory
        .registerSubtype(AckEventBuilder.class, "ack-event")
        .registerSubtype(PingCommandBuilder.class, "ping-command")
        .registerSubtype(PingReceivedEventBuilder.class, "ping-receieved-event")
        .registerSubtype(SessionStartCommandBuilder.class, "session-start-command")
        .registerSubtype(SessionEventBuilder.class, "session-event")
        .registerSubtype(SessionStopEventBuilder.class, "session-stop-event")
        .registerSubtype(GrantRedeemedEventBuilder.class, "grant-redeemed-event")
        .registerSubtype(InstallNewPaymentWallsBuilder.class,
            "install-new-payment-walls-command")
        .registerSubtype(GrantCommandBuilder.class, "grant-command")
        .registerSubtype(ValidateGooglePlayPurchaseCommandBuilder.class,
            "validate-google-play-purchase-command")
        .registerSubtype(PurchaseValidationCompletedEventBuilder.class,
            "purchase-validation-completed-event")
        .registerSubtype(CurrencyDecreaseCompletedEventBuilder.class,
            "currency-decrease-completed-event")
        .registerSubtype(CurrencyIncreaseCompletedEventBuilder.class,
            "currency-increase-completed-event")
        .registerSubtype(ReturnPurchaseCommandBuilder.class, "return-purchase-command")
        .registerSubtype(PurchaseReturnedEventBuilder.class, "purchase-returned-event")
        .registerSubtype(PaymentWallViewedEventBuilder.class, "payment-wall-viewed-event")
        .registerSubtype(PaymentWallClosedEventBuilder.class, "payment-wall-closed-event")
        .registerSubtype(EcosystemPaymentMethodViewedEventBuilder.class,
            "ecosystem-payment-method-viewed-event")
        .registerSubtype(PurchaseValidatedEventBuilder.class, "purchase-validated-event")
        .registerSubtype(PurchaseInvalidatedEventBuilder.class, "purchase-invalidated-event")
        .registerSubtype(UserProfileUpdatedBuilder.class, "user-profile-updated-event")
        .registerSubtype(CharacterProfileUpdatedBuilder.class, "character-profile-updated-event")
        .registerSubtype(TagAddedBuilder.class, "tag-added-event")
        .registerSubtype(TagRemovedBuilder.class, "tag-removed-event")
        .registerSubtype(LocationChangedEventBuilder.class, "location-changed-event")
        .registerSubtype(ConfigureMessageBatchingCommandBuilder.class,
            "configure-message-batching-command")
        .registerSubtype(SoftTransmissionEnvelopeEventBuilder.class,
            "soft-transmission-envelope-event")
        .registerSubtype(TransmissionEnvelopeEventBuilder.class,
            "transmission-envelope-event")
        .registerSubtype(AdvertisingInfoEventBuilder.class, "advertising-info-event")
        .registerSubtype(ValidateAppleItunesPurchaseCommandBuilder.class,
            "validate-apple-iTunes-purchase-command")
        .registerSubtype(PlayerStatsEventBuilder.class, "player-stats-event")
        .registerSubtype(KeyValuePairEventBuilder.class, "key-value-pair-event")
        .registerSubtype(ConfigureClientCommandBuilder.class,
            "configure-client-command")
        .registerSubtype(DiagnosticsEventBuilder.class, "diagnostics-event")
        .registerSubtype(DetectedActivityEventBuilder.class, "detected-activity-event")
        .registerSubtype(CharacterAttributesSynchronizedBuilder.class,
            "character-attributes-synchronized")
        .registerSubtype(SessionStartTimeDiffEventBuilder.class,
            "session-start-time-diff-event")
        .registerSubtype(CurrentPaymentWallPackageChangedEventBuilder.class,
            "current-payment-wall-package-changed");

    // Everything is collected on this builder and takes effect only through create() at the end.
    final GsonBuilder builder = new GsonBuilder();
    // Makes toJson output indented and spread over several lines rather than compact.
    builder.setPrettyPrinting();
    // Each of these four registrations matches its exact declared type, so a field of one of these
    // types uses the helper adapter instead of Gson's reflective field walk, while a subclass of
    // Date, for instance, is not routed through GsonDateAdapter.
    builder.registerTypeAdapter(TimeZone.class, new GsonTimeZoneAdapter());
    builder.registerTypeAdapter(ReferenceCode.class, new GsonReferenceCodeAdapter());
    builder.registerTypeAdapter(TransmissionInfo.class, new GsonTransmissionInfoAdapter());
    builder.registerTypeAdapter(Date.class, new GsonDateAdapter());

    // Both list types share one serializer class, which writes each element through the
    // Merchandise base type so the merchandise factory adds "typeref". Only writing is customized:
    // reading these lists falls back to Gson's default collection handling, where each element is
    // read as its declared concrete class.
    builder.registerTypeAdapter(virtualCurrencyListType, new GsonMerchandiseListSerializer());
    builder.registerTypeAdapter(inGameItemListType, new GsonMerchandiseListSerializer());
    // The condition set is written the same way through PaymentWallCondition, so each time-window
    // entry carries "typeref": "time-window".
    builder.registerTypeAdapter(conditionSetType, new GsonPaymentWallConditionSetSerializer());

    // These factories handle values whose requested type is Merchandise or PaymentWallCondition,
    // including the elements that the two serializers above pass in with the base class.
    builder.registerTypeAdapterFactory(merchandiseFactory);
    builder.registerTypeAdapterFactory(paymentWallConditionFactory);

    // These factories act only when the requested type is SRMessage or SRMessageBuilder itself, as
    // in fromJson(json, SRMessage.class); gson.toJson(msg) with no type argument uses the runtime
    // class and so omits "typeref", and asking for GrantCommand.class directly bypasses dispatch
    // and ignores that property.
    builder.registerTypeAdapterFactory(messageFactory);
    builder.registerTypeAdapterFactory(messageBuilderFactory);

    // create() copies the registrations into the finished Gson, so changes to the builder after
    // this point would not reach the mapper.
    mapper = builder.create();

  }

}
