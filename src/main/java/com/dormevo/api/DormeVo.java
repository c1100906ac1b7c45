/*
 * Forwards the app's ad, purchase, wallet and character calls to one pricing session that
 * startSession picks through Pricing. The session is held in a lazily created single instance.
 * Every forwarding method first checks that a session exists; if not, it logs an error and returns
 * null, false or nothing. Besides forwarding, it tracks one open payment wall flow through
 * flowStarted and lastDisplayedAdKey. notifyPaymentWallDisplayed, notifyPurchaseStarted and
 * notifyPaymentWallClosed use this state to send a close before a wall with a different ad key, or
 * to open a flow when a purchase starts with none shown.
 */
package com.dormevo.api;

import android.content.Context;

import com.dormevo.LogTags;
import com.dormevo.SRLogger;

import java.util.Map;

/**
 * This is the primary interface for DormeVo. With this singleton class you can start
 * a session, request ads, get ad details and notify of purchase outcomes.
 *
 * This is primarily a redirection to our {@link Pricing} class.
 */
public
class DormeVo {

    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    private static DormeVo instance;

    /**
     * Stays null until startSession finds a session, and is reset to null when a later lookup
     * fails. Every forwarding method checks it first.
     */
    private PricingSession activePricingSession = null;

    /**
     * True between a displayed notification and the next close. Together with lastDisplayedAdKey
     * it decides whether a new wall or purchase must first close the current flow.
     */
    private boolean flowStarted;
    private String lastDisplayedAdKey;
    /**
     * Set in startSession before any session is stored, so methods that pass the session check can
     * read it without a null test.
     */
    private SessionOptions sessionOptions;

    public static DormeVo getInstance() {
        if (instance == null) {
            instance = new DormeVo();
        }
        return instance;
    }

    private DormeVo() {

    }

    public void startSession(Context context,
                             String sessionName,
                             ConfigurationBuilder sessionOptions) {
        // The builder is kept so the locale can be added to it and built a second time below.
        this.sessionOptions = sessionOptions.build();

        // fall back to the device locale when none was configured
        if (this.sessionOptions.getUiLocale() == null) {
            // The locale is set on the caller's builder, so the caller's ConfigurationBuilder now
            // carries the device locale too.
            sessionOptions.withUiLocale(context.getResources().getConfiguration().locale);
            this.sessionOptions = sessionOptions.build();
        }

        // Pricing is given the final locale before a session is looked up. A null sessionName
        // selects the default session.
        Pricing.init(context, this.sessionOptions.getUiLocale());
        if (sessionName != null) {
            this.activePricingSession = Pricing.getSession(sessionName);
        } else {
            this.activePricingSession = Pricing.getSession();
        }

        // A failed lookup leaves activePricingSession null, which turns every later call into a
        // logged no-op until startSession succeeds.
        if (this.activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in startSession");
            return;
        }

        activePricingSession.startSession(this.sessionOptions);
    }

    public void stopSession() {
        // Only tells Pricing the app is off screen. The session and the flow state are kept, so
        // calls made afterwards still reach the same session.
        Pricing.offScreen(false);
    }

    public PricingSession getCurrentSession() { return activePricingSession; }

    public Map<String, PaymentWallAd> getCurrentAds() {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in getCurrentAds");
            return null;
        }

        // The locale is passed as its toString form, for example "en_US" for English in the United
        // States.
        if (sessionOptions.getUiLocale() != null) {
            SRLogger.debug(LogTags.TAG,"DormeVo requesting ads for locale: " + sessionOptions.getUiLocale());
            return activePricingSession.getPaymentWallAdProvider().getCurrentAds(sessionOptions.getUiLocale().toString());
        }

        // Reached only when the options carry no locale, which startSession avoids by falling back
        // to the device locale.
        return activePricingSession.getPaymentWallAdProvider().getCurrentAds();
    }

    /**
     * Returns null, after logging which case applied, when there are no ads or the key is absent.
     * Each call fetches the ad map again through getCurrentAds.
     */
    public PaymentWallAd getPaymentWallAd(String adKey) {
        Map<String, PaymentWallAd> currentAds = getCurrentAds();
        if (currentAds != null) {
            if (currentAds.get(adKey) != null) {
                return currentAds.get(adKey);
            } else {
                SRLogger.error(LogTags.TAG,"getPaymentWallAd: adKey " + adKey + " not found" );
            }
        } else {
            SRLogger.error(LogTags.TAG,"getPaymentWallAd: no current ads");
        }

        return null;
    }

    public void setAdListener(PaymentWallAdListener listener) {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in requestAdUpdates");
            return;
        }

        activePricingSession.getPaymentWallAdProvider().requestAdUpdates(listener);
    }

    public void removeAdListener(PaymentWallAdListener listener) {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in removeAdUpdates");
            return;
        }

        activePricingSession.getPaymentWallAdProvider().removeAdUpdates(listener);
    }


    public PaymentWallSlot[] getPaymentWallSlots(PaymentWallAd ad) {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in getPaymentWallSlots");
            return null;
        }

        return activePricingSession.getPurchaseService().getPaymentWallSlots(ad);
    }

    public PaymentWallSlot getPurchasedSlot(String sku) {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in getPurchasedSlot");
            return null;
        }

        return activePricingSession.getPurchaseService().getPurchasedSlot(sku);
    }

    public void notifyPaymentWallDisplayed(PaymentWallAd ad, String appContext) {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in notifyPaymentWallDisplayed");
            return;
        }

        // Example: after "A" is shown, showing "B" closes the flow for "A" first, while showing
        // "A" again skips the close and only notifies again. The ad must not be null, since its
        // key is read here.
        if (flowStarted && !ad.getPaymentWallAdKey().equals(lastDisplayedAdKey)) {
            this.notifyPaymentWallClosed();
        }
        activePricingSession.getPurchaseService().notifyPaymentWallDisplayed(ad, appContext);
        // Flow state is updated only after the purchase service is notified, so a failing
        // notification leaves the previous state as it was.
        flowStarted = true;
        lastDisplayedAdKey = ad.getPaymentWallAdKey();
    }

    public SignedPaymentWall notifyPurchaseStarted(String sku, PaymentWallAd ad) {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in notifyPurchaseStarted");
            return null;
        }

        // If no wall was shown, one is shown automatically with the "SR_AUTO_CONTEXT" context, so
        // the purchase always starts inside an open flow.
        if (!flowStarted) {
            this.notifyPaymentWallDisplayed(ad, "SR_AUTO_CONTEXT");
            SRLogger.recordDiagnostics(DiagnosticsEventLevel.DEBUG,
                    "Called notifyPurchaseStarted without first calling notifyPaymentWallViewed",
                    true);
        } else if (!ad.getPaymentWallAdKey().equals(lastDisplayedAdKey)) {
            this.notifyPaymentWallClosed();
            this.notifyPaymentWallDisplayed(ad, "SR_AUTO_CONTEXT");
            SRLogger.recordDiagnostics(DiagnosticsEventLevel.DEBUG,
                    "Called notifyPurchaseStarted for different adKey [" +
                            lastDisplayedAdKey + "]" +
                            "than the last paymentWallViewed.",
                    true);
        }

        // The purchase service is called on every path once a session exists, including the
        // auto-opened ones.
        return activePricingSession.getPurchaseService().notifyPurchaseStart(sku, ad);
    }

    public void notifyPurchaseSucceded(
            String sku, String orderId, long priceMicros, String currencyCode, String receipt) {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in notifyPurchaseSucceded");
            return;
        }

        activePricingSession.getPurchaseService().notifyPurchaseSuccess(
                sku, orderId, priceMicros, currencyCode, receipt);
    }

    public void notifyPurchaseAborted(String sku) {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in notifyPurchaseAborted");
            return;
        }

        activePricingSession.getPurchaseService().notifyPurchaseAborted(sku);
    }

    public void notifyPaymentWallClosed() {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in notifyPaymentWallClosed");
            return;
        }

        activePricingSession.getPurchaseService().notifyPaymentWallClosed();
        // Cleared after the service call. When there is no session, the method returns early and
        // the flow state stays set.
        lastDisplayedAdKey = null;
        flowStarted = false;
    }

    public void notifyBalance(String referenceCode, long balance) {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in notifyBalance");
            return;
        }

        // The raw string is wrapped in a new ReferenceCode on every call. The same wrapping is
        // used by the increase and decrease methods below.
        activePricingSession.getWallet().setBalance(new ReferenceCode(referenceCode), balance);
    }

    public void notifyBalanceIncrease(
            String referenceCode, long amount, WalletIncreaseReason reason) {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in notifyBalanceIncrease");
            return;
        }

        activePricingSession.getWallet().increase(new ReferenceCode(referenceCode), amount, reason);
    }

    public void notifyBalanceDecrease(
            String referenceCode, long amount, WalletDecreaseReason reason, String itemName) {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in notifyBalanceDecrease");
            return;
        }

        activePricingSession.getWallet().decrease(new ReferenceCode(referenceCode), amount, reason, itemName);
    }

    public void setCharacterLevel(long level) {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in setCharacterLevel");
            return;
        }

        activePricingSession.getCharacterProfile().setLevel(level);
    }

    public void setCharacterLevelString(String levelString) {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in setCharacterLevel");
            return;
        }

        activePricingSession.getCharacterProfile().setLevelString(levelString);
    }

    public void setCharacterHealth(long health) {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in setCharacterHealth");
            return;
        }

        activePricingSession.getCharacterProfile().setHealth(health);
    }

    public void setCharacterXP(long xp) {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in setCharacterXP");
            return;
        }

        activePricingSession.getCharacterProfile().setXP(xp);
    }

    public PaymentWallSlot getMinimumSlot(PaymentWallAd ad, String reason, long amountNeededInCredits) {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in getMinimumSlot");
            return null;
        }

        return activePricingSession.getPurchaseService().getMinimumSlot(ad, reason, amountNeededInCredits);
    }

    public void updateSkuDetails() {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in updateSkuDetails");
            return;
        }

        activePricingSession.getPurchaseService().updateSkuDetails();
    }

    public boolean skuDetailsUpdated() {
        if (activePricingSession == null) {
            SRLogger.error(LogTags.TAG,"no activePricingSession in skuDetailsUpdated");
            // With no session, false is returned, the same as SKU details not yet updated.
            return false;
        }

        return activePricingSession.getPurchaseService().skuDetailsUpdated();
    }
}
