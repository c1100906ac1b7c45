/*
 * Implements every MessageHandler overload by forwarding the message to handleAny, which does
 * nothing here, so any message passed in is accepted and dropped. A subclass can override
 * handleAny to see all messages through one method, or override a single handle overload to act on
 * one type; the latter skips handleAny unless it calls super. onStart is also empty. Equality goes
 * by exact runtime class, so all instances of the same class are interchangeable in sets and maps.
 */
package com.dormevo.messages.handler;

import com.dormevo.Logger;
import com.dormevo.LoggerFactory;
import com.dormevo.messages.SRMessage;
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
 * No-op handler.
 */
public class NoopHandler implements MessageHandler
{

	/**
	 * Static and private, so a single logger is keyed to NoopHandler and is not visible to
	 * subclasses.
	 */
	private static final Logger logger = LoggerFactory.getLogger(NoopHandler.class);

	@Override
	public void handle(DecreaseCurrencyCommand m) {
		// Each overload funnels into the generic handleAny; because the call is made on this, a
		// handleAny override in a subclass receives it.
		handleAny(m);
	}

	@Override
	public void handle(IncreaseCurrencyCommand m) {
		handleAny(m);
	}

	@Override
	public void handle(SetCurrencyBalanceCommand m) {
		handleAny(m);
	}

	@Override
	public void handle(QueryBalanceCommand m) {
		handleAny(m);
	}

	@Override
	public void handle(InstallNewPaymentWallsCommand m) {
		handleAny(m);
	}

	/**
	 * Pings are forwarded and dropped like every other message; no reply is produced here.
	 */
	@Override
	public void handle(PingCommand m) {
		handleAny(m);
	}

	@Override
	public void handle(ReconcileCommand m) {
		handleAny(m);
	}

	@Override
	public void handle(RetrieveAssignedIdentityCommand m) {
		handleAny(m);
	}


	/**
	 * Store-specific purchase commands are forwarded the same way as every other type.
	 */
	@Override
	public void handle(ValidateGooglePlayPurchaseCommand m) {
		handleAny(m);
	}

	@Override
	public void handle(ValidateAppleItunesPurchaseCommand m) {
		handleAny(m);
	}

	@Override
	public void handle(ConsumeGooglePlayPurchaseCommand m) {
		handleAny(m);
	}

	@Override
	public void handle(GrantCommand m) {
		handleAny(m);
	}

	/**
	 * Events are forwarded exactly like commands; nothing in this class distinguishes them.
	 */
	@Override
	public void handle(CurrencyDecreaseCompletedEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(CurrencyIncreaseCompletedEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(PurchaseValidationCompletedEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(GrantRedeemedEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(LocationChangedEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(MerchandiseDeliveredEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(PingReceivedEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(SessionStartCommand m) {
		handleAny(m);
	}

	/**
	 * Session messages also go to handleAny; nothing here tracks session state.
	 */
	@Override
	public void handle(SessionEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(SessionStopEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(ConsumptionSucceededEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(ConsumptionFailedEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(BalanceQueriedEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(PurchaseReturnedEvent m) {
		handleAny(m);
	}

	/**
	 * ReturnPurchaseCommand is forwarded like the rest, whatever its package.
	 */
	@Override
	public void handle(ReturnPurchaseCommand m) {
		handleAny(m);
	}

	@Override
	public void handle(PaymentWallViewedEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(EcosystemPaymentMethodViewedEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(PaymentWallClosedEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(AckEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(PurchaseRepudiatedEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(RepudiatePurchaseCommand m) {
		handleAny(m);
	}

	@Override
	public void handle(PurchaseValidatedEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(PurchaseInvalidatedEvent m) {
		handleAny(m);
	}

	/**
	 * Character and user profile updates both end in handleAny.
	 */
	@Override
    public void handle(CharacterProfileUpdated m) {
        handleAny(m);
    }

    @Override
    public void handle(UserProfileUpdated m) {
        handleAny(m);
    }

	@Override
	public void handle(TagAdded m) {
		// The explicit this changes nothing; it calls the same handleAny as the other overloads.
		this.handleAny(m);
	}

	@Override
	public void handle(TagRemoved m) {
		this.handleAny(m);
	}

    /**
     * Configuration commands are not applied here; handleAny receives them and does nothing.
     */
    @Override
    public void handle(ConfigureMessageBatchingCommand m) {
        handleAny(m);
    }

	@Override
	public void handle(SoftTransmissionEnvelopeEvent e) {
		handleAny(e);
	}

	@Override
	public void handle(TransmissionEnvelopeEvent e) {
		handleAny(e);
	}

	@Override
	public void handle(AdvertisingInfoEvent m) {
		handleAny(m);
	}

	@Override
	public void handle(PlayerStatsEvent e) {
		handleAny(e);
	}

    /**
     * Key-value, diagnostics and activity events are forwarded like the rest.
     */
    @Override
    public void handle(KeyValuePairEvent m) {
        handleAny(m);
    }

    @Override
    public void handle(DiagnosticsEvent m) {
        handleAny(m);
    }

    @Override
    public void handle(ConfigureClientCommand m) {
        handleAny(m);
    }

    @Override
    public void handle(DetectedActivityEvent m) {
        handleAny(m);
    }

    @Override
    public void handle(CharacterAttributesSynchronized m) {
        handleAny(m);
    }

	@Override
	public void handle(CurrentPaymentWallPackageChangedEvent m) {
		handleAny(m);
	}

	/**
	 * This is the last overload; a new MessageHandler method needs a matching forwarder here or
	 * this class stops compiling.
	 */
	@Override
	public void handle(SessionStartTimeDiffEvent m) {
		handleAny(m);
	}

    /**
     * Empty, so calling it has no effect; subclasses may override it.
     */
    @Override
    public void onStart() {}

	@Override
	public boolean equals(Object o)
	{
		// Uses getClass rather than instanceof, so a NoopHandler never equals an instance of a
		// subclass; for example, new NoopHandler().equals(new NoopHandler()) is true, while
		// comparing it with an anonymous subclass instance gives false. Null gives false.
		return o != null && this.getClass().equals(o.getClass());
	}

	@Override
	public int hashCode()
	{
		// Matches equals: equal objects share a class and therefore a hash code, so at most one
		// instance per class stays in a HashSet.
		return this.getClass().hashCode();
	}

	/**
	 * Receives every forwarded message and discards it; this is the single method a subclass
	 * overrides to treat all types alike. A null argument reaches here unchecked and is ignored.
	 */
	@Override
	public <T extends SRMessage> void handleAny(T msg)
	{
	}

}
