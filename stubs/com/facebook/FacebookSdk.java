package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

/**
 * Stand-in for the Facebook SDK's FacebookSdk. There is no Facebook here: its users, with their access tokens and
 * friends, come from stubs/standin/facebook.json (which the account server stand-in reads too), and the user of
 * this device is the one marked "local_user" there. Initialising loads the access token kept from an earlier run.
 */
public final class FacebookSdk {
    private static final String DATA_FILE = "stubs/standin/facebook.json";

    private static Context sContext;

    public static synchronized boolean isInitialized() {
        return sContext != null;
    }

    public static synchronized void sdkInitialize(Context context) {
        sContext = context.getApplicationContext();
        AccessTokenTracker.sTrackers.clear();
        AccessToken.load(sContext);
    }

    static synchronized Context getApplicationContext() {
        return sContext;
    }

    /** The app's key hash, as Facebook knows the app: Base64 of the SHA-1 of its signing certificate. */
    public static String getApplicationSignature(Context context) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
        } catch (Exception e) {
            return null;
        }
    }

    /** The stand-in's Facebook user whose field has the given value (e.g. "id", "token", "local_user"), or null. */
    public static JSONObject user(String field, String value) throws Exception {
        JSONArray users = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8))
                .getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).optString(field).equals(value)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }
}
