/*
 * Two scenarios use the hub's cart tab, driven by CartSteps. Products are added from their details
 * pages, then the cart is opened and its rows are tapped. For a guest, the checks read the list
 * PrefManager keeps on the device. For a signed-in user, they read the server cart and first wait
 * for the app's toasts, because each change goes through a network call. Checkout leads to
 * LoginActivity for the guest and to CheckOutActivity for the signed-in user.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ixrono.mart.Activities.LoginActivity;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.customer_app.activity.CheckOutActivity;
import com.ixrono.mart.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 18: the cart tab, for a guest (kept on the device) and for a signed-in user (kept on the server). */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    @Test
    public void guestCartIsKeptOnTheDeviceAndCheckoutAsksForSignIn() {
        CartSteps.skipSignIn();
        // Both products come from the same seller, so they can share one cart.
        CartSteps.addInDetails(CartSteps.product("1", "201"));
        CartSteps.addInDetails(CartSteps.product("1", "204"));

        MainActivity main = CartSteps.openCart();
        List<View> rows = CartSteps.rows(main, R.id.rv_cart_list);
        assertEquals(2, rows.size());
        // Plus on the first row raises it from 1 to 2, making 3 items in all.
        CartSteps.tap(rows.get(0), R.id.iv_add);
        // 2 x 599 + 54, saving 2 x 51 + 2
        assertEquals("3", CartSteps.text(main.findViewById(R.id.ll_cart_list), R.id.tv_items_count));
        assertEquals("\u20B91252", CartSteps.text(main.findViewById(R.id.ll_cart_list), R.id.tv_after_discount_price));
        assertEquals("\u20B9104", CartSteps.text(main.findViewById(R.id.ll_cart_list), R.id.tv_saving));
        // For a guest, the device list takes the new quantity at once, with no call to wait for.
        assertEquals(2, PrefManager.GetAddedCartList(RuntimeEnvironment.getApplication()).get(0).cart_quantity);

        // Minus on a row at quantity 1 takes the whole line off the cart.
        CartSteps.tap(rows.get(1), R.id.iv_remove);
        assertEquals(1, CartSteps.rows(main, R.id.rv_cart_list).size());
        assertEquals(1, PrefManager.GetAddedCartList(RuntimeEnvironment.getApplication()).size());

        Host.click(main, R.id.btn_checkout);
        // "ShowCartItem" tells LoginActivity that sign-in was asked for from the cart.
        assertEquals("ShowCartItem", Host.nextStarted(LoginActivity.class).getStringExtra("TransferData"));
    }

    @Test
    public void signedInCartChangesOnTheServerAndGoesToCheckout() {
        Host.signIn("Cart Buyer");
        CartSteps.addInDetails(CartSteps.product("2", "211"));
        CartSteps.addInDetails(CartSteps.product("2", "212"));

        MainActivity main = CartSteps.openCart();
        // The signed-in cart is fetched from the server, so the rows appear only after the call
        // returns.
        Host.waitFor(() -> CartSteps.rows(main, R.id.rv_cart_list).size() == 2);
        assertEquals("Anita Fresh Mart", CartSteps.text(main.findViewById(R.id.ll_cart_list), R.id.tv_shop_name));
        CartSteps.tap(CartSteps.rows(main, R.id.rv_cart_list).get(0), R.id.iv_add);
        // The toast marks the server's answer. Reading serverCart before it could still see the
        // old quantity.
        Host.waitFor(() -> "Cart updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, CartSteps.serverCart().get(0).cart_quantity);
        assertEquals("\u20B9260", CartSteps.text(main.findViewById(R.id.ll_cart_list), R.id.tv_after_discount_price));

        CartSteps.tap(CartSteps.rows(main, R.id.rv_cart_list).get(1), R.id.iv_remove);
        // The row disappears only after the server confirms the removal.
        Host.waitFor(() -> CartSteps.rows(main, R.id.rv_cart_list).size() == 1);
        assertEquals(1, CartSteps.serverCart().size());

        Host.click(main, R.id.btn_checkout);
        // Checkout passes the cart's shop, seller 2, as its profile.
        assertEquals("2", ((com.ixrono.mart.Models.response.BusinessProfilePOJO)
                Host.nextStarted(CheckOutActivity.class).getSerializableExtra("TransferData")).seller_id);
    }
}
