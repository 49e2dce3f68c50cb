// Stand-in for the Razorpay Checkout library (com.razorpay), written from the app's calls.
package com.razorpay;

/**
 * Implemented by an Activity that opens {@link Checkout}: told how the payment ended.
 */
public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
