/*
 * Lists one kind of seller banner, chosen by fragType: PreviousBanner, UnderReviewBanner, or
 * active banners for any other value. On launch it fetches the per-day banner price with Volley
 * and then loads the banners through the Retrofit service, and previous banners are stamped with
 * that price. Edit callbacks from the adapters record the chosen position and row holder, open a
 * date picker for the start or end date and recompute totalPayble. activateBanner then sends those
 * row values with a transaction id. Instances signal each other through a local broadcast with the
 * action UpdateReciever.
 */
package com.ixrono.mart.Fragment.banners;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixrono.mart.Activities.ManageBanners;
import com.ixrono.mart.Adapters.BannerListAdapter;
import com.ixrono.mart.Adapters.PreviousBannerAdapter;
import com.ixrono.mart.Models.response.MyBannerPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.BaseFragment;
import com.ixrono.mart.utils.PrefManager;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BannerList extends BaseFragment implements BannerListAdapter.EditPrevious, DatePickerDialog.OnDateSetListener, PreviousBannerAdapter.EditPrevious, PaymentResultListener {

    private static final String TAG = BannerList.class.getSimpleName();
    Context context;
    Activity activity;
    RecyclerView rv_banner;
    /**
     * This field is static, so one amount is shared by every instance, including all three tabs.
     * onDateSet sets it from the per-day price times dayCount, and activateBanner and the checkout
     * read it.
     */
    public static double totalPayble;
    /**
     * Kept as the text from the pricing reply and parsed only when a total is computed; it stays
     * "0" until a reply with a price entry arrives.
     */
    String per_day_price = "0";
    /**
     * Index into myBannerPOJOS of the row last edited, which activateBanner uses to pick the
     * banner id.
     */
    int selectedPos;
    ImageView iv_nodata;
    TextView tv_banner_heading;
    /**
     * Row holder of the last edit, whose date fields and page radio button feed onDateSet and
     * activateBanner.
     */
    PreviousBannerAdapter.PreviousBannerHolder bannerHolder;
    BannerListAdapter adapter;
    PreviousBannerAdapter previousBannerAdapter;
    /**
     * Number of days from the row's start date to its end date, counting both ends.
     */
    int dayCount = 1;
    ArrayList<MyBannerPOJO> myBannerPOJOS;
    ACProgressFlower acProgressFlower;
    String fragType;
    Dialog dialog;
    /**
     * et_date is the row field that receives the next picked date, and OnEdit sets it before the
     * picker opens.
     */
    TextView et_date, et_time;
    String selected_date = "";
    boolean is_custom_DT = false;


    public BannerList() {
    }

    /**
     * ExistingsBanners passes ActiveBanner, UnderReviewBanner or PreviousBanner. Only
     * PreviousBanner and UnderReviewBanner are tested by name, and anything else lists active
     * banners.
     */
    public BannerList(String fragType) {
        this.fragType = fragType;
        Bundle bundle = new Bundle();
        bundle.putString("fragType", fragType);
        setArguments(bundle);
    }

    @Override
    protected int setLayout() {
        return R.layout.frag_banner_list;
    }

    @Override
    protected void onLanchFragment(View view) {
        context = getActivity();
        activity = getActivity();
        // The framework recreates this fragment with the no-argument constructor, so the list's
        // kind is read back from the arguments.
        fragType = getArguments().getString("fragType");
        rv_banner = find(R.id.rv_banner);
        iv_nodata = find(R.id.iv_nodata);
        tv_banner_heading = find(R.id.tv_banner_heading);
        rv_banner.setLayoutManager(new LinearLayoutManager(context));
        tv_banner_heading.setVisibility(View.GONE);
        // The heading is shown only above the previous-banner list.
        if (fragType.equals("PreviousBanner")) {
            tv_banner_heading.setVisibility(View.VISIBLE);
        }

        // Loads the price first; getBannerList is requested from that request's callbacks.
        getDateSalesData();
    }


    /**
     * Fetches the per-day banner price. getBannerList is called from both the success and the
     * error listener, so the banners load even when the price does not arrive.
     */
    private void getDateSalesData() {

        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(getActivity())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();

        acProgressFlower.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://shop.example/api/seller/banner-pricing",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        try {
                            Log.e("BannerList", "https://shop.example/api/seller/banner-pricing");
                            Log.e("BannerList", "" + response);
                            acProgressFlower.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("banner_price");

                            // Only the first entry of banner_price is read, and an empty array
                            // keeps the previous price.
                            if (jsonArray.length() > 0) {
                                JSONObject object = jsonArray.getJSONObject(0);
                                per_day_price = object.getString("banner_price_perday");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the price is stored, so previous banners are stamped with the
                        // new value.
                        getBannerList();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                acProgressFlower.dismiss();

                getBannerList();
            }
        });
        // A new Volley queue is created for this single request.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    private void getBannerList() {

        // Stored in the field so the Retrofit callbacks can dismiss it, and each call replaces the
        // previous dialog.
        acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        try {
            // The dialog is shown only while the host activity is not finishing. requireActivity
            // throws when the fragment is detached, the catch absorbs that, and the request below
            // is still sent.
            if (!requireActivity().isFinishing()) {
                acProgressFlower.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stored user id keys the request. One reply carries approved, active and own banners
        // together, and fragType picks which list is shown.
        ApiExecutor.getApiService().getProductList("api/seller/view-banner?user-id=" + PrefManager.getString(context, "userId")).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                acProgressFlower.dismiss();

                try {

                    // A null body throws and is caught, which gives the same toast as an error
                    // flag.
                    if (response.isSuccessful() && !response.body().getError()) {
                        myBannerPOJOS = new ArrayList<>();

                        // Previous banners come from approved_banners, and each one is reset to
                        // unselected and given the current per-day price.
                        if (fragType.equals("PreviousBanner")) {
                            myBannerPOJOS = response.body().getApproved_banners();
                            for (MyBannerPOJO pojo : myBannerPOJOS) {
                                pojo.selectedPage = false;
                                pojo.perDayAmount = per_day_price;
                            }

                            previousBannerAdapter = new PreviousBannerAdapter(context, myBannerPOJOS, fragType, BannerList.this);
                            rv_banner.setAdapter(previousBannerAdapter);
                            // An empty list hides the recycler and the heading and shows the
                            // no-data image instead.
                            if (myBannerPOJOS.size() == 0) {
                                rv_banner.setVisibility(View.GONE);
                                tv_banner_heading.setVisibility(View.GONE);
                                iv_nodata.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Active banners are the default, and the under-review tab replaces
                            // them with my_banners.
                            myBannerPOJOS = response.body().getActive_banners();
                            if (fragType.equals("UnderReviewBanner")) {
                                myBannerPOJOS = response.body().getMy_banners();
                            }
                            adapter = new BannerListAdapter(context, myBannerPOJOS, fragType, BannerList.this);
                            rv_banner.setAdapter(adapter);
                            if (myBannerPOJOS.size() == 0) {
                                rv_banner.setVisibility(View.GONE);
                                iv_nodata.setVisibility(View.VISIBLE);
                            }
                        }


                    } else
                        Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                acProgressFlower.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rows from BannerListAdapter carry no PreviousBannerHolder, so the call is forwarded with
     * null and bannerHolder becomes null.
     */
    @Override
    public void OnEdit(int pos, BannerListAdapter.BannerListHolder bannerHolder, String from) {
        OnEdit(pos, (PreviousBannerAdapter.PreviousBannerHolder) null, from);
    }

    private void paymentDialog(int start_pos, PreviousBannerAdapter.PreviousBannerHolder previousBannerHolder) {

        dialog = new Dialog(context);
        dialog.setContentView(R.layout.inflate_payment_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        CheckBox ch_payment_mode = (CheckBox) dialog.findViewById(R.id.ch_payment_mode);
        LinearLayout ll_online = (LinearLayout) dialog.findViewById(R.id.ll_online);
        CheckBox ch_offline = (CheckBox) dialog.findViewById(R.id.ch_offline);
        EditText et_transaction_id = (EditText) dialog.findViewById(R.id.et_transaction_id);
        LinearLayout ll_offline = (LinearLayout) dialog.findViewById(R.id.ll_offline);
        Button btn_done = (Button) dialog.findViewById(R.id.btn_done);
        Button btn_paynow = (Button) dialog.findViewById(R.id.btn_paynow);
        dialog.show();

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ch_payment_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_online.setVisibility(View.VISIBLE);
                    ch_offline.setChecked(false);
                } else {
                    ll_online.setVisibility(View.GONE);
                }
            }
        });

        ch_offline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_offline.setVisibility(View.VISIBLE);
                    ch_payment_mode.setChecked(false);
                } else {
                    ll_offline.setVisibility(View.GONE);
                }
            }
        });

        btn_paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ch_payment_mode.isChecked()) {
                    if (getActivity() != null && getActivity() instanceof ManageBanners) {
                        ((ManageBanners) getActivity()).startPayment((int) totalPayble, "Previous", BannerList.getRandomString(12));
                    }
                } else {
                    Toast.makeText(context, "Please select payment method", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_transaction_id.getText().toString().equals("")) {
                    et_transaction_id.requestFocus();
                    et_transaction_id.setError("Please enter transaction id");
                } else {

                    dialog.dismiss();
                    activateBanner(et_transaction_id.getText().toString().trim(), "Offline", "Paytm");
                }
            }
        });
    }

    public void openDatePicker() {
        // The picker opens on today's date, and its minimum date is now, so earlier days cannot be
        // picked; the chosen date arrives in onDateSet on this fragment.
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)

        );
        final Calendar now1 = Calendar.getInstance();
        now1.setTimeInMillis(System.currentTimeMillis());
        dpd.setMinDate(now1);

        dpd.show(getActivity().getSupportFragmentManager(), "TimePickerDialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so month 0 and day 5 become "01" and "05".
        monthOfYear = monthOfYear + 1;
        String m = monthOfYear < 10 ? "0" + monthOfYear : String.valueOf(monthOfYear);
        String d = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
        String selectedDate = year + "-" + m + "-" + d;
        // selected_date keeps the date with a midnight time, while the row field shows only
        // yyyy-MM-dd.
        selected_date = selectedDate + " 00:00:00";
        et_date.setText(selectedDate);
        try {
            // The total is recomputed only once both row dates are filled in. A parse failure or a
            // null holder is caught and leaves the old total in place.
            if (!bannerHolder.tv_end_date.getText().toString().equals("") && !bannerHolder.tv_start_date.getText().toString().equals("")) {
                long start_date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(bannerHolder.tv_start_date.getText().toString()).getTime();
                long end_date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(bannerHolder.tv_end_date.getText().toString()).getTime();
                // Counts both ends. Dates one day apart give 86400000 ms / 86400000 = 1, plus 1 =
                // 2 days, and rounding absorbs 23- or 25-hour days across clock changes. An end
                // date one day before the start gives 0.
                dayCount = (int) Math.round((end_date - start_date) / 86400000.0) + 1;
                // Only the bazaar-page placement is priced here; for the store page totalPayble
                // keeps its earlier value. A price of "50" over 2 days gives 100.0, shown as
                // ₹100.0.
                if (bannerHolder.rb_bazar_page.isChecked()) {
                    double daywise = Double.parseDouble(per_day_price) * dayCount;
                    try {
                        totalPayble = daywise;
                        bannerHolder.tv_total_payble.setText("₹" + totalPayble);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void OnEdit(int pos, PreviousBannerAdapter.PreviousBannerHolder previousBannerHolder, String from) {
        try {
            // Position and holder are saved first because the date callback, activateBanner and
            // the broadcast receiver all read them later.
            selectedPos = pos;
            bannerHolder = previousBannerHolder;
            // from names the row action. StartDate and EndDate pick a date into that field,
            // Payment activates offline, RadioButtonChecked selects a row, and DeactivateBanner
            // hands the banner to the previous list.
            if (from.equals("StartDate")) {
                et_date = previousBannerHolder.tv_start_date;
                openDatePicker();

            } else if (from.equals("EndDate")) {
                et_date = previousBannerHolder.tv_end_date;
                openDatePicker();

            } else if (from.equals("Payment")) {
                // Offline activation, with a random 12-character string as the transaction id and
                // an empty gateway.
                activateBanner(getRandomString(12),"Offline", "");
            } else if (from.equals("RadioButtonChecked")) {
                // Marks every banner whose id matches the tapped row as selected and clears all
                // others, so a single id ends up selected.
                for (MyBannerPOJO pojo : myBannerPOJOS) {
                    if (pojo.banner_id.equals(myBannerPOJOS.get(pos).banner_id)) {
                        pojo.selectedPage = true;
                    } else {
                        pojo.selectedPage = false;
                    }
                }
                // The adapter is rebuilt instead of notified, which resets the scroll position, so
                // the list scrolls back to the tapped row.
                previousBannerAdapter = new PreviousBannerAdapter(context, myBannerPOJOS, fragType, BannerList.this);
                rv_banner.setAdapter(previousBannerAdapter);
                rv_banner.smoothScrollToPosition(pos);
            } else if (from.equals("DeactivateBanner")) {
                // The action matches the filter registered in onStart, so every started BannerList
                // receives the banner; this list is then reloaded from the server.
                Intent intent = new Intent("UpdateReciever");
                intent.putExtra("TransferData", myBannerPOJOS.get(pos));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                getBannerList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles two extras on the UpdateReciever action. TransferData carries a banner being
     * deactivated, and only the previous-banner list appends it as Deactive and unselected and
     * refreshes its current adapter. An UpdateReciever extra carries an id that activateBanner
     * sends as an online Razorpay transaction for the row last chosen through OnEdit.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.hasExtra("TransferData")) {
                    if (fragType.equals("PreviousBanner")) {
                        MyBannerPOJO offerPOJO = (MyBannerPOJO) intent.getSerializableExtra("TransferData");
                        offerPOJO.status = "Deactive";
                        offerPOJO.selectedPage = false;
                        myBannerPOJOS.add(offerPOJO);
                        rv_banner.getAdapter().notifyDataSetChanged();
                    }
                }
                if (intent.hasExtra("UpdateReciever")) {
                    if (fragType.equals("PreviousBanner")) {
                        String bannerPlanId = intent.getStringExtra("UpdateReciever");
                        activateBanner(bannerPlanId, "Online", "Razorpay");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Each instance registers its own receiver, so one broadcast reaches every started tab. It
        // is paired with the unregister in onPause.
        LocalBroadcastManager.getInstance(context).registerReceiver((receiver), new IntentFilter("UpdateReciever"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }


    private static final String ALLOWED_CHARACTERS = "0123456789QWERTYUIOPASDFGHJKLZXVBNMqwertyuiopasdfghjklzxcvbnm";

    /**
     * Builds a string of the requested length, drawing each character with java.util.Random from
     * ALLOWED_CHARACTERS. It is used as a transaction id where no payment supplies one.
     */
    private static String getRandomString(int sizeOfRandomString) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    /**
     * Sends the row chosen through OnEdit for activation: its banner id, the start and end dates
     * as shown in the row, the transaction id, totalPayble as text, the payment type and gateway,
     * and Bazaar Page or Store Page from the radio button. selectedPos and bannerHolder must be
     * set before this runs. A successful, error-free reply reloads the list.
     */
    public void activateBanner(String transaction_id, String payment_type, String payment_gateway) {

        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        ApiExecutor.getApiService().activateBanner(PrefManager.getString(context, "userId"),
                myBannerPOJOS.get(selectedPos).banner_id, bannerHolder.tv_start_date.getText().toString(), bannerHolder.tv_end_date.getText().toString(), transaction_id, totalPayble + "", payment_type, payment_gateway, bannerHolder.rb_bazar_page.isChecked() ? "Bazaar Page" : "Store Page").enqueue(new
                                                                                                                                                         Callback<ShopRegResponse>() {
                                                                                                                                             @Override
                                                                                                                                             public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                                                                                                                                                 acProgressFlower.dismiss();
                                                                                                                                                 if (dialog != null)
                                                                                                                                                     dialog.dismiss();
                                                                                                                                                 try {
                                                                                                                                                     // The server's message is shown before the status is
                                                                                                                                                     // checked. A null body throws and is caught, and the
                                                                                                                                                     // reload is skipped.
                                                                                                                                                     Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                                                                                                                                     if (response.isSuccessful() && !response.body().getError()) {
                                                                                                                                                         getBannerList();
                                                                                                                                                     }
                                                                                                                                                 } catch (Exception e) {
                                                                                                                                                     e.printStackTrace();
                                                                                                                                                 }
                                                                                                                                             }

                                                                                                                                             @Override
                                                                                                                                             public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                                                                                                                                                 acProgressFlower.dismiss();

                                                                                                                                             }
                                                                                                                                         });
    }


    /**
     * Opens the Razorpay checkout for totalPayble in rupees. Nothing opens when no login data is
     * stored.
     */
    public void startPayment() {
        final Checkout co = new Checkout();
        co.setKeyID("YOUR_RAZORPAY_KEY_ID");

        try {
            JSONObject options = new JSONObject();

            /**
             * Merchant Name
             */
            if (PrefManager.GetLoginData(activity) != null) {
                options.put("name", "Subcription Plan");

                /**
                 * Description can be anything
                 */
                options.put("description", "");
                // Currency is rupees. The amount line below casts totalPayble to int before
                // multiplying, so 150.75 becomes 150 × 100 = 15000 paise.
                options.put("currency", "INR");

                /**
                 * Amount is always passed in PAISE
                 * Eg: "500" = Rs 5.00
                 */
                options.put("amount", String.valueOf((int) totalPayble * 100));

                JSONObject preFill = new JSONObject();
                // Email and phone are prefilled only when the stored login data has them.
                if (PrefManager.GetLoginData(activity).getEmail() != null) {
                    preFill.put("email", PrefManager.GetLoginData(activity).getEmail());
                }
                if (PrefManager.GetLoginData(activity).getMobile() != null) {
                    preFill.put("contact", PrefManager.GetLoginData(activity).getMobile());
                }
                options.put("prefill", preFill);

                co.open(getActivity(), options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error in starting Razorpay Checkout", e);
        }
    }


    /**
     * Razorpay passes a payment string on success. After the open dialog is closed, that string
     * becomes the transaction id of an online Razorpay activation.
     */
    @Override
    public void onPaymentSuccess(String paymentData) {
        try {

            Log.d("PaymentSuccess", paymentData);
            Toast.makeText(getActivity(), "Payment Completed Successfully", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            activateBanner(paymentData, "Online", "Razorpay");


        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    /**
     * Logs the error code and reply and shows a toast; no activation is sent.
     */
    @Override
    public void onPaymentError(int errorCode, String response) {
        try {
            Log.d("Error Response", errorCode + "\nResponse : " + response);
            Toast.makeText(getActivity(), "Payment cancel by user", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }
}
