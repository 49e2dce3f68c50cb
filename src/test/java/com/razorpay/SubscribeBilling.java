package com.razorpay;

/**
 * Test code only: the switch of the billing stand-in (Checkout.paidForTests), so that the subscription tests can
 * try the paid path. Every test that sets it to paid sets it back to unpaid when it ends.
 */
public final class SubscribeBilling {
    private SubscribeBilling() {
    }

    public static void answerPaid(boolean paid) {
        Checkout.paidForTests = paid;
    }
}
