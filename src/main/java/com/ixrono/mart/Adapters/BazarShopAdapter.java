/*
 * Shows a list of shops as RecyclerView rows with a picture, name, address, delivery icon, today's
 * opening hours and distance, and turns taps into a dialer, a map or the shop's product screen.
 * onBindViewHolder reads each shop from the shared list by position and fills the row's views. The
 * row click copies the shown hours and distance text back into that shop object before sending it
 * to ViewShopProductsActivity, so those two fields hold whatever the row displayed at the time of
 * the tap.
 */
package com.ixrono.mart.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrono.mart.Models.response.BazarShopPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.customer_app.activity.ViewShopProductsActivity;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;
import java.util.Calendar;

public class BazarShopAdapter extends RecyclerView.Adapter<BazarShopAdapter.Holder> {
    /**
     * Held by reference, not copied: the caller's later changes to this list show up in
     * getItemCount and binding once the adapter is notified.
     */
    ArrayList<BazarShopPOJO> bazarShopPOJOS;
    Context context;

    public BazarShopAdapter(Context context, ArrayList<BazarShopPOJO> bazarShopPOJOS) {
        this.context = context;
        this.bazarShopPOJOS = bazarShopPOJOS;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_shop_list, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @SuppressLint("RecyclerView") int position) {

        try {
            // The same placeholder is shown while the picture loads and again if the load fails.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.product_placeholder);
            options.error(R.drawable.product_placeholder);
            // shop_image is preferred and image is the fallback. Spaces become %20 so a name like
            // "my shop.png" forms a valid URL path. If both are null, replace throws and the outer
            // catch ends the binding at this point.
            if (bazarShopPOJOS.get(position).shop_image != null) {
                Glide.with(context)
                        .setDefaultRequestOptions(options)
                        .load("https://api.example/" + bazarShopPOJOS.get(position).shop_image.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivStore);
            } else {
                Glide.with(context)
                        .setDefaultRequestOptions(options)
                        .load("https://api.example/" + bazarShopPOJOS.get(position).image.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivStore);
            }
            holder.tvShopName.setText(bazarShopPOJOS.get(position).shopName);
            holder.tvAddress.setText(bazarShopPOJOS.get(position).address1);
            // The match ignores case and looks for a substring, so "Home Delivery" or "HOME" both
            // show the bike icon. Any other value, or null, tints the icon instead.
            if (bazarShopPOJOS.get(position).delivery_method != null && bazarShopPOJOS.get(position).delivery_method.toLowerCase().contains("home")) {
                holder.ivBike.setImageResource(R.drawable.bike);
            } else {
                // setImageTintList exists only from API 21, so older devices keep the icon
                // untinted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.ivBike.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.mdtp_line_dark)));
                }
            }
            try {
                // DAY_OF_WEEK comes from the device's default calendar, so the hours shown follow
                // the phone's own date. It runs from SUNDAY (1) to SATURDAY (7), and each value
                // has one case.
                int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                // A recycled row's red is reset to the row's other texts' colour; only "Closed" sets it again.
                holder.tvTime.setTextColor(holder.tvAddress.getTextColors());
                System.out.print("Today is ");
                // Each case works the same way. A status exactly equal to "Closed" (the check is
                // case-sensitive) shows that word in red. Any other status shows "from-to", with
                // both times passed through changeTimeFormat. A null status throws, and the catch
                // below leaves tvTime with its earlier text.
                switch (day) {
                    case Calendar.SUNDAY:
                        System.out.print("Sunday");
                        if (bazarShopPOJOS.get(position).sundayStatus.equals("Closed")) {
                            holder.tvTime.setText(bazarShopPOJOS.get(position).sundayStatus);
                            holder.tvTime.setTextColor(context.getResources().getColor(R.color.red));
                        } else {
                            holder.tvTime.setText(UtilityFunction.changeTimeFormat(bazarShopPOJOS.get(position).sundayFromTime) + "-" + UtilityFunction.changeTimeFormat(bazarShopPOJOS.get(position).sundayToTime));

                        }
                        break;
                    case Calendar.MONDAY:
                        if (bazarShopPOJOS.get(position).mondayStatus.equals("Closed")) {
                            holder.tvTime.setText(bazarShopPOJOS.get(position).mondayStatus);
                            holder.tvTime.setTextColor(context.getResources().getColor(R.color.red));
                        } else {
                            holder.tvTime.setText(UtilityFunction.changeTimeFormat(bazarShopPOJOS.get(position).mondayFromTime) + "-" + UtilityFunction.changeTimeFormat(bazarShopPOJOS.get(position).mondayToTime));
                            System.out.print("Monday");
                        }
                        break;
                    case Calendar.TUESDAY:
                        if (bazarShopPOJOS.get(position).tuesdayStatus.equals("Closed")) {
                            holder.tvTime.setText(bazarShopPOJOS.get(position).tuesdayStatus);
                            holder.tvTime.setTextColor(context.getResources().getColor(R.color.red));
                        } else {
                            holder.tvTime.setText(UtilityFunction.changeTimeFormat(bazarShopPOJOS.get(position).tuesdayFromTime) + "-" + UtilityFunction.changeTimeFormat(bazarShopPOJOS.get(position).tuesdayToTime));
                            System.out.print("Tuesday");
                        }
                        break;
                    case Calendar.WEDNESDAY:
                        if (bazarShopPOJOS.get(position).wednesdayStatus.equals("Closed")) {
                            holder.tvTime.setText(bazarShopPOJOS.get(position).wednesdayStatus);
                            holder.tvTime.setTextColor(context.getResources().getColor(R.color.red));
                        } else {
                            holder.tvTime.setText(UtilityFunction.changeTimeFormat(bazarShopPOJOS.get(position).wednesdayFromTime) + "-" + UtilityFunction.changeTimeFormat(bazarShopPOJOS.get(position).wednesdayToTime));
                            System.out.print("Wednesday");
                        }
                        break;
                    case Calendar.THURSDAY:
                        if (bazarShopPOJOS.get(position).thursdayStatus.equals("Closed")) {
                            holder.tvTime.setText(bazarShopPOJOS.get(position).thursdayStatus);
                            holder.tvTime.setTextColor(context.getResources().getColor(R.color.red));
                        } else {
                            holder.tvTime.setText(UtilityFunction.changeTimeFormat(bazarShopPOJOS.get(position).thursdayFromTime) + "-" + UtilityFunction.changeTimeFormat(bazarShopPOJOS.get(position).thursdayToTime));
                            System.out.print("Thursday");
                        }
                        break;
                    case Calendar.FRIDAY:
                        if (bazarShopPOJOS.get(position).fridayStatus.equals("Closed")) {
                            holder.tvTime.setText(bazarShopPOJOS.get(position).fridayStatus);
                            holder.tvTime.setTextColor(context.getResources().getColor(R.color.red));
                        } else {
                            holder.tvTime.setText(UtilityFunction.changeTimeFormat(bazarShopPOJOS.get(position).fridayFromTime) + "-" + UtilityFunction.changeTimeFormat(bazarShopPOJOS.get(position).fridayToTime));
                            System.out.print("Friday");
                        }
                        break;
                    case Calendar.SATURDAY:
                        if (bazarShopPOJOS.get(position).saturdayStatus.equals("Closed")) {
                            holder.tvTime.setText(bazarShopPOJOS.get(position).saturdayStatus);
                            holder.tvTime.setTextColor(context.getResources().getColor(R.color.red));
                        } else {
                            holder.tvTime.setText(UtilityFunction.changeTimeFormat(bazarShopPOJOS.get(position).saturdayFromTime) + "-" + UtilityFunction.changeTimeFormat(bazarShopPOJOS.get(position).saturdayToTime));
                            System.out.print("Saturday");
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This sits in its own try so a bad distance only leaves tvKm unset and does not undo
            // the hours above. The value is rounded by UtilityFunction.round with 2 as its second
            // argument, then " KM" is added.
            try {
                Double roundOff = UtilityFunction.round(bazarShopPOJOS.get(position).distance, 2);
                holder.tvKm.setText(roundOff + " KM");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listeners are attached outside the try blocks, so every row still responds to taps
        // even when part of its binding threw.
        holder.ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call,
                // so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + bazarShopPOJOS.get(position).contactNo));
                context.startActivity(intent);
            }
        });
        // The shown hours (for example "Closed") and distance text are stored on the shop before
        // it is passed on. The receiving activity therefore gets exactly what the row displayed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bazarShopPOJOS.get(position).ShopTiming = holder.tvTime.getText().toString().trim();
                bazarShopPOJOS.get(position).totalDistance = holder.tvKm.getText().toString().trim();
                Intent intent = new Intent(context, ViewShopProductsActivity.class);
                intent.putExtra("TransferAnotherData", bazarShopPOJOS.get(position));
                context.startActivity(intent);
            }
        });
        holder.ivLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL sets the shop's latitude,longitude as the directions destination.
                // ACTION_VIEW lets whichever installed app handles the link open it.
                String map = "http://maps.google.com/maps?&daddr=" + bazarShopPOJOS.get(position).latitude + "," + bazarShopPOJOS.get(position).longitude;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bazarShopPOJOS.size();
    }

    /**
     * Looks up the eight row views once per inflated row, so rebinding a recycled row needs no
     * further findViewById calls.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvShopName, tvAddress, tvTime, tvKm;
        ImageView ivPhone, ivStore, ivBike, ivLocation;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ivStore = itemView.findViewById(R.id.ivStore);
            ivPhone = itemView.findViewById(R.id.ivPhone);
            ivBike = itemView.findViewById(R.id.ivBike);
            ivLocation = itemView.findViewById(R.id.ivLocation);
            tvShopName = itemView.findViewById(R.id.tvShopName);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvKm = itemView.findViewById(R.id.tvKm);
        }
    }
}
