package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Play services' GoogleSignInApi. The sign-in intent is the account picker, answered by the host.
 * An answer with the sign-in intent itself is the user picking this device's one Google account (LOCAL_ID,
 * LOCAL_EMAIL); no answer (the user went back) is a cancelled sign-in, any other answer a failed one. The id
 * token carries its user as Base64 JSON ("sub", "email"), which the account server stand-in reads.
 */
public class GoogleSignInApi {
    private static final String LOCAL_ID = "104200000000000000001";
    private static final String LOCAL_EMAIL = "player@example.com";
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final int SIGN_IN_CANCELLED = 12501;
    private static final int SIGN_IN_FAILED = 12500;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        if (!ACTION_SIGN_IN.equals(data.getAction())) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_FAILED, "sign-in failed"));
        }
        String claims = "{\"sub\":\"" + LOCAL_ID + "\",\"email\":\"" + LOCAL_EMAIL + "\"}";
        String idToken = Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return new GoogleSignInResult(new GoogleSignInAccount(LOCAL_ID, LOCAL_EMAIL, idToken, UUID.randomUUID().toString()),
                new Status(0));
    }

    /** Signs the app out of the picked account (the picker here asks each time); the client must be connected. */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return new PendingResult<Status>(new Status(0));
    }
}
