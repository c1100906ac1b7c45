package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Play services' GoogleSignInAccount: the Google user a sign-in gave.
 */
public class GoogleSignInAccount {
    private final String mId;
    private final String mEmail;
    private final String mIdToken;
    private final String mServerAuthCode;

    GoogleSignInAccount(String id, String email, String idToken, String serverAuthCode) {
        mId = id;
        mEmail = email;
        mIdToken = idToken;
        mServerAuthCode = serverAuthCode;
    }

    public String getId() {
        return mId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getIdToken() {
        return mIdToken;
    }

    public String getServerAuthCode() {
        return mServerAuthCode;
    }
}
