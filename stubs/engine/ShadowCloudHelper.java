/*
 * Stand-in for the game's native engine, on the other side of CloudHelper's native callbacks: a Robolectric
 * shadow of those natives (listed under shadows= in src/test/resources/robolectric.properties) that writes each
 * call to the log under the tag "engine" and, where the engine would hand back its merge of the cloud data
 * with its own, hands back the data it was given.
 */
package engine;

import android.util.Log;

import com.talrira.utils.CloudHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CloudHelper.class)
public class ShadowCloudHelper {
    private static final String TAG = "engine";

    @Implementation
    public static String onSyncDataLoaded(String data, boolean force) {
        Log.d(TAG, "onSyncDataLoaded(" + data + ", " + force + ")");
        return data;
    }

    @Implementation
    public static String onSyncDataLoadedGarage(String data, boolean force) {
        Log.d(TAG, "onSyncDataLoadedGarage(" + data + ", " + force + ")");
        return data;
    }

    @Implementation
    public static void onAchievementProgressLoaded(String id, boolean completed, int progress) {
        Log.d(TAG, "onAchievementProgressLoaded(" + id + ", " + completed + ", " + progress + ")");
    }

    @Implementation
    public static void onSignInCompleted(boolean success) {
        Log.d(TAG, "onSignInCompleted(" + success + ")");
    }

    @Implementation
    public static void onSyncDeviceLimitReached() {
        Log.d(TAG, "onSyncDeviceLimitReached()");
    }
}
