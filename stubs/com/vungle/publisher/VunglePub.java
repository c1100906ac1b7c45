/*
 * Stand-in for the Vungle SDK's VunglePub: the app tells it when it comes to the front and leaves it.
 */
package com.vungle.publisher;

import android.util.Log;

public final class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void onResume() {
        Log.d("VunglePub", "resumed");
    }

    public void onPause() {
        Log.d("VunglePub", "paused");
    }
}
