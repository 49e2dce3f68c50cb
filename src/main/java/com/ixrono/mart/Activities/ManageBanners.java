/*
 * Builds a two-tab pager for the seller's banners and opens Razorpay Checkout when a fragment
 * calls startPayment. startPayment records which flow asked in paymentFrom, and onPaymentSuccess
 * reads it later to pick the broadcast. A second startPayment made before the first result arrives
 * therefore changes where that first result is sent. A failed or cancelled payment only shows a
 * toast and sends no broadcast.
 */
package com.ixrono.mart.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrono.mart.Adapters.ViewPagerAdapter;
import com.ixrono.mart.Fragment.banners.ExistingsBanners;
import com.ixrono.mart.Fragment.banners.NewBannerUpload;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.PrefManager;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONObject;

/**
 * Hosts the seller's banners (ExistingsBanners) and the new-banner form (NewBannerUpload) in tabs.
 * Razorpay reports to this activity; the result goes to the fragment that asked for the payment by
 * the "UpdateReciever" broadcast it listens for: a local one with extra "UpdateReciever" for
 * BannerList (renewing a previous banner), a global one with extra "TransferAnotherData" for
 * NewBannerUpload.
 */
public class ManageBanners extends BaseActivity implements PaymentResultListener {
    private static final String TAG = "ManageBanners";
    Context context;
    Activity activity;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Set by startPayment and read in onPaymentSuccess; any value other than "Previous" or
     * "Upload" makes a success send no broadcast.
     */
    String paymentFrom = "";

    @Override
    protected int setLayout() {
        return R.layout.activity_manage_banners;
    }

    @Override
    protected void onLanchActivity() {
        activity = this;
        context = this;
        setBackListiner();
        setTitle("Manage Banners");
        tabLayout = find(R.id.tabs);
        viewPager = find(R.id.vp_banners);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tabs follow the order of the addFrag calls: existing banners first, the upload form
        // second.
        adapter.addFrag(new ExistingsBanners(), "My Banners");
        adapter.addFrag(new NewBannerUpload(), "New Banner");
        viewPager.setAdapter(adapter);
    }

    /**
     * from is "Previous" (id is a transaction id made by BannerList) or "Upload" (id is the
     * Razorpay order id returned by add-banner).
     */
    public void startPayment(int amount, String from, String id) {
        paymentFrom = from;
        Checkout checkout = new Checkout();
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
        try {
            // Without saved login data no checkout opens, but paymentFrom has already taken the
            // new value.
            if (PrefManager.GetLoginData(activity) == null) {
                return;
            }
            JSONObject options = new JSONObject();
            options.put("name", "Example Store");
            options.put("description", "");
            options.put("currency", "INR");
            // Only an upload passes an order id; a renewal opens checkout without one.
            if (from.equals("Upload")) {
                options.put("order_id", id);
            }
            // The amount goes in the smallest currency unit, so rupees are multiplied by 100: 250
            // becomes "25000".
            options.put("amount", String.valueOf(amount * 100));

            JSONObject preFill = new JSONObject();
            // Email and contact are prefilled only when the saved login data has them.
            if (PrefManager.GetLoginData(activity).getEmail() != null) {
                preFill.put("email", PrefManager.GetLoginData(activity).getEmail());
            }
            if (PrefManager.GetLoginData(activity).getMobile() != null) {
                preFill.put("contact", PrefManager.GetLoginData(activity).getMobile());
            }
            options.put("prefill", preFill);
            checkout.open(activity, options);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error in starting Razorpay Checkout", e);
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        try {
            Log.d("PaymentSuccess", razorpayPaymentId);
            Toast.makeText(activity, "Payment Completed Successfully", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent("UpdateReciever");
            if (paymentFrom.equals("Previous")) {
                intent.putExtra("UpdateReciever", razorpayPaymentId);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else if (paymentFrom.equals("Upload")) {
                intent.putExtra("TransferAnotherData", razorpayPaymentId);
                // setPackage limits the global broadcast to this app's own receivers.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
            // Clears the checkout library's stored user data after each success.
            Checkout.clearUserData(context);
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    @Override
    public void onPaymentError(int code, String response) {
        try {
            Log.d("Error Response", code + "\nResponse : " + response);
            // Every error code is shown to the user as a cancellation; the code and the response
            // go only to the log.
            Toast.makeText(activity, "Payment cancelled by user", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }
}
