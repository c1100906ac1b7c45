/*
 * Declares one handle overload per concrete command or event type, so that each message can be
 * routed to the method for its exact class; it also inherits the members of AfterStart and
 * AnyMessageHandler. Java picks an overload from the argument's compile-time type, so a caller
 * holding only a general message reference cannot reach these methods without a cast. Every
 * implementor must supply each overload, so adding one here stops every implementing class from
 * compiling until it adds a matching method.
 */
package com.dormevo.messages.handler;

import com.dormevo.messages.command.ConfigureClientCommand;
import com.dormevo.messages.command.ConfigureMessageBatchingCommand;
import com.dormevo.messages.command.ConsumeGooglePlayPurchaseCommand;
import com.dormevo.messages.command.DecreaseCurrencyCommand;
import com.dormevo.messages.command.GrantCommand;
import com.dormevo.messages.command.IncreaseCurrencyCommand;
import com.dormevo.messages.command.InstallNewPaymentWallsCommand;
import com.dormevo.messages.command.PingCommand;
import com.dormevo.messages.command.QueryBalanceCommand;
import com.dormevo.messages.command.ReconcileCommand;
import com.dormevo.messages.command.RepudiatePurchaseCommand;
import com.dormevo.messages.command.RetrieveAssignedIdentityCommand;
import com.dormevo.messages.command.SessionStartCommand;
import com.dormevo.messages.command.SetCurrencyBalanceCommand;
import com.dormevo.messages.command.ValidateAppleItunesPurchaseCommand;
import com.dormevo.messages.command.ValidateGooglePlayPurchaseCommand;
import com.dormevo.messages.event.AckEvent;
import com.dormevo.messages.event.AdvertisingInfoEvent;
import com.dormevo.messages.event.BalanceQueriedEvent;
import com.dormevo.messages.event.CharacterAttributesSynchronized;
import com.dormevo.messages.event.CharacterProfileUpdated;
import com.dormevo.messages.event.ConsumptionFailedEvent;
import com.dormevo.messages.event.ConsumptionSucceededEvent;
import com.dormevo.messages.event.CurrencyDecreaseCompletedEvent;
import com.dormevo.messages.event.CurrencyIncreaseCompletedEvent;
import com.dormevo.messages.event.CurrentPaymentWallPackageChangedEvent;
import com.dormevo.messages.event.DetectedActivityEvent;
import com.dormevo.messages.event.DiagnosticsEvent;
import com.dormevo.messages.event.EcosystemPaymentMethodViewedEvent;
import com.dormevo.messages.event.GrantRedeemedEvent;
import com.dormevo.messages.event.KeyValuePairEvent;
import com.dormevo.messages.event.LocationChangedEvent;
import com.dormevo.messages.event.MerchandiseDeliveredEvent;
import com.dormevo.messages.event.PaymentWallClosedEvent;
import com.dormevo.messages.event.PaymentWallViewedEvent;
import com.dormevo.messages.event.PingReceivedEvent;
import com.dormevo.messages.event.PlayerStatsEvent;
import com.dormevo.messages.event.PurchaseInvalidatedEvent;
import com.dormevo.messages.event.PurchaseRepudiatedEvent;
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

/**
 * This interface contains a collection of methods that can be used to
 * prescribe message handling behavior.
 *
 */
public interface MessageHandler extends AfterStart, AnyMessageHandler {

	/**
	 * The currency commands are decrease, increase and set balance; their completion events are
	 * declared further down.
	 */
	void handle(DecreaseCurrencyCommand m);
	void handle(IncreaseCurrencyCommand m);
	void handle(SetCurrencyBalanceCommand m);
	/**
	 * Balance queries pair with BalanceQueriedEvent below.
	 */
	void handle(QueryBalanceCommand m);
	void handle(InstallNewPaymentWallsCommand m);
	/**
	 * Commands and events share this one interface; only the parameter type tells them apart.
	 */
	void handle(PingCommand m);
	void handle(ReconcileCommand m);
	void handle(RetrieveAssignedIdentityCommand m);
	/**
	 * Each store-specific purchase command gets its own overload rather than a shared purchase
	 * type.
	 */
	void handle(ValidateGooglePlayPurchaseCommand m);
	void handle(ValidateAppleItunesPurchaseCommand m);
	void handle(ConsumeGooglePlayPurchaseCommand m);		
	void handle(GrantCommand m);
	/**
	 * From here the list mixes events and commands with no grouping, so find an overload by its
	 * parameter type.
	 */
	void handle(CurrencyDecreaseCompletedEvent m);
	void handle(CurrencyIncreaseCompletedEvent m);
	void handle(PurchaseValidationCompletedEvent m);
	void handle(GrantRedeemedEvent m);
	void handle(LocationChangedEvent m);
	void handle(MerchandiseDeliveredEvent m);
	void handle(PingReceivedEvent m);
	/**
	 * Session handling spans a start command, a general session event, a stop event and a
	 * start-time difference event at the end.
	 */
	void handle(SessionStartCommand m);
	void handle(SessionEvent m);
	void handle(SessionStopEvent m);
	void handle(ConsumptionSucceededEvent m);
	void handle(ConsumptionFailedEvent m);
	void handle(BalanceQueriedEvent m);
	void handle(PurchaseReturnedEvent m);
	/**
	 * ReturnPurchaseCommand is imported from the event package, unlike the other command types.
	 */
	void handle(ReturnPurchaseCommand m);
	void handle(PaymentWallViewedEvent m);
	void handle(EcosystemPaymentMethodViewedEvent m);
	void handle(PaymentWallClosedEvent m);
	void handle(AckEvent m);
	void handle(PurchaseRepudiatedEvent m);
	void handle(RepudiatePurchaseCommand m);
	void handle(PurchaseValidatedEvent m);
	void handle(PurchaseInvalidatedEvent m);
    /**
     * Character and user profile updates are separate types with separate overloads.
     */
    void handle(CharacterProfileUpdated m);
    void handle(UserProfileUpdated m);	
	/**
	 * Tag addition and removal both carry a UserTag payload, as their builders show, but need
	 * distinct overloads because their message classes differ.
	 */
	void handle(TagAdded m);
	void handle(TagRemoved m);
	void handle(ConfigureMessageBatchingCommand m);
	/**
	 * Both envelope events carry their envelope as the payload, as the builders show.
	 */
	void handle(SoftTransmissionEnvelopeEvent m);
	void handle(TransmissionEnvelopeEvent m);
	void handle(AdvertisingInfoEvent m);
	void handle(PlayerStatsEvent m);
    void handle(KeyValuePairEvent m);
    void handle(DiagnosticsEvent m);
    /**
     * ConfigureClientCommand sits among the events; the order of declarations has no effect on
     * dispatch.
     */
    void handle(ConfigureClientCommand m);
    void handle(DetectedActivityEvent m);
    void handle(CharacterAttributesSynchronized m);
	void handle(CurrentPaymentWallPackageChangedEvent m);
	void handle(SessionStartTimeDiffEvent m);

}
