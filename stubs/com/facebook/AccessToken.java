package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Facebook SDK's AccessToken: the token of the logged-in user, kept in the app's preferences
 * across runs as the SDK keeps it; its trackers are told of each change.
 */
public final class AccessToken {
    private static final String PREFS = "com.facebook.AccessTokenManager.SharedPreferences";

    private static AccessToken sCurrent;

    private final String mToken;
    private final String mUserId;

    public AccessToken(String token, String userId) {
        mToken = token;
        mUserId = userId;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old;
        synchronized (AccessToken.class) {
            old = sCurrent;
            sCurrent = token;
            FacebookSdk.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("token", token == null ? null : token.mToken)
                    .putString("user_id", token == null ? null : token.mUserId).commit();
        }
        AccessTokenTracker.currentAccessTokenChanged(old, token);
    }

    static synchronized void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        sCurrent = token == null ? null : new AccessToken(token, prefs.getString("user_id", null));
    }

    @Override
    public String toString() {
        return "{AccessToken user:" + mUserId + "}";
    }
}
