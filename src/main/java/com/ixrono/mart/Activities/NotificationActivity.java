/*
 * Turns the notification list stored on the device into a vertical list, or shows an empty-state
 * text when there is nothing to list. onCreate only inflates the layout, finds the views and sets
 * the layout manager. The stored list is read in onResume, so the screen also rebuilds its list
 * each time it comes back to the front.
 */
package com.ixrono.mart.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Adapters.NotificationsAdapter;
import com.ixrono.mart.Models.response.NotificationsPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.PrefManager;

import java.util.ArrayList;

/**
 * Lists the push notifications stored on the device, newest first.
 */
public class NotificationActivity extends AppCompatActivity {
    Context context;
    RecyclerView rv_notifications;
    TextView tv_no_notification;
    ArrayList<NotificationsPOJO> notificationsPOJOS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        context = this;
        rv_notifications = findViewById(R.id.rv_notifications);
        tv_no_notification = findViewById(R.id.tv_no_notification);
        rv_notifications.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GetNotificationList returns null when nothing was ever stored.
        notificationsPOJOS = PrefManager.GetNotificationList(context);
        // A null list and an empty list take the same branch. Each branch sets the visibility of
        // both views, so after switching between states exactly one of them shows.
        if (notificationsPOJOS == null || notificationsPOJOS.size() == 0) {
            rv_notifications.setVisibility(View.GONE);
            tv_no_notification.setVisibility(View.VISIBLE);
        } else {
            // A fresh adapter is set on every resume instead of updating the old one, so the rows
            // always match what is stored at that moment.
            rv_notifications.setAdapter(new NotificationsAdapter(context, notificationsPOJOS));
            rv_notifications.setVisibility(View.VISIBLE);
            tv_no_notification.setVisibility(View.GONE);
        }
    }

    public void back(View view) {
        finish();
    }
}
