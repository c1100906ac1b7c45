/*
 * Stand-in for Firebase's FirebaseInstanceIdService: the app's service that Firebase tells (onTokenRefresh)
 * when the instance's token is made or changed. Nothing binds to it.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
