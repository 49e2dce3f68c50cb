/*
 * Drives a guest from a shop page into one product's details screen and checks, in order, what the
 * screen shows, the cart stepper with the cart kept on the device, the share chooser, and the
 * sign-in demand behind the wish heart. The steps share one test because each rests on the state
 * the one before left. The stepper only exists after Add to cart, and the device cart is read
 * after the quantity has gone up and back down. The text helper reads any TextView on the screen
 * by id.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.customer_app.activity.ProductDetailsActivity;
import com.ixrono.mart.customer_app.activity.ViewShopProductsActivity;
import com.ixrono.mart.utils.PrefManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 17, a product's details opened from a shop page, as a guest. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsJobsTest {

    /**
     * JUnit runs this after each test even when an assertion failed, so the shared BazaarSteps
     * cleanup always happens.
     */
    @After
    public void forgetLocalBroadcasts() {
        BazaarSteps.forgetLocalBroadcasts();
    }

    @Test
    public void guestReadsAProductPutsItInTheCartChangesTheQuantityAndSharesIt() {
        // Opening the shop as a guest and clicking the offer row that reads Farm Fresh Apple is
        // what starts the details screen that Host.follow then picks up.
        ViewShopProductsActivity shop = ShopPageSteps.openShop(BazaarSteps.guest(), "Anita Fresh Mart");
        BazaarSteps.clickRow(shop.getWindow().getDecorView(), R.id.rv_offer_products, R.id.tv_product_name, "Farm Fresh Apple");
        ProductDetailsActivity details = Host.follow(ProductDetailsActivity.class);

        assertEquals("Farm Fresh Apple", text(details, R.id.tv_product));
        // A selling price of 160 against an MRP of ₹180 gives a discount of (180 − 160) / 180 ≈
        // 11.1%, printed as 11% on one line and OFF on the next.
        assertEquals("160", text(details, R.id.tv_total_price));
        assertEquals("\u20B9180", text(details, R.id.tv_mrp));
        // The MRP differs from the price here, so its view must be visible and not just filled in.
        assertTrue(details.findViewById(R.id.tv_mrp).isShown());
        assertEquals("11%\nOFF", text(details, R.id.tv_percent_off));
        assertEquals("1 kg", text(details, R.id.tv_unit));
        assertEquals("India", text(details, R.id.tv_country));
        ViewGroup carousel = details.findViewById(R.id.carouselView);
        // One product image gives one carousel page and one dot; the pager is the carousel's first
        // child.
        assertEquals(1, ((ViewPager) carousel.getChildAt(0)).getAdapter().getCount());
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.pager_dots)).getChildCount());

        // Add to cart gives way to the stepper card, which starts at quantity 1.
        Host.click(details, R.id.btn_add_to_cart);
        assertTrue(details.findViewById(R.id.card_add_remove).isShown());
        assertEquals("1", text(details, R.id.tv_quantity));
        Host.click(details, R.id.iv_add);
        assertEquals("2", text(details, R.id.tv_quantity));
        // After one plus tap, the cart badge reads 2 along with the stepper.
        assertEquals("2", text(details, R.id.tv_cart_count));
        Host.click(details, R.id.iv_remove);
        assertEquals("1", text(details, R.id.tv_quantity));
        // A guest's cart lives on the device. After 1 → 2 → 1 it still holds a single line at
        // quantity 1, not one line per tap.
        List<ProductPOJO> deviceCart = PrefManager.GetAddedCartList(details);
        assertEquals(1, deviceCart.size());
        // The stored name is the product's short name, Apple, not the display title Farm Fresh
        // Apple.
        assertEquals("Apple", deviceCart.get(0).productName);
        assertEquals(1, deviceCart.get(0).cart_quantity);

        // The returned intent is dropped here; only the call after the share click is checked.
        BazaarSteps.lastStarted();
        Host.click(details, R.id.iv_share);
        // The started intent is a chooser, so the share text sits in the intent it carries under
        // EXTRA_INTENT.
        Intent share = BazaarSteps.lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Farm Fresh Apple"));

        // A guest's wish needs a sign-in, which the backend asks for.
        Host.click(details, R.id.iv_favourite);
        // The refusal comes back from the server, so the test waits for it before reading the
        // latest toast.
        BazaarSteps.waitForServer();
        assertEquals("Please login first", ShadowToast.getTextOfLatestToast());
        // The wish was refused, so the heart keeps the empty outline drawable.
        assertEquals(R.drawable.ic_empty_hear, shadowOf(((ImageView) details.findViewById(R.id.iv_favourite)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Returns the shown text of the view with this id; throws ClassCastException if that view is
     * not a TextView.
     */
    private static String text(ProductDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }
}
