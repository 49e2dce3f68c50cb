/*
 * Checks the signed-in side of the product details screen against the server. Add to cart and the
 * plus button change the user's server cart, and the heart adds or removes the wishlist entry and
 * swaps its drawable. A product already in the cart reopens with the stepper instead of Add, and
 * destroying the screen cancels its image timer. openBasmati opens Ravi General Store and keeps
 * that page in the static shop field. openBasmatiAgain clicks the basmati row on that kept page,
 * so openBasmati must have run earlier in the same test.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrono.mart.customer_app.activity.ProductDetailsActivity;
import com.ixrono.mart.customer_app.activity.ViewShopProductsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

/** The rules product details rest on for a signed-in user: the server's cart and wishlist, and the in-cart flag. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsRulesTest {

    @After
    public void forgetLocalBroadcasts() {
        BazaarSteps.forgetLocalBroadcasts();
    }

    /** The cart line, its quantity and the wish go to the server, and the heart follows the wish. */
    @Test
    public void theCartQuantityAndWishOfASignedInUserAreKeptByTheServer() {
        // The user id is read after signing in, since the server cart and wishlist are looked up
        // by it.
        ProductDetailsActivity details = openBasmati(BazaarSteps.signedIn("Details Wisher"));
        String user = BazaarSteps.userId();

        Host.click(details, R.id.btn_add_to_cart);
        BazaarSteps.waitForServer();
        // Every change travels to the server, so each check waits for it first; the cart prints
        // each line as name x quantity.
        assertEquals("[Basmati Rice x 1]", BazaarSteps.serverCart(user).toString());
        Host.click(details, R.id.iv_add);
        BazaarSteps.waitForServer();
        assertEquals("[Basmati Rice x 2]", BazaarSteps.serverCart(user).toString());

        Host.click(details, R.id.iv_favourite);
        BazaarSteps.waitForServer();
        // One tap puts the product on the wishlist and fills the heart; a second tap empties the
        // wishlist and brings back the outline.
        assertEquals("[Basmati Rice]", BazaarSteps.serverWishlist(user, "1").toString());
        assertEquals(R.drawable.ic_heart, heart(details));
        Host.click(details, R.id.iv_favourite);
        BazaarSteps.waitForServer();
        assertEquals("[]", BazaarSteps.serverWishlist(user, "1").toString());
        assertEquals(R.drawable.ic_empty_hear, heart(details));
    }

    /** A product put in the cart on its page counts in the badge and opens again as in the cart, with its quantity. */
    @Test
    public void aProductPutInTheCartOnItsPageOpensAgainAsInTheCart() {
        MainActivity main = BazaarSteps.signedIn("Details Buyer Again");
        ProductDetailsActivity details = openBasmati(main);
        Host.click(details, R.id.btn_add_to_cart);
        BazaarSteps.waitForServer();
        assertEquals("1", ((TextView) details.findViewById(R.id.tv_cart_count)).getText().toString());
        // Finishing the details screen leaves the kept shop page, whose basmati row is clicked
        // again to reopen the product.
        details.finish();

        ProductDetailsActivity again = openBasmatiAgain();
        // On reopening, the screen knows the product is in the cart: Add is hidden and the stepper
        // shows the 1 set before.
        assertFalse(again.findViewById(R.id.btn_add_to_cart).isShown());
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_quantity)).getText().toString());
    }

    /** Leaving a product's page stops the timer that turns its images. */
    @Test
    public void leavingAProductsPageStopsItsImageTimer() {
        // The screen is built straight from a product in the TransferData extra rather than
        // through a shop page, so the controller can drive it all the way to destroy.
        ActivityController<ProductDetailsActivity> details = Robolectric.buildActivity(ProductDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductDetailsActivity.class).putExtra("TransferData", CartSteps.product("1", "202"))).setup();
        details.pause().stop().destroy();
        // The private timer field is read by reflection once the activity is destroyed.
        Timer timer = ReflectionHelpers.getField(details.get(), "timer");
        try {
            // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled,
            // so reaching fail means destroy left the timer running.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the image timer still runs");
        } catch (IllegalStateException cancelled) {
            // a cancelled timer takes no more tasks
        }
    }

    /**
     * Set by openBasmati and read by openBasmatiAgain; it holds the last shop page opened in the
     * running test.
     */
    private static ViewShopProductsActivity shop;

    private static ProductDetailsActivity openBasmati(MainActivity main) {
        shop = ShopPageSteps.openShop(main, "Ravi General Store");
        return openBasmatiAgain();
    }

    private static ProductDetailsActivity openBasmatiAgain() {
        View page = shop.getWindow().getDecorView();
        BazaarSteps.clickRow(page, R.id.rv_offer_products, R.id.tv_product_name, "Golden Harvest Basmati Rice");
        return Host.follow(ProductDetailsActivity.class);
    }

    /**
     * Returns the resource id the heart's current drawable came from: ic_heart when wished,
     * ic_empty_hear when not.
     */
    private static int heart(ProductDetailsActivity details) {
        return shadowOf(((ImageView) details.findViewById(R.id.iv_favourite)).getDrawable()).getCreatedFromResId();
    }
}
