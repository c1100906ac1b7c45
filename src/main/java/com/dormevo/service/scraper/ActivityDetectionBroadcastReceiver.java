/*
 * Turns each activity-recognition broadcast into a detected-activity event and hands it to the
 * owning scraper's event sink. The scraper constructs this receiver with itself and registers it
 * for local broadcasts. Each received intent therefore reads the scraper's current userId and
 * scheduler. Nothing is dispatched while that userId is null.
 */
package com.dormevo.service.scraper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.DetectedActivity;
import com.dormevo.messages.SRMessageHeaderBuilder;
import com.dormevo.messages.event.builder.DetectedActivityEventBuilder;
import com.dormevo.messages.payload.builder.DetectedActivityPayloadBuilder;

import java.util.ArrayList;

/**
 * Broadcast receiver class for activity detection broadcasts
 */
public class ActivityDetectionBroadcastReceiver extends BroadcastReceiver {

    /**
     * Owning scraper, read on every broadcast for its userId and scheduler.
     */
    final DetectedActivityScraper scraper;

    public ActivityDetectionBroadcastReceiver(DetectedActivityScraper scraper) {
        super();
        this.scraper = scraper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The detections travel as a parcelable array list under this extra key.
        ArrayList<DetectedActivity> detectedActivities = intent.getParcelableArrayListExtra("com.dormevo.service.ACTIVITY_DETECTION_RESULT");

        if (scraper.userId != null) {
            DetectedActivityEventBuilder eventBuilder = new DetectedActivityEventBuilder();
            // All eight confidences start at zero, so any activity absent from the list is sent as
            // 0 rather than left unset. For example, a list holding only WALKING at 70 yields
            // walking 70 and the other seven fields 0.
            DetectedActivityPayloadBuilder payload = new DetectedActivityPayloadBuilder()
                    .setInVehicle(0)
                    .setOnBicycle(0)
                    .setOnFoot(0)
                    .setRunning(0)
                    .setStill(0)
                    .setTilting(0)
                    .setUnknown(0)
                    .setWalking(0);
            // If a type appears twice, the later entry's confidence overwrites the earlier one;
            // types outside these eight fall to default and are dropped.
            for (DetectedActivity detectedActivity : detectedActivities) {
                switch (detectedActivity.getType()) {
                    case DetectedActivity.IN_VEHICLE:
                        payload.setInVehicle(detectedActivity.getConfidence());
                        break;
                    case DetectedActivity.ON_BICYCLE:
                        payload.setOnBicycle(detectedActivity.getConfidence());
                        break;
                    case DetectedActivity.ON_FOOT:
                        payload.setOnFoot(detectedActivity.getConfidence());
                        break;
                    case DetectedActivity.RUNNING:
                        payload.setRunning(detectedActivity.getConfidence());
                        break;
                    case DetectedActivity.STILL:
                        payload.setStill(detectedActivity.getConfidence());
                        break;
                    case DetectedActivity.UNKNOWN:
                        payload.setUnknown(detectedActivity.getConfidence());
                        break;
                    case DetectedActivity.TILTING:
                        payload.setTilting(detectedActivity.getConfidence());
                        break;
                    case DetectedActivity.WALKING:
                        payload.setWalking(detectedActivity.getConfidence());
                        break;
                    default:
                        break;
                }
            }
            eventBuilder.withPayload(payload.build());
            // The header carries the same userId that the null check above tested.
            eventBuilder.withHeader(new SRMessageHeaderBuilder().withUserId(scraper.userId).build());

            // The event builder itself, not a built event, is what goes to the sink.
            scraper.scheduler.dispatch(eventBuilder);
        }
    }

}
