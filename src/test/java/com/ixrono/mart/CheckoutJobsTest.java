/*
 * Drives one freshly signed-in customer from a saved address and a product added on its details
 * screen through checkout, then checks the success screen against the order the backend lists for
 * that user. Each step taps the screens as a user does, and Host runs the main looper after each
 * tap so the backend's answers land before the next check.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ixrono.mart.customer_app.activity.CheckOutActivity;
import com.ixrono.mart.customer_app.activity.OrderSuccessActivity;
import com.ixrono.mart.customer_app.model.OrderPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 19: checkout with home delivery to a saved address, a promo code and a payment method, up to the order success screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    @Test
    public void signedInUserPlacesAHomeDeliveryOrder() {
        Host.signIn("Checkout Buyer");
        // The address must exist before checkout opens, since chooseAddress picks the first row of
        // the saved-address list.
        CartSteps.addAddress("Checkout Buyer", "28.6150", "77.2180");
        CartSteps.addInDetails(CartSteps.product("1", "202"));

        ActivityController<CheckOutActivity> controller = CartSteps.checkout();
        CheckOutActivity checkout = controller.get();
        CartSteps.choose(checkout, R.id.rb_home_delivery);
        CartSteps.chooseAddress(controller, R.id.btn_select_address);
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.ll_address).getVisibility());
        Host.type(checkout, R.id.et_promo_code, "SAVE10");
        Host.click(checkout, R.id.btn_apply);
        // 450 less 10 % plus the shop's delivery charge of 30 (its free delivery starts above 499)
        Host.waitFor(() -> "-\u20B945".equals(CartSteps.text(checkout.getWindow().getDecorView(), R.id.tv_discount)));
        // 10 % of 450 is 45, so the total is 450 − 45 + 30 = 435.
        assertEquals("+\u20B930", CartSteps.text(checkout.getWindow().getDecorView(), R.id.tv_delivery_charge));
        assertEquals("435", CartSteps.text(checkout.getWindow().getDecorView(), R.id.tv_price));
        CartSteps.choose(checkout, R.id.ch_payment_mode);
        Host.click(checkout, R.id.ll_google_pay);
        Host.type(checkout, R.id.et_instruction, "Ring the bell");
        Host.click(checkout, R.id.btn_pay_now);

        OrderSuccessActivity success = Host.follow(OrderSuccessActivity.class);
        // The buyer signed in with a fresh mobile number, so the first listed order is the one
        // placed here.
        OrderPOJO order = CartSteps.orders().get(0);
        assertEquals(order.orderNo, CartSteps.text(success.getWindow().getDecorView(), R.id.tv_order_no));
        assertEquals("435", CartSteps.text(success.getWindow().getDecorView(), R.id.tv_order_price));
        // With Google Pay chosen, the success screen's price field holds the UPI id to pay to, not
        // an amount.
        assertEquals("9000000001@okaxis", CartSteps.text(success.getWindow().getDecorView(), R.id.tv_price));
        assertEquals("435", order.totalAmount);
        assertEquals("Home Delivery", order.deliveryType);
        assertEquals("GooglePay", order.paymentMethod);
        // Paid to the shop's UPI id after ordering: nothing is paid when the order is placed.
        assertEquals("Pending", order.paymentStatus);
        assertEquals("Ring the bell", order.deliveryInstruction);
        // Placing the order empties the user's server cart.
        assertEquals(0, CartSteps.serverCart().size());
    }
}
