/*
 * Binds seller banners to cards in one of three modes chosen by the VIEW_TYPE string.
 * "PreviousBanner" uses its own layout with page radio buttons, pay and date controls.
 * "ActiveBanner" adds a switch that deactivates the banner on the server, and any other value
 * shows only type and status. Actions the adapter cannot complete itself go to the EditPrevious
 * callback as a position, the holder and an action name ("Payment", "StartDate", "EndDate",
 * "DeactivateBanner"), so the hosting screen owns editing and list updates. The image and the
 * start and end dates are bound in every mode.
 */
package com.ixrono.mart.Adapters;

import android.content.Context;
import android.graphics.Color;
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

import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrono.mart.Models.response.MyBannerPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.CustomHolder;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BannerListAdapter extends RecyclerView.Adapter<BannerListAdapter.BannerListHolder> {

    Context context;
    ArrayList<MyBannerPOJO> myBannerPOJOS;
    /**
     * Compared by exact string; any value other than "PreviousBanner" inflates the list layout.
     */
    String VIEW_TYPE;
    EditPrevious editPrevious;

    public BannerListAdapter(Context context, ArrayList<MyBannerPOJO> myBannerPOJOS, String VIEW_TYPE, EditPrevious editPrevious) {
        this.context = context;
        this.myBannerPOJOS = myBannerPOJOS;
        this.VIEW_TYPE = VIEW_TYPE;
        this.editPrevious = editPrevious;
    }

    @Override
    public BannerListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // VIEW_TYPE is the same for every row, so RecyclerView's viewType is ignored and each
        // adapter uses one layout.
        if (VIEW_TYPE.equals("PreviousBanner")) {
            view = LayoutInflater.from(context).inflate(R.layout.inflate_previous_banner, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.inflate_banner_list, parent, false);
        }
        return new BannerListHolder(view);
    }

    @Override
    public void onBindViewHolder(BannerListHolder holder, int position) {
        try {
            if (VIEW_TYPE.equals("PreviousBanner")) {
                // Case-insensitive, so "bazaar page" also checks the bazaar button; any other type
                // checks the store button. A null type throws, and the catch then skips the image
                // and dates for this row.
                if (myBannerPOJOS.get(position).type.equalsIgnoreCase("Bazaar Page")) {
                    holder.rb_bazar_page.setChecked(true);
                } else {
                    holder.rb_store_page.setChecked(true);
                }
                holder.btn_paynow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder is handed over so the host can write into tv_start_date and
                        // tv_end_date, which is why those two fields are public.
                        editPrevious.OnEdit(position, holder, "Payment");
                    }
                });
                holder.ll_start_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editPrevious.OnEdit(position, holder, "StartDate");
                    }
                });
                holder.ll_end_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editPrevious.OnEdit(position, holder, "EndDate");
                    }
                });
                holder.switchButton.setVisibility(View.GONE);
            } else {
                UtilityFunction.checkTextViewSetValue(myBannerPOJOS.get(position).type, holder.tv_banner_type);
                UtilityFunction.checkTextViewSetValue(myBannerPOJOS.get(position).approvedStatus, holder.tv_status);
                if (VIEW_TYPE.equals("ActiveBanner")) {
                    holder.switchButton.setVisibility(View.VISIBLE);
                    // Acts only on a change to unchecked; switching back on, including the
                    // setChecked(true) resets in deactivateBanner, does nothing here.
                    holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (!isChecked) {
                                deactivateBanner(position, holder);
                            }
                        }
                    });
                } else {
                    holder.switchButton.setVisibility(View.GONE);
                }
            }
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.product_placeholder);
            requestOptions.error(R.drawable.product_placeholder);
            // A null image shows the add-more drawable. Otherwise spaces are encoded before the
            // fixed host is prefixed, e.g. "img/my banner.png" becomes "img/my%20banner.png".
            if (myBannerPOJOS.get(position).bannerImage != null) {
                // Disk and memory caching are both off, so an image replaced under the same path
                // is fetched again on every bind.
                Glide.with(context).setDefaultRequestOptions(requestOptions)
                        .load("https://market.example/" + myBannerPOJOS.get(position).bannerImage.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(holder.iv_banner);
            } else {
                holder.iv_banner.setImageResource(R.drawable.add_more_shape);
            }


            UtilityFunction.checkTextViewSetValue(myBannerPOJOS.get(position).startDate, holder.tv_start_date);
            UtilityFunction.checkTextViewSetValue(myBannerPOJOS.get(position).endDate, holder.tv_end_date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends status "Deactive" for this banner with the stored seller id in the query. On success
     * the host receives "DeactivateBanner" to update its list. On an error body or a network
     * failure the switch is turned back on so the card still shows the banner as active. The
     * spinner is dismissed in each case.
     */
    private void deactivateBanner(int position, BannerListHolder holder) {
        ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        String url = "api/seller/banner-status-update?seller-id=" + PrefManager.getString(context, "userId") + "&banner-id=" + myBannerPOJOS.get(position).banner_id + "&status=Deactive";
        Call<ShopRegResponse> apiRequest = ApiExecutor.getApiService().postData(url);
        apiRequest.enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        editPrevious.OnEdit(position, holder, "DeactivateBanner");
                    } else {
                        holder.switchButton.setChecked(true);
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                holder.switchButton.setChecked(true);
                acProgressFlower.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return myBannerPOJOS.size();
    }

    /**
     * One holder class serves both layouts and looks up the view ids of either.
     */
    public class BannerListHolder extends CustomHolder {
        ImageView iv_banner;
        Switch switchButton;
        TextView tv_banner_type;
        TextView tv_status;
        public TextView tv_start_date;
        public TextView tv_end_date;
        LinearLayout ll_start_date;
        LinearLayout ll_end_date;

        RadioGroup radioGroup;
        RadioButton rb_store_page, rb_bazar_page;
        Button btn_paynow;

        public BannerListHolder(View itemView) {
            super(itemView);
            iv_banner = find(R.id.iv_banner);
            switchButton = find(R.id.switchButton);
            tv_banner_type = find(R.id.tv_banner_type);
            tv_status = find(R.id.tv_status);
            tv_start_date = find(R.id.tv_start_date);
            tv_end_date = find(R.id.tv_end_date);
            ll_start_date = find(R.id.ll_start_date);
            ll_end_date = find(R.id.ll_end_date);

            radioGroup = find(R.id.radioGroup);
            rb_store_page = find(R.id.rb_store_page);
            rb_bazar_page = find(R.id.rb_bazar_page);
            btn_paynow = find(R.id.btn_paynow);
        }
    }

    /**
     * Implemented by the hosting screen, which decides what each action name does with the given
     * row.
     */
    public interface EditPrevious {
        void OnEdit(int position, BannerListHolder holder, String type);
    }
}
