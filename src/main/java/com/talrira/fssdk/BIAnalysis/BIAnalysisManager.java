/*
 * Forwards game analytics events (ad impressions, currency spending, progress, social shares and
 * in-app purchases) to AppsFlyer and Facebook app events from a background Looper thread. The
 * constructor starts that thread, whose EventHandler queues an initialize message before
 * publishing itself in the volatile mHandler, and blocks until that handler exists. Each public
 * send method packs its arguments into a Message whose what is one of the MSG_TYPE codes and
 * queues it. handleMessage later unpacks obj and calls each backend that is set at that moment.
 * withAppsflyer and withFacebook create the backends on the caller's thread and return this so
 * they can be chained after construction. Purchase validation goes through AppsFlyer and, on
 * success, also logs the purchase to Facebook before notifying the caller's listener.
 */
package com.talrira.fssdk.BIAnalysis;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.appsflyer.AppsFlyerConversionListener;
import com.facebook.appevents.AppEventsLogger;
import com.talrira.fsadsdk.statistics.Appsflyer;
import com.talrira.fssdk.account.IAPValidationListener;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * The class BIAnalysisManager is responsible for the BI Analysis connection of the game to
 * appsflyer and facebook
 *
 */
public class BIAnalysisManager {
    /**
     * Message.what codes queued by the public methods and switched on in
     * EventHandler.handleMessage. Each must stay unique, because a duplicate would route one event
     * into the other's case. Code 1 is queued only by EventHandlerThread, and it is the one code
     * handled in the NOT_INITIALIZED state.
     */
    private static final int MSG_TYPE_INITIALIZE_SDK = 1;
    private static final int MSG_TYPE_IAP_EVENT = 2;
    private static final int MSG_TYPE_APPSFLYER_IAP_EVENT = 3;
    private static final int MSG_TYPE_FACEBOOK_IAP_EVENT = 4;
    private static final int MSG_TYPE_TUTORIAL_COMPLETED = 5;
    private static final int MSG_TYPE_BANNER_SHOWN_EVENT = 6;
    private static final int MSG_TYPE_INTERSTITIAL_SHOWN_EVENT = 7;
    private static final int MSG_TYPE_VIDEO_SHOWN_EVENT = 8;
    private static final int MSG_TYPE_GEMS_TO_COINS_EVENT = 9;
    private static final int MSG_TYPE_GEMS_USED_EVENT = 10;
    private static final int MSG_TYPE_COINS_USED_EVENT = 11;
    private static final int MSG_TYPE_PROGRESS_CHANGED_EVENT = 12;
    private static final int MSG_TYPE_VEHICLE_UNLOCKED_EVENT = 13;
    private static final int MSG_TYPE_VEHICLE_UPGRADED_EVENT = 14;
    private static final int MSG_TYPE_LEVEL_UNLOCKED_EVENT = 15;
    private static final int MSG_TYPE_RANK_CHANGED_EVENT = 16;
    private static final int MSG_TYPE_SOCIAL_SHARE_EVENT = 17;
    private static final int MSG_TYPE_SOCIAL_SHARE_RECEIVED_EVENT = 18;
    private static final int MSG_TYPE_SOCIAL_SHARE_RECEIVED_AT_FIRST_START_EVENT = 19;
    private static final int MSG_TYPE_NUMBER_OF_FRIENDS_CHANGED_EVENT = 20;
    private static final int MSG_TYPE_TRACK_AND_VALIDATE_IAP_PURCHASE = 21;
    private static final int MSG_TYPE_SET_PLAYER_ID = 22;

    /**
     * Custom event names passed unchanged to both Facebook's logEvent and AppsFlyer's trackEvent,
     * so editing one string changes the name reported to both backends at once.
     */
    private static final String CUSTOM_EVENT_STRING_BANNER_SHOWN = "EVENT_NAME_BANNER_SHOWN";
    private static final String CUSTOM_EVENT_STRING_INTERSTITIAL_SHOWN = "EVENT_NAME_INTERSTITIAL_SHOWN";
    private static final String CUSTOM_EVENT_STRING_VIDEO_SHOWN = "EVENT_NAME_VIDEO_SHOWN";
    private static final String CUSTOM_EVENT_STRING_GEMS_TO_COINS = "EVENT_NAME_GEMS_TO_COINS";
    private static final String CUSTOM_EVENT_STRING_GEMS_USED = "EVENT_NAME_GEMS_USED";
    private static final String CUSTOM_EVENT_STRING_COINS_USED = "EVENT_NAME_COINS_USED";
    private static final String CUSTOM_EVENT_STRING_PROGRESS_CHANGED = "EVENT_NAME_PROGRESS_CHANGED";
    private static final String CUSTOM_EVENT_STRING_VEHICLE_UNLOCKED = "EVENT_NAME_VEHICLE_UNLOCKED";
    private static final String CUSTOM_EVENT_STRING_VEHICLE_UPGRADE = "EVENT_NAME_VEHICLE_UPGRADE";
    private static final String CUSTOM_EVENT_STRING_LEVEL_UNLOCKED = "EVENT_NAME_LEVEL_UNLOCKED";
    private static final String CUSTOM_EVENT_STRING_RANK_CHANGED = "EVENT_NAME_RANK_CHANGED";
    private static final String CUSTOM_EVENT_STRING_SOCIAL_SHARE = "EVENT_NAME_SOCIAL_SHARE";
    private static final String CUSTOM_EVENT_STRING_SOCIAL_SHARE_RECEIVED = "EVENT_NAME_SOCIAL_SHARE_RECEIVED";
    private static final String CUSTOM_EVENT_STRING_SOCIAL_SHARE_RECEIVED_AT_FIRST_START = "EVENT_NAME_SOCIAL_SHARE_AT_FIRST_START";
    private static final String CUSTOM_EVENT_STRING_NUMBER_OF_FRIENDS_CHANGED = "EVENT_NAME_NUM_OF_FRIENDS_CHANGED";

    /**
     * This enum describes all known states the BIAnalysisManager can have.
     */
    public enum BIAnalysisManagerState {
        /**
         * BIAnalysisManager is not initialized.
         */
        NOT_INITIALIZED,

        /**
         * BIAnalysisManager is initialized and ready.
         */
        INITIALIZED
    }


    /**
     * Carries the arguments of sendTrackAndValidateIapPurchase to the handler thread as a single
     * Message.obj. mPrice stays a string until a successful validation parses it for Facebook, and
     * mListener receives the final success or failure.
     */
    class ValidateIapPurchase {
        String mPublicKey;
        String mSignature;
        String mPurchaseData;
        String mPrice;
        String mCurrency;
        HashMap<String, String> mAdditionalParameters;
        IAPValidationListener mListener;
    }

    /**
     * Class VehicleUpgrade represents the vehicle update event.
     */
    class VehicleUpgrade {
        /**
         * mVehicle becomes af_param_1 on AppsFlyer and the "vehicle" bundle entry on Facebook;
         * mUpgrade becomes af_param_2 and "upgrade".
         */
        public String mVehicle;
        public int mUpgrade;
    }

    /**
     * The Class IAPEvent represents an in-app purchase event encapsulating the amount and the
     * currency of the purchase.
     */
    class IAPEvent {
        /**
         * Held as BigDecimal because Facebook's logPurchase takes one, while the AppsFlyer wrapper
         * is handed the float from getFloatAmount.
         */
        private BigDecimal mAmount;
        private Currency mCurrency;
        private String mIAPCode;

        /**
         * Constructs a new instance of IAPEvent.
         *
         * @param amount the event's amount
         * @param currencyCode the event's ISO 4217 currency code
         * @param iapCode the IAP ID
         */
        public IAPEvent(float amount, String currencyCode, String iapCode) {
            // Fields are assigned in order, so a failure partway keeps what was already set. For
            // (1.99f, "XYZ", "gem_pack"), the amount is stored, Currency.getInstance rejects the
            // unknown code, and the catch fills in EUR and also "IAP_ID1", because the mIAPCode
            // assignment was never reached.
            try {
                // The float is widened to double first, so its binary rounding is kept: 0.99f is
                // stored as 0.9900000095367432. A NaN or infinite amount makes BigDecimal.valueOf
                // throw, which leaves all three fields to the defaults below.
                mAmount = BigDecimal.valueOf((double)amount);
                // Throws for a null or unrecognised ISO 4217 code, which is the usual way control
                // reaches the catch block.
                mCurrency = Currency.getInstance(currencyCode);
                mIAPCode = iapCode;
            } catch (Exception ex) {
                // Each default applies only to a field that was still unset when the exception was
                // thrown.
                if (mCurrency == null)
                    mCurrency = Currency.getInstance("EUR");
                if (mAmount == null)
                    mAmount = BigDecimal.valueOf(0.0);
                // This default is used only when the amount or currency step threw. A null iapCode
                // passed without any exception stays null.
                if (mIAPCode == null) {
                    mIAPCode = "IAP_ID1";
                }
            }
        }

        /**
         * Returns the event's amount.
         *
         * @return the event's amount represented as BigDecimal
         */
        public BigDecimal getAmount() {
            // Either the widened constructor amount or 0.0 after a failed construction.
            return mAmount;
        }

        /**
         * Returns the event's Java Currency object.
         *
         * @return the event's Java Currency object.
         */
        public Currency getCurrency() {
            // Never null after construction, since a failed lookup falls back to EUR.
            return mCurrency;
        }

        /**
         * Returns the event's amount represented as float.
         *
         * @return the event's amount as float
         */
        public float getFloatAmount() {
            // Converts back from the BigDecimal built from the widened float. It yields the same
            // float the constructor received, so 0.99f comes back as 0.99f, and the fallback gives
            // 0.0f.
            return mAmount.floatValue();
        }

        /**
         * Returns the event's currency ISO 4217 currency code.
         *
         * @return the event's currency as string
         */
        public String getCurrencyCode() {
            // Never null, because mCurrency is always set by the constructor.
            return mCurrency.getCurrencyCode();
        }

        /**
         * Returns the event's IAP ID.
         *
         * @return the event's IAP ID
         */
        public String getIAPCode() {
            // Can be null only when the caller passed null and nothing in the constructor threw.
            return mIAPCode;
        }
    }


    /**
     * The Class EventHandler runs in instance of EventHandlerThread and handles all the
     * events sent to the manager.
     */
    public class EventHandler extends Handler {
        /**
         * Runs on the EventHandlerThread looper and handles messages one at a time, in the order
         * they were sent. Results go only to the backends; nothing is returned to the sender
         * except through the validation listener.
         */
        @Override
        public void handleMessage(Message msg) {
            // Dispatches first on the state, then on msg.what. A code with no case in the current
            // state falls through its inner switch and is dropped without any trace.
            switch (mBiAnalysisManagerState) {
                case NOT_INITIALIZED: {
                    switch (msg.what) {
                        case MSG_TYPE_INITIALIZE_SDK: {
                            // The state changes only here and only once. A second initialize
                            // message would find no matching case under INITIALIZED and be
                            // ignored.
                            mBiAnalysisManagerState = BIAnalysisManagerState.INITIALIZED;
                        }
                        break;
                    }
                }
                break;

                case INITIALIZED: {
                    switch (msg.what) {
                        // Sends the purchase to both backends. Facebook receives the BigDecimal
                        // amount and Currency, while AppsFlyer receives the currency code, the
                        // float amount and the fixed ID "IAP_ID1".
                        case MSG_TYPE_IAP_EVENT: {
                            IAPEvent event = (IAPEvent) msg.obj;
                            if (mFacebookLogger != null) {
                                // Exceptions from Facebook's logPurchase are swallowed here so
                                // that the AppsFlyer call below still runs for the same event.
                                try {
                                    mFacebookLogger.logPurchase(event.getAmount(), event.getCurrency());
                                } catch (Exception ex) {
                                }
                            }

                            if (mAppsFlyer != null) {
                                mAppsFlyer.trackRevenue(event.getCurrencyCode(), event.getFloatAmount(), "IAP_ID1");
                            }

                        }
                        break;

                        // Revenue goes to AppsFlyer with the caller's own IAP code, unlike the
                        // combined case above, which always passes the fixed ID.
                        case MSG_TYPE_APPSFLYER_IAP_EVENT: {
                            IAPEvent iapEvent = (IAPEvent) msg.obj;

                            if (mFacebookLogger != null && mAppsFlyer != null) {
                                mAppsFlyer.trackRevenue(iapEvent.getCurrencyCode(), iapEvent.getFloatAmount(), iapEvent.getIAPCode());
                            }
                        }
                        break;

                        case MSG_TYPE_FACEBOOK_IAP_EVENT: {
                            IAPEvent iapEvent = (IAPEvent) msg.obj;

                            // The IAP code travels as the "iap_id" bundle parameter, the only
                            // place a Facebook purchase carries it.
                            Bundle param = new Bundle();
                            param.putString("iap_id", iapEvent.getIAPCode());

                            if (mFacebookLogger != null) {
                                try {
                                    // The three-argument logPurchase attaches the bundle. Any
                                    // exception is dropped, so a failed log does not stop the
                                    // handler thread.
                                    mFacebookLogger.logPurchase(iapEvent.getAmount(), iapEvent.getCurrency(), param);
                                } catch (Exception ex) {
                                }
                            }
                        }
                        break;

                        // Uses literal event names for both backends instead of the CUSTOM_EVENT
                        // constants. AppsFlyer receives a null value map because this event
                        // carries no data.
                        case MSG_TYPE_TUTORIAL_COMPLETED: {
                            if (mFacebookLogger != null) {
                                mFacebookLogger.logEvent("fb_mobile_tutorial_completion");
                            }

                            if (mAppsFlyer != null) {
                                mAppsFlyer.trackEvent("af_tutorial_completion", null);
                            }
                        }
                        break;

                        // The provider goes to Facebook under the key "provider" and to AppsFlyer
                        // as af_param_1. The interstitial and video cases below follow the same
                        // pattern, each with its own event name.
                        case MSG_TYPE_BANNER_SHOWN_EVENT: {
                            String provider = (String) msg.obj;

                            if (mFacebookLogger != null) {
                                Bundle myParams = new Bundle();
                                myParams.putString("provider", provider);
                                mFacebookLogger.logEvent(CUSTOM_EVENT_STRING_BANNER_SHOWN, myParams);
                            }

                            if (mAppsFlyer != null) {
                                Map<String, Object> eventValue = new HashMap<>();
                                eventValue.put("af_param_1", provider);
                                mAppsFlyer.trackEvent(CUSTOM_EVENT_STRING_BANNER_SHOWN, eventValue);
                            }
                        }
                        break;

                        // Same shape as the banner case, differing only in the event name.
                        case MSG_TYPE_INTERSTITIAL_SHOWN_EVENT: {
                            String provider = (String) msg.obj;

                            if (mFacebookLogger != null) {
                                Bundle myParams = new Bundle();
                                myParams.putString("provider", provider);
                                mFacebookLogger.logEvent(CUSTOM_EVENT_STRING_INTERSTITIAL_SHOWN, myParams);
                            }

                            if (mAppsFlyer != null) {
                                Map<String, Object> eventValue = new HashMap<>();
                                eventValue.put("af_param_1", provider);
                                mAppsFlyer.trackEvent(CUSTOM_EVENT_STRING_INTERSTITIAL_SHOWN, eventValue);
                            }
                        }
                        break;

                        // Same shape as the banner case, differing only in the event name.
                        case MSG_TYPE_VIDEO_SHOWN_EVENT: {
                            String provider = (String) msg.obj;

                            if (mFacebookLogger != null) {
                                Bundle myParams = new Bundle();
                                myParams.putString("provider", provider);
                                mFacebookLogger.logEvent(CUSTOM_EVENT_STRING_VIDEO_SHOWN, myParams);
                            }

                            if (mAppsFlyer != null) {
                                Map<String, Object> eventValue = new HashMap<>();
                                eventValue.put("af_param_1", provider);
                                mAppsFlyer.trackEvent(CUSTOM_EVENT_STRING_VIDEO_SHOWN, eventValue);
                            }
                        }
                        break;

                        case MSG_TYPE_GEMS_TO_COINS_EVENT: {
                            // Unboxes the Integer that sendGemsToCoinsEvent boxed. The cast must
                            // match the type the send method put into obj.
                            int gems = (Integer) msg.obj;

                            if (mFacebookLogger != null) {
                                // The int is widened to double and used as logEvent's valueToSum
                                // argument. On Facebook, the gem count is therefore the event's
                                // value rather than a named parameter, unlike the bundle-based
                                // cases further down.
                                mFacebookLogger.logEvent(CUSTOM_EVENT_STRING_GEMS_TO_COINS, gems);
                            }

                            if (mAppsFlyer != null) {
                                Map<String, Object> eventValue = new HashMap<>();
                                eventValue.put("af_param_1", gems);
                                mAppsFlyer.trackEvent(CUSTOM_EVENT_STRING_GEMS_TO_COINS, eventValue);
                            }
                        }
                        break;


                        // Same value-to-sum form as the conversion case, with its own event name.
                        case MSG_TYPE_GEMS_USED_EVENT: {
                            int gems = (Integer) msg.obj;

                            if (mFacebookLogger != null) {
                                mFacebookLogger.logEvent(CUSTOM_EVENT_STRING_GEMS_USED, gems);
                            }

                            if (mAppsFlyer != null) {
                                Map<String, Object> eventValue = new HashMap<>();
                                eventValue.put("af_param_1", gems);
                                mAppsFlyer.trackEvent(CUSTOM_EVENT_STRING_GEMS_USED, eventValue);
                            }
                        }
                        break;


                        // Coins spent use the same valueToSum form as the two gem events.
                        case MSG_TYPE_COINS_USED_EVENT: {
                            int coins = (Integer) msg.obj;

                            if (mFacebookLogger != null) {
                                mFacebookLogger.logEvent(CUSTOM_EVENT_STRING_COINS_USED, coins);
                            }

                            if (mAppsFlyer != null) {
                                Map<String, Object> eventValue = new HashMap<>();
                                eventValue.put("af_param_1", coins);
                                mAppsFlyer.trackEvent(CUSTOM_EVENT_STRING_COINS_USED, eventValue);
                            }
                        }
                        break;


                        // Unlike the currency events, progress goes to Facebook as an int bundle
                        // parameter named "progress", not as valueToSum.
                        case MSG_TYPE_PROGRESS_CHANGED_EVENT: {
                            int progress = (Integer) msg.obj;

                            if (mFacebookLogger != null) {
                                Bundle myParams = new Bundle();
                                myParams.putInt("progress", progress);
                                mFacebookLogger.logEvent(CUSTOM_EVENT_STRING_PROGRESS_CHANGED, myParams);
                            }

                            if (mAppsFlyer != null) {
                                Map<String, Object> eventValue = new HashMap<>();
                                eventValue.put("af_param_1", progress);
                                mAppsFlyer.trackEvent(CUSTOM_EVENT_STRING_PROGRESS_CHANGED, eventValue);
                            }
                        }
                        break;

                        // The vehicle name is sent as a string parameter on both backends, with no
                        // check that it is non-null.
                        case MSG_TYPE_VEHICLE_UNLOCKED_EVENT: {
                            String vehicle = (String) msg.obj;

                            if (mFacebookLogger != null) {
                                Bundle myParams = new Bundle();
                                myParams.putString("vehicle", vehicle);
                                mFacebookLogger.logEvent(CUSTOM_EVENT_STRING_VEHICLE_UNLOCKED, myParams);
                            }

                            if (mAppsFlyer != null) {
                                Map<String, Object> eventValue = new HashMap<>();
                                eventValue.put("af_param_1", vehicle);
                                mAppsFlyer.trackEvent(CUSTOM_EVENT_STRING_VEHICLE_UNLOCKED, eventValue);
                            }
                        }
                        break;

                        // Both values come out of the VehicleUpgrade holder. AppsFlyer receives
                        // them as two numbered params in the same order as the Facebook bundle
                        // keys.
                        case MSG_TYPE_VEHICLE_UPGRADED_EVENT: {
                            VehicleUpgrade vehicleUpgrade = (VehicleUpgrade) msg.obj;
                            String vehicle = vehicleUpgrade.mVehicle;
                            int upgrade = vehicleUpgrade.mUpgrade;

                            if (mFacebookLogger != null) {
                                Bundle myParams = new Bundle();
                                myParams.putString("vehicle", vehicle);
                                myParams.putInt("upgrade", upgrade);
                                mFacebookLogger.logEvent(CUSTOM_EVENT_STRING_VEHICLE_UPGRADE, myParams);
                            }

                            if (mAppsFlyer != null) {
                                Map<String, Object> eventValue = new HashMap<>();
                                eventValue.put("af_param_1", vehicle);
                                eventValue.put("af_param_2", upgrade);

                                mAppsFlyer.trackEvent(CUSTOM_EVENT_STRING_VEHICLE_UPGRADE, eventValue);
                            }
                        }
                        break;

                        // The level number is sent as an int bundle entry on Facebook and as
                        // af_param_1 on AppsFlyer.
                        case MSG_TYPE_LEVEL_UNLOCKED_EVENT: {
                            int level = (Integer) msg.obj;

                            if (mFacebookLogger != null) {
                                Bundle myParams = new Bundle();
                                myParams.putInt("level", level);
                                mFacebookLogger.logEvent(CUSTOM_EVENT_STRING_LEVEL_UNLOCKED, myParams);
                            }

                            if (mAppsFlyer != null) {
                                Map<String, Object> eventValue = new HashMap<>();
                                eventValue.put("af_param_1", level);
                                mAppsFlyer.trackEvent(CUSTOM_EVENT_STRING_LEVEL_UNLOCKED, eventValue);
                            }
                        }
                        break;

                        // Rank follows the same int-parameter pattern as level.
                        case MSG_TYPE_RANK_CHANGED_EVENT: {
                            int rank = (Integer) msg.obj;

                            if (mFacebookLogger != null) {
                                Bundle myParams = new Bundle();
                                myParams.putInt("rank", rank);
                                mFacebookLogger.logEvent(CUSTOM_EVENT_STRING_RANK_CHANGED, myParams);
                            }

                            if (mAppsFlyer != null) {
                                Map<String, Object> eventValue = new HashMap<>();
                                eventValue.put("af_param_1", rank);
                                mAppsFlyer.trackEvent(CUSTOM_EVENT_STRING_RANK_CHANGED, eventValue);
                            }
                        }
                        break;

                        // Facebook gets the custom share name, while AppsFlyer gets the literal
                        // "af_share". The two received-share cases below use their custom name on
                        // both backends.
                        case MSG_TYPE_SOCIAL_SHARE_EVENT: {
                            if (mFacebookLogger != null) {
                                mFacebookLogger.logEvent(CUSTOM_EVENT_STRING_SOCIAL_SHARE);
                            }

                            if (mAppsFlyer != null) {
                                mAppsFlyer.trackEvent("af_share", null);
                            }
                        }
                        break;


                        case MSG_TYPE_SOCIAL_SHARE_RECEIVED_EVENT: {
                            if (mFacebookLogger != null) {
                                mFacebookLogger.logEvent(CUSTOM_EVENT_STRING_SOCIAL_SHARE_RECEIVED);
                            }

                            if (mAppsFlyer != null) {
                                mAppsFlyer.trackEvent(CUSTOM_EVENT_STRING_SOCIAL_SHARE_RECEIVED, null);
                            }
                        }
                        break;

                        case MSG_TYPE_SOCIAL_SHARE_RECEIVED_AT_FIRST_START_EVENT: {
                            if (mFacebookLogger != null) {
                                mFacebookLogger.logEvent(CUSTOM_EVENT_STRING_SOCIAL_SHARE_RECEIVED_AT_FIRST_START);
                            }

                            if (mAppsFlyer != null) {
                                mAppsFlyer.trackEvent(CUSTOM_EVENT_STRING_SOCIAL_SHARE_RECEIVED_AT_FIRST_START, null);
                            }
                        }
                        break;

                        // The friend count travels as the "numberOfFriends" bundle entry and as
                        // af_param_1.
                        case MSG_TYPE_NUMBER_OF_FRIENDS_CHANGED_EVENT: {
                            int numberOfFriends = (Integer) msg.obj;

                            if (mFacebookLogger != null) {
                                Bundle myParams = new Bundle();
                                myParams.putInt("numberOfFriends", numberOfFriends);
                                mFacebookLogger.logEvent(CUSTOM_EVENT_STRING_NUMBER_OF_FRIENDS_CHANGED, myParams);
                            }

                            if (mAppsFlyer != null) {
                                Map<String, Object> eventValue = new HashMap<>();
                                eventValue.put("af_param_1", numberOfFriends);
                                mAppsFlyer.trackEvent(CUSTOM_EVENT_STRING_NUMBER_OF_FRIENDS_CHANGED, eventValue);
                            }
                        }
                        break;

                        // Validation is handed to the AppsFlyer wrapper. The anonymous listener
                        // adds Facebook purchase logging on success and passes both outcomes to
                        // the caller's listener. Without AppsFlyer enabled, nothing is sent and
                        // the caller's listener is never called.
                        case MSG_TYPE_TRACK_AND_VALIDATE_IAP_PURCHASE: {
                            final ValidateIapPurchase data = (ValidateIapPurchase) msg.obj;

                            if (mAppsFlyer != null) {
                                mAppsFlyer.validateAndTrackIapPurchase(data.mPublicKey, data.mSignature, data.mPurchaseData,
                                        data.mPrice, data.mCurrency, data.mAdditionalParameters,
                                        new IAPValidationListener() {
                                            @Override
                                            public void onIapSuccess() {
                                                if (mFacebookLogger != null) {
                                                    try {
                                                        // Parses the price string again, this time into a
                                                        // float for an IAPEvent. A null or non-numeric price
                                                        // such as "1,99" throws and is caught below, which
                                                        // skips only the Facebook log.
                                                        IAPEvent event = new IAPEvent(Float.parseFloat(data.mPrice), data.mCurrency, "IAP_ID1");
                                                        mFacebookLogger.logPurchase(event.getAmount(), event.getCurrency());
                                                    } catch (Exception ex) {
                                                    }
                                                }

                                                // Reached whether or not the Facebook attempt threw,
                                                // so the caller learns of every successful
                                                // validation.
                                                data.mListener.onIapSuccess();
                                            }

                                            @Override
                                            public void onIapFailed(String error) {
                                                // Failures are only passed on; neither backend gets
                                                // a purchase record.
                                                data.mListener.onIapFailed(error);
                                            }
                                        });
                            }
                        }
                        break;

                        // Only AppsFlyer receives the player ID; Facebook has no counterpart here.
                        case MSG_TYPE_SET_PLAYER_ID: {
                            String playerID = (String) msg.obj;

                            if (mAppsFlyer != null) {
                                mAppsFlyer.setPlayerID(playerID);
                            }
                        }
                        break;
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * The Class EventHandlerThread handles the events of the BIAnalysis manager.
     */
    public class EventHandlerThread extends Thread {
        @Override
        public void run() {
            // Must run before the EventHandler is constructed, because the no-argument Handler
            // constructor binds to the current thread's looper and fails if there is none.
            Looper.prepare();
            // initialized first: the events that the constructor lets through come after it
            EventHandler handler = new EventHandler();

            handler.sendEmptyMessage(MSG_TYPE_INITIALIZE_SDK);
            // The volatile write happens after the initialize message is queued. It also ends the
            // constructor's wait loop on the creating thread.
            mHandler = handler;
            // Blocks for the life of the thread, handling queued messages. Nothing in this class
            // quits the looper.
            Looper.loop();
        }
    }


    /**
     * Holds the lifecycle state. After construction it is read and written only inside
     * handleMessage.
     */
    private BIAnalysisManagerState mBiAnalysisManagerState;
    /**
     * Used only by withAppsflyer and withFacebook to create the backends.
     */
    private Activity mActivity;
    /**
     * Null until withAppsflyer is called. Every handler case that uses it checks for null first
     * and skips AppsFlyer when it is unset.
     */
    private Appsflyer mAppsFlyer;
    /**
     * Null until withFacebook succeeds, or after it fails. Each use checks for null first, so
     * Facebook is simply skipped.
     */
    private AppEventsLogger mFacebookLogger;
    /**
     * Kept so the constructor can install its exception handler and start the thread; nothing else
     * uses it.
     */
    private EventHandlerThread mEventHandlerThread;
    /**
     * volatile because it is written on the handler thread but polled by the constructor and read
     * by every public send method on the callers' threads.
     */
    private volatile EventHandler mHandler;

    /**
     * Constructs a new instance of BIAnalysisManager.
     *
     * @param activity the active app
     */
    public BIAnalysisManager(Activity activity) {
        // Set before start(), so the new thread sees NOT_INITIALIZED until the initialize message
        // flips it.
        mBiAnalysisManagerState = BIAnalysisManagerState.NOT_INITIALIZED;
        mActivity = activity;

        mEventHandlerThread = new EventHandlerThread();
        // An exception that escapes handleMessage ends the looper thread without being reported.
        // Events sent afterwards are still queued but are no longer handled.
        mEventHandlerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
            }
        });
        mEventHandlerThread.start();
        // the events are sent to the thread's handler
        while (mHandler == null) {
            // Spins until the new thread assigns mHandler. Once the constructor returns, every
            // send method's null check passes, and events queue up behind the initialize message.
            Thread.yield();
        }
    }

    /**
     * Enables appsflyer in BI analysis manager
     *
     * @param appsflyerDevKey the developer's key necessary for appsflyer
     * @param listener the listener for appsflyer conversion events
     * @return BIAnalysisManager with the appsflyer appsflyerDevKey
     */
    public BIAnalysisManager withAppsflyer(String appsflyerDevKey, AppsFlyerConversionListener listener) {
        // Created on the caller's thread. Events queued before this call may be handled without
        // AppsFlyer, depending on whether the handler thread reaches them first.
        mAppsFlyer = new Appsflyer(mActivity, appsflyerDevKey, listener);

        // Returns the same instance so the two with methods can be chained, e.g. new
        // BIAnalysisManager(activity).withAppsflyer(key, listener).withFacebook().
        return this;
    }

    /**
     * Enables facebook in BI analysis manager
     *
     * @return BIAnalysisManager with the facebook implementation
     */
    public BIAnalysisManager withFacebook() {
        // activateApp runs before newLogger. An exception from either leaves the logger null, so
        // Facebook is skipped and AppsFlyer keeps working alone.
        try {
            AppEventsLogger.activateApp(mActivity);
            mFacebookLogger = AppEventsLogger.newLogger(mActivity);

        } catch (Exception ex) {
            mFacebookLogger = null;
        }

        return this;
    }

    /**
     * Sends the IAP event to appsflyer
     *
     * @param amount the amount of the IAPPurchase
     * @param currencyCode the ISO_4217 currency code for the IAP purchase
     * @param iapCode the IAP code of the IAP purchase
     */
    public void sendAppsFlyerIAPEvent(float amount, String currencyCode, String iapCode) {
        // The IAPEvent is built here on the caller's thread, so an invalid currency code has
        // already become EUR by the time the message is queued.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = MSG_TYPE_APPSFLYER_IAP_EVENT;
            msg.obj = new IAPEvent(amount, currencyCode, iapCode);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Sends the IAP event to facebook
     *
     * @param amount the amount of the IAPPurchase
     * @param currencyCode the ISO_4217 currency code for the IAP purchase
     * @param iapCode the IAP code of the IAP purchase
     */
    public void sendFacebookIAPEvent(float amount, String currencyCode, String iapCode) {
        // Passes the caller's iapCode through to Facebook's "iap_id" parameter; AppsFlyer is not
        // involved.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = MSG_TYPE_FACEBOOK_IAP_EVENT;
            msg.obj = new IAPEvent(amount, currencyCode, iapCode);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Sends the IAP event to appsflyer and facebook
     *
     * @param amount the amount of the IAPPurchase
     * @param currencyCode the ISO_4217 currency code for the IAP purchase
     */
    public void sendIAPEvent(float amount, String currencyCode) {
        // Always uses the fixed ID "IAP_ID1", so callers that need to name the product must use
        // the two single-backend methods above.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = MSG_TYPE_IAP_EVENT;
            msg.obj = new IAPEvent(amount, currencyCode, "IAP_ID1");
            mHandler.sendMessage(msg);
        }
    }


    /**
     * Sends the banner shown event to appsflyer and facebook
     *
     * @param provider the banner provider
     */
    public void sendBannerShownEvent(String provider) {
        // Only the provider string travels in obj; a null provider is queued as it is.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = MSG_TYPE_BANNER_SHOWN_EVENT;
            msg.obj = provider;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Sends the interstitial shown event to appsflyer and facebook
     *
     * @param provider the interstitial provider
     */
    public void sendInterstitialShownEvent(String provider) {
        // Same queuing as the banner event, under the interstitial code.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = MSG_TYPE_INTERSTITIAL_SHOWN_EVENT;
            msg.obj = provider;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Sends the video shown event to appsflyer and facebook
     *
     * @param provider the video provider
     */
    public void sendVideoShownEvent(String provider) {
        // Same queuing as the banner event, under the video code.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = MSG_TYPE_VIDEO_SHOWN_EVENT;
            msg.obj = provider;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Sends the gems to coins event to appsflyer and facebook
     *
     * @param gems the number of gems
     */
    public void sendGemsToCoinsEvent(int gems) {
        // Boxes the count so it can travel in Message.obj. The handler unboxes it with an Integer
        // cast, so the two sides must agree on the type.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = MSG_TYPE_GEMS_TO_COINS_EVENT;
            msg.obj = new Integer(gems);
            mHandler.sendMessage(msg);
        }
    }


    /**
     * Sends the gems used event to appsflyer and facebook
     *
     * @param gems the number of gems
     */
    public void sendGemsUsedEvent(int gems) {
        // Boxed for Message.obj like the gems-to-coins count.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = MSG_TYPE_GEMS_USED_EVENT;
            msg.obj = new Integer(gems);
            mHandler.sendMessage(msg);
        }
    }


    /**
     * Sends the coins used event to appsflyer and facebook
     *
     * @param coins the number of coins
     */
    public void sendCoinsUsedEvent(int coins) {
        // Boxed for Message.obj like the gem counts.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = MSG_TYPE_COINS_USED_EVENT;
            msg.obj = new Integer(coins);
            mHandler.sendMessage(msg);
        }
    }


    /**
     * Sends the progress changed event to appsflyer and facebook
     *
     * @param progress the progress value
     */
    public void sendProgressChangedEvent(int progress) {
        // The progress value is boxed for Message.obj and unboxed by the handler.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = MSG_TYPE_PROGRESS_CHANGED_EVENT;
            msg.obj = new Integer(progress);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Sends the vehicle unlocked event to appsflyer and facebook
     *
     * @param vehicle the unlocked vehicle
     */
    public void sendVehicleUnlockedEvent(String vehicle) {
        // The vehicle name is queued as it is, with no validation.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = MSG_TYPE_VEHICLE_UNLOCKED_EVENT;
            msg.obj = vehicle;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Sends the vehicle upgraded event to appsflyer and facebook
     *
     * @param vehicle the upgraded vehicle
     * @param upgrade the upgrade level
     */
    public void sendVehicleUpgradedEvent(String vehicle, int upgrade) {
        // Both values are wrapped in one VehicleUpgrade, because Message.obj holds a single
        // object.
        if (mHandler != null) {
            VehicleUpgrade vehicleUpgrade = new VehicleUpgrade();

            vehicleUpgrade.mVehicle = vehicle;
            vehicleUpgrade.mUpgrade = upgrade;

            Message msg = new Message();
            msg.what = MSG_TYPE_VEHICLE_UPGRADED_EVENT;
            msg.obj = vehicleUpgrade;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Sends the level unlocked event to appsflyer and facebook
     *
     * @param level the unlocked level
     */
    public void sendLevelUnlockedEvent(int level) {
        // The level number is boxed for Message.obj.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = MSG_TYPE_LEVEL_UNLOCKED_EVENT;
            msg.obj = new Integer(level);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Sends the tutorial completed event to appsflyer and facebook
     *
     */
    public void sendTutorialCompletedEvent() {
        // An empty message is enough here, since this event carries no data beyond its what code.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_TYPE_TUTORIAL_COMPLETED);
        }
    }

    /**
     * Sends the rank changed event to appsflyer and facebook
     *
     * @param rank the new rank
     */
    public void sendRankChangedEvent(int rank) {
        // The new rank is boxed for Message.obj.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = MSG_TYPE_RANK_CHANGED_EVENT;
            msg.obj = new Integer(rank);
            mHandler.sendMessage(msg);
        }
    }


    /**
     * Sends the social share event to appsflyer and facebook
     *
     */
    public void sendSocialShareEvent() {
        // Empty message, since a share carries no data.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_TYPE_SOCIAL_SHARE_EVENT);
        }
    }


    /**
     * Sends the social share received event to appsflyer and facebook
     *
     */
    public void sendSocialShareReceivedEvent() {
        // Empty message, since a received share carries no data.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_TYPE_SOCIAL_SHARE_RECEIVED_EVENT);
        }
    }


    /**
     * Sends the social share received at first start event to appsflyer and facebook
     *
     */
    public void sendSocialShareReceivedAtFirstStartEvent() {
        // Empty message, like the plain received-share event.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_TYPE_SOCIAL_SHARE_RECEIVED_AT_FIRST_START_EVENT);
        }
    }


    /**
     * Sends the number of friends changed event to appsflyer and facebook
     *
     * @param numberOfFriends the new number of friends
     */
    public void sendNumberOfFriendsChangedEvent(int numberOfFriends) {
        // The friend count is boxed for Message.obj.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = MSG_TYPE_NUMBER_OF_FRIENDS_CHANGED_EVENT;
            msg.obj = new Integer(numberOfFriends);
            mHandler.sendMessage(msg);
        }
    }


    /**
     * Sends the Validate IAP purchase event to appsflyer
     *
     * @param mPublicKey the public key necessary for validation
     * @param mSignature the signature of the purchase
     * @param mPurchaseData the raw data of the purchase
     * @param mPrice the purchase price
     * @param mCurrency the purchase's ISO_4217 currency code
     * @param mAdditionalParameters the additional purchase parameters
     * @param mListener the listener for the validation success
     */
    public void sendTrackAndValidateIapPurchase(String mPublicKey, String mSignature,
                                                     String mPurchaseData, String mPrice, String mCurrency,
                                                     HashMap<String, String> mAdditionalParameters, IAPValidationListener mListener) {
        // Copies every argument into a ValidateIapPurchase. The price string is not checked here,
        // only later when Facebook logging parses it after a successful validation.
        if (mHandler != null) {
            ValidateIapPurchase validateIapPurchase;
            validateIapPurchase = new ValidateIapPurchase();

            validateIapPurchase.mPublicKey = mPublicKey;
            validateIapPurchase.mSignature = mSignature;
            validateIapPurchase.mPurchaseData = mPurchaseData;
            validateIapPurchase.mPrice = mPrice;
            validateIapPurchase.mCurrency = mCurrency;
            validateIapPurchase.mAdditionalParameters = mAdditionalParameters;
            validateIapPurchase.mListener = mListener;

            Message msg = new Message();
            msg.what = MSG_TYPE_TRACK_AND_VALIDATE_IAP_PURCHASE;
            msg.obj = validateIapPurchase;
            mHandler.sendMessage(msg);
        }
    }


    /**
     * Sets the playerID in appsflyer
     *
     * @param playerID the playerID to set
     */
    public void setPlayerID(String playerID) {
        // Queued like the events, so AppsFlyer gets the ID after earlier queued events have been
        // handled and before any sent later.
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = MSG_TYPE_SET_PLAYER_ID;
            msg.obj = playerID;
            mHandler.sendMessage(msg);
        }
    }
}
