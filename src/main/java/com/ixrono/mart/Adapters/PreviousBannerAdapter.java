/*
 * Binds banner records into rows of one shared layout, in one of three modes picked by the
 * view-type string given at construction. In "PreviousBanner" mode the pay button and the two date
 * rows pass the position, the row's holder and an action name to the EditPrevious callback, which
 * does the actual work. Other modes show type and status instead, with a switch only for
 * "ActiveBanner". Each bind also tries to load the banner image and the per-day and 15-day prices,
 * and sets the activate radio from the model's selectedPage flag. The adapter never writes back to
 * the model, so the host must update it and rebind.
 */
package com.ixrono.mart.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrono.mart.Models.response.MyBannerPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.CustomHolder;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

public class PreviousBannerAdapter extends RecyclerView.Adapter<PreviousBannerAdapter.PreviousBannerHolder> {
    Context context;
    /**
     * Held as given rather than copied, so the caller's later changes show on the next bind;
     * getItemCount reads its size.
     */
    ArrayList<MyBannerPOJO> myBannerPOJOS;
    /**
     * Compared with "PreviousBanner" and "ActiveBanner"; any other value gets the type-and-status
     * display without the switch. A null value throws inside the try, which skips the image and
     * price steps for that row.
     */
    String VIEW_TYPE;
    /**
     * Receives every row action; each call carries one of the names "Payment", "StartDate",
     * "EndDate" or "RadioButtonChecked".
     */
    EditPrevious editPrevious;

    public PreviousBannerAdapter(Context context, ArrayList<MyBannerPOJO> myBannerPOJOS, String VIEW_TYPE, EditPrevious editPrevious) {
        this.context = context;
        this.myBannerPOJOS = myBannerPOJOS;
        this.VIEW_TYPE = VIEW_TYPE;
        this.editPrevious = editPrevious;
    }

    @NonNull
    @Override
    public PreviousBannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_previous_banner, parent, false);
        return new PreviousBannerHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(PreviousBannerHolder holder, int position) {
        try {
            // Only this mode wires the edit controls, and in it the type and status text are not
            // bound.
            if(VIEW_TYPE.equals("PreviousBanner")){
                holder.btn_paynow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Payment is only requested once one of the two display pages is picked;
                        // the holder passed along exposes both page radios publicly, so the host
                        // can see which one.
                        if(holder.rb_bazar_page.isChecked() || holder.rb_store_page.isChecked())
                            editPrevious.OnEdit(position, holder,"Payment");
                        else
                            Toast.makeText(context, "Please select a page to display", Toast.LENGTH_SHORT).show();
                    }
                });

                holder.ll_start_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editPrevious.OnEdit(position, holder,"StartDate");
                    }
                });

                holder.ll_end_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editPrevious.OnEdit(position, holder,"EndDate");
                    }
                });


                // The on/off switch belongs only to active banners, so it is hidden in this mode.
                holder.switchButton.setVisibility(View.GONE);
            }else {
                UtilityFunction.checkTextViewSetValue(myBannerPOJOS.get(position).type, holder.tv_banner_type);
                UtilityFunction.checkTextViewSetValue(myBannerPOJOS.get(position).approvedStatus, holder.tv_status);


                if(VIEW_TYPE.equals("ActiveBanner")){
                    holder.switchButton.setVisibility(View.VISIBLE);
                    holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        }
                    });
                }else
                    holder.switchButton.setVisibility(View.GONE);
            }

            // The placeholder shows while loading, and the same image stands in if the load fails.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.product_placeholder);
            options.error(R.drawable.product_placeholder);

            // With no image name, no request is made.
            if (myBannerPOJOS.get(position).bannerImage != null) {
                // Spaces in the stored name are escaped as %20 for the URL; both disk and memory
                // caching are turned off, so every bind fetches the image again.
                Glide.with(context).setDefaultRequestOptions(options).load("https://images.example/" + myBannerPOJOS.get(position).bannerImage.replace(" ", "%20")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.iv_banner);
            }

            UtilityFunction.checkTextViewSetValue(null, holder.tv_start_date);
            UtilityFunction.checkTextViewSetValue(null, holder.tv_end_date);

            // perDayAmount is a string shown as it is, e.g. "20" gives "@ ₹20 per day".
            UtilityFunction.checkTextViewSetValue("@ ₹" + myBannerPOJOS.get(position).perDayAmount + " per day", holder.tv_per_day);
            // The total is 15 days at the per-day rate, parsed as a double: "20" gives 300.0 and
            // the text "₹300.0". A null or non-numeric amount throws, and the catch below logs it
            // with only this line left undone.
            UtilityFunction.checkTextViewSetValue("₹" + Double.parseDouble(myBannerPOJOS.get(position).perDayAmount) * 15, holder.tv_total_payble);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs outside the try, so selection state and panel visibility are bound even when a
        // step above failed. The recycled row's listener is dropped first, so setting the button
        // reports nothing.
        holder.rb_activate_banner.setOnCheckedChangeListener(null);
        if (myBannerPOJOS.get(position).selectedPage) {
            holder.rb_activate_banner.setChecked(true);
            holder.ll_activate_banner.setVisibility(View.VISIBLE);
        } else {
            holder.rb_activate_banner.setChecked(false);
            holder.ll_activate_banner.setVisibility(View.GONE);
        }


        // Only a check is forwarded. Tapping a RadioButton that is already checked does not
        // uncheck it, so the button is cleared only by rebinding from selectedPage.
        holder.rb_activate_banner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    if (isChecked) {
                        try {
                            editPrevious.OnEdit(position, holder,"RadioButtonChecked");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } finally {
                    // Logs on every change, checked or not, including after the callback has
                    // thrown.
                    Log.e("PreviousBannerAdapter","Finally chla he");
                }

            }
        });


        holder.rb_store_page.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        holder.rb_bazar_page.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

    }

    @Override
    public int getItemCount() {
        return myBannerPOJOS.size();
    }

    /**
     * The public fields are the ones an EditPrevious host may read or update through the holder it
     * receives: the price and date labels and the two page choices.
     */
    public class PreviousBannerHolder extends CustomHolder {

        //MyBanner
        ImageView iv_banner = find(R.id.iv_banner);
        Switch switchButton = find(R.id.switchButton);
        TextView tv_banner_type = find(R.id.tv_banner_type);
        public TextView tv_per_day = find(R.id.tv_per_day);
        public TextView tv_total_payble = find(R.id.tv_total_payble);
        TextView tv_status = find(R.id.tv_status);
        public TextView tv_start_date = find(R.id.tv_start_date);
        public TextView tv_end_date = find(R.id.tv_end_date);
        LinearLayout ll_activate_banner = find(R.id.ll_activate_banner);
        LinearLayout ll_payment = find(R.id.ll_payment);
        RadioButton rb_activate_banner = find(R.id.rb_activate_banner);
        LinearLayout ll_start_date = find(R.id.ll_start_date);
        LinearLayout ll_end_date = find(R.id.ll_end_date);
        RadioGroup radioGroup = find(R.id.radioGroup);
        public RadioButton rb_store_page = find(R.id.rb_store_page);
        public RadioButton rb_bazar_page = find(R.id.rb_bazar_page);
        Button btn_paynow = find(R.id.btn_paynow);


        public PreviousBannerHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    /**
     * The holder is handed over together with the position so the host can change that row's views
     * directly, without a rebind.
     */
    public interface EditPrevious{ void OnEdit(int position, PreviousBannerHolder previousBannerHolder, String type); }

    private void activateBanner(int position) {


    }
}
