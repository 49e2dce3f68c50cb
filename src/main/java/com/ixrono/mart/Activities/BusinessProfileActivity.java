/*
 * Shows a shop's business profile: name, category, address, delivery terms, payment IDs and weekly
 * opening hours. onLanchActivity binds the views and uses the intent extras to pick a data source.
 * A BazarShopPOJO plus "TransferAnotherData" means a bazaar shop, an OrderPOJO means the shop
 * behind an order, and no extras means the signed-in seller's own profile. Both loaders send a
 * Retrofit request through getProductList and, on success, replace the shared businessProfilePOJOS
 * list and fill the views from its first entry. The edit, view-products and map handlers read that
 * list only when tapped, so they have no profile to use until a response has arrived.
 */
package com.ixrono.mart.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.ixrono.mart.Models.response.BazarShopPOJO;
import com.ixrono.mart.Models.response.BusinessProfilePOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.customer_app.activity.ViewShopProductsActivity;
import com.ixrono.mart.customer_app.model.OrderPOJO;
import com.ixrono.mart.ui.Profile.MyShopRegistered;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Overrides the two BaseActivity hooks: setLayout supplies the layout and onLanchActivity does all
 * the setup.
 */
public class BusinessProfileActivity extends BaseActivity {


    /**
     * activity and context both hold this instance; context is the one used for intents,
     * preferences, toasts and progress dialog builders.
     */
    Activity activity;
    ImageView iv_back, iv_map;
    AppCompatButton btn_edit;
    Button btn_view_products;
    Context context;
    /**
     * Bound in onLanchActivity and filled only by the two loaders; the day-name views such as
     * tv_monday are bound but never written here, and only the *_timing views receive hours.
     */
    TextView tv_title, tv_category, tv_address, tv_monday, tv_monday_timing, tv_store_name, tv_paytm, tv_google_pay, tv_phone_pe, tv_amazon_Pay;
    TextView tv_delivery_freq, tv_tuesday, tv_tuesday_timing, tv_wednesday, tv_wednesday_timing, tv_thursday, tv_thursday_timing, tv_friday_timing, tv_friday, tv_sat_timing, tv_saturday, tv_email, tv_phone, tv_whatsapp, tv_delivery_range, tv_delivery_charge, tv_min_order_amount;
    TextView tv_sunday, tv_sunday_timing;
    /**
     * ll_delivery is hidden when the delivery method has no "home", and ll_upto_order when there
     * is no free-delivery minimum or the charge is free; both are only ever set to GONE here,
     * never shown again.
     */
    LinearLayout ll_delivery, ll_upto_order;
    /**
     * Null until the first response; each onResponse first resets it to an empty list and then
     * replaces it with the server list, so the click handlers check both null and size before
     * using index 0.
     */
    ArrayList<BusinessProfilePOJO> businessProfilePOJOS;
    /**
     * Used only by getBussinessProfile; getShopDetails builds its own local dialog instead.
     */
    ACProgressFlower acProgressFlower;

    @Override
    protected void onLanchActivity() {
        // All views are bound before any loader starts, because the Retrofit callbacks write into
        // these fields when the response comes back on the main thread.
        activity = this;
        context = this;
        iv_back = find(R.id.iv_back);
        iv_map = find(R.id.iv_map);
        // The toolbar back icon reuses the normal back handling.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_title = find(R.id.tv_title);
        btn_edit = find(R.id.btn_edit);
        btn_view_products = find(R.id.btn_view_products);

        tv_store_name = find(R.id.tv_store_name);
        tv_category = find(R.id.tv_category);
        tv_address = find(R.id.tv_address);
        ll_delivery = find(R.id.ll_delivery);
        tv_monday = find(R.id.tv_monday);
        tv_monday_timing = find(R.id.tv_mon_timing);
        tv_tuesday = find(R.id.tv_tuesday);
        tv_tuesday_timing = find(R.id.tv_tuesday_timing);
        tv_wednesday = find(R.id.tv_wednesday);
        tv_wednesday_timing = find(R.id.tv_wednesday_timing);
        tv_thursday = find(R.id.tv_thursday);
        tv_thursday_timing = find(R.id.tv_thursday_timing);
        tv_friday = find(R.id.tv_friday);
        tv_friday_timing = find(R.id.tv_friday_timing);
        tv_saturday = find(R.id.tv_saturday);
        tv_sat_timing = find(R.id.tv_saturday_timing);
        tv_sunday = find(R.id.tv_sunday);
        tv_sunday_timing = find(R.id.tv_sunday_timing);
        tv_email = find(R.id.tv_email);
        tv_phone = find(R.id.tv_phone);
        tv_whatsapp = find(R.id.tv_whatsapp);
        tv_delivery_range = find(R.id.tv_delivery_range);
        tv_delivery_freq = find(R.id.tv_frequency);
        tv_delivery_charge = find(R.id.tv_delivery_charge);
        tv_min_order_amount = find(R.id.tv_min_order_amount);
        ll_upto_order = find(R.id.ll_upto_order);

        tv_paytm = find(R.id.tv_paytm_id);
        tv_google_pay = find(R.id.tv_google_pay_id);
        tv_phone_pe = find(R.id.tv_phone_pe_id);
        tv_amazon_Pay = find(R.id.tv_amazon_id);

        // Passes the loaded profile to RegisterYourShop as "TransferData"; if tapped before a
        // successful response, the screen opens with no extra.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RegisterYourShop.class);
                if (businessProfilePOJOS != null && businessProfilePOJOS.size() > 0) {
                    intent.putExtra("TransferData", businessProfilePOJOS.get(0));
                }
                startActivity(intent);
            }
        });
        // Initial store label from the static MyShopRegistered.storeId; only getShopDetails
        // overwrites it (with the seller ID), so this value remains on the own-profile path.
        UtilityFunction.checkTextViewSetValue("StoreId : " + MyShopRegistered.storeId, tv_store_name);

        // This branch must be tested first: the bazaar path also carries "TransferData", read
        // there as a BazarShopPOJO, so testing "TransferData" first would cast that object to
        // OrderPOJO.
        if (getIntent().hasExtra("TransferAnotherData")) {
            btn_edit.setVisibility(View.GONE);
            btn_view_products.setVisibility(View.VISIBLE);
            // The keys swap roles on the way out: the loaded profile goes as "TransferData" and
            // the incoming BazarShopPOJO is forwarded as "TransferAnotherData".
            btn_view_products.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ViewShopProductsActivity.class);
                    if (businessProfilePOJOS != null && businessProfilePOJOS.size() > 0) {
                        intent.putExtra("TransferData", businessProfilePOJOS.get(0));

                    }
                    intent.putExtra("TransferAnotherData", getIntent().getSerializableExtra("TransferData"));
                    startActivity(intent);
                }
            });
            // Only sellerId is taken from the bazaar shop; everything displayed comes from the
            // shop-details response.
            BazarShopPOJO bazarShopPOJO = (BazarShopPOJO) getIntent().getSerializableExtra("TransferData");
            getShopDetails(bazarShopPOJO.sellerId);
        } else if (getIntent().hasExtra("TransferData")) {
            btn_edit.setVisibility(View.GONE);
            OrderPOJO orderPOJO = (OrderPOJO) getIntent().getSerializableExtra("TransferData");
            tv_title.setText(orderPOJO.shop_name);
            getShopDetails(orderPOJO.seller_id);
        } else {
            // No extras: the seller's own profile, and the edit button stays visible.
            getBussinessProfile();
        }


        iv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (businessProfilePOJOS != null && businessProfilePOJOS.size() > 0) {
                    BusinessProfilePOJO businessProfilePOJO = businessProfilePOJOS.get(0);

                    String uri = "http://maps.google.com/maps?&daddr=" + businessProfilePOJO.latitude + "," + businessProfilePOJO.longitude;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    context.startActivity(intent);

                }
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_business_profile;
    }

    /**
     * Loads the signed-in seller's profile, fills the screen and caches the first profile in
     * preferences; unlike getShopDetails, it does not touch tv_store_name.
     */
    private void getBussinessProfile() {
        acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        // The user ID read from PrefManager key "userId" is concatenated straight into the query
        // string of the business-profile path.
        Call<ProductHomePOJO> call = ApiExecutor.getApiService().getProductList("api/seller/business-profile?user-id=" + PrefManager.getString(context, "userId"));
        call.enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                // Dismissed before anything else so the spinner closes on every response,
                // including error responses and ones that throw below.
                acProgressFlower.dismiss();
                try {
                    // Resetting to an empty list first means a failed or error response leaves the
                    // click handlers with nothing to send rather than an older profile.
                    businessProfilePOJOS = new ArrayList<>();
                    // Both checks are needed: HTTP success and a false error flag in the body. The
                    // && ensures body() is read only after isSuccessful() is true.
                    if (response.isSuccessful() && !response.body().getError()) {
                        businessProfilePOJOS = response.body().getBusiness_profile();
                        // An empty list updates no views and shows no toast.
                        if (businessProfilePOJOS.size() > 0) {
                            BusinessProfilePOJO businessProfilePOJO = businessProfilePOJOS.get(0);
                            // The first profile is stored as a Gson JSON string under the
                            // preference key "BusinessProfile".
                            PrefManager.setString(context, "BusinessProfile", new Gson().toJson(businessProfilePOJO));
                            UtilityFunction.checkTextViewSetValue(businessProfilePOJO.shopName, tv_title);
                            UtilityFunction.checkTextViewSetValue(businessProfilePOJO.categoryName, tv_category);
                            // Uses the longest address form whose trailing parts are all non-null.
                            // For example, with address2 null, city "Pune", state "MH" and pinCode
                            // "411001", the second branch gives "A1, Pune, MH 411001". If city is
                            // null, address2 is left out even when present.
                            if (businessProfilePOJO.address2 != null && businessProfilePOJO.city != null && businessProfilePOJO.state != null && businessProfilePOJO.pinCode != null) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.address1 + ", " + businessProfilePOJO.address2 + ", " + businessProfilePOJO.city + ", " + businessProfilePOJO.state + " " + businessProfilePOJO.pinCode, tv_address);
                            } else if (businessProfilePOJO.city != null && businessProfilePOJO.state != null && businessProfilePOJO.pinCode != null) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.address1 + ", " + businessProfilePOJO.city + ", " + businessProfilePOJO.state + " " + businessProfilePOJO.pinCode, tv_address);

                            } else if (businessProfilePOJO.state != null && businessProfilePOJO.pinCode != null) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.address1 + ", " + businessProfilePOJO.state + " " + businessProfilePOJO.pinCode, tv_address);
                            } else if (businessProfilePOJO.pinCode != null) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.address1 + " " + businessProfilePOJO.pinCode, tv_address);
                            } else {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.address1, tv_address);
                            }

                            // Case-insensitive substring test: "Home Delivery" keeps the delivery
                            // section and "Pickup" hides it. A null deliveryMethod throws into the
                            // catch below, and every view after this point stays unfilled.
                            if (!businessProfilePOJO.deliveryMethod.toLowerCase().contains("home")) {
                                ll_delivery.setVisibility(View.GONE);
                            }
                            UtilityFunction.checkTextViewSetValue(businessProfilePOJO.email, tv_email);
                            UtilityFunction.checkTextViewSetValue((businessProfilePOJO.contactNo), tv_phone);
                            UtilityFunction.checkTextViewSetValue((businessProfilePOJO.deliveryRange), tv_delivery_range);
                            UtilityFunction.checkTextViewSetValue((businessProfilePOJO.deliveryFrequency), tv_delivery_freq);
                            UtilityFunction.checkTextViewSetValue(businessProfilePOJO.whatsappNo, tv_whatsapp);
                            // The rupee sign is prefixed to the raw string, so a charge of "30"
                            // shows as "₹30".
                            UtilityFunction.checkTextViewSetValue(("₹" + businessProfilePOJO.deliveryCharge), tv_delivery_charge);

                            // The minimum-order row appears only when a free-delivery minimum
                            // exists and the charge is not "free" in any letter case;
                            // deliveryCharge is read here without a null check, so a null charge
                            // ends in the catch.
                            if (businessProfilePOJO.minFreeDeliveyAmount == null || businessProfilePOJO.deliveryCharge.toLowerCase().equals("free")) {
                                ll_upto_order.setVisibility(View.GONE);
                            } else {
                                UtilityFunction.checkTextViewSetValue(("₹" + businessProfilePOJO.minFreeDeliveyAmount), tv_min_order_amount);

                            }


                            // Logs the charge and WhatsApp number at error level under this
                            // activity's tag.
                            Log.e("BusinessProfileActivity", businessProfilePOJO.deliveryCharge + "\nWhatsapp : " + businessProfilePOJO.whatsappNo);

                            UtilityFunction.checkTextViewSetValue((businessProfilePOJO.paytmId), tv_paytm);
                            UtilityFunction.checkTextViewSetValue((businessProfilePOJO.googlepayId), tv_google_pay);
                            UtilityFunction.checkTextViewSetValue((businessProfilePOJO.phonepeId), tv_phone_pe);
                            UtilityFunction.checkTextViewSetValue((businessProfilePOJO.amazonpayId), tv_amazon_Pay);
                            // Each day follows the same rule: a status exactly equal to "Closed"
                            // (case-sensitive) shows that word in red, and any other status shows
                            // "from - to" converted by changeTimeFormat. The red colour is never
                            // reset. These seven blocks are repeated in getShopDetails, so a
                            // change must be made in both places.
                            if (businessProfilePOJO.sundayStatus.equals("Closed")) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.sundayStatus, tv_sunday_timing);
                                tv_sunday_timing.setTextColor(getResources().getColor(R.color.red));
                            } else {
                                UtilityFunction.checkTextViewSetValue((UtilityFunction.changeTimeFormat(businessProfilePOJO.sundayFromTime) + " - " + UtilityFunction.changeTimeFormat(businessProfilePOJO.sundayToTime)), tv_sunday_timing);

                            }

                            if (businessProfilePOJO.mondayStatus.equals("Closed")) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.mondayStatus, tv_monday_timing);
                                tv_monday_timing.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                UtilityFunction.checkTextViewSetValue((UtilityFunction.changeTimeFormat(businessProfilePOJO.mondayFromTime) + " - " + UtilityFunction.changeTimeFormat(businessProfilePOJO.mondayToTime)), tv_monday_timing);

                            }

                            if (businessProfilePOJO.tuesdayStatus.equals("Closed")) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.tuesdayStatus, tv_tuesday_timing);
                                tv_tuesday_timing.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                UtilityFunction.checkTextViewSetValue((UtilityFunction.changeTimeFormat(businessProfilePOJO.tuesdayFromTime) + " - " + UtilityFunction.changeTimeFormat(businessProfilePOJO.tuesdayToTime)), tv_tuesday_timing);

                            }

                            if (businessProfilePOJO.wednesdayStatus.equals("Closed")) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.wednesdayStatus, tv_wednesday_timing);
                                tv_wednesday_timing.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                UtilityFunction.checkTextViewSetValue((UtilityFunction.changeTimeFormat(businessProfilePOJO.wednesdayFromTime) + " - " + UtilityFunction.changeTimeFormat(businessProfilePOJO.wednesdayToTime)), tv_wednesday_timing);

                            }

                            if (businessProfilePOJO.thursdayStatus.equals("Closed")) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.thursdayStatus, tv_thursday_timing);
                                tv_thursday_timing.setTextColor(getResources().getColor(R.color.red));


                            } else {
                                UtilityFunction.checkTextViewSetValue((UtilityFunction.changeTimeFormat(businessProfilePOJO.thursdayFromTime) + " - " + UtilityFunction.changeTimeFormat(businessProfilePOJO.thursdayToTime)), tv_thursday_timing);

                            }

                            if (businessProfilePOJO.fridayStatus.equals("Closed")) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.fridayStatus, tv_friday_timing);
                                tv_friday_timing.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                UtilityFunction.checkTextViewSetValue((UtilityFunction.changeTimeFormat(businessProfilePOJO.fridayFromTime) + " - " + UtilityFunction.changeTimeFormat(businessProfilePOJO.fridayToTime)), tv_friday_timing);
                            }

                            if (businessProfilePOJO.saturdayStatus.equals("Closed")) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.saturdayStatus, tv_sat_timing);
                                tv_sat_timing.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                UtilityFunction.checkTextViewSetValue((UtilityFunction.changeTimeFormat(businessProfilePOJO.saturdayFromTime) + " - " + UtilityFunction.changeTimeFormat(businessProfilePOJO.saturdayToTime)), tv_sat_timing);
                            }
                        }
                    } else {
                        // An unsuccessful HTTP status or a body with the error flag set ends up
                        // here with a retry hint, and the list stays empty.
                        Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception while reading or binding (for example a null day status) gives
                    // the same toast; views filled before the exception keep their new values.
                    e.printStackTrace();
                    Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                // Reached when the request itself fails (no connection, timeout or a body that
                // cannot be parsed), not for HTTP error codes.
                acProgressFlower.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads another seller's profile from the bazaar shop-details endpoint and fills the same
     * views as getBussinessProfile; it does not cache to preferences, and it sets the store label
     * from the given sellerId.
     */
    private void getShopDetails(String sellerId) {
        // A local dialog captured by the anonymous callback, so this request never touches the
        // acProgressFlower field used by the other loader.
        ACProgressFlower acProgressFlower1 = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower1.show();
        // sellerId is concatenated unencoded into the "seller-id" query parameter.
        Call<ProductHomePOJO> call = ApiExecutor.getApiService().getProductList("api/bazar/shop-details?seller-id=" + sellerId);
        call.enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                acProgressFlower1.dismiss();
                try {
                    // Same reset as in the other loader, so the edit, products and map handlers
                    // see an empty list after a failed response.
                    businessProfilePOJOS = new ArrayList<>();
                    if (response.isSuccessful() && !response.body().getError()) {
                        // The profiles sit one level deeper here: the response's seller-details
                        // object wraps the list.
                        businessProfilePOJOS = response.body().getSeller_details().getSeller_details();
                        if (businessProfilePOJOS.size() > 0) {
                            BusinessProfilePOJO businessProfilePOJO = businessProfilePOJOS.get(0);
                            // Replaces the storeId label set in onLanchActivity with the seller ID
                            // actually requested.
                            UtilityFunction.checkTextViewSetValue("StoreId : " + sellerId, tv_store_name);

                            UtilityFunction.checkTextViewSetValue(businessProfilePOJO.shopName, tv_title);
                            UtilityFunction.checkTextViewSetValue(businessProfilePOJO.categoryName, tv_category);
                            if (businessProfilePOJO.address2 != null && businessProfilePOJO.city != null && businessProfilePOJO.state != null && businessProfilePOJO.pinCode != null) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.address1 + ", " + businessProfilePOJO.address2 + ", " + businessProfilePOJO.city + ", " + businessProfilePOJO.state + " " + businessProfilePOJO.pinCode, tv_address);
                            } else if (businessProfilePOJO.city != null && businessProfilePOJO.state != null && businessProfilePOJO.pinCode != null) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.address1 + ", " + businessProfilePOJO.city + ", " + businessProfilePOJO.state + " " + businessProfilePOJO.pinCode, tv_address);

                            } else if (businessProfilePOJO.state != null && businessProfilePOJO.pinCode != null) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.address1 + ", " + businessProfilePOJO.state + " " + businessProfilePOJO.pinCode, tv_address);
                            } else if (businessProfilePOJO.pinCode != null) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.address1 + " " + businessProfilePOJO.pinCode, tv_address);
                            } else {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.address1, tv_address);
                            }

                            // In this loader, contact and delivery fields are filled before the
                            // deliveryMethod check, so a null deliveryMethod still leaves these
                            // values shown.
                            UtilityFunction.checkTextViewSetValue(businessProfilePOJO.email, tv_email);
                            UtilityFunction.checkTextViewSetValue((businessProfilePOJO.contactNo), tv_phone);
                            UtilityFunction.checkTextViewSetValue((businessProfilePOJO.deliveryRange), tv_delivery_range);
                            UtilityFunction.checkTextViewSetValue((businessProfilePOJO.deliveryFrequency), tv_delivery_freq);
                            UtilityFunction.checkTextViewSetValue(businessProfilePOJO.whatsappNo, tv_whatsapp);
                            UtilityFunction.checkTextViewSetValue(("₹" + businessProfilePOJO.deliveryCharge), tv_delivery_charge);

                            if (!businessProfilePOJO.deliveryMethod.toLowerCase().contains("home")) {
                                ll_delivery.setVisibility(View.GONE);
                            }
                            // Same rule as in the other loader: the row is hidden on a missing
                            // minimum or a free charge, otherwise it shows "₹" plus the amount.
                            if (businessProfilePOJO.minFreeDeliveyAmount == null || businessProfilePOJO.deliveryCharge.toLowerCase().equals("free")) {
                                ll_upto_order.setVisibility(View.GONE);
                            } else {
                                UtilityFunction.checkTextViewSetValue(("₹" + businessProfilePOJO.minFreeDeliveyAmount), tv_min_order_amount);

                            }

                            UtilityFunction.checkTextViewSetValue((businessProfilePOJO.paytmId), tv_paytm);
                            UtilityFunction.checkTextViewSetValue((businessProfilePOJO.googlepayId), tv_google_pay);
                            UtilityFunction.checkTextViewSetValue((businessProfilePOJO.phonepeId), tv_phone_pe);
                            UtilityFunction.checkTextViewSetValue((businessProfilePOJO.amazonpayId), tv_amazon_Pay);
                            // Same per-day rule as in getBussinessProfile: exactly "Closed" shows
                            // in red, otherwise the formatted from-to range.
                            if (businessProfilePOJO.sundayStatus.equals("Closed")) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.sundayStatus, tv_sunday_timing);
                                tv_sunday_timing.setTextColor(getResources().getColor(R.color.red));
                            } else {
                                UtilityFunction.checkTextViewSetValue((UtilityFunction.changeTimeFormat(businessProfilePOJO.sundayFromTime) + " - " + UtilityFunction.changeTimeFormat(businessProfilePOJO.sundayToTime)), tv_sunday_timing);

                            }

                            if (businessProfilePOJO.mondayStatus.equals("Closed")) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.mondayStatus, tv_monday_timing);
                                tv_monday_timing.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                UtilityFunction.checkTextViewSetValue((UtilityFunction.changeTimeFormat(businessProfilePOJO.mondayFromTime) + " - " + UtilityFunction.changeTimeFormat(businessProfilePOJO.mondayToTime)), tv_monday_timing);

                            }

                            if (businessProfilePOJO.tuesdayStatus.equals("Closed")) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.tuesdayStatus, tv_tuesday_timing);
                                tv_tuesday_timing.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                UtilityFunction.checkTextViewSetValue((UtilityFunction.changeTimeFormat(businessProfilePOJO.tuesdayFromTime) + " - " + UtilityFunction.changeTimeFormat(businessProfilePOJO.tuesdayToTime)), tv_tuesday_timing);

                            }

                            if (businessProfilePOJO.wednesdayStatus.equals("Closed")) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.wednesdayStatus, tv_wednesday_timing);
                                tv_wednesday_timing.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                UtilityFunction.checkTextViewSetValue((UtilityFunction.changeTimeFormat(businessProfilePOJO.wednesdayFromTime) + " - " + UtilityFunction.changeTimeFormat(businessProfilePOJO.wednesdayToTime)), tv_wednesday_timing);

                            }

                            if (businessProfilePOJO.thursdayStatus.equals("Closed")) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.thursdayStatus, tv_thursday_timing);
                                tv_thursday_timing.setTextColor(getResources().getColor(R.color.red));


                            } else {
                                UtilityFunction.checkTextViewSetValue((UtilityFunction.changeTimeFormat(businessProfilePOJO.thursdayFromTime) + " - " + UtilityFunction.changeTimeFormat(businessProfilePOJO.thursdayToTime)), tv_thursday_timing);

                            }

                            if (businessProfilePOJO.fridayStatus.equals("Closed")) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.fridayStatus, tv_friday_timing);
                                tv_friday_timing.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                UtilityFunction.checkTextViewSetValue((UtilityFunction.changeTimeFormat(businessProfilePOJO.fridayFromTime) + " - " + UtilityFunction.changeTimeFormat(businessProfilePOJO.fridayToTime)), tv_friday_timing);
                            }

                            if (businessProfilePOJO.saturdayStatus.equals("Closed")) {
                                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.saturdayStatus, tv_sat_timing);
                                tv_sat_timing.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                UtilityFunction.checkTextViewSetValue((UtilityFunction.changeTimeFormat(businessProfilePOJO.saturdayFromTime) + " - " + UtilityFunction.changeTimeFormat(businessProfilePOJO.saturdayToTime)), tv_sat_timing);
                            }
                        }
                    } else {
                        // An HTTP error or an error flag set by the server gives the retry toast
                        // and leaves the list empty.
                        Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // An exception while binding the response gives the same toast, and views
                    // filled up to that point keep their values.
                    e.printStackTrace();
                    Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                // A transport failure only dismisses this request's dialog and shows a generic
                // message; no view or list is changed.
                acProgressFlower1.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
