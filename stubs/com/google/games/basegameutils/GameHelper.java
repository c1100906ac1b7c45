/*
 * Stand-in for BaseGameUtils' GameHelper, the Play Games sign-in helper. The games service here has one local
 * player, already signed in on the device: when the activity starts, the helper connects its GoogleApiClient
 * for that player and tells its listener; after signOut() it stays signed out. A test may make the sign-in
 * fail (sSignInFails), as when the player declines the games service's sign-in.
 */
package com.google.games.basegameutils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GameHelper implements GoogleApiClient.ConnectionCallbacks {
    public static final int CLIENT_GAMES = 0x01;

    public static volatile boolean sSignInFails;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final Activity mActivity;
    private GoogleApiClient mGoogleApiClient;
    private GameHelperListener mListener;
    private boolean mConnectOnStart = true;

    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity).addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .addConnectionCallbacks(this).build();
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public void onStart(Activity activity) {
        if (!mConnectOnStart) {
            return;
        }
        if (!sSignInFails) {
            mGoogleApiClient.connect();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onSignInFailed();
            }
        });
    }

    public void onStop() {
        mGoogleApiClient.disconnect();
    }

    public void signOut() {
        mConnectOnStart = false;
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mGoogleApiClient.connect();
    }
}
