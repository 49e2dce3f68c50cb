/*
 * Each test builds a cart through CartSteps, as a guest or as a signed-in user, and checks one
 * rule the cart keeps. The rules cover how the details page reflects the cart, removal from the
 * details page, one shop per cart, add-more and clear, a minus past zero, and a price with paise.
 * Guest carts are read from PrefManager, and signed-in carts from CartSteps.serverCart() after the
 * app's toast or view change shows that the call has returned. The private helpers find and press
 * the "clear the cart?" dialog among the dialogs Robolectric has recorded.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.ixrono.mart.Models.response.BusinessProfilePOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.customer_app.activity.ProductDetailsActivity;
import com.ixrono.mart.customer_app.activity.ViewShopProductsActivity;
import com.ixrono.mart.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The rules the cart rests on: what product details show of the cart, removal, one shop per cart, clear and add more. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

    @Test
    public void productDetailsShowTheGuestsDeviceCart() {
        CartSteps.skipSignIn();
        CartSteps.addInDetails(CartSteps.product("1", "202"));

        ProductDetailsActivity again = CartSteps.openDetails(CartSteps.product("1", "202"));
        // Once the product is in the cart, the add button is gone and the quantity stepper shows
        // the count instead.
        assertEquals(View.GONE, again.findViewById(R.id.btn_add_to_cart).getVisibility());
        assertEquals("1", CartSteps.text(again.getWindow().getDecorView(), R.id.tv_quantity));
    }

    @Test
    public void productDetailsRemovalTakesTheLineOffTheServerCart() {
        Host.signIn("Details Buyer");
        // addInDetails returns the details page, so the removal below happens on the same screen.
        ProductDetailsActivity details = CartSteps.addInDetails(CartSteps.product("2", "214"));
        assertEquals(1, CartSteps.serverCart().size());

        Host.click(details, R.id.iv_remove);
        Host.waitFor(() -> "Product deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, CartSteps.serverCart().size());
        // After removal the add button comes back.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_add_to_cart).getVisibility());
    }

    @Test
    public void anotherShopsProductReplacesTheCartOnlyWhenTheUserClearsIt() {
        CartSteps.skipSignIn();
        CartSteps.addInDetails(CartSteps.product("1", "201"));
        ProductDetailsActivity other = CartSteps.openDetails(CartSteps.product("2", "211"));
        // The cart already holds seller 1's product, so adding seller 2's product asks to clear
        // the cart first.
        Host.click(other, R.id.btn_add_to_cart);
        clearInDialog();
        List<ProductPOJO> device = PrefManager.GetAddedCartList(RuntimeEnvironment.getApplication());
        assertEquals(1, device.size());
        // Only the new shop's product is left on the device.
        assertEquals("211", device.get(0).seller_product_id);

        // Signing in hands the guest's cart to the server cart.
        Host.signIn("One Shop Buyer");
        // Right after sign-in, the server cart holds the guest's 211.
        assertEquals("211", CartSteps.serverCart().get(0).seller_product_id);
        other = CartSteps.openDetails(CartSteps.product("1", "201"));
        Host.click(other, R.id.btn_add_to_cart);
        // The test waits for the dialog to show. Until the user answers it, the server cart must
        // still hold 211, which the next line checks.
        Host.waitFor(() -> clearDialog() != null);
        assertEquals("211", CartSteps.serverCart().get(0).seller_product_id);
        clearInDialog();
        Host.waitFor(() -> "Product added successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, CartSteps.serverCart().size());
        // Clearing removed 211, and only 201 remains.
        assertEquals("201", CartSteps.serverCart().get(0).seller_product_id);
    }

    @Test
    public void addMoreOpensTheCartsShopAndClearCartEmptiesTheServerCart() {
        CartSteps.skipSignIn();
        CartSteps.addInDetails(CartSteps.product("1", "204"));
        MainActivity guestCart = CartSteps.openCart();
        Host.waitFor(() -> "Ravi General Store".equals(CartSteps.text(guestCart.findViewById(R.id.ll_cart_list), R.id.tv_shop_name)));
        Host.click(guestCart, R.id.btn_add_more);
        // Add more opens the products of the cart's own shop, seller 1.
        assertEquals("1", ((BusinessProfilePOJO) Host.nextStarted(ViewShopProductsActivity.class).getSerializableExtra("TransferData")).seller_id);

        Host.signIn("Clear Buyer");
        CartSteps.addInDetails(CartSteps.product("1", "202"));
        MainActivity main = CartSteps.openCart();
        Host.waitFor(() -> CartSteps.rows(main, R.id.rv_cart_list).size() == 2);
        Host.click(main, R.id.btn_clear_cart);
        // The empty-cart layout shows once the clear has gone through, and the server is then
        // checked to be empty.
        Host.waitFor(() -> main.findViewById(R.id.img_id_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, CartSteps.serverCart().size());
    }

    /** Minus on a row already at 0 (its removal under way) leaves it at 0 and sends no negative quantity. */
    @Test
    public void minusOnARowAtZeroGoesNoLower() {
        Host.signIn("Minus Buyer");
        CartSteps.addInDetails(CartSteps.product("2", "211"));
        MainActivity main = CartSteps.openCart();
        Host.waitFor(() -> CartSteps.rows(main, R.id.rv_cart_list).size() == 1);
        View row = CartSteps.rows(main, R.id.rv_cart_list).get(0);

        CartSteps.tap(row, R.id.iv_remove);
        // The second tap lands while the first removal is still under way. The count must stay at
        // 0.
        CartSteps.tap(row, R.id.iv_remove);
        assertEquals("0", CartSteps.text(row, R.id.tv_cart_count));
        Host.waitFor(() -> main.findViewById(R.id.img_id_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, CartSteps.serverCart().size());
    }

    /** The product page and a cart row show a selling price with paise in full. */
    @Test
    public void aCartRowShowsAPriceWithPaiseInFull() {
        ShopRegistrationSteps.newSeller("Paise Mart");
        ShopRegistrationSteps.addProduct("106", "60", "49.5");
        // The seller's id is read before the buyer signs in and becomes the current user.
        String sellerId = CartSteps.userId();
        Host.signIn("Paise Buyer");
        // The details page shows 49.5 as it is, not rounded.
        assertEquals("49.5", CartSteps.text(CartSteps.addInDetails(CartSteps.shopProducts(sellerId).get(0)).getWindow().getDecorView(), R.id.tv_total_price));
        MainActivity main = CartSteps.openCart();
        Host.waitFor(() -> CartSteps.rows(main, R.id.rv_cart_list).size() == 1);
        assertEquals("\u20B949.5", CartSteps.text(CartSteps.rows(main, R.id.rv_cart_list).get(0), R.id.tv_prices));
    }

    /** The showing "clear the cart?" dialog, if any. */
    private static Dialog clearDialog() {
        // getShownDialogs also lists dialogs that have since been dismissed, so only one still
        // showing counts. btn_clear tells the clear dialog apart from others, such as the progress
        // dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_clear) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void clearInDialog() {
        // performClick returns true only when a click listener ran, so this also checks that the
        // button acts. If no dialog is showing, clearDialog() is null and this throws.
        assertTrue(clearDialog().findViewById(R.id.btn_clear).performClick());
    }
}
