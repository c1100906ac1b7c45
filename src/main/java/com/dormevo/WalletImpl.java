package com.dormevo;

import com.dormevo.api.ReferenceCode;
import com.dormevo.api.VirtualCurrencyMerchandise;
import com.dormevo.api.Wallet;
import com.dormevo.api.WalletDecreaseOutcome;
import com.dormevo.api.WalletDecreaseReason;
import com.dormevo.api.WalletIncreaseOutcome;
import com.dormevo.api.WalletIncreaseReason;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeaderBuilder;
import com.dormevo.messages.event.CurrencyIncreaseCompletedEvent;
import com.dormevo.messages.event.builder.CurrencyDecreaseCompletedEventBuilder;
import com.dormevo.messages.event.builder.CurrencyIncreaseCompletedEventBuilder;
import com.dormevo.messages.payload.DecreaseReceiptPayload;
import com.dormevo.messages.payload.IncreaseReceiptPayload;
import com.dormevo.messages.payload.UserId;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's balances: keeps each change in the wallet table and tells the backend of it.
 * Reporting a balance is a balance adjustment by the difference.
 */
public final class WalletImpl implements Wallet {
    private final WalletStore store;
    private final ServiceMessageQueue dispatcher;
    private final MessageDecorator decorator;
    private final UserId userId;

    WalletImpl(WalletStore store, ServiceMessageQueue dispatcher, MessageDecorator decorator, UserId userId) {
        this.store = store;
        this.dispatcher = dispatcher;
        this.decorator = decorator;
        this.userId = userId;
    }

    @Override
    public final void setBalance(ReferenceCode currency, long balance) {
        long difference = balance - store.getBalance(userId, currency);
        if (difference >= 0) {
            increase(currency, difference, WalletIncreaseReason.BALANCE_ADJUSTMENT);
        } else {
            decrease(currency, -difference, WalletDecreaseReason.BALANCE_ADJUSTMENT, null);
        }
    }

    @Override
    public final void increase(ReferenceCode currency, long amount, WalletIncreaseReason reason) {
        dispatcher.dispatch(credit(userId, currency, amount, reason));
    }

    @Override
    public final void decrease(ReferenceCode currency, long amount, WalletDecreaseReason reason, String itemName) {
        long balance = store.getBalance(userId, currency) - amount;
        store.setBalance(userId, currency, balance);
        CurrencyDecreaseCompletedEventBuilder builder = new CurrencyDecreaseCompletedEventBuilder().withPayload(
                new DecreaseReceiptPayload(currency, amount, balance, reason, itemName, WalletDecreaseOutcome.SUCCESS));
        builder.withHeader(new SRMessageHeaderBuilder().withUserId(userId).build());
        dispatcher.dispatch(builder);
    }

    // Credits the merchandise to the user; the events are children of the message that caused them
    final List<CurrencyIncreaseCompletedEvent> increase(UserId userId, List<VirtualCurrencyMerchandise> merchandise,
                                                        WalletIncreaseReason reason, SRMessage<?> parent) {
        List<CurrencyIncreaseCompletedEvent> events = new ArrayList<CurrencyIncreaseCompletedEvent>();
        for (VirtualCurrencyMerchandise item : merchandise) {
            events.add(decorator.buildChildMessage(credit(userId, item.getSku(), item.getAmount().longValue(), reason), parent));
        }
        return events;
    }

    final void publish(CurrencyIncreaseCompletedEvent event) {
        dispatcher.dispatch(event);
    }

    private CurrencyIncreaseCompletedEventBuilder credit(UserId userId, ReferenceCode currency, long amount,
                                                         WalletIncreaseReason reason) {
        long balance = store.getBalance(userId, currency) + amount;
        store.setBalance(userId, currency, balance);
        CurrencyIncreaseCompletedEventBuilder builder = new CurrencyIncreaseCompletedEventBuilder().withPayload(
                new IncreaseReceiptPayload(currency, amount, balance, reason, WalletIncreaseOutcome.SUCCESS));
        builder.withHeader(new SRMessageHeaderBuilder().withUserId(userId).build());
        return builder;
    }
}
