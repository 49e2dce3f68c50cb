// Stand-in for the Razorpay Checkout library (com.razorpay), written from the app's calls.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Billing stand-in. No payment service is reached and no money moves: {@link #open} always
 * answers that the payment was not made, by calling the opening Activity's onPaymentError with
 * {@link #PAYMENT_NOT_MADE} and a message. Only test code may switch it to answer paid (see
 * {@link #paidForTests}).
 */
public class Checkout {

    private static final String TAG = "Checkout";

    /** The code handed to onPaymentError. */
    static final int PAYMENT_NOT_MADE = 0;

    /**
     * TEST ONLY. When true, {@link #open} answers paid (onPaymentSuccess with made-up ids) instead
     * of unpaid. It is package-private so that only test code placed in package com.razorpay can
     * set it; the app never does, and it must stay false for every run of the app.
     */
    static boolean paidForTests = false;

    private String keyId;

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    /**
     * Answers on the main thread after the caller returns, as a payment screen would. The
     * activity must implement PaymentResultWithDataListener or PaymentResultListener.
     */
    public void open(final Activity activity, JSONObject options) {
        final String orderId = options != null && options.has("order_id") ? options.optString("order_id") : null;
        final boolean paid = paidForTests;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    String paymentId = "pay_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
                    PaymentData data = new PaymentData(paymentId, orderId, "sig_" + keyId + "_" + paymentId);
                    if (activity instanceof PaymentResultWithDataListener) {
                        ((PaymentResultWithDataListener) activity).onPaymentSuccess(paymentId, data);
                    } else if (activity instanceof PaymentResultListener) {
                        ((PaymentResultListener) activity).onPaymentSuccess(paymentId);
                    } else {
                        Log.e(TAG, "The activity takes no payment result");
                    }
                } else {
                    String message = "Payment not made: this build has no payment service";
                    if (activity instanceof PaymentResultWithDataListener) {
                        ((PaymentResultWithDataListener) activity).onPaymentError(PAYMENT_NOT_MADE, message, new PaymentData(null, orderId, null));
                    } else if (activity instanceof PaymentResultListener) {
                        ((PaymentResultListener) activity).onPaymentError(PAYMENT_NOT_MADE, message);
                    } else {
                        Log.e(TAG, "The activity takes no payment result");
                    }
                }
            }
        });
    }

    /**
     * Forgets any payer details kept between payments. The stand-in keeps none.
     */
    public static void clearUserData(Context context) {
    }
}
