package com.dormevo.api;

import java.util.Locale;

/**
 * A Pricing session, obtained via {@link Pricing#getSession()} or
 * {@link Pricing#getSession(String)}.
 */
public interface PricingSession {

    /**
     * Start message handling for this session.
     */
    void startSession(boolean enableNotifications);

    /**
     * Starts a new user interface and data messaging session.
     */
    void startSession(SessionOptions options);

    /**
     * Start message handling for this session with the given UI locale.
     */
    void startSession(boolean enableNotifications, Locale uiLocale);

    /**
     * Close the current session.
     */
    void stopSession();

    /**
     * Pause message handling for this session.
     */
    void pauseSession(boolean enableNotifications);

    /**
     * Resume a suspended session.
     */
    void resumeSession();

    /**
     * Send a message to a connected server.
     *
     * @param message fixed String used to describe the message type
     * @param obj is the POJO that will be included as the body of the message
     */
    <T> void sendMessage(String message, T obj);

    Wallet getWallet();
    CharacterProfile getCharacterProfile();
    PaymentWallAdProvider getPaymentWallAdProvider();
    PurchaseService getPurchaseService();

    /**
     * Used to obtain a UserProfile object containing user information.
     */
    UserProfile getUserProfile();

    /**
     * Used to obtain an identifier for the current user.
     */
    String getUserId();

    /**
     * Ascertain the UI Locale currently in effect.
     *
     * @return UI Locale currently in effect
     */
    Locale getUiLocale();

    /**
     * Get the localized price for the selected sku.
     *
     * @param sku Google Play sku of the desired product.
     * @return String containing the localized price.
     */
    String getLocalizedPrice(String sku);
}
