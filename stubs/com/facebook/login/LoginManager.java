package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import org.json.JSONObject;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager. Logging in starts the login screen for a result (the host's
 * part, as the Facebook app is); the app hands the result to its CallbackManager. An answer of RESULT_OK with
 * the login intent itself is the user accepting: the device's local user (see FacebookSdk) is logged in. An
 * answer of RESULT_CANCELED is a cancelled login, any other answer a failed one.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final LoginManager sInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && data != null && ACTION_LOGIN.equals(data.getAction())) {
                    AccessToken token;
                    try {
                        JSONObject user = FacebookSdk.user("local_user", "true");
                        token = new AccessToken(user.getString("token"), user.getString("id"));
                    } catch (Exception e) {
                        callback.onError(new FacebookException("no local user: " + e));
                        return;
                    }
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                } else {
                    callback.onError(new FacebookException("login failed, result " + resultCode));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
