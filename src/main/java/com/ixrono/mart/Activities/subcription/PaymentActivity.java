/*
 * Runs the seller subscription checkout screen. It shows a chosen plan, lets the user apply a
 * percentage promo code, and takes either online or offline payment. The plan arrives as a
 * serialized intent extra, and the payable total and discount live in the string fields amount and
 * couponAmount, which every request and the checkout amount read. Offline payment ends with the
 * backend call and opens the success screen. Online payment gets an order id from the backend,
 * opens Razorpay Checkout, and confirms the result with the backend before showing success;
 * renewal is used only when the activity was started with the TransferAnotherData extra.
 */
package com.ixrono.mart.Activities.subcription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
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

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.ixrono.mart.Fragment.banners.NewBannerUpload;
import com.ixrono.mart.Models.request.SubcribePlanRequest;
import com.ixrono.mart.Models.response.MySubcriptionPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.Models.response.SubcribePlanPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PaymentResultWithDataListener so that Razorpay Checkout, opened in startPayment with
 * this activity, reports its result back to onPaymentSuccess or onPaymentError.
 */
public class PaymentActivity extends BaseActivity implements PaymentResultWithDataListener {
    Context context;
    Activity activity;
    TextView tv_plan_name, tv_bill_desc, tv_per_month,tv_payable,tv_discount;
    EditText et_promo_code,et_transaction_id;
    ImageView iv_remove;
    Button btn_apply, btn_paynow, btn_done;
    CheckBox ch_payment_mode, ch_offline;
    LinearLayout ll_online, ll_offline;
    SubcribePlanPOJO planPOJO;
    /**
     * Non-null only when the activity was started with TransferAnotherData, and that is the sole
     * switch the pay buttons use to choose renewPlan over subCribePlan.
     */
    MySubcriptionPOJO subcriptionPOJO;

    /**
     * Both values are strings because they go straight into TextViews and request fields.
     * couponAmount is the discount in rupees and amount is the total still to pay, which starts as
     * the whole plan price.
     */
    String couponAmount="0",amount="0";

    @Override
    protected int setLayout() {
        return R.layout.activity_payment;
    }

    /**
     * Binds the views, loads the plan from the intent, and wires the listeners; the layout comes
     * from setLayout.
     */
    @Override
    protected void onLanchActivity() {
        activity = PaymentActivity.this;
        context = PaymentActivity.this;

        setBackListiner();
        setTitle("Subscription");

        tv_plan_name = find(R.id.tv_plan_name);
        tv_bill_desc = find(R.id.tv_bill_desc);
        tv_per_month = find(R.id.tv_per_month);

        et_promo_code = find(R.id.et_promo_code);
        iv_remove = find(R.id.iv_remove);
        btn_apply = find(R.id.btn_apply);
        ch_payment_mode = find(R.id.ch_payment_mode);
        ll_online = find(R.id.ll_online);
        ll_offline = find(R.id.ll_offline);
        ch_offline = find(R.id.ch_offline);
        et_transaction_id = find(R.id.et_transaction_id);
        btn_done = find(R.id.btn_done);
        btn_paynow = find(R.id.btn_paynow);
        tv_payable = find(R.id.tv_payble);
        tv_discount = find(R.id.tv_discount);


        // Any failure while reading the extras, such as a null price, lands in the catch and
        // leaves planPOJO null.
        try {
            if (getIntent().hasExtra("TransferData")) {
                planPOJO = (SubcribePlanPOJO) getIntent().getSerializableExtra("TransferData");
                UtilityFunction.checkTextViewSetValue(planPOJO.planName, tv_plan_name);
                if (planPOJO.description != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tv_bill_desc.setText(Html.fromHtml(planPOJO.description, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        tv_bill_desc.setText(Html.fromHtml(planPOJO.description));
                    }
                } else {
                    UtilityFunction.checkTextViewSetValue(planPOJO.description, tv_bill_desc);
                }

                // Fractions are dropped by intValue, so a monthly price of 499.9 is shown as "₹499
                // per month.".
                UtilityFunction.checkTextViewSetValue("₹" + planPOJO.monthly_price.intValue() + " per month.", tv_per_month);
                // The starting payable is the whole price with no fraction, so a price of 999.0
                // gives "999".
                amount = planPOJO.price.intValue()+"";
                UtilityFunction.checkTextViewSetValue(planPOJO.price.intValue()+"", tv_payable);
            }
            else if (getIntent().hasExtra("TransferAnotherData")) {
                subcriptionPOJO = (MySubcriptionPOJO) getIntent().getSerializableExtra("TransferAnotherData");
                String  json = new Gson().toJson(subcriptionPOJO);
                // Round-trips the subscription through JSON so that its fields whose JSON names
                // match fill a SubcribePlanPOJO, letting the rest of the screen use planPOJO alike
                // in both paths.
                planPOJO = new Gson().fromJson(json, SubcribePlanPOJO.class);

                UtilityFunction.checkTextViewSetValue(planPOJO.planName, tv_plan_name);
                if (planPOJO.description != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tv_bill_desc.setText(Html.fromHtml(planPOJO.description, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        tv_bill_desc.setText(Html.fromHtml(planPOJO.description));
                    }
                } else {
                    UtilityFunction.checkTextViewSetValue(planPOJO.description, tv_bill_desc);
                }

                UtilityFunction.checkTextViewSetValue("₹" + planPOJO.monthly_price.intValue() + " per month.", tv_per_month);
                amount = planPOJO.price.intValue()+"";
                UtilityFunction.checkTextViewSetValue(planPOJO.price.intValue()+"", tv_payable);
            }

        }
        catch (Exception e){
            e.printStackTrace();
            planPOJO = null;
        }

        // The two payment boxes exclude each other: checking one unchecks the other, which fires
        // that box's listener with false and hides its panel.
        ch_payment_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ll_online.setVisibility(View.VISIBLE);
                    ch_offline.setChecked(false);
                } else {
                    ll_online.setVisibility(View.GONE);
                }
            }
        });

        ch_offline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ll_offline.setVisibility(View.VISIBLE);
                    ch_payment_mode.setChecked(false);
                } else {
                    ll_offline.setVisibility(View.GONE);
                }
            }
        });

        // An empty promo field only shows a field error; no request is made.
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (et_promo_code.getText().toString().equals("")){
                    et_promo_code.requestFocus();
                    et_promo_code.setError("Please enter promocode");
                }else {
                    applyCoupon(et_promo_code.getText().toString(), v);
                }
            }
        });

        // Undoes an applied coupon: the promo field can be edited again and the payable goes back
        // to the whole plan price.
        iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                et_promo_code.setEnabled(true);
                et_promo_code.setText("");
                tv_discount.setText("0");

                couponAmount = "0";
                amount = planPOJO.price.intValue()+"";
                tv_payable.setText(amount);

                iv_remove.setVisibility(View.GONE);
            }
        });

        // Online pay first registers the plan with status "Pending" and a random 12-character
        // transaction id. The Razorpay checkout opens only after the backend answers with an order
        // id.
        btn_paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ch_payment_mode.isChecked()){
                    if (subcriptionPOJO == null)
                        subCribePlan("Pending", NewBannerUpload.getRandomString(12));
                    else
                        renewPlan("Pending", NewBannerUpload.getRandomString(12));
                }
                else {
                    Toast.makeText(context, "Please select payment method", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The empty-id check applies only while the offline box is checked. Otherwise the request
        // goes out with whatever the field holds, possibly an empty string.
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ch_offline.isChecked() && et_transaction_id.getText().toString().equals("")){

                    et_transaction_id.requestFocus();
                    et_transaction_id.setError("Please enter transactionId");
                }
                else {
                    if (subcriptionPOJO == null){
                        subCribePlan("Pending", et_transaction_id.getText().toString().trim());
                    }
                    else {
                        renewPlan("Pending", et_transaction_id.getText().toString().trim());
                    }


                }
            }
        });

    }

    /**
     * Asks the backend to validate the code for the stored user. On success it treats the returned
     * amount as a percentage of the plan price, fills the discount and payable fields, and locks
     * the code field until iv_remove is tapped.
     */
    private void applyCoupon(String promo_code, final View v){
        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();


        ApiExecutor.getApiService().applyOffer(promo_code,
                PrefManager.getString(context, "userId"))
                .enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                acProgressFlower.dismiss();
                try {
                    // A successful HTTP response whose body has error set is treated like a
                    // rejection and shows the server's message. A null body throws, and the catch
                    // below swallows it.
                    if (response.isSuccessful() && !response.body().getError()){

                        Double.valueOf(Double.parseDouble(response.body().getAmount()));
                        // For a price of 1000 and a returned amount of "10", the discount is 10 ×
                        // 1000 / 100, which gives "100.0" because the sum is done as a double.
                        couponAmount = Double.parseDouble(response.body().getAmount()) * planPOJO.price/100+"";

                        tv_discount.setText(couponAmount);
                        et_promo_code.setEnabled(false);
                        iv_remove.setVisibility(View.VISIBLE);

                        // Continuing that example, the payable is 1000 − 100.0, which is "900.0".
                        // startPayment later rounds such fractional totals up to whole rupees.
                        amount = (planPOJO.price - Double.parseDouble(response.body().getAmount()) * planPOJO.price/100)+"";

                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        tv_payable.setText(amount);
                        UtilityFunction.hideKeybord(context, v);
                    }
                    else {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                acProgressFlower.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the subscription request from the plan, the stored user id, the current discount and
     * the payable total, then sends it. The payment mode is read from the checkboxes at send time,
     * and the reply decides between online checkout and the success screen.
     */
    private void subCribePlan(String paymentStatus, String transactionId) {
        try {
            final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            acProgressFlower.show();

            final SubcribePlanRequest planRequest = new SubcribePlanRequest();
            planRequest.planId = planPOJO.planId;
            planRequest.sellerId = PrefManager.getString(context, "userId");
            planRequest.cuponAmount = couponAmount;
            planRequest.price = planPOJO.price.intValue()+"";
            // totalPay is the current amount, so a coupon applied before tapping pay is sent along
            // with it.
            planRequest.totalPay = amount;
            planRequest.transactionStatus = paymentStatus;
            planRequest.transactionId = transactionId;
            planRequest.startDate = UtilityFunction.getCalculatedDate("yyyy-MM-dd", 0);
            // The end date is offset from today by the plan duration parsed as an integer. A
            // non-numeric duration throws here and the outer catch stops the request.
            planRequest.endDate = UtilityFunction.getCalculatedDate("yyyy-MM-dd", Integer.parseInt(planPOJO.duration));
            planRequest.transactionId = transactionId;

            if (et_promo_code.getText().toString().equals("")){
                planRequest.referCode = "";
            }
            else {
                planRequest.referCode = et_promo_code.getText().toString();
            }

            // Sets the mode from whichever box is checked; the listeners keep at most one box
            // checked.
            if (ch_payment_mode.isChecked()){
                planRequest.paymentMode = "Online";
                planRequest.paymentChannel = "Online";
            }
            else if (ch_offline.isChecked()){
                planRequest.paymentMode = "Offline";
                planRequest.paymentChannel = "Offline";
            }

            ApiExecutor.getApiService().subcribePlan(planRequest).enqueue(new Callback<ShopRegResponse>() {
                @Override
                public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                    try {
                        acProgressFlower.dismiss();
                        if (response.isSuccessful() && !response.body().getError()){

                            // Online mode hands the server's Razorpay order id to startPayment.
                            // Offline mode goes straight to the success screen, and finishAffinity
                            // closes this activity and the ones below it in the task.
                            if (planRequest.paymentMode.equals("Online")){
                                startPayment(response.body().rozorpay_order_id);
                            }
                            else {
                                Intent intent = new Intent(context, SuccessfullSubscription.class);
                                intent.putExtra("TransferData", planPOJO);
                                startActivity(intent);
                                finishAffinity();
                            }

                        }
                        else {
                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                    acProgressFlower.dismiss();
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same request building as subCribePlan, sent to the renew endpoint. The two mode checks here
     * are separate ifs, but the checkbox listeners still leave at most one of them true.
     */
    private void renewPlan(String paymentStatus, String transactionId) {
        try {
            final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            acProgressFlower.show();

            final SubcribePlanRequest planRequest = new SubcribePlanRequest();
            planRequest.planId = planPOJO.planId;
            planRequest.sellerId = PrefManager.getString(context, "userId");
            planRequest.cuponAmount = couponAmount;
            planRequest.price = planPOJO.price.intValue()+"";
            planRequest.totalPay = amount;
            planRequest.transactionStatus = paymentStatus;
            planRequest.transactionId = transactionId;
            planRequest.startDate = UtilityFunction.getCalculatedDate("yyyy-MM-dd", 0);
            planRequest.endDate = UtilityFunction.getCalculatedDate("yyyy-MM-dd", Integer.parseInt(planPOJO.duration));
            planRequest.transactionId = transactionId;

            if (et_promo_code.getText().toString().equals("")){
                planRequest.referCode = "";
            }
            else {
                planRequest.referCode = et_promo_code.getText().toString();
            }

            if (ch_payment_mode.isChecked()){
                planRequest.paymentMode = "Online";
                planRequest.paymentChannel = "Online";
            }

            if (ch_offline.isChecked()){
                planRequest.paymentMode = "Offline";
                planRequest.paymentChannel = "Offline";
            }

            ApiExecutor.getApiService().renewPlan(planRequest).enqueue(new Callback<ShopRegResponse>() {
                @Override
                public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                    try {
                        acProgressFlower.dismiss();
                        if (response.isSuccessful() && !response.body().getError()){

                            // Unlike subCribePlan, the server's message is shown on success too,
                            // before the checkout or success screen opens.
                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            if (planRequest.paymentMode.equals("Online")){
                                startPayment(response.body().rozorpay_order_id);
                            }
                            else {
                                Intent intent = new Intent(context, SuccessfullSubscription.class);
                                intent.putExtra("TransferData", planPOJO);
                                startActivity(intent);
                                finishAffinity();
                            }

                        }
                        else {
                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                    acProgressFlower.dismiss();
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Opens Razorpay Checkout for the given order, with the rounded amount and the user's email
     * and phone taken from the stored login data. Returns without opening if there is no stored
     * login.
     */
    public void startPayment(String order_id) {
        Checkout checkout = new Checkout();
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
        try {
            JSONObject options = new JSONObject();
            if (PrefManager.GetLoginData(activity)==null){
                return;
            }
            options.put("name", "Example Store");
            options.put("description", "");
            options.put("currency", "INR");
            options.put("order_id", order_id);

            // Reads the payable set by the plan load, applyCoupon or iv_remove, for example
            // "900.0" or "899.5".
            Double d = Double.parseDouble(amount);

            // Round a fractional amount up to the next whole rupee
            int dInt = 0;
            // For "899.5", intValue 899 is below 899.5, so d becomes 900.0. A whole value such as
            // 900.0 passes unchanged.
            if (d.intValue() < d) {
                 dInt = d.intValue();
                 d =  Double.valueOf(dInt + 1);
            }

            // 900 rupees becomes "90000" paise.
            options.put("amount", String.valueOf(d.intValue() * 100));//pass amount in currency subunits
            JSONObject retryObj = new JSONObject();
            // The email and contact are added to prefill only when they are non-null, so either
            // one may be missing from the options.
            if (PrefManager.GetLoginData(activity).getEmail()!=null) {
                retryObj.put("email", PrefManager.GetLoginData(activity).getEmail());
            }

            if (PrefManager.GetLoginData(activity).getMobile()!=null) {
                retryObj.put("contact", PrefManager.GetLoginData(activity).getMobile());
            }

            options.put("prefill", retryObj);
            checkout.open(activity, options);


        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error in starting Razorpay Checkout", e);

        }
    }

    private static final String TAG = "PaymentActivity";
    @Override
    public void onPaymentSuccess(String s, PaymentData razorPayId) {
        try {
            String paymentId = razorPayId.getPaymentId();
            String paymentSign = razorPayId.getSignature();
            String omderID = razorPayId.getOrderId();
            Log.d("PaymentSuccess",s);

            Toast.makeText(activity, "Payment Completed Successfully", Toast.LENGTH_SHORT).show();
            paymentCompleted(omderID,paymentId,paymentSign);

            Checkout.clearUserData(context);

        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    @Override
    public void onPaymentError(int razorpay_FailedID, String paymentData, PaymentData error) {

        try {
            Log.d("Error Response",razorpay_FailedID +"\n"+"Response : "+paymentData);
            Toast.makeText(activity, "Payment cancelled by user", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Log.e("PaymentActivity", "Exception in onPaymentError", e);
        }
    }

    /**
     * Sends the Razorpay ids and signature with the stored user id to the backend. Only a reply
     * without an error opens the success screen and clears the task, so the user stays on checkout
     * if confirmation fails.
     */
    public void paymentCompleted(String razOrderID,String razPaymentID,String razpaySign) {
        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        try {
            ApiExecutor.getApiService().completSubcribePayment(PrefManager.GetLoginData(context).getUser_id(),razOrderID,razPaymentID,razpaySign)
                    .enqueue(new Callback<ShopRegResponse>() {
                        @Override
                        public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                            acProgressFlower.dismiss();
                            try {
                                // A null body or other error inside this block is caught and shown
                                // as "Try Again".
                                if (response.isSuccessful() && !response.body().getError()){

                                    Intent intent = new Intent(context, SuccessfullSubscription.class);
                                    intent.putExtra("TransferData", planPOJO);
                                    startActivity(intent);
                                    finishAffinity();
                                }
                                else {
                                    Toast.makeText(context, "Failed to confirm payment", Toast.LENGTH_SHORT).show();
                                }

                            }
                            catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                            acProgressFlower.dismiss();

                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();

                        }
                    });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

}
