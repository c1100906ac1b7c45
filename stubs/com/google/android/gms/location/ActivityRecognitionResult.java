/*
 * Stand-in for Play services' ActivityRecognitionResult: the activities detected, carried in the intent
 * Play services sends to the app.
 */
package com.google.android.gms.location;

import android.content.Intent;

import java.util.List;

public final class ActivityRecognitionResult {
    static final String EXTRA = "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT";

    private final List<DetectedActivity> probableActivities;

    private ActivityRecognitionResult(List<DetectedActivity> probableActivities) {
        this.probableActivities = probableActivities;
    }

    public static ActivityRecognitionResult extractResult(Intent intent) {
        List<DetectedActivity> activities = intent.getParcelableArrayListExtra(EXTRA);
        return activities == null ? null : new ActivityRecognitionResult(activities);
    }

    public List<DetectedActivity> getProbableActivities() {
        return probableActivities;
    }
}
