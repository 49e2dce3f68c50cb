/*
 * Checks checkout's totals and refusals for customers who each sign in afresh and add one product
 * through its details screen. The promo test walks the codes the backend refuses before applying a
 * referral code; the delivery tests switch between home delivery and pickup and compare the totals
 * with the stored orders; the last test makes the pay button refuse three times in a row. Toasts
 * are reset before each expected message so an earlier toast with the same text cannot satisfy the
 * wait.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.ixrono.mart.Models.response.BusinessProfilePOJO;
import com.ixrono.mart.customer_app.activity.CheckOutActivity;
import com.ixrono.mart.customer_app.activity.OrderSuccessActivity;
import com.ixrono.mart.customer_app.model.OrderPOJO;
import com.ixrono.mart.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The rules checkout rests on: promo codes, delivery against pickup, and the mistakes the order is refused for. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest {

    @Test
    public void promoCodeIsCheckedByTheBackendAndCanBeRemoved() {
        Host.signIn("Referrer");
        // The referral code is read while the referrer is still the signed-in user, before the
        // buyer's sign-in takes over.
        String referral = PrefManager.GetLoginData(RuntimeEnvironment.getApplication()).getRefer_code();
        Host.signIn("Promo Buyer");
        CartSteps.addInDetails(CartSteps.product("1", "204"));
        CheckOutActivity checkout = CartSteps.checkout().get();
        // 84 is the cart's 54 plus the delivery charge of 30.
        assertEquals("84", shown(checkout, R.id.tv_price));

        Host.click(checkout, R.id.btn_apply);
        // An empty code is refused with an error on the promo field itself.
        assertEquals("Please enter promocode", ((EditText) checkout.findViewById(R.id.et_promo_code)).getError().toString());
        apply(checkout, "NOPE", "Invalid promo code");
        // The same code works on the 450 cart in CheckoutJobsTest; here the cart's 54 is below its
        // 100 minimum.
        apply(checkout, "SAVE10", "This promo code needs an order of at least \u20B9100");
        apply(checkout, "FRESH5", "This promo code is not valid for this shop");
        assertEquals("84", shown(checkout, R.id.tv_price));

        // Another user's referral code takes 10 % off the 54 of the cart; delivery stays 30.
        Host.type(checkout, R.id.et_promo_code, referral);
        Host.click(checkout, R.id.btn_apply);
        Host.waitFor(() -> "-\u20B95".equals(shown(checkout, R.id.tv_discount)));
        // The total drops by the shown 5, from 84 to 79, and the code field stays locked until the
        // code is removed.
        assertEquals("79", shown(checkout, R.id.tv_price));
        assertEquals(false, checkout.findViewById(R.id.et_promo_code).isEnabled());

        Host.click(checkout, R.id.iv_remove);
        assertEquals("84", shown(checkout, R.id.tv_price));
        assertEquals("", shown(checkout, R.id.et_promo_code));
    }

    @Test
    public void pickupFromTheStoreCarriesNoDeliveryCharge() {
        Host.signIn("Pickup Buyer");
        CartSteps.addInDetails(CartSteps.product("1", "202"));
        CheckOutActivity checkout = CartSteps.checkout().get();
        CartSteps.choose(checkout, R.id.rb_pickup_from_store);
        // Pickup shows no delivery charge, so the total is the cart's 450 alone; home delivery
        // then adds 30 for 480.
        assertEquals("\u20B90", shown(checkout, R.id.tv_delivery_charge));
        assertEquals("450", shown(checkout, R.id.tv_price));
        CartSteps.choose(checkout, R.id.rb_home_delivery);
        assertEquals("+\u20B930", shown(checkout, R.id.tv_delivery_charge));
        assertEquals("480", shown(checkout, R.id.tv_price));
        CartSteps.choose(checkout, R.id.rb_pickup_from_store);
        Host.click(checkout, R.id.btn_pay_now);

        OrderSuccessActivity success = Host.follow(OrderSuccessActivity.class);
        assertEquals("450", shown(success, R.id.tv_order_price));
        assertEquals(View.GONE, success.findViewById(R.id.tv_delivery).getVisibility());
        OrderPOJO order = CartSteps.orders().get(0);
        assertEquals("Pickup from Store", order.deliveryType);
        assertEquals("0", order.deliveryFee);
        assertEquals("450", order.totalAmount);

        // A shop that only offers pickup, though it has a delivery charge set.
        com.ixrono.mart.Models.response.ProductPOJO product = CartSteps.pickupOnlyShop();
        Host.signIn("Pickup Only Buyer");
        CartSteps.addInDetails(product);
        CheckOutActivity pickupOnly = CartSteps.checkout().get();
        assertEquals(true, ((android.widget.RadioButton) pickupOnly.findViewById(R.id.rb_pickup_from_store)).isChecked());
        assertEquals(View.GONE, pickupOnly.findViewById(R.id.rb_home_delivery).getVisibility());
        // The shop's charge of 25 is not applied: home delivery is hidden, pickup is preselected,
        // and the total is the product's selling price of 440.
        assertEquals("+\u20B90", shown(pickupOnly, R.id.tv_delivery_charge));
        assertEquals("440", shown(pickupOnly, R.id.tv_price));
    }

    /** A shop's whole profile handed to checkout counts its delivery charge once, and none for pickup. */
    @Test
    public void aShopProfileHandedToCheckoutCountsItsDeliveryChargeOnce() {
        Host.signIn("Profile Buyer");
        CartSteps.addInDetails(CartSteps.product("1", "202"));
        MainActivity main = CartSteps.openCart();
        Host.waitFor(() -> CartSteps.rows(main, R.id.rv_cart_list).size() > 0);
        Host.click(main, R.id.btn_checkout);
        // The shop's profile from the backend is set as the TransferData extra on the intent the
        // cart started, before the screen is built.
        BusinessProfilePOJO shop = BazaarSteps.get("api/bazar/shop-details?seller-id=1").getSeller_details().getSeller_details().get(0);
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class,
                Host.nextStarted(CheckOutActivity.class).putExtra("TransferData", shop)).setup().get();
        CartSteps.choose(checkout, R.id.rb_home_delivery);
        assertEquals("+\u20B930", shown(checkout, R.id.tv_delivery_charge));
        // 480 is 450 plus the charge of 30 once; counting it twice would give 510.
        assertEquals("480", shown(checkout, R.id.tv_price));
        CartSteps.choose(checkout, R.id.rb_pickup_from_store);
        assertEquals("450", shown(checkout, R.id.tv_price));
    }

    @Test
    public void orderIsRefusedWithoutADeliveryTypeOrAnAddressAndOutOfRange() {
        Host.signIn("Far Buyer");
        // An address is saved up front so that the last refusal can only be the range check.
        CartSteps.addAddress("Far Buyer", "18.9067", "72.8147");
        CartSteps.addInDetails(CartSteps.product("1", "202"));
        ActivityController<CheckOutActivity> controller = CartSteps.checkout();
        CheckOutActivity checkout = controller.get();

        // Each refusal is met by fixing only that mistake, so the three messages must come in this
        // order.
        payAndExpect(checkout, "Please choose home delivery or pickup from store");
        CartSteps.choose(checkout, R.id.rb_home_delivery);
        payAndExpect(checkout, "Please select a delivery address");
        CartSteps.chooseAddress(controller, R.id.btn_select_address);
        payAndExpect(checkout, "Address is out of delivery range.\nPlease change address or choose pick up from store");

        // No screen was started and no order booked; the one product stays in the server cart.
        assertNull(Host.app().peekNextStartedActivity());
        assertEquals(0, CartSteps.orders().size());
        assertEquals(1, CartSteps.serverCart().size());
    }

    private static String shown(android.app.Activity activity, int id) {
        return CartSteps.text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Clears the toast record, types the code, taps apply, and waits up to 20 s for a toast with
     * exactly this text.
     */
    private static void apply(CheckOutActivity checkout, String code, String message) {
        ShadowToast.reset();
        Host.type(checkout, R.id.et_promo_code, code);
        Host.click(checkout, R.id.btn_apply);
        Host.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void payAndExpect(CheckOutActivity checkout, String message) {
        ShadowToast.reset();
        Host.click(checkout, R.id.btn_pay_now);
        Host.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }
}
