package com.dormevo;

import android.os.Handler;
import android.os.Looper;

import com.dormevo.api.CharacterProfile;
import com.dormevo.api.ConfigurationBuilder;
import com.dormevo.api.PaymentWallAdProvider;
import com.dormevo.api.PricingSession;
import com.dormevo.api.PurchaseService;
import com.dormevo.api.SessionOptions;
import com.dormevo.api.UserProfile;
import com.dormevo.api.Wallet;
import com.dormevo.messages.SRMessageHeaderBuilder;
import com.dormevo.messages.event.builder.KeyValuePairEventBuilder;
import com.dormevo.messages.payload.KeyValuePairPayload;

import java.util.Locale;

/**
 * A user's session: started, paused and stopped through the SessionManager on the message thread; hands out the
 * user's wallet, profiles, payment-wall ads and purchase service.
 */
public final class PricingSessionImpl implements PricingSession {
    private final SessionManager sessionManager;
    private final SessionInfo info;
    private final ServiceMessageQueue dispatcher;
    private final WalletImpl wallet;
    private final CharacterProfileImpl characterProfile;
    private final PaymentWallAdProviderImpl adProvider;
    private final PurchaseServiceImpl purchaseService;
    private final UserProfileImpl userProfile;

    PricingSessionImpl(SdkContext sdk, SessionManager sessionManager, SessionInfo info) {
        this.sessionManager = sessionManager;
        this.info = info;
        this.dispatcher = sdk.dispatcher;
        wallet = new WalletImpl(new WalletStore(sdk.databaseHelper), sdk.dispatcher, sdk.decorator, info.userId);
        characterProfile = new CharacterProfileImpl(sdk.dispatcher, sdk.decorator, info.userId);
        adProvider = new PaymentWallAdProviderImpl(info.userId, sdk.dispatcher, PaymentWallSdk.getInstance().paymentWallCache,
                PurchaseSessionHolder.session, new TimeWindowConditionChecker(), sdk.config);
        info.adProvider = adProvider;
        purchaseService = new PurchaseServiceImpl(new Handler(Looper.getMainLooper()), PurchaseSessionHolder.session, info.userId);
        userProfile = new UserProfileImpl(sdk.databaseHelper, sdk.dispatcher, sdk.decorator, info.userId);
    }

    @Override
    public final void startSession(boolean enableNotifications) {
        startSession(new ConfigurationBuilder().build());
    }

    @Override
    public final void startSession(boolean enableNotifications, Locale uiLocale) {
        startSession(new ConfigurationBuilder().withUiLocale(uiLocale).build());
    }

    @Override
    public final void startSession(SessionOptions options) {
        info.uiLocale = options.getUiLocale();
        info.rmtLifetimeValue = options.getRmtLifetimeValue();
        info.qaUser = options.getQaUser();
        info.advertisingId = options.getAdvertisingId();
        if (options.getNewUserFlag() != null) {
            info.newUser = options.getNewUserFlag();
        }
        sessionManager.open(info);
        dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                sessionManager.startSession(info, false);
                adProvider.start();
            }
        });
    }

    @Override
    public final void stopSession() {
        dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                sessionManager.stopSession(info);
            }
        });
    }

    @Override
    public final void pauseSession(final boolean enableNotifications) {
        dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                sessionManager.pauseSession(info, enableNotifications);
            }
        });
    }

    @Override
    public final void resumeSession() {
        dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                sessionManager.startSession(info, true);
            }
        });
    }

    @Override
    public final <T> void sendMessage(String message, T obj) {
        KeyValuePairEventBuilder builder = new KeyValuePairEventBuilder().withPayload(new KeyValuePairPayload(message, obj));
        builder.withHeader(new SRMessageHeaderBuilder().withUserId(info.userId).build());
        dispatcher.dispatch(builder);
    }

    @Override
    public final Wallet getWallet() {
        return wallet;
    }

    @Override
    public final CharacterProfile getCharacterProfile() {
        return characterProfile;
    }

    @Override
    public final PaymentWallAdProvider getPaymentWallAdProvider() {
        return adProvider;
    }

    @Override
    public final PurchaseService getPurchaseService() {
        return purchaseService;
    }

    @Override
    public final UserProfile getUserProfile() {
        return userProfile;
    }

    @Override
    public final String getUserId() {
        return info.userId.getValue();
    }

    @Override
    public final Locale getUiLocale() {
        return info.uiLocale;
    }

    @Override
    public final String getLocalizedPrice(String sku) {
        return purchaseService.getLocalizedPrice(sku);
    }
}
