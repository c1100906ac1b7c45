/*
 * Relays activity-recognition results: each delivered Intent is unpacked into its probable
 * activities, which are rebroadcast within the app so listeners registered for the action below
 * receive them.
 */
package com.dormevo.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.dormevo.SdkContext;

import java.util.ArrayList;

public class ActivityRecognitionService extends IntentService {

    public ActivityRecognitionService() {
        super(SdkContext.tag);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        final ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        // The cast lets the list go into putExtra as a Parcelable ArrayList.
        final ArrayList<DetectedActivity> detectedActivities = (ArrayList) result.getProbableActivities();

        final Intent localBroadcastIntent = new Intent("com.dormevo.service.BROADCAST_ACTION");
        // Receivers read the list back under this extra key.
        localBroadcastIntent.putExtra("com.dormevo.service.ACTIVITY_DETECTION_RESULT", detectedActivities);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localBroadcastIntent);
    }
}
