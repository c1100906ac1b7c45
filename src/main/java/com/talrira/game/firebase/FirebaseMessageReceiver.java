/*
 * Turns incoming push messages into a tappable notification that reopens the main activity.
 * onMessageReceived acts only on messages whose data map carries the payload key. It hands the
 * notification body and that payload to sendNotification, which puts the payload on an intent
 * extra and wraps it in a pending intent. It then makes sure the channel exists on newer Android
 * versions and posts the notification.
 */
package com.talrira.game.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.car.racing.hill.R;
import com.talrira.game.MainActivity;
import com.talrira.utils.Log;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessageReceiver extends FirebaseMessagingService {

    private static final String TAG = "hcr - FirebaseMsg";
    public static final String FIREBASE_NOTIFICATION_PAYLOAD_KEY = "fb_payload";
    private static final String CHANNEL_ID = "hcr_notifications";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try
        {
            // Messages without the payload entry produce no notification, including
            // notification-only messages.
            if (remoteMessage.getData().size() > 0 && remoteMessage.getData().containsKey(FIREBASE_NOTIFICATION_PAYLOAD_KEY))
            {
                String fbPayload = remoteMessage.getData().get(FIREBASE_NOTIFICATION_PAYLOAD_KEY);
                RemoteMessage.Notification notification = remoteMessage.getNotification();
                // A data-only message has no notification part, so the notification is posted with
                // a title but no body text.
                sendNotification(notification != null ? notification.getBody() : null,fbPayload);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    private void sendNotification(String messageBody, String payload) {
        Log.d(TAG,"Creating notification with message: " + messageBody + " and payload: " + payload);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(FIREBASE_NOTIFICATION_PAYLOAD_KEY,payload);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and notify id 0 are fixed. A new message therefore replaces the previous
        // notification, and FLAG_UPDATE_CURRENT updates the earlier pending intent's payload
        // extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle("Hill Climb Racing")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O. Creating one with an existing id does
        // not duplicate it, so this can run on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Hill Climb Racing", NotificationManager.IMPORTANCE_DEFAULT));

        notificationManager.notify(0, notificationBuilder.build());
    }
}
