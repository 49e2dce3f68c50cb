/*
 * Builds and posts a notification whose tap opens the caller's intent through a PendingIntent; its
 * style depends on whether an image could be fetched. The short overload passes no image. The long
 * one skips empty messages, downloads the picture synchronously over HttpURLConnection, picks one
 * of two fixed ids, and creates the channel before notifying.
 */
package com.ixrono.mart.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ixrono.mart.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a notification that opens the given intent when tapped, on the "Default" channel that
 * MyFirebaseMessagingService also uses.
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "Default";
    /**
     * Two fixed ids: a new text notification replaces the previous text one and a picture one
     * replaces the previous picture one, while one of each can show side by side.
     */
    private static final int NOTIFICATION_ID = 100;
    private static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    private final Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /**
     * With an imageUrl the picture is fetched and shown large; a picture that cannot be fetched
     * leaves a text notification. Must not run on the main thread when imageUrl is given.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // A null or empty message posts nothing, even with a title or image.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, intents that match in action, data and
        // component share one PendingIntent, whose extras are replaced by the latest;
        // FLAG_IMMUTABLE is added from API 23.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setSubText(timeStamp)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // An empty imageUrl skips the download; a failed fetch or undecodable data gives null,
        // which falls back to the big-text style.
        Bitmap bitmap = TextUtils.isEmpty(imageUrl) ? null : getBitmapFromURL(imageUrl);
        int id;
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message));
            id = NOTIFICATION_ID_BIG_IMAGE;
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            id = NOTIFICATION_ID;
        }

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification needs its channel to exist; repeating the call for an
            // existing id keeps that channel.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Default channel", NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(id, builder.build());
    }

    private Bitmap getBitmapFromURL(String imageUrl) {
        try {
            // Any exception, such as a malformed URL or an error reply whose getInputStream
            // throws, is printed and gives null.
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
