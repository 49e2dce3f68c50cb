// Stand-in for the Razorpay Checkout library (com.razorpay), written from the app's calls.
package com.razorpay;

/**
 * The ids of one payment attempt, as handed to PaymentResultWithDataListener.
 */
public class PaymentData {
    private final String paymentId;
    private final String orderId;
    private final String signature;

    PaymentData(String paymentId, String orderId, String signature) {
        this.paymentId = paymentId;
        this.orderId = orderId;
        this.signature = signature;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSignature() {
        return signature;
    }
}
