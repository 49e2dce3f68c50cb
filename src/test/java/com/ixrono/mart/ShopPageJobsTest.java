/*
 * Walks a signed-in user through one shop's page. It checks the header texts, banners, offer
 * products and categories, then the favourite, call, WhatsApp, map and share buttons, a category
 * opening the product list, and the shop's own search. Each button is checked through the intent
 * it starts, read with BazaarSteps.lastStarted right after the click. All steps run on the same
 * opened page, whose favourite ends up on the server and whose search box is used last.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixrono.mart.Activities.ProductListActivity;
import com.ixrono.mart.customer_app.activity.ViewShopProductsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 16, a shop's page opened from the bazaar, signed in. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageJobsTest {

    @After
    public void forgetLocalBroadcasts() {
        BazaarSteps.forgetLocalBroadcasts();
    }

    @Test
    public void signedInUserReadsAShopPageAndUsesItsControls() {
        MainActivity main = BazaarSteps.signedIn("Shop Visitor");
        ViewShopProductsActivity shop = ShopPageSteps.openShop(main, "Ravi General Store");
        View page = shop.getWindow().getDecorView();

        assertEquals("Ravi General Store", text(shop, R.id.tv_title));
        assertEquals("12 Market Road Near Clock Tower New Delhi Delhi 110001", text(shop, R.id.tv_address));
        assertEquals("08:00 AM-09:00 PM", text(shop, R.id.tv_mon_timing));
        assertEquals("0.69 KM", text(shop, R.id.tv_distance));
        assertEquals("within 2 Hours", text(shop, R.id.tv_delivery_freq));
        // Ravi General Store charges ₹30 for delivery on orders up to ₹499, and the page spells
        // that rule out.
        assertEquals("Delivery charge \u20B930 upto order value of \u20B9499", text(shop, R.id.tv_min_order_amount));
        ViewGroup carousel = shop.findViewById(R.id.carouselView);
        assertTrue("banners", ((ViewPager) carousel.getChildAt(0)).getAdapter().getCount() > 0);
        assertTrue(BazaarSteps.rows(page, R.id.rv_offer_products, R.id.tv_product_name).contains("Golden Harvest Basmati Rice"));
        // Categories must already be in case-insensitive alphabetical order; a sorted copy is
        // compared with the list as shown.
        List<String> categories = BazaarSteps.rows(page, R.id.rv_category, R.id.name);
        List<String> sorted = new ArrayList<>(categories);
        Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, categories);
        assertTrue(categories.contains("Staples"));

        Host.click(shop, R.id.iv_favourite);
        // The favourite goes to the server, so the check polls the user's favourite shops there
        // until the shop appears.
        Host.waitFor(() -> BazaarSteps.serverFavouriteShops(BazaarSteps.userId()).contains("Ravi General Store"));

        BazaarSteps.lastStarted();
        Host.click(shop, R.id.iv_call);
        assertEquals("tel:9000000001", BazaarSteps.lastStarted().getDataString());
        Host.click(shop, R.id.iv_whatsapp);
        Intent whatsapp = BazaarSteps.lastStarted();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // The WhatsApp chat id is the shop's number 9000000001 with 91 in front and the
        // s.whatsapp.net suffix behind.
        assertEquals("919000000001@s.whatsapp.net", whatsapp.getStringExtra("jid"));
        Host.click(shop, R.id.iv_map);
        // The map link uses the shop's coordinates, to four decimals, as the destination.
        assertEquals("http://maps.google.com/maps?&daddr=28.6200,77.2100", BazaarSteps.lastStarted().getDataString());
        Host.click(shop, R.id.iv_share);
        Intent share = BazaarSteps.lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Ravi General Store"));

        BazaarSteps.clickRow(page, R.id.rv_category, R.id.name, "Staples");
        // The Staples row opens the product list; once its first tab exists, that tab must hold
        // the basmati rice.
        ProductListActivity staples = Host.follow(ProductListActivity.class);
        Host.waitFor(() -> ShopPageSteps.tab(staples, 0) != null);
        assertTrue(ShopPageSteps.tabRows(staples, 0).contains("Golden Harvest Basmati Rice"));

        EditText search = shop.findViewById(R.id.et_search);
        search.setText("dal");
        // The search is started from the keyboard's search action, not a button, and answers in
        // the suggestion list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BazaarSteps.runSearchService();
        Host.waitFor(() -> BazaarSteps.rows(page, R.id.rv_search_suggestion, R.id.tv_services_name).contains("Farm Fresh Toor Dal"));
    }

    private static String text(ViewShopProductsActivity shop, int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }
}
