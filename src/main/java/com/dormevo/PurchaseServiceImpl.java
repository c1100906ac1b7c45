/*
 * Implements the purchase API by writing the current payment-wall flow into a shared
 * PurchaseSession, sending events through the session's event sender, and handing storage and
 * validation to the pricing service as Intents. getPaymentWallSlots(ad, context) and
 * notifyPaymentWallDisplayed start a flow: each creates a fresh lifecycle id and records the
 * wall's package id, key, context, user and wall id in the session. notifyPurchaseStart and
 * notifyPaymentWallClosed only read the lifecycle id and context from the session, so they report
 * whatever the last flow-starting call left there. The "persistSkuDetails" and
 * "notifyPurchaseSuccess" commands sent here are the ones PurchaseServiceIntentHandler's command
 * switch recognizes.
 */
package com.dormevo;

import android.content.Intent;
import android.os.Handler;

import com.dormevo.api.DiagnosticsEventLevel;
import com.dormevo.api.PaymentWall;
import com.dormevo.api.PaymentWallAd;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.api.PurchaseService;
import com.dormevo.api.ReferenceCode;
import com.dormevo.api.SignedPaymentWall;
import com.dormevo.messages.MessageLifecycleId;
import com.dormevo.messages.SRMessageHeaderBuilder;
import com.dormevo.messages.event.builder.EcosystemPaymentMethodViewedEventBuilder;
import com.dormevo.messages.event.builder.PaymentWallClosedEventBuilder;
import com.dormevo.messages.event.builder.PaymentWallViewedEventBuilder;
import com.dormevo.messages.payload.EcosystemPaymentMethodViewInfo;
import com.dormevo.messages.payload.PaymentWallCloseInfo;
import com.dormevo.messages.payload.PaymentWallViewInfo;
import com.dormevo.messages.payload.UserId;
import com.dormevo.messages.payload.builder.EcosystemPaymentMethodViewInfoBuilder;
import com.dormevo.service.PricingService;

import java.math.BigDecimal;
import java.util.Set;
import java.util.UUID;

public final class PurchaseServiceImpl implements PurchaseService {
    /**
     * Shared flow state that every method here reads or writes; it is the only link between the
     * view, start and close calls of one flow.
     */
    public final PurchaseSession session;
    private final Handler handler;
    /**
     * Fixed at construction and copied into the session by each flow-starting call.
     */
    private final UserId userId;

    public PurchaseServiceImpl(Handler handler, PurchaseSession session, UserId userId) {
        this.handler = handler;
        this.session = session;
        this.userId = userId;
    }

    @Override
    public final Set<PaymentWallSlot> getPaymentWallSlots(PaymentWallAd paymentWallAd,
                                                          String paymentWallContext) {
        // A new id for each view; the start and close events of the same flow reuse it through
        // session.lifecycleId, which ties them to this viewed event.
        session.lifecycleId = new MessageLifecycleId(UUID.randomUUID().toString());
        session.paymentWallPackageId = paymentWallAd.getPaymentWallPackageId();
        session.paymentWallKey = paymentWallAd.getPaymentWallKey();
        session.paymentWallContext = paymentWallContext;
        session.userId = userId;
        // The wall's id and slots are read from the result with no null check.
        final PaymentWall paymentWall =
            PaymentWallSdk.getInstance().paymentWallCache.getPaymentWall(session.paymentWallKey);
        session.paymentWallId = paymentWall.getPaymentWallId();
        final PaymentWallViewedEventBuilder eventBuilder = new PaymentWallViewedEventBuilder();
        eventBuilder.withPayload(new PaymentWallViewInfo(session.paymentWallPackageId,
            session.paymentWallKey, session.paymentWallContext, session.paymentWallId));
        eventBuilder.withHeader(new SRMessageHeaderBuilder()
            .withLifecycleId(session.lifecycleId)
            .withUserId(session.userId)
            .build());
        // The viewed event is dispatched before the slots are returned, so it is sent even if the
        // caller never shows them.
        session.eventSender.dispatch(eventBuilder);
        // Returns the wall's own set, in no display order; the array overload below orders the
        // slots by display position.
        return paymentWall.getPaymentWallSlots();
    }

    @Override
    public final PaymentWallSlot[] getPaymentWallSlots(PaymentWallAd paymentWallAd) {
        // loadSlots also overwrites the session's package id, key and user, but not the lifecycle
        // id or context.
        return session.loadSlots(userId, paymentWallAd);
    }

    @Override
    public final void notifyPurchaseAborted(String idSku) {

    }

    @Override
    public final PaymentWallSlot getPurchasedSlot(String idSku) {
        // Returns null when there is no sku, no store, or no stored row for the sku.
        if (idSku != null && session.store != null) {
            PurchaseDetails purchase = session.store.findPurchase(idSku);
            if (purchase != null) {
                return purchase.slot;
            }
        }
        return null;
    }

    @Override
    public final void notifyPaymentWallDisplayed(PaymentWallAd paymentWallAd, String paymentWallContext) {
        // A static wall only records a warning; the flow is still started below.
        if (PaymentWallSdk.getInstance().paymentWallCache.hasStaticWall(paymentWallAd)) {
            SRLogger.recordDiagnostics(DiagnosticsEventLevel.WARNING,
                "notifyPaymentWallDisplayed called with static ad for " + paymentWallAd.getPaymentWallAdKey(), true);
        }
        // Same session update and viewed event as getPaymentWallSlots(ad, context), without
        // returning slots.
        session.lifecycleId = new MessageLifecycleId(UUID.randomUUID().toString());
        session.paymentWallPackageId = paymentWallAd.getPaymentWallPackageId();
        session.paymentWallKey = paymentWallAd.getPaymentWallKey();
        session.paymentWallContext = paymentWallContext;
        session.userId = userId;
        session.paymentWallId = PaymentWallSdk.getInstance().paymentWallCache
            .getPaymentWall(session.paymentWallKey).getPaymentWallId();
        final PaymentWallViewedEventBuilder eventBuilder = new PaymentWallViewedEventBuilder();
        eventBuilder.withPayload(new PaymentWallViewInfo(session.paymentWallPackageId,
            session.paymentWallKey, session.paymentWallContext, session.paymentWallId));
        eventBuilder.withHeader(new SRMessageHeaderBuilder()
            .withLifecycleId(session.lifecycleId)
            .withUserId(session.userId)
            .build());
        session.eventSender.dispatch(eventBuilder);
    }

    @Override
    public final SignedPaymentWall notifyPurchaseStart(String productId, PaymentWallAd paymentWallAd) {
        // As in notifyPaymentWallDisplayed, a static wall only records a warning.
        if (PaymentWallSdk.getInstance().paymentWallCache.hasStaticWall(paymentWallAd)) {
            SRLogger.recordDiagnostics(DiagnosticsEventLevel.WARNING,
                "notifyPurchaseStarted called with static ad for " + paymentWallAd.getPaymentWallAdKey(), true);
        }
        // The lifecycle id and context are not renewed here; they must come from an earlier
        // display call in the same flow, or the start event and the stored row carry stale or null
        // values.
        session.paymentWallPackageId = paymentWallAd.getPaymentWallPackageId();
        session.paymentWallKey = paymentWallAd.getPaymentWallKey();
        session.userId = userId;
        final PaymentWall paymentWall =
            PaymentWallSdk.getInstance().paymentWallCache.getPaymentWall(session.paymentWallKey);
        session.paymentWallId = paymentWall.getPaymentWallId();
        // A sku the wall lacks only logs an error, so the event and the persisted row carry a null
        // slot.
        final PaymentWallSlot slot = paymentWall.getSlotWithSku(productId);
        if (slot == null) {
            SRLogger.error(PaymentWallSdk.LOG_TAG, "notifyPurchaseStart: No sku [" + productId
                + "] in paymentWall [" + paymentWall.getPaymentWallKey() + "]");
        }
        final EcosystemPaymentMethodViewInfo ecosystemInfo =
            new EcosystemPaymentMethodViewInfoBuilder()
                .setPaymentWallPackageId(session.paymentWallPackageId)
                .setPaymentWallKey(session.paymentWallKey)
                .setPaymentWallContext(session.paymentWallContext)
                .setPaymentWallId(session.paymentWallId)
                .setPaymentWallSlot(slot)
                .build();

        EcosystemPaymentMethodViewedEventBuilder eventBuilder =
            new EcosystemPaymentMethodViewedEventBuilder();
        eventBuilder.withPayload(ecosystemInfo);
        eventBuilder.withHeader(new SRMessageHeaderBuilder()
            .withLifecycleId(session.lifecycleId)
            .withUserId(userId)
            .build());
        session.eventSender.dispatch(eventBuilder);
        // Persist the purchase details through the pricing service
        SRLogger.info(PaymentWallSdk.LOG_TAG, "Storing PurchaseDetails for sku " + productId + " : "
            + session.productDetails.get(productId));
        // The launcher's context field is the Android Context that both builds and starts the
        // service Intent.
        final PricingServiceLauncher launcher = session.context;
        Intent intent = PricingService.createIntent(launcher.context, PricingService.handlerIdFour);
        // These extra keys must match the ones the persistSkuDetails branch of
        // PurchaseServiceIntentHandler reads; renaming either side leaves that column empty in the
        // stored row.
        intent.putExtra("command", "persistSkuDetails");
        intent.putExtra("sku", productId);
        intent.putExtra("slot", slot);
        // Null when details for this sku were never fetched; the stored row then has no details
        // and validation later falls back to the price reported with the purchase.
        intent.putExtra("skuDetails", session.productDetails.get(productId));
        // Stored as JSON under "flowId" and later put on the validation command's header.
        intent.putExtra("flowId", session.lifecycleId);
        intent.putExtra("paymentWallPackageId", session.paymentWallPackageId);
        intent.putExtra("paymentWallKey", session.paymentWallKey);
        intent.putExtra("paymentWallContext", session.paymentWallContext);
        intent.putExtra("paymentWallId", paymentWall.getPaymentWallId());
        launcher.context.startService(intent);
        // Returns the wall's signed JSON with its signature, built from the same cached wall.
        return new SignedPaymentWall(paymentWall.getSignedJson(), paymentWall.getSignature());
    }

    /**
     * Hands a successful purchase to the pricing service for validation.
     *
     * @param productId unique product id
     * @param orderId the store's order id
     * @param microPriceAmount the product price expressed in micro units
     * @param currencyCode currency code of the price
     * @param signedGooglePurchaseData the signed purchase data
     */
    @Override
    public final void notifyPurchaseSuccess(String productId, String orderId,
                                            long microPriceAmount,
                                            String currencyCode,
                                            String signedGooglePurchaseData) {
        // Only posts a command; the store check and the validation run later in the service, so
        // nothing here reports whether the purchase was accepted.
        final PricingServiceLauncher launcher = session.context;
        Intent intent = PricingService.createIntent(launcher.context, PricingService.handlerIdFour);
        intent.putExtra("command", "notifyPurchaseSuccess");
        intent.putExtra("userId", userId);
        intent.putExtra("sku", productId);
        intent.putExtra("priceCurrencyCode", currencyCode);
        // In micro units, a price of 0.99 arrives as 990000.
        intent.putExtra("priceAmountMicros", microPriceAmount);
        intent.putExtra("googlePurchaseData", signedGooglePurchaseData);
        launcher.context.startService(intent);
    }

    @Override
    public final void notifyPaymentWallClosed() {
        final PaymentWallClosedEventBuilder eventBuilder =
            new PaymentWallClosedEventBuilder();
        // Uses whatever wall the session last recorded; nothing is cleared afterward, so a second
        // close repeats the same payload.
        eventBuilder.withPayload(new PaymentWallCloseInfo(
            session.paymentWallPackageId, session.paymentWallKey, session.paymentWallId,
            session.paymentWallContext));
        eventBuilder.withHeader(new SRMessageHeaderBuilder()
            .withLifecycleId(session.lifecycleId)
            .withUserId(session.userId)
            .build());
        session.eventSender.dispatch(eventBuilder);
    }

    @Override
    public final String getLocalizedPrice(String skuId) {
        return session.findPrice(skuId);
    }

    @Override
    public final PaymentWallSlot getMinimumSlot(PaymentWallAd paymentWallAd,
                                                String currencyCode,
                                                long amount) {
        // Picks the cheapest slot whose redemption value in the currency reaches the amount, else
        // the largest; returns null for a null ad, no slots, or no slot with that currency.
        if (paymentWallAd == null) {
            SRLogger.error(PaymentWallSdk.LOG_TAG, "no ad supplied in getMinimumSlot");
            return null;
        }
        // A non-positive amount only warns; the search still runs.
        if (amount <= 0) {
            SRLogger.recordDiagnostics(DiagnosticsEventLevel.WARNING,
                "illegal amount in getMinimumSlot", true);
        }
        // Uses session.userId, which reflects the last flow-starting call, not this instance's
        // field.
        final PaymentWallSlot[] slots = session.loadSlots(session.userId, paymentWallAd);
        if (slots.length < 1) {
            SRLogger.error(PaymentWallSdk.LOG_TAG, "no slots found in getMinimumSlot");
            return null;
        }
        // -1 marks "no slot yet reaches the amount"; the minimum check treats a minimumValue of -1
        // as unset.
        int minimumIndex = -1;
        long minimumValue = -1L;
        int maximumIndex = 0;
        // maximumIndex stays 0 unless some slot's value is above 0.
        long maximumValue = 0L;
        boolean foundSlot = false;
        final ReferenceCode referenceCode = new ReferenceCode(currencyCode);
        for (int index = 0; index < slots.length; ++index) {
            if ((slots[index].getRedemptionValue() == null) ||
                !slots[index].getRedemptionValue().containsKey(referenceCode)) {
                continue;
            }
            final BigDecimal value = slots[index].getRedemptionValue().get(referenceCode);
            // longValue drops the fraction, so 4.99 compares as 4.
            final long detectedValue = value.longValue();
            // For amount 500 and values 100, 600 and 1000 the slot worth 600 wins; for amount 2000
            // none qualifies and the slot worth 1000 is returned.
            if ((detectedValue >= amount) &&
                ((detectedValue < minimumValue) || (minimumValue == -1L))) {
                minimumIndex = index;
                minimumValue = detectedValue;
            }
            // Set for any slot holding the currency, even one below the amount.
            foundSlot = true;
            if (detectedValue > maximumValue) {
                maximumIndex = index;
                maximumValue = detectedValue;
            }
        }
        if (!foundSlot) {
            SRLogger.error(PaymentWallSdk.LOG_TAG, "No slot with currency [" + currencyCode +
                "] in getMinimumSlot for ad [" + paymentWallAd.getPaymentWallAdKey() + "][" +
                paymentWallAd.getPaymentWallKey() + "]");
            return null;
        } else if (minimumIndex >= 0) {
            return slots[minimumIndex];
        } else {
            return slots[maximumIndex];
        }
    }

    @Override
    public final void updateSkuDetails() {
        // Hands the session's current sku list to the launcher; an empty list is passed as is.
        session.context.prefetchSkuDetails(session.skuList);
    }

    @Override
    public final boolean skuDetailsUpdated() {
        // True once any product details are held, not only those for the current sku list.
        return session.productDetails != null &&
            !session.productDetails.isEmpty();
    }
}
