/*
 * Runs a signed-in search from the bazaar's main screen. A keyword that is too short is refused
 * with a toast. A real keyword goes through SearchService and fills both the shop and the product
 * result lists. A product result opens product details with the product passed along, and
 * cancelling the search brings back the shop layout. BazaarSteps.runSearchService follows each
 * search click, so the service work behind it is carried out before the results are awaited.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.customer_app.activity.ProductDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 15, the bazaar search of shops and products through SearchService, signed in. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @After
    public void forgetLocalBroadcasts() {
        BazaarSteps.forgetLocalBroadcasts();
    }

    @Test
    public void signedInUserFindsTheShopsAndProductsOfAKeyword() {
        MainActivity main = BazaarSteps.signedIn("Search Shopper");
        // The search needs a picked location; the wait holds until the vertical shop list is
        // shown.
        BazaarSteps.pickLocation(main);
        Host.waitFor(() -> main.findViewById(R.id.recyclerVertical).isShown());
        View root = main.getWindow().getDecorView();

        // Two characters fall below the three-character minimum, so the search panel stays hidden.
        Host.type(main, R.id.et_search, "ap");
        Host.click(main, R.id.iv_dosearch);
        assertEquals("Enter atleast 3 characters", ShadowToast.getTextOfLatestToast());
        assertFalse(main.findViewById(R.id.ll_near_shop).isShown());

        Host.type(main, R.id.et_search, "apple");
        main.findViewById(R.id.iv_dosearch).performClick();
        BazaarSteps.runSearchService();
        Host.waitFor(() -> !BazaarSteps.rows(root, R.id.rv_search_items, R.id.titleName).isEmpty());
        List<String> stores = BazaarSteps.rows(root, R.id.rv_search_store, R.id.tv_store_name);
        // Anita Fresh Mart must be among the matching shops and Ravi General Store must not; the
        // list is printed if this fails.
        assertTrue(stores.toString(), stores.contains("Anita Fresh Mart") && !stores.contains("Ravi General Store"));
        assertTrue(BazaarSteps.rows(root, R.id.rv_search_items, R.id.titleName).contains("Farm Fresh Apple"));

        BazaarSteps.lastStarted();
        BazaarSteps.clickRow(root, R.id.rv_search_items, R.id.titleName, "Farm Fresh Apple");
        // The product click starts ProductDetailsActivity with the product object in the
        // TransferData extra, whose short name is Apple.
        Intent details = Host.nextStarted(ProductDetailsActivity.class);
        assertEquals("Apple", ((ProductPOJO) details.getSerializableExtra("TransferData")).productName);

        // Cancelling hides the search panel again and shows the shop layout.
        Host.click(main, R.id.iv_cancelsearch);
        assertFalse(main.findViewById(R.id.ll_near_shop).isShown());
        assertTrue(main.findViewById(R.id.ll_shop_layout).isShown());
    }
}
