/*
 * Drives the checkout screen: it totals the cart kept in PrefManager, shows the seller's delivery
 * and payment choices, and posts the order. The seller profile comes from the launching intent,
 * or, when that profile is missing or has no address1, from a shop-details request keyed by the
 * first cart item's seller id; either path sets the delivery charge, total and payable text. The
 * int fields totalAmount, paybleAmount, discount and deliveryCharge are shared by every listener
 * and callback, so the delivery radio buttons, the coupon apply and remove handlers and bookOrder
 * all read and rewrite the same running values. Each order goes through bookOrder, which on
 * success opens the success screen and finishes this activity; the payment-library path also ends
 * in bookOrder, passing the returned payment id.
 */
package com.ixrono.mart.customer_app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.ixrono.mart.Activities.MyAddressActivity;
import com.ixrono.mart.BottomFragmentsForBusiness.Cart;
import com.ixrono.mart.Models.MyAddress.UserAddress;
import com.ixrono.mart.Models.response.BusinessProfilePOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the payment library's result listener, so onPaymentSuccess and onPaymentError receive
 * the outcome of a checkout opened by startPayment.
 */
public class CheckOutActivity extends BaseActivity implements PaymentResultListener {

    Activity activity;
    Context context;

    /**
     * Payment option rows and their containers. getShopDetails hides rows whose ids are absent; it
     * only ever sets ll_dummy and ll_dummy2 to INVISIBLE or GONE, and INVISIBLE views still take
     * up layout space.
     */
    LinearLayout ll_payment, ll_phone_pe, ll_paytm, ll_online, ll_paytm_phone_pe, ll_google_amazon, ll_dummy2, ll_dummy, ll_google_pay, ll_amazon_pay;
    LinearLayout ll_offline;
    CheckBox ch_payment_mode, ch_offline;
    /**
     * Request code for the address picker. The address shown afterwards is read back from
     * PrefManager in onPostResume, not from the result intent.
     */
    public static final int SELECT_ADDRESS_CODE = 150;
    LinearLayout ll_address;
    Button btn_select_address, btn_change, btn_cash_on_delivery, btn_pay_now;
    TextView tv_address_hint, tv_address;
    Button btn_apply;
    RadioButton rb_home_delivery, rb_pickup_from_store;
    EditText et_instruction, et_transaction_id, et_promo_code;
    TextView tv_paytm_id, tv_phone_pe_id, tv_google_pay, tv_amazon_pay, tv_total, tv_discount, tv_sub_total, tv_delivery_charge;
    private TextView tv_payable;
    BusinessProfilePOJO profilePOJO;
    ArrayList<BusinessProfilePOJO> businessProfilePOJOS;
    UserAddress userAddress;
    /**
     * Whole-rupee amounts. totalAmount is the cart sum, reduced by any applied coupon, and
     * paybleAmount mirrors it; deliveryCharge is kept apart and only added when text or extras are
     * built. Example: a cart of 2 × 150 plus 1 × 99 gives 399, and a delivery charge of 40 shows a
     * total of ₹439.
     */
    int subTotalAmount = 0, totalAmount = 0, deliveryCharge = 0, paybleAmount = 0, discount = 0;
    /**
     * The paymentMethod default matches the cash button's label, so an order placed without
     * tapping any option is sent as cash on delivery. addressId "0" is what gets sent when there
     * is no saved address or when pickup is chosen.
     */
    String addressId = "", deliveryType = "", deliveryInstruction = "", promoCode = "", paymentMethod = "Cash On Delivery", userID = "";
    ImageView iv_remove;

    /**
     * Binds the views and registers the listeners before computing the cart totals. The order
     * matters: the pickup listener must be in place before the totals block may call
     * rb_pickup_from_store.setChecked(true), so that call shows the store address and zeroes the
     * delivery charge.
     */
    @Override
    protected void onLanchActivity() {
        activity = this;
        context = this;
        setBackListiner();
        setTitle("Checkout");

        btn_cash_on_delivery = find(R.id.btn_cash_on_delivery);
        ll_payment = find(R.id.ll_payment);
        ll_paytm = find(R.id.ll_paytm);
        ll_phone_pe = find(R.id.ll_phone_pe);
        ll_paytm_phone_pe = find(R.id.ll_paytm_phone_pe);
        ll_google_amazon = find(R.id.ll_google_amazon);
        ll_google_pay = find(R.id.ll_google_pay);
        ll_amazon_pay = find(R.id.ll_amazon_pay);
        ll_dummy = find(R.id.ll_dummy);
        ll_dummy2 = find(R.id.ll_dummy2);
        et_promo_code = find(R.id.et_promo_code);
        iv_remove = find(R.id.iv_remove);
        btn_apply = find(R.id.btn_apply);
        rb_home_delivery = find(R.id.rb_home_delivery);
        rb_pickup_from_store = find(R.id.rb_pickup_from_store);
        tv_address_hint = find(R.id.address_hint);
        tv_address = find(R.id.tv_address);
        btn_change = find(R.id.btn_change);
        btn_select_address = find(R.id.btn_select_address);
        ll_address = find(R.id.ll_address);
        tv_phone_pe_id = find(R.id.tv_phone_pe_id);
        tv_paytm_id = find(R.id.tv_paytm_id);
        tv_google_pay = find(R.id.tv_google_pay);
        tv_amazon_pay = find(R.id.tv_amazon);
        tv_total = find(R.id.tv_total);
        tv_discount = find(R.id.tv_discount);
        tv_payable = find(R.id.tv_price);
        tv_sub_total = find(R.id.tv_sub_total);
        tv_delivery_charge = find(R.id.tv_delivery_charge);
        et_instruction = find(R.id.et_instruction);
        btn_pay_now = find(R.id.btn_pay_now);

        // Every wallet id label starts grey. Only the option the user taps later turns
        // colorPrimary.
        tv_phone_pe_id.setTextColor(Color.GRAY);
        tv_paytm_id.setTextColor(Color.GRAY);
        tv_google_pay.setTextColor(Color.GRAY);
        tv_amazon_pay.setTextColor(Color.GRAY);
        // When the static Cart.hasProduct flag is false, the two radio buttons are relabelled for
        // services. The deliveryType strings that bookOrder sends stay the same.
        if (!Cart.hasProduct) {
            rb_pickup_from_store.setText("Service at Store");
            rb_home_delivery.setText("Service at Home");
        }

        // Each of the five payment handlers follows one pattern: the tapped option gets
        // shape_border and colorPrimary text, the other four get shape_border1 and grey, and
        // paymentMethod is set to a fixed label. A new option has to be added to every handler to
        // keep this exclusive.
        btn_cash_on_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_cash_on_delivery.setBackgroundResource(R.drawable.shape_border);
                ll_paytm.setBackgroundResource(R.drawable.shape_border1);
                ll_phone_pe.setBackgroundResource(R.drawable.shape_border1);
                ll_google_pay.setBackgroundResource(R.drawable.shape_border1);
                ll_amazon_pay.setBackgroundResource(R.drawable.shape_border1);
                // bookOrder sends this label as the payment method, and OrderSuccessActivity
                // receives it as an extra.
                paymentMethod = "Cash On Delivery";
                btn_cash_on_delivery.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_phone_pe_id.setTextColor(Color.GRAY);
                tv_paytm_id.setTextColor(Color.GRAY);
                tv_google_pay.setTextColor(Color.GRAY);
                tv_amazon_pay.setTextColor(Color.GRAY);
            }
        });

        ll_paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_cash_on_delivery.setBackgroundResource(R.drawable.shape_border1);
                ll_paytm.setBackgroundResource(R.drawable.shape_border);
                ll_phone_pe.setBackgroundResource(R.drawable.shape_border1);
                ll_google_pay.setBackgroundResource(R.drawable.shape_border1);
                ll_amazon_pay.setBackgroundResource(R.drawable.shape_border1);
                tv_paytm_id.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_phone_pe_id.setTextColor(Color.GRAY);
                btn_cash_on_delivery.setTextColor(Color.GRAY);
                tv_google_pay.setTextColor(Color.GRAY);
                tv_amazon_pay.setTextColor(Color.GRAY);
                paymentMethod = "Paytm";
            }
        });

        ll_phone_pe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_cash_on_delivery.setBackgroundResource(R.drawable.shape_border1);
                ll_paytm.setBackgroundResource(R.drawable.shape_border1);
                ll_google_pay.setBackgroundResource(R.drawable.shape_border1);
                ll_amazon_pay.setBackgroundResource(R.drawable.shape_border1);
                ll_phone_pe.setBackgroundResource(R.drawable.shape_border);
                tv_phone_pe_id.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_paytm_id.setTextColor(Color.GRAY);
                paymentMethod = "Phonepe";
                btn_cash_on_delivery.setTextColor(Color.GRAY);
                tv_google_pay.setTextColor(Color.GRAY);
                tv_amazon_pay.setTextColor(Color.GRAY);
            }
        });

        ll_google_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_cash_on_delivery.setBackgroundResource(R.drawable.shape_border1);
                ll_paytm.setBackgroundResource(R.drawable.shape_border1);
                ll_google_pay.setBackgroundResource(R.drawable.shape_border);
                ll_amazon_pay.setBackgroundResource(R.drawable.shape_border1);
                ll_phone_pe.setBackgroundResource(R.drawable.shape_border1);
                tv_google_pay.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_paytm_id.setTextColor(Color.GRAY);
                paymentMethod = "GooglePay";
                btn_cash_on_delivery.setTextColor(Color.GRAY);
                tv_amazon_pay.setTextColor(Color.GRAY);
                tv_phone_pe_id.setTextColor(Color.GRAY);
            }
        });

        ll_amazon_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_cash_on_delivery.setBackgroundResource(R.drawable.shape_border1);
                ll_paytm.setBackgroundResource(R.drawable.shape_border1);
                ll_google_pay.setBackgroundResource(R.drawable.shape_border1);
                ll_amazon_pay.setBackgroundResource(R.drawable.shape_border);
                ll_phone_pe.setBackgroundResource(R.drawable.shape_border1);
                tv_amazon_pay.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_paytm_id.setTextColor(Color.GRAY);
                paymentMethod = "AmazonPay";
                btn_cash_on_delivery.setTextColor(Color.GRAY);
                tv_google_pay.setTextColor(Color.GRAY);
                tv_phone_pe_id.setTextColor(Color.GRAY);
            }
        });

        // Both address buttons open the same picker, with the "FromCheckout" marker in the
        // TransferAnotherData extra.
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyAddressActivity.class);
                intent.putExtra("TransferAnotherData", "FromCheckout");
                startActivityForResult(intent, SELECT_ADDRESS_CODE);
            }
        });

        btn_select_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyAddressActivity.class);
                intent.putExtra("TransferAnotherData", "FromCheckout");
                startActivityForResult(intent, SELECT_ADDRESS_CODE);
            }
        });

        ch_payment_mode = find(R.id.ch_payment_mode);
        ll_online = find(R.id.ll_online);
        ll_offline = find(R.id.ll_offline);
        ch_offline = find(R.id.ch_offline);
        et_transaction_id = find(R.id.et_transaction_id);

        // When home delivery becomes checked, this restores the customer's saved address and the
        // seller's delivery charge, then redraws the charge, total and payable text. It undoes
        // what the pickup listener set.
        rb_home_delivery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        tv_address_hint.setText("Address");
                        // With no saved address the picker button is shown instead of the address
                        // block, and addressId falls back to "0".
                        if (userAddress == null && PrefManager.GetMyAddress(context) == null) {
                            ll_address.setVisibility(View.GONE);
                            btn_select_address.setVisibility(View.VISIBLE);
                            addressId = "0";
                        } else if (PrefManager.GetMyAddress(context) != null) {
                            ll_address.setVisibility(View.VISIBLE);
                            btn_select_address.setVisibility(View.GONE);
                            tv_address_hint.setText("Address");
                            addressId = PrefManager.GetMyAddress(context).getAddressId();
                            tv_address.setText(PrefManager.GetMyAddress(context).getName() + "\n" +
                                    PrefManager.GetMyAddress(context).getAddress1() + " "
                                    + PrefManager.GetMyAddress(context).getAddress2() + " " +
                                    PrefManager.GetMyAddress(context).getState() + " "
                                    + PrefManager.GetMyAddress(context).getPincode() + "\n" + "Mobile Number : " +
                                    PrefManager.GetMyAddress(context).getMobile());
                        }
                        // The charge is parsed as a double and truncated: "40.75" becomes 40. A
                        // null or non-numeric value lands in the catch, which makes the charge 0.
                        deliveryCharge = (int) (Double.parseDouble(profilePOJO.deliveryCharge));
                    } catch (Exception e) {
                        e.printStackTrace();
                        deliveryCharge = 0;
                    }
                    // Delivery is free only when the cart total is strictly above the threshold.
                    // With a threshold of 500, a total of 500 keeps the charge and a total of 501
                    // drops it to 0.
                    if (profilePOJO.minFreeDeliveyAmount != null && profilePOJO.minFreeDeliveyAmount < totalAmount) {
                        deliveryCharge = 0;
                    }
                    UtilityFunction.checkTextViewSetValue("+" + "\u20B9" + deliveryCharge, tv_delivery_charge);
                    UtilityFunction.checkTextViewSetValue("\u20B9" + (totalAmount + deliveryCharge), tv_total);
                    // tv_payable holds a bare number while tv_total carries the rupee sign. Both
                    // add deliveryCharge to the amount kept without it.
                    UtilityFunction.checkTextViewSetValue("" + (paybleAmount + deliveryCharge), tv_payable);
                }
            }
        });

        // First display of the saved address, on the same rules as the home-delivery listener.
        // addressId is not set here; onPostResume, which runs after the first resume, assigns it.
        try {
            tv_address_hint.setText("Address");
            if (userAddress == null && PrefManager.GetMyAddress(context) == null) {
                ll_address.setVisibility(View.GONE);
                btn_select_address.setVisibility(View.VISIBLE);
            } else if (PrefManager.GetMyAddress(context) != null) {
                ll_address.setVisibility(View.VISIBLE);
                btn_select_address.setVisibility(View.GONE);
                tv_address_hint.setText("Address");
                tv_address.setText(PrefManager.GetMyAddress(context).getName() + "\n" +
                        PrefManager.GetMyAddress(context).getAddress1() + " "
                        + PrefManager.GetMyAddress(context).getAddress2() + " " +
                        PrefManager.GetMyAddress(context).getState() + " "
                        + PrefManager.GetMyAddress(context).getPincode() + "\n" + "Mobile Number : " +
                        PrefManager.GetMyAddress(context).getMobile());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When pickup becomes checked, this shows the store's address from profilePOJO and drops
        // the delivery charge. Total and payable then equal totalAmount and paybleAmount. If
        // profilePOJO is null, the address text is left as it was.
        rb_pickup_from_store.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        tv_address_hint.setText("Store Address");
                        ll_address.setVisibility(View.VISIBLE);
                        btn_select_address.setVisibility(View.GONE);
                        if (profilePOJO != null) {
                            tv_address.setText(profilePOJO.shopName + "\n" +
                                    profilePOJO.address1 + " "
                                    + profilePOJO.address2 + " " +
                                    profilePOJO.state + " "
                                    + profilePOJO.pinCode + "\n" + "Mobile Number : " +
                                    profilePOJO.contactNo);
                        }
                        deliveryCharge = 0;
                        UtilityFunction.checkTextViewSetValue("\u20B9" + deliveryCharge, tv_delivery_charge);
                        UtilityFunction.checkTextViewSetValue("\u20B9" + totalAmount, tv_total);
                        UtilityFunction.checkTextViewSetValue("" + paybleAmount, tv_payable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The two checkboxes exclude each other: checking one unchecks the other, and that uncheck
        // fires the other listener, which hides its panel.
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

        // Only an exact empty string is rejected here; any other text goes to applyCoupon, which
        // trims it before sending.
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_promo_code.getText().toString().equals("")) {
                    et_promo_code.requestFocus();
                    et_promo_code.setError("Please enter promocode");
                } else {
                    applyCoupon();
                }

            }
        });

        // Undoes an applied coupon. The discount is added back to totalAmount before discount is
        // zeroed; doing it the other way round would lose the amount. Example: 349 with a discount
        // of 50 returns to 399. The field and the apply button are unlocked again.
        iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_promo_code.setEnabled(true);
                et_promo_code.setText("");
                tv_discount.setText("-\u20B90");

                totalAmount = totalAmount + discount;
                paybleAmount = totalAmount;
                discount = 0;
                tv_payable.setText("" + (paybleAmount + deliveryCharge));
                tv_total.setText("\u20B9" + (paybleAmount + deliveryCharge));
                iv_remove.setVisibility(View.GONE);
                et_promo_code.setEnabled(true);
                btn_apply.setText("Apply");
                btn_apply.setEnabled(true);
            }
        });

        // Totals are rebuilt from the cart in PrefManager on every launch. An empty cart skips the
        // whole block, so the amounts stay 0 and no seller profile is loaded. Any exception here
        // is only printed, and the text views keep their layout values.
        try {
            if (PrefManager.getCartList(context).size() > 0) {
                totalAmount = 0;
                subTotalAmount = 0;
                for (ProductPOJO productPOJO : PrefManager.getCartList(context)) {
                    // intValue truncates each unit price before it is multiplied: a price of 49.9
                    // with quantity 3 adds 49 × 3 = 147.
                    totalAmount = totalAmount + productPOJO.selling_price.intValue() * productPOJO.cart_quantity;
                }

                tv_sub_total.setText("\u20B9" + totalAmount);

                // The profile passed in the TransferData extra is used only if it has address1.
                // Otherwise the else branch fetches it using the first cart item's seller id.
                profilePOJO = (BusinessProfilePOJO) getIntent().getSerializableExtra("TransferData");
                Log.e("CheckOutActivity", new Gson().toJson(profilePOJO));
                if (profilePOJO != null && profilePOJO.address1 != null) {
                    UtilityFunction.checkTextViewSetValue(profilePOJO.phonepeId, tv_phone_pe_id);
                    UtilityFunction.checkTextViewSetValue(profilePOJO.paytmId, tv_paytm_id);

                    // deliveryMethod is matched case-insensitively by substring, so a value
                    // holding both "home" and "pickup" shows both radio buttons. A pickup-only
                    // seller gets pickup checked automatically and both address buttons hidden.
                    if (profilePOJO.deliveryMethod.toLowerCase().contains("home")) {
                        rb_home_delivery.setVisibility(View.VISIBLE);
                    }
                    if (profilePOJO.deliveryMethod.toLowerCase().contains("pickup")) {
                        rb_pickup_from_store.setVisibility(View.VISIBLE);
                        if (!profilePOJO.deliveryMethod.toLowerCase().contains("home")) {
                            // This setChecked fires the pickup listener registered above. That
                            // listener shows the store address and writes totals from the
                            // totalAmount already computed above.
                            rb_pickup_from_store.setChecked(true);
                            btn_change.setVisibility(View.GONE);
                            btn_select_address.setVisibility(View.GONE);
                        }
                    }

                    try {
                        // When the charge cannot be parsed, it becomes 0 and its text turns
                        // colorPrimary.
                        deliveryCharge = (int) (Double.parseDouble(profilePOJO.deliveryCharge));
                    } catch (Exception e) {
                        e.printStackTrace();
                        deliveryCharge = 0;
                        tv_delivery_charge.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                    // Pickup is checked at this point, either by the user or by the setChecked
                    // above; pickup, or a total above the free-delivery threshold, makes the
                    // charge 0.
                    if (rb_pickup_from_store.isChecked() || (profilePOJO.minFreeDeliveyAmount != null && profilePOJO.minFreeDeliveyAmount < totalAmount)) {
                        deliveryCharge = 0;
                    }
                    UtilityFunction.checkTextViewSetValue("\u20B9" + deliveryCharge, tv_delivery_charge);

                    tv_total.setText("\u20B9" + (totalAmount + deliveryCharge));
                    // paybleAmount equals totalAmount until a coupon is applied. The delivery
                    // charge is added only when the text is shown.
                    paybleAmount = totalAmount;
                    tv_payable.setText("" + (paybleAmount + deliveryCharge));
                } else {
                    // getShopDetails is asynchronous, so until it returns only the subtotal is
                    // shown. The delivery charge and total are filled in by its callback.
                    getShopDetails(PrefManager.getCartList(context).get(0).seller_id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both branches book the order straight away, with a fresh 12-character random transaction
        // id and status "Pending".
        btn_pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentMethod.equals("Cash On Delivery")) {
                    bookOrder(getRandomString(12), "Pending");
                } else {
                    // The user pays the shop's UPI / wallet id after ordering, so nothing is paid yet.
                    bookOrder(getRandomString(12), "Pending");
                }
            }
        });
    }

    /**
     * The 61 characters that getRandomString picks from.
     */
    private static final String ALLOWED_CHARACTERS = "0123456789QWERTYUIOPASDFGHJKLZXVBNMqwertyuiopasdfghjklzxcvbnm";

    /**
     * Draws sizeOfRandomString independent indexes into ALLOWED_CHARACTERS, each uniform over its
     * length, using a new Random on each call. A size of 0 returns an empty string.
     */
    private static String getRandomString(int sizeOfRandomString) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    /**
     * Loads the seller profile behind a progress spinner, which is dismissed in both callbacks. On
     * success it takes the first seller entry, sets up the delivery radio buttons and the payment
     * option layout, fills in the wallet ids, then recomputes the delivery charge and totals the
     * same way the intent path does.
     */
    private void getShopDetails(String shopID) {
        ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        // The seller id is concatenated straight into the query string of this request path.
        ApiExecutor.getApiService().getProductList("api/bazar/shop-details?seller-id=" + shopID).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                acProgressFlower.dismiss();
                try {
                    // The list is reset before parsing, so a failed or error response leaves it
                    // empty rather than holding an earlier result.
                    businessProfilePOJOS = new ArrayList<>();
                    if (response.isSuccessful() && !response.body().getError()) {
                        businessProfilePOJOS = response.body().getSeller_details().getSeller_details();
                        // An empty seller list changes nothing and shows no message.
                        if (businessProfilePOJOS.size() > 0) {
                            profilePOJO = businessProfilePOJOS.get(0);

                            if (profilePOJO.deliveryMethod.toLowerCase().contains("home")) {
                                rb_home_delivery.setVisibility(View.VISIBLE);
                            }
                            if (profilePOJO.deliveryMethod.toLowerCase().contains("pickup")) {
                                rb_pickup_from_store.setVisibility(View.VISIBLE);
                                if (!profilePOJO.deliveryMethod.toLowerCase().contains("home")) {
                                    rb_pickup_from_store.setChecked(true);
                                    btn_change.setVisibility(View.GONE);
                                    btn_select_address.setVisibility(View.GONE);
                                }
                            }

                            // Four ids, each either null or set. All null hides the whole payment
                            // section; the chain below hides the rows of the absent ids, and where
                            // a lone option would be left, ll_dummy or ll_dummy2 is made INVISIBLE
                            // so it still takes up space beside it. All four present matches no
                            // branch and keeps the layout as inflated.
                            if (profilePOJO.paytmId == null && profilePOJO.phonepeId == null && profilePOJO.googlepayId == null && profilePOJO.amazonpayId == null) {
                                ll_payment.setVisibility(View.GONE);
                            } else {
                                if (profilePOJO.paytmId != null && profilePOJO.phonepeId == null && profilePOJO.googlepayId == null && profilePOJO.amazonpayId == null) {
                                    ll_google_amazon.setVisibility(View.GONE);
                                    ll_phone_pe.setVisibility(View.GONE);
                                    ll_dummy.setVisibility(View.INVISIBLE);

                                } else if (profilePOJO.paytmId == null && profilePOJO.phonepeId != null && profilePOJO.googlepayId == null && profilePOJO.amazonpayId == null) {
                                    ll_google_amazon.setVisibility(View.GONE);
                                    ll_paytm.setVisibility(View.GONE);
                                    ll_dummy.setVisibility(View.INVISIBLE);

                                } else if (profilePOJO.paytmId != null && profilePOJO.phonepeId != null && profilePOJO.googlepayId == null && profilePOJO.amazonpayId == null) {
                                    ll_google_amazon.setVisibility(View.GONE);
                                    ll_paytm.setVisibility(View.VISIBLE);
                                    ll_phone_pe.setVisibility(View.VISIBLE);
                                    ll_dummy.setVisibility(View.GONE);

                                } else if (profilePOJO.paytmId == null && profilePOJO.phonepeId == null && profilePOJO.googlepayId != null && profilePOJO.amazonpayId == null) {
                                    ll_paytm_phone_pe.setVisibility(View.GONE);
                                    ll_amazon_pay.setVisibility(View.GONE);
                                    ll_dummy2.setVisibility(View.INVISIBLE);

                                } else if (profilePOJO.paytmId == null && profilePOJO.phonepeId == null && profilePOJO.googlepayId == null && profilePOJO.amazonpayId != null) {
                                    ll_paytm_phone_pe.setVisibility(View.GONE);
                                    ll_google_pay.setVisibility(View.GONE);
                                    ll_dummy.setVisibility(View.INVISIBLE);

                                } else if (profilePOJO.paytmId == null && profilePOJO.phonepeId == null && profilePOJO.googlepayId != null && profilePOJO.amazonpayId != null) {
                                    ll_paytm_phone_pe.setVisibility(View.GONE);
                                    ll_google_pay.setVisibility(View.VISIBLE);
                                    ll_amazon_pay.setVisibility(View.VISIBLE);
                                    ll_dummy.setVisibility(View.GONE);

                                } else if (profilePOJO.paytmId != null && profilePOJO.phonepeId != null && profilePOJO.googlepayId != null && profilePOJO.amazonpayId == null) {
                                    ll_amazon_pay.setVisibility(View.GONE);
                                    ll_dummy2.setVisibility(View.INVISIBLE);

                                } else if (profilePOJO.paytmId != null && profilePOJO.phonepeId != null && profilePOJO.googlepayId == null && profilePOJO.amazonpayId != null) {
                                    ll_google_pay.setVisibility(View.GONE);
                                    ll_dummy.setVisibility(View.INVISIBLE);

                                } else if (profilePOJO.paytmId == null && profilePOJO.phonepeId != null && profilePOJO.googlepayId != null && profilePOJO.amazonpayId != null) {
                                    ll_paytm.setVisibility(View.GONE);
                                    ll_dummy.setVisibility(View.INVISIBLE);

                                } else if (profilePOJO.paytmId != null && profilePOJO.phonepeId == null && profilePOJO.googlepayId != null && profilePOJO.amazonpayId != null) {
                                    ll_phone_pe.setVisibility(View.GONE);
                                    ll_dummy.setVisibility(View.INVISIBLE);

                                } else if (profilePOJO.paytmId == null && profilePOJO.phonepeId != null && profilePOJO.googlepayId == null && profilePOJO.amazonpayId != null) {
                                    ll_paytm.setVisibility(View.GONE);
                                    ll_google_pay.setVisibility(View.GONE);
                                    ll_dummy.setVisibility(View.INVISIBLE);
                                    ll_dummy2.setVisibility(View.INVISIBLE);
                                } else if (profilePOJO.paytmId != null && profilePOJO.phonepeId == null && profilePOJO.googlepayId != null && profilePOJO.amazonpayId == null) {
                                    ll_phone_pe.setVisibility(View.GONE);
                                    ll_amazon_pay.setVisibility(View.GONE);
                                    ll_dummy.setVisibility(View.INVISIBLE);
                                    ll_dummy2.setVisibility(View.INVISIBLE);
                                }
                            }

                            // Unlike the intent path, this path also fills in the two other wallet
                            // labels.
                            UtilityFunction.checkTextViewSetValue(profilePOJO.phonepeId, tv_phone_pe_id);
                            UtilityFunction.checkTextViewSetValue(profilePOJO.paytmId, tv_paytm_id);
                            UtilityFunction.checkTextViewSetValue(profilePOJO.googlepayId, tv_google_pay);
                            UtilityFunction.checkTextViewSetValue(profilePOJO.amazonpayId, tv_amazon_pay);

                            try {
                                deliveryCharge = (int) (Double.parseDouble(profilePOJO.deliveryCharge));
                            } catch (Exception e) {
                                e.printStackTrace();
                                deliveryCharge = 0;
                                tv_delivery_charge.setTextColor(getResources().getColor(R.color.colorPrimary));
                            }

                            // rb_pickup_from_store.isChecked() already reflects the setChecked
                            // above, so a pickup-only seller pays no delivery charge here.
                            if (rb_pickup_from_store.isChecked() || (profilePOJO.minFreeDeliveyAmount != null && profilePOJO.minFreeDeliveyAmount < totalAmount)) {
                                deliveryCharge = 0;
                            }
                            // Unlike the pickup listener, this path shows the charge with a
                            // leading plus sign.
                            UtilityFunction.checkTextViewSetValue("+" + "\u20B9" + deliveryCharge, tv_delivery_charge);
                            tv_total.setText("\u20B9" + (totalAmount + deliveryCharge));
                            paybleAmount = totalAmount;
                            tv_payable.setText("" + (paybleAmount + deliveryCharge));
                        }
                    } else {
                        // An unsuccessful HTTP status, or the body's error flag, shows "Try
                        // again". An exception while parsing, such as a null body, shows the same
                        // toast from the catch.
                        Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                    }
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
     * Validates the entered code against the server for the current totalAmount. On success the
     * returned amount, truncated to an int, becomes the discount and is subtracted from
     * totalAmount. Example: a total of 399 and an amount of "50.0" leave 349, shown as 389 with a
     * delivery charge of 40. The field and the button are then locked.
     */
    private void applyCoupon() {
        ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        // Uses the profile's seller_id when there is one, and otherwise the first cart item's
        // seller_id.
        String shopId = profilePOJO == null || profilePOJO.seller_id == null ? PrefManager.getCartList(context).get(0).seller_id : profilePOJO.seller_id;
        // order_total is totalAmount, which never includes the delivery charge.
        ApiExecutor.getApiService().postData("api/bazar/coupon-check?promo-code=" + et_promo_code.getText().toString().trim() + "&user-id=" + PrefManager.getString(context, "userId") + "&order_total=" + totalAmount + "&shop-id=" + shopId).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {

                        Double d = Double.parseDouble(response.body().getAmount());
                        discount = d.intValue();
                        tv_discount.setText("-\u20B9" + discount);


                        paybleAmount = totalAmount - discount;
                        // totalAmount is overwritten with the discounted value, which is why the
                        // remove handler has to add discount back. Locking the field and the
                        // button below stops a second discount from stacking onto the reduced
                        // total.
                        totalAmount = paybleAmount;
                        tv_payable.setText("" + (paybleAmount + deliveryCharge));
                        tv_total.setText("\u20B9" + (paybleAmount + deliveryCharge));
                        et_promo_code.setEnabled(false);
                        iv_remove.setVisibility(View.VISIBLE);
                        btn_apply.setText("Applied");
                        btn_apply.setEnabled(false);
                    } else {
                        // On a rejected code, the server's own message is shown.
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                acProgressFlower.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        try {
            tv_address_hint.setText("Address");
            if (userAddress == null && PrefManager.GetMyAddress(context) == null) {
                ll_address.setVisibility(View.GONE);
                btn_select_address.setVisibility(View.VISIBLE);
                addressId = "0";
            } else if (PrefManager.GetMyAddress(context) != null) {
                ll_address.setVisibility(View.VISIBLE);
                btn_select_address.setVisibility(View.GONE);
                tv_address_hint.setText("Address");
                addressId = PrefManager.GetMyAddress(context).getAddressId();
                tv_address.setText(PrefManager.GetMyAddress(context).getName() + "\n" +
                        PrefManager.GetMyAddress(context).getAddress1() + " "
                        + PrefManager.GetMyAddress(context).getAddress2() + " " +
                        PrefManager.GetMyAddress(context).getState() + " "
                        + PrefManager.GetMyAddress(context).getPincode() + "\n" + "Mobile Number : " +
                        PrefManager.GetMyAddress(context).getMobile());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_checkout;
    }


    /**
     * Collects the instruction, the promo code, the user id and the delivery type, then posts the
     * order behind a spinner. Pickup forces addressId to "0". If neither radio button is checked,
     * deliveryType keeps its earlier value, which starts as "". On success it opens
     * OrderSuccessActivity and finishes, so Back does not return to checkout.
     */
    private void bookOrder(String trxnId, String status) {
        try {
            deliveryInstruction = et_instruction.getText().toString().trim();
            promoCode = et_promo_code.getText().toString().trim();
            userID = PrefManager.getString(context, "userId");

            if (rb_home_delivery.isChecked()) {
                deliveryType = "Home Delivery";
            }
            if (rb_pickup_from_store.isChecked()) {
                deliveryType = "Pickup from Store";
                addressId = "0";
            }
            ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            acProgressFlower.show();

            String paymentmethod2send = paymentMethod.equals("Cash On Delivery") ? "Cash On Delivery" : paymentMethod;

            ApiExecutor.getApiService().bookOrder(addressId, deliveryType, deliveryInstruction, promoCode,
                    paymentmethod2send, trxnId, status, userID).enqueue(new Callback<ShopRegResponse>() {
                @Override
                public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                    try {
                        acProgressFlower.dismiss();
                        if (response.isSuccessful() && !response.body().getError()) {
                            Intent intent = new Intent(context, OrderSuccessActivity.class);
                            // The amount extra is an int: paybleAmount plus deliveryCharge, the
                            // same figure shown in tv_payable.
                            intent.putExtra("UpdateReciever", paybleAmount + deliveryCharge);
                            intent.putExtra("TransferLocalData", paymentMethod);
                            intent.putExtra("FromCheckout", deliveryType);
                            intent.putExtra("TransferData", response.body());
                            intent.putExtra("TransferAnotherData", profilePOJO);
                            startActivity(intent);
                            finish();
                        } else {
                            // A server message containing "maximum", in any case, is shown as an
                            // out-of-range delivery toast suggesting pickup. Any other message is
                            // shown as returned.
                            if (response.body().getMsg().toLowerCase().contains("maximum")) {
                                Toast.makeText(context, "Address is out of delivery range.\nPlease change address or choose pick up from store", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                    acProgressFlower.dismiss();
                    Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Log tag for the payment callbacks and startPayment.
     */
    private static final String TAG = CheckOutActivity.class.getSimpleName();

    /**
     * Opens the payment library's checkout for paybleAmount plus deliveryCharge, multiplied by
     * 100: 349 + 40 = 389 is sent as "38900". Email and contact are prefilled only when the login
     * data has them.
     */
    public void startPayment() {
        final Activity activity = this;

        final Checkout co = new Checkout();
        co.setKeyID("YOUR_RAZORPAY_KEY_ID");

        try {
            JSONObject options = new JSONObject();
            // Without login data the checkout is not opened, and no message is shown.
            if (PrefManager.GetLoginData(this) != null) {
                options.put("name", "Subcription Plan");
                options.put("description", "");
                options.put("currency", "INR");
                // amount in paise
                options.put("amount", String.valueOf(((paybleAmount + deliveryCharge) * 100)));

                JSONObject preFill = new JSONObject();
                if (PrefManager.GetLoginData(this).getEmail() != null) {
                    preFill.put("email", PrefManager.GetLoginData(this).getEmail());
                }
                if (PrefManager.GetLoginData(this).getMobile() != null) {
                    preFill.put("contact", PrefManager.GetLoginData(this).getMobile());
                }
                options.put("prefill", preFill);
                co.open(activity, options);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error in starting Razorpay Checkout", e);
        }
    }

    @Override
    public void onPaymentSuccess(String s) {
        try {
            Log.d("PaymentSuccess", s);
            Toast.makeText(this, "Payment Completed Successfully", Toast.LENGTH_SHORT).show();
            paymentMethod = "Online";
            bookOrder(s, "SUCCESS");
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    @Override
    public void onPaymentError(int i, String s) {
        try {
            Log.d("Error Response", i + "\nResponse : " + s);
            Toast.makeText(this, "Payment cancel by user", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }
}
