// Stand-in for the Razorpay Checkout library (com.razorpay), written from the app's calls.
package com.razorpay;

/**
 * Implemented by an Activity that opens {@link Checkout}: told how the payment ended, with the
 * payment's ids.
 */
public interface PaymentResultWithDataListener {
    void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData);

    void onPaymentError(int code, String response, PaymentData paymentData);
}
