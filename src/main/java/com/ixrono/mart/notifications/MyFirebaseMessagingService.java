/*
 * Handles Firebase Cloud Messaging callbacks. A new registration token is saved through
 * PrefManager. Each incoming message is first saved as a NotificationsPOJO with its title, body
 * and a formatted time, and a system notification is shown when it has a notification payload. A
 * data payload is turned into a JSONObject and passed to handleDataMessage, which only logs its
 * type field. handleNotification builds a notification that opens MainActivity with either the
 * default or a bundled sound, and on Android 8 and later it creates the "Default" channel before
 * posting.
 */
package com.ixrono.mart.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixrono.mart.MainActivity;
import com.ixrono.mart.Models.response.NotificationsPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Holds the NotificationUtils built by the latest showNotificationMessage or
     * showNotificationMessageWithBigImage call; each of those calls replaces it with a new
     * instance for the given context.
     */
    private NotificationUtils notificationUtils;

    @Override
    public void onNewToken(String token) {
        // Called by FCM when a registration token is issued; the token is only persisted here and
        // nothing is sent from this method.
        PrefManager.SaveDeviceToken(this, token);
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage == null) {
            return;
        }

        // Store the notification so it can be listed later
        try {
            // Without a notification payload, getNotification() returns null and the next line
            // throws; the catch prints it, so only messages that carry a notification payload are
            // saved.
            NotificationsPOJO data = new NotificationsPOJO();
            data.Title = remoteMessage.getNotification().getTitle();
            data.message = remoteMessage.getNotification().getBody();
            data.date = UtilityFunction.getTimeFormat().toUpperCase();
            PrefManager.SaveNotifications(getApplicationContext(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            // handleNotification reads the title, body and sound from remoteMessage itself, so
            // both arguments must come from the same message.
            handleNotification(remoteMessage.getNotification().getBody(), remoteMessage);
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {
                // The JSONObject is built from the map's toString() form; any parse error is
                // caught below and only logged, so a bad data payload does not stop the rest of
                // the method.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                handleDataMessage(json, remoteMessage);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

        // The map was already read above, so it is non-null here; a missing "message" key just
        // logs as null.
        Map<String, String> mdata = remoteMessage.getData();
        Log.d("msg", "onMessageReceived: " + mdata.get("message"));
    }

    private void handleNotification(String message, RemoteMessage remoteMessage) {
        // Pattern in milliseconds: start at once (0 ms delay), then vibrate for 500 ms; the
        // builder and the channel both use it.
        long[] vibrationPattern = {0, 500};
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(this, MainActivity.class);
        // The primary color tints the notification and is reused below as the channel's light
        // color.
        int color = this.getApplicationContext().getResources().getColor(R.color.colorPrimary);

        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be used only once.
        // From targetSdk 31 on, a PendingIntent must say whether it is mutable.
        PendingIntent notificationIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // Only a sound name of "longtone" (in any case) selects the bundled raw resource,
        // addressed by package name and resource id; any other sound, or none, keeps the default
        // notification tone.
        if ("longtone".equalsIgnoreCase(remoteMessage.getNotification().getSound()))
            alarmSound = Uri.parse("android.resource://com.ixrono.mart/" + R.raw.longtone);

        // Notification constructor
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Default")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setContentIntent(notificationIntent)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setSound(alarmSound)
                .setVibrate(vibrationPattern)
                .setColor(color);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. On those versions the builder's "Default" channel id
        // must exist before notify, while older versions take the sound and vibration from the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its sound or vibration,
            // so these settings only take effect the first time the channel is created on a
            // device.
            NotificationChannel channel = new NotificationChannel("Default",
                    "Default channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(alarmSound,
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build());
            channel.setLightColor(color);
            channel.setVibrationPattern(vibrationPattern);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }
        // Every notification uses id 0, so a new one replaces the one still showing instead of
        // stacking.
        notificationManager.notify(0, builder.build());

    }

    private void handleDataMessage(JSONObject json, RemoteMessage remoteMessage) {
        Log.e(TAG, "push json: " + json.toString());
        try {
            // getString throws JSONException when "type" is absent or null; the value is only
            // logged, and nothing else is done with the payload.
            String type = json.getString("type");
            Log.e(TAG, "type: " + type);
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        // Each call makes a fresh NotificationUtils for the given context and stores it in the
        // shared field.
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK lets the activity start from a non-activity context, and together with
        // CLEAR_TASK it starts a new task, clearing any existing one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        // Uses the same flags as the text-only variant; only the extra imageUrl argument differs
        // in the call to NotificationUtils.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

}
