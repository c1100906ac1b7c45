package com.dormevo;

import com.dormevo.messages.payload.UserId;

import java.util.Date;
import java.util.Locale;

/**
 * A user's session as the SDK keeps it: the user, the options it was started with, its ads and its state.
 */
public final class SessionInfo {
    final UserId userId;
    boolean newUser;
    Locale uiLocale;
    Float rmtLifetimeValue;
    boolean qaUser;
    String advertisingId;
    PaymentWallAdProviderImpl adProvider;
    boolean running;
    Date pauseTime;

    SessionInfo(UserId userId, boolean newUser) {
        this.userId = userId;
        this.newUser = newUser;
    }

    public final Locale getUiLocale() {
        return uiLocale;
    }
}
