/*
 * Chooses which payment wall package is active for one user and publishes its ads per locale to
 * registered listeners. The constructor loads the user's stored packages, or falls back to the
 * config's single package, and builds static ads from the config. start selects a package at once
 * and then re-selects every minute, aligned to minute boundaries. selectPackage picks the usable
 * package with the lowest priority number, dispatches a change event, and rebuilds that locale's
 * ads on top of the static ones. Reads fall back from localised to static ads and then to the
 * default locale. State is read from executor threads, hence the volatile and concurrent
 * collections.
 */
package com.dormevo;

import com.dormevo.api.DiagnosticsEventLevel;
import com.dormevo.api.PaymentWallAd;
import com.dormevo.api.PaymentWallAdListener;
import com.dormevo.api.PaymentWallAdProvider;
import com.dormevo.api.PaymentWallCondition;
import com.dormevo.api.PaymentWallPackage;
import com.dormevo.api.PaymentWallTimeWindowCondition;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.SRMessageHeaderBuilder;
import com.dormevo.messages.event.builder.CurrentPaymentWallPackageChangedEventBuilder;
import com.dormevo.messages.payload.UserId;
import com.dormevo.service.config.PricingConfigV3;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

public final class PaymentWallAdProviderImpl implements PaymentWallAdProvider {
    /**
     * Built once in the constructor from config data and only read afterwards. It supplies the
     * fallback ads and fills any ad keys a package lacks.
     */
    final HashMap<String, Map<String, PaymentWallAd>> staticAds;
    final DefaultLocale store;
    final UserId userId;
    /**
     * One inner map per locale, each replaced whole by populateCurrentAds; entries for other
     * locales are kept.
     */
    volatile Map<String, Map<String, PaymentWallAd>> localisedAds;
    /**
     * CopyOnWriteArraySet lets the notification loop on an executor thread iterate while listeners
     * are added or removed.
     */
    final Set<PaymentWallAdListener> listeners;

    private final PricingConfigV3 config;
    private final TaskExecutor taskExecutor;
    private final PurchaseSession session;
    private final TimeWindowConditionChecker timeWindowEvaluator;
    /**
     * Null until the first successful selection. The first selection skips listener notification,
     * while later changes notify.
     */
    private volatile String currentPackageId;
    private boolean started;
    /**
     * Candidate packages for selection; setPackages replaces the whole set.
     */
    private Set<PaymentWallPackage> packages;


    public PaymentWallAdProviderImpl(UserId userId, TaskExecutor taskExecutor, DefaultLocale store, PurchaseSession session, TimeWindowConditionChecker timeWindowEvaluator, PricingConfigV3 config) {
        this.taskExecutor = taskExecutor;
        this.session = session;
        this.timeWindowEvaluator = timeWindowEvaluator;
        this.config = config;
        this.userId = userId;
        this.store = store;
        this.localisedAds = new ConcurrentHashMap();
        this.staticAds = store.buildStaticAds();
        this.currentPackageId = null;
        this.listeners = new CopyOnWriteArraySet();
        Set<PaymentWallPackage> packages = store.database.loadPackages(userId);
        // loadPackages returns an empty set rather than null when nothing is stored, so this check
        // covers a new user.
        if (packages.isEmpty()) {
            SRLogger.debug(PaymentWallSdk.TAG, "Static PaymentWallPackage is being used");
            packages = Collections.singleton(store.config.getPaymentWallPackage());
        }
        this.packages = packages;
        this.started = false;
    }

    /**
     * Every call selects at once, but the once-a-minute task is scheduled only on the first call.
     */
    public final void start() {
        SRLogger.debug(PaymentWallSdk.TAG, "PaymentWallAdProvider starting to provide ads");
        selectPackage();
        if (!this.started) {
            this.started = true;
            // Delay until the next full minute, then re-select every minute
            long untilNextMinute = 60000 - (new Date().getTime() % 60000);
            taskExecutor.schedule(new Runnable() {
                public final void run() {
                    selectPackage();
                }
            }, untilNextMinute, 60000, TimeUnit.MILLISECONDS);
        }
        // Dispatches a change event for every config package id, not only the selected one, so
        // each config package's walls go through the change handling.
        if (config.getPaymentWallPackages() != null) {
            for (String packageId : config.getPaymentWallPackages().keySet()) {
                sendPackageChangedEvent((config.getPaymentWallPackages().get(packageId)).getPaymentWallPackageId());
            }

        } else {
            sendPackageChangedEvent(config.getPaymentWallPackage().getPaymentWallPackageId());
        }
    }

    /**
     * The event carries only the package id, with the user in its header; the executor dispatches
     * it.
     */
    private void sendPackageChangedEvent(String packageId) {
        SRMessageHeader header = new SRMessageHeaderBuilder().withUserId(PaymentWallAdProviderImpl.this.userId).build();
        CurrentPaymentWallPackageChangedEventBuilder event = ((CurrentPaymentWallPackageChangedEventBuilder) new CurrentPaymentWallPackageChangedEventBuilder().withHeader(header)).withPayload(packageId);
        PaymentWallAdProviderImpl.this.taskExecutor.dispatch(event);
    }

    /**
     * The first delivery is asynchronous: localised ads for the session locale, else static ones,
     * else nothing until the next package change.
     */
    public final void requestAdUpdates(final PaymentWallAdListener paymentWallAdListener) {
        taskExecutor.execute(new Runnable() {
            public final void run() {
                if (PaymentWallAdProviderImpl.this.localisedAds.get(PaymentWallAdProviderImpl.this.store.localeFor(PaymentWallAdProviderImpl.this.userId)) != null) {
                    paymentWallAdListener.onCurrentAdChanged(PaymentWallAdProviderImpl.this.localisedAds.get(PaymentWallAdProviderImpl.this.store.localeFor(PaymentWallAdProviderImpl.this.userId)));
                } else if (PaymentWallAdProviderImpl.this.staticAds.get(PaymentWallAdProviderImpl.this.store.localeFor(PaymentWallAdProviderImpl.this.userId)) != null) {
                    paymentWallAdListener.onCurrentAdChanged(PaymentWallAdProviderImpl.this.staticAds.get(PaymentWallAdProviderImpl.this.store.localeFor(PaymentWallAdProviderImpl.this.userId)));
                }
            }
        });
        this.listeners.add(paymentWallAdListener);
    }

    public final void removeAdUpdates(PaymentWallAdListener paymentWallAdListener) {
        this.listeners.remove(paymentWallAdListener);
    }

    /**
     * Re-selects right away, but ads are rebuilt only if the chosen package id differs from the
     * current one.
     */
    final void setPackages(Set<PaymentWallPackage> packages) {
        this.packages = packages;
        selectPackage();
    }

    public final Map<String, PaymentWallAd> getCurrentAds() {
        return getCurrentAds(this.store.localeFor(this.userId));
    }

    /**
     * Lookup order: localised ads for the locale, then static ads for it, then localised ads for
     * the config default, then static ads for the config default, which can be null. Example:
     * locale "fr_FR" with only "en_US" known and default "en_US" returns the "en_US" localised map
     * when one exists.
     */
    public final Map<String, PaymentWallAd> getCurrentAds(String locale) {
        SRLogger.debug(PaymentWallSdk.TAG, "getCurrentAds for locale: " + locale);
        if (localisedAds.containsKey(locale)) {
            SRLogger.debug(PaymentWallSdk.TAG, locale + " found in localisedAdsMaps");
            return localisedAds.get(locale);
        } else if (staticAds.containsKey(locale)) {
            SRLogger.debug(PaymentWallSdk.TAG, "Payment Wall Ad locale: " + locale + " not found, retrieving static ad");
            SRLogger.recordDiagnostics(DiagnosticsEventLevel.DEBUG, "Payment Wall Ad locale: " + locale + " not found, retrieving static ad", true);
            return staticAds.get(locale);
        } else {
            // Fall back to the default locale
            if (localisedAds.containsKey(config.getDefaultLocale())) {
                SRLogger.debug(PaymentWallSdk.TAG, locale + " not present, getting default locale: " + config.getDefaultLocale());
                return this.localisedAds.get(config.getDefaultLocale());
            }
            SRLogger.debug(PaymentWallSdk.TAG, locale + " not present, getting static default locale: " + config.getDefaultLocale());
            SRLogger.recordDiagnostics(DiagnosticsEventLevel.DEBUG, locale + " not present, getting default locale: " + config.getDefaultLocale(), true);
            return this.staticAds.get(config.getDefaultLocale());
        }
    }

    /**
     * Runs on start, on each minute tick and after setPackages. The per-minute run is cheap when
     * nothing changes, because the same id causes no work.
     */
    final void selectPackage() {
        if (this.packages == null) {
            SRLogger.debug(PaymentWallSdk.TAG, "No current packages");
            return;
        }
        PaymentWallPackage newPackage = null;
        for (PaymentWallPackage aPackage : this.packages) {
            boolean usable = true;
            Set<PaymentWallCondition> conditions = aPackage.getConditions();
            // A null or empty condition set means the package is always usable.
            if (!(conditions == null || conditions.isEmpty())) {
                // A package with conditions is usable only if one of its time windows is active
                usable = false;
                Iterator conditionIterator = conditions.iterator();
                while (conditionIterator.hasNext()) {
                    PaymentWallCondition condition = (PaymentWallCondition) conditionIterator.next();
                    if (condition instanceof PaymentWallTimeWindowCondition) {
                        // Time windows are checked against now in the device's default time zone.
                        // Any one active window is enough, and conditions of other types never
                        // make a package usable.
                        if (TimeWindowConditionChecker.isWithinTimeWindow((PaymentWallTimeWindowCondition) condition, new Date(), TimeZone.getDefault())) {
                            usable = true;
                            break;
                        }
                    } else {
                        SRLogger.debug(PaymentWallSdk.TAG, "Condition not recognized.");
                    }
                }
                if (!usable) {
                    SRLogger.debug(PaymentWallSdk.TAG, "PaymentWallPackage not usable " + aPackage.getPaymentWallPackageId());
                }
            }
            // A lower number means higher priority, and a strict comparison keeps the earlier
            // package on a tie. Example: A (priority 2, no conditions) and B (priority 1, window
            // 9–17): at 10:00 B is chosen, at 18:00 A is chosen.
            if (usable && (newPackage == null || aPackage.getPriority() < newPackage.getPriority())) {
                newPackage = aPackage;
            }
        }
        // With no usable package, the current ads and currentPackageId are left as they were.
        if (newPackage == null) {
            SRLogger.warn(PaymentWallSdk.TAG, "newPaymentWallPackage is null");
            return;
        }
        final String selectedId = newPackage.getPaymentWallPackageId();
        if (this.currentPackageId != null) {
            if (!selectedId.equals(this.currentPackageId)) {
                SRLogger.debug(PaymentWallSdk.TAG, "Selected PaymentWall: currentPaymentWallPackageId=" + this.currentPackageId + ", newPaymentWallPackageId=" + selectedId);
                sendPackageChangedEvent(selectedId);
                populateCurrentAds(newPackage);
                // Ads are stored under the package's requested locale either way, but listeners
                // are told only when it matches the session locale ignoring case. A null requested
                // locale never matches, so it takes the warning branch.
                if (!this.store.localeFor(this.userId).equalsIgnoreCase(newPackage.getRequestedLocale())) {
                    SRLogger.warn(PaymentWallSdk.TAG, "Got PaymentWallPackage for requested locale: " + newPackage.getRequestedLocale() + " while current session locale is: " + this.store.localeFor(this.userId));
                } else {
                    // The runnable reads localisedAds when it runs, not when it is queued.
                    taskExecutor.execute(new Runnable() {
                        public final void run() {
                            for (PaymentWallAdListener listener : PaymentWallAdProviderImpl.this.listeners) {
                                if (PaymentWallAdProviderImpl.this.localisedAds.get(PaymentWallAdProviderImpl.this.store.localeFor(PaymentWallAdProviderImpl.this.userId)) != null) {
                                    listener.onCurrentAdChanged(PaymentWallAdProviderImpl.this.localisedAds.get(PaymentWallAdProviderImpl.this.store.localeFor(PaymentWallAdProviderImpl.this.userId)));
                                } else {
                                    SRLogger.error(PaymentWallSdk.TAG, "onCurrentAdChanged found no ads for locale: " + PaymentWallAdProviderImpl.this.store.localeFor(PaymentWallAdProviderImpl.this.userId));
                                }
                            }
                        }
                    });
                }
            }
        } else {
            // The first selection only populates ads and sends the event; listeners registered
            // later get ads through requestAdUpdates.
            SRLogger.debug(PaymentWallSdk.TAG, "Select PaymentWall: newPaymentWallPackageId=" + selectedId);
            sendPackageChangedEvent(selectedId);
            populateCurrentAds(newPackage);
        }
    }

    /**
     * The target locale is the package's requested locale, or the session locale when it has none.
     */
    private void populateCurrentAds(PaymentWallPackage newPackage) {
        Map<String, Map<String, PaymentWallAd>> newAds = new ConcurrentHashMap();
        String locale;
        if(newPackage.getRequestedLocale() != null){
            locale = newPackage.getRequestedLocale();
        } else {
            locale = store.localeFor(this.userId);
        }
        for (PaymentWallAd paymentWallAd : newPackage.getPaymentWallAds()) {
            SRLogger.debug(PaymentWallSdk.TAG, "populateCurrentAds with ad for locale: " + locale);
            if (!newAds.containsKey(locale)) {
                newAds.put(locale, new ConcurrentHashMap());
            }
            SRLogger.debug(PaymentWallSdk.TAG, "Populating Localised ads with key: " + paymentWallAd.getPaymentWallAdKey() + " for locale: " + locale);
            newAds.get(locale).put(paymentWallAd.getPaymentWallAdKey(), paymentWallAd);
        }
        // Static ads fill only missing keys. Example: package ads {a, b} and static {b, c} for the
        // same locale give a and b from the package plus c from static.
        if (staticAds.containsKey(locale)) {
            for (String id : staticAds.get(locale).keySet()) {
                if (!newAds.get(locale).containsKey(id)) {
                    SRLogger.debug(PaymentWallSdk.TAG, "Missing ad " + id + " for " + locale.toString() + " retrieving static ad");
                    SRLogger.recordDiagnostics(DiagnosticsEventLevel.DEBUG, "Missing ad " + id + " for " + locale.toString() + " retrieving static ad", true);
                    newAds.get(locale).put(id, staticAds.get(locale).get(id));
                }
            }
        }
        (localisedAds).put(locale, newAds.get(locale));
        // Set only after the new ads are in place, so a failure above leaves the previous id and
        // triggers a retry on the next selection.
        this.currentPackageId = newPackage.getPaymentWallPackageId();
    }
}
