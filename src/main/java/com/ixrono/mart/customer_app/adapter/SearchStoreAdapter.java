/*
 * Shows a list of shop records as rows of a RecyclerView, each with the shop's name, address,
 * today's opening hours and a distance followed by " KM". onCreateViewHolder inflates the row
 * layout, and SearchStoreHolder fetches the row's four text views by id. onBindViewHolder then
 * fills them from the record at the row's position. Tapping a row starts ViewShopProductsActivity
 * with that record passed under the extra key "TransferAnotherData". The adapter keeps the
 * caller's list reference rather than a copy and reads it on every bind and count, so the list is
 * shared with the caller.
 */
package com.ixrono.mart.customer_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Models.response.BazarShopPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.customer_app.activity.ViewShopProductsActivity;
import com.ixrono.mart.utils.CustomHolder;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;
import java.util.Calendar;

public class SearchStoreAdapter extends RecyclerView.Adapter<SearchStoreAdapter.SearchStoreHolder> {
    Context context;
    /**
     * Held by reference, so items the caller adds or removes show up in getItemCount and in later
     * binds.
     */
    ArrayList<BazarShopPOJO> searchStorePOJOS;

    public SearchStoreAdapter(Context context, ArrayList<BazarShopPOJO> searchStorePOJOS) {
        this.context = context;
        this.searchStorePOJOS = searchStorePOJOS;
    }

    @Override
    public SearchStoreAdapter.SearchStoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to itself; parent only supplies
        // the layout params for the inflated root.
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_search_store, parent, false);
        return new SearchStoreHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchStoreAdapter.SearchStoreHolder holder, int position) {
        try {
            UtilityFunction.checkTextViewSetValue(searchStorePOJOS.get(position).shopName, holder.tv_store_name);
            UtilityFunction.checkTextViewSetValue(searchStorePOJOS.get(position).address1, holder.tv_store_address);
            // Show today's opening hours for the shop
            try {
                // Calendar.getInstance uses the device's default time zone, so "today" is the
                // local day at bind time, and a row keeps that day's hours until it is bound
                // again.
                Calendar calendar = Calendar.getInstance();
                // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so exactly one case below
                // matches.
                int day = calendar.get(Calendar.DAY_OF_WEEK);
                // A recycled row may still be red from a closed shop, so open hours take the
                // colours of the row's address.
                holder.tv_timing.setTextColor(holder.tv_store_address.getTextColors());
                System.out.print("Today is ");
                // Every case follows one rule: if that day's status string equals "Closed", the
                // status text is shown in red; otherwise the day's from and to times each go
                // through changeTimeFormat and are joined by "-".
                switch (day) {
                    case Calendar.SUNDAY:
                        System.out.print("Sunday");
                        // String.equals is case-sensitive, so a status of "closed" or " Closed"
                        // takes the hours branch instead.
                        if (searchStorePOJOS.get(position).sundayStatus.equals("Closed")) {
                            holder.tv_timing.setText(searchStorePOJOS.get(position).sundayStatus);
                            holder.tv_timing.setTextColor(context.getResources().getColor(R.color.red));
                        } else {
                            holder.tv_timing.setText(UtilityFunction.changeTimeFormat(searchStorePOJOS.get(position).sundayFromTime) + "-" + UtilityFunction.changeTimeFormat(searchStorePOJOS.get(position).sundayToTime));
                        }
                        break;
                    case Calendar.MONDAY:
                        if (searchStorePOJOS.get(position).mondayStatus.equals("Closed")) {
                            holder.tv_timing.setText(searchStorePOJOS.get(position).mondayStatus);
                            holder.tv_timing.setTextColor(context.getResources().getColor(R.color.red));
                        } else {
                            holder.tv_timing.setText(UtilityFunction.changeTimeFormat(searchStorePOJOS.get(position).mondayFromTime) + "-" + UtilityFunction.changeTimeFormat(searchStorePOJOS.get(position).mondayToTime));
                            System.out.print("Monday");
                        }
                        break;
                    case Calendar.TUESDAY:
                        if (searchStorePOJOS.get(position).tuesdayStatus.equals("Closed")) {
                            holder.tv_timing.setText(searchStorePOJOS.get(position).tuesdayStatus);
                            holder.tv_timing.setTextColor(context.getResources().getColor(R.color.red));
                        } else {
                            holder.tv_timing.setText(UtilityFunction.changeTimeFormat(searchStorePOJOS.get(position).tuesdayFromTime) + "-" + UtilityFunction.changeTimeFormat(searchStorePOJOS.get(position).tuesdayToTime));
                            System.out.print("Tuesday");
                        }
                        break;
                    case Calendar.WEDNESDAY:
                        if (searchStorePOJOS.get(position).wednesdayStatus.equals("Closed")) {
                            holder.tv_timing.setText(searchStorePOJOS.get(position).wednesdayStatus);
                            holder.tv_timing.setTextColor(context.getResources().getColor(R.color.red));
                        } else {
                            holder.tv_timing.setText(UtilityFunction.changeTimeFormat(searchStorePOJOS.get(position).wednesdayFromTime) + "-" + UtilityFunction.changeTimeFormat(searchStorePOJOS.get(position).wednesdayToTime));
                            System.out.print("Wednesday");
                        }
                        break;
                    case Calendar.THURSDAY:
                        if (searchStorePOJOS.get(position).thursdayStatus.equals("Closed")) {
                            holder.tv_timing.setText(searchStorePOJOS.get(position).thursdayStatus);
                            holder.tv_timing.setTextColor(context.getResources().getColor(R.color.red));
                        } else {
                            holder.tv_timing.setText(UtilityFunction.changeTimeFormat(searchStorePOJOS.get(position).thursdayFromTime) + "-" + UtilityFunction.changeTimeFormat(searchStorePOJOS.get(position).thursdayToTime));
                            System.out.print("Thursday");
                        }
                        break;
                    case Calendar.FRIDAY:
                        if (searchStorePOJOS.get(position).fridayStatus.equals("Closed")) {
                            holder.tv_timing.setText(searchStorePOJOS.get(position).fridayStatus);
                            holder.tv_timing.setTextColor(context.getResources().getColor(R.color.red));
                        } else {
                            holder.tv_timing.setText(UtilityFunction.changeTimeFormat(searchStorePOJOS.get(position).fridayFromTime) + "-" + UtilityFunction.changeTimeFormat(searchStorePOJOS.get(position).fridayToTime));
                            System.out.print("Friday");
                        }
                        break;
                    case Calendar.SATURDAY:
                        if (searchStorePOJOS.get(position).saturdayStatus.equals("Closed")) {
                            holder.tv_timing.setText(searchStorePOJOS.get(position).saturdayStatus);
                            holder.tv_timing.setTextColor(context.getResources().getColor(R.color.red));
                        } else {
                            holder.tv_timing.setText(UtilityFunction.changeTimeFormat(searchStorePOJOS.get(position).saturdayFromTime) + "-" + UtilityFunction.changeTimeFormat(searchStorePOJOS.get(position).saturdayToTime));
                            System.out.print("Saturday");
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The distance goes through UtilityFunction.round with 2 as its second argument. The
            // resulting Double is concatenated with " KM", so a returned 3.14 is shown as "3.14
            // KM".
            Double distance = UtilityFunction.round(searchStorePOJOS.get(position).distance,2);
            holder.tv_distance.setText(distance + " KM");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each bind replaces the listener left by the row's previous binding, because a view holds
        // a single click listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is put into the Intent as an extra, which compiles only if
                // BazarShopPOJO is Serializable or Parcelable. The receiving activity reads it
                // back under the same key.
                context.startActivity(new Intent(context, ViewShopProductsActivity.class).putExtra("TransferAnotherData", searchStorePOJOS.get(position)));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count always equals the shared list's current size, so the RecyclerView asks for
        // positions 0 to size minus 1.
        return searchStorePOJOS.size();
    }

    /**
     * The four views are fetched by id once, when the holder is created, and are reused on every
     * later bind of that row.
     */
    public class SearchStoreHolder extends CustomHolder {
        TextView tv_store_name, tv_store_address, tv_distance, tv_timing;

        public SearchStoreHolder(View itemView) {
            super(itemView);
            tv_store_name = find(R.id.tv_store_name);
            tv_store_address = find(R.id.tv_store_address);
            tv_distance = find(R.id.tv_distance);
            tv_timing = find(R.id.tv_timing);
        }
    }
}
