/*
 * Shows notifications as a read-only list. Each row gets the notification's title, message and
 * date, and rows have no click handling.
 */
package com.ixrono.mart.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Models.response.NotificationsPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.CustomHolder;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationsHolder> {

    Context context;
    ArrayList<NotificationsPOJO> notificationsPOJOS;

    public NotificationsAdapter(Context context, ArrayList<NotificationsPOJO> notificationsPOJOS) {
        this.context = context;
        this.notificationsPOJOS = notificationsPOJOS;
    }

    @NonNull
    @Override
    public NotificationsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_notifications, parent, false);
        return new NotificationsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationsHolder holder, int position) {
        // An exception while setting one field is caught and skips the fields after it, leaving
        // those views as they were.
        try {
            UtilityFunction.checkTextViewSetValue(notificationsPOJOS.get(position).Title, holder.tv_title);
            UtilityFunction.checkTextViewSetValue(notificationsPOJOS.get(position).message, holder.tv_body);
            UtilityFunction.checkTextViewSetValue(notificationsPOJOS.get(position).date, holder.tv_date_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so the caller must call a notify method after changing
        // it.
        return notificationsPOJOS.size();
    }

    /**
     * Looks up its views in the constructor with `findViewById`, unlike the field-initializer
     * style used for SubcribePlanHolder.
     */
    public class NotificationsHolder extends CustomHolder {

        TextView tv_title, tv_body, tv_date_time;

        public NotificationsHolder(@NonNull View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_body = itemView.findViewById(R.id.tv_body);
            tv_date_time = itemView.findViewById(R.id.tv_date_time);
        }
    }
}
