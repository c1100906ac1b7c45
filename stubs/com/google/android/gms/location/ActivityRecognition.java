/*
 * Stand-in for Play services' ActivityRecognition. The device has no motion sensors here: activity updates
 * can be requested, and none is ever detected.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class ActivityRecognition {
    public static final Api<Void> API = new Api<Void>("ActivityRecognition.API");

    public static final ActivityRecognitionApi ActivityRecognitionApi = new ActivityRecognitionApi();

    public static final class ActivityRecognitionApi {
        public void requestActivityUpdates(GoogleApiClient client, long detectionIntervalMillis, PendingIntent callbackIntent) {
        }
    }
}
