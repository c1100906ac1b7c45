package com.dormevo.api;

import android.content.Context;

import com.dormevo.PricingSingleton;
import com.dormevo.SRLogger;

import java.util.Locale;

/**
 * Entry point for the Pricing SDK.
 *
 * <p>
 * Every application that uses the Pricing SDK must initialize PricingSingleton by
 * calling {@code Pricing.init()}.
 * </p>
 * <p>
 * Each application must use the {@link PricingSession} object to interact with Pricing.
 * </p>
 */
@SuppressWarnings("unused")
public class Pricing {
    /**
     * Initializes the internal singleton that holds the shared state used between the
     * PricingSession objects.
     *
     * @param appContext the application context
     * @param uiLocale the user interface Language/Country locale desired by the user
     */
    public static void init(Context appContext, Locale uiLocale) {
        PricingSingleton.init(appContext, uiLocale);
    }

    /**
     * Initializes the internal singleton using the locale of the context's current
     * configuration.
     *
     * @param appContext the application context
     */
    public static void init(Context appContext) {
        init(appContext, appContext.getResources().getConfiguration().locale);
    }

    /**
     * Obtain the current application session.
     *
     * @return the current Pricing session
     */
    public static PricingSession getSession() {
        PricingSingleton singleton = PricingSingleton.getInstance();

        return singleton.sessionManager.getSession();
    }

    /**
     * Obtain the Pricing session with the given name.
     *
     * @return the Pricing session for the given name
     */
    public static PricingSession getSession(String sessionName) {
        PricingSingleton singleton = PricingSingleton.getInstance();

        return singleton.sessionManager.getSession(sessionName);
    }

    public static void offScreen(boolean ignorable) {
        SRLogger.debug(PricingSingleton.TAG, "offScreen, ignorable=" + Boolean.toString(ignorable));
        if (PricingSingleton.getInstance() == null)  {
            SRLogger.error(PricingSingleton.TAG, "offScreen: PricingSingleton instance is null");
            return;
        }
        PricingSingleton.getInstance().screenManager.setOffScreen(ignorable);
    }

        public static void onScreen() {
            SRLogger.debug(PricingSingleton.TAG, "onScreen");
        if (PricingSingleton.getInstance() == null) {
            SRLogger.error(PricingSingleton.TAG, "onScreen: PricingSingleton instance is null");
            return;
        }
        PricingSingleton.getInstance().screenManager.setOnScreen();
    }
}
