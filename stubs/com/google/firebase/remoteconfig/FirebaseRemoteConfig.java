/*
 * Stand-in for Firebase Remote Config. The values the Firebase console would serve are those of
 * remote_config.properties beside this file. fetch() takes them when the device is online (offline its task
 * fails); activateFetched() makes them the ones the getters read. A key without a value reads as "", false or 0.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig {
    static final String SERVER_VALUES = "stubs/com/google/firebase/remoteconfig/remote_config.properties";

    private static FirebaseRemoteConfig sInstance;

    private Properties mFetched;
    private Properties mActive = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    // developer mode lifts the fetch throttling, which the stand-in does not have
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return new Task<Void>(new IOException("no network"));
        }
        Properties values = new Properties();
        try (Reader in = new FileReader(SERVER_VALUES)) {
            values.load(in);
        } catch (IOException e) {
            return new Task<Void>(e);
        }
        mFetched = values;
        return new Task<Void>(null);
    }

    public synchronized boolean activateFetched() {
        if (mFetched == null) {
            return false;
        }
        mActive = mFetched;
        mFetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        return mActive.getProperty(key, "");
    }

    public boolean getBoolean(String key) {
        return getString(key).matches("(?i)1|true|t|yes|y|on");
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
