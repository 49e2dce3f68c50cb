/*
 * Opens the app as a first-time guest, picks a location and checks the bazaar home. The address
 * shown matches the one saved in preferences. The shop list puts the nearer of two known shops
 * first, leaves out a shop from another city, and is ordered by distance. The top banner and the
 * invite, contact and register buttons start the expected activities. The banner's expected target
 * is read from the same bazaar endpoint the screen loads, so the test follows whichever kind of
 * banner comes first.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixrono.mart.Activities.ProductDetailActivity;
import com.ixrono.mart.Activities.ProductListActivity;
import com.ixrono.mart.Activities.RegisterYourShop;
import com.ixrono.mart.Models.response.BazarHomePOJO;
import com.ixrono.mart.Models.response.CategoryPOJO;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.customer_app.activity.ProductsByCategory;
import com.ixrono.mart.utils.PrefManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

/** Job 14, the bazaar home, as a guest opening the app for the first time. */
@RunWith(RobolectricTestRunner.class)
public class BazaarJobsTest {

    @After
    public void forgetLocalBroadcasts() {
        // Drops local broadcast receivers left by the test, so they cannot reach the next one.
        BazaarSteps.forgetLocalBroadcasts();
    }

    @Test
    public void guestPicksAPlaceThenSeesTheNearestShopsFirstAndTheBazaarsLinks() throws IOException {
        MainActivity main = BazaarSteps.guest();
        BazaarSteps.pickLocation(main);
        Host.waitFor(() -> main.findViewById(R.id.recyclerVertical).isShown());
        View root = main.getWindow().getDecorView();

        assertEquals(PrefManager.getString(main, "LocationAddress"), main.tv_address.getText().toString());
        List<String> shops = BazaarSteps.rows(root, R.id.recyclerVertical, R.id.tvShopName);
        // The near shop must be present and listed before the other known shop.
        int ravi = shops.indexOf("Ravi General Store");
        assertTrue(shops.toString(), ravi >= 0 && ravi < shops.indexOf("Anita Fresh Mart"));
        assertFalse("a shop in another city", shops.contains("Sea View Stores"));
        BazaarSteps.assertNearestFirst(BazaarSteps.rows(root, R.id.recyclerVertical, R.id.tvKm));

        // The first banner opens what it advertises: a product, a brand or model of a shop, or a category.
        BazarHomePOJO.TopBanner banner = ApiExecutor.getApiService().getBazarData("api/bazar/front?latitude="
                + BazaarSteps.LATITUDE + "&longitude=" + BazaarSteps.LONGITUDE).execute().body().top_banners.get(0);
        // Clears any earlier started intent, so the next lastStarted returns only what the banner
        // click opens.
        BazaarSteps.lastStarted();
        ViewGroup carousel = main.findViewById(R.id.carouselView);
        // The carousel must be laid out for its first page and image to exist to click.
        BazaarSteps.layOut(carousel);
        ((ViewGroup) carousel.getChildAt(0)).getChildAt(0).performClick();
        Intent opened = BazaarSteps.lastStarted();
        // A banner naming a product opens its detail screen with product_id. Otherwise, one with
        // neither model nor brand opens ProductsByCategory and any other opens
        // ProductListActivity, both carrying the category in TransferData.
        if (!banner.product.isEmpty()) {
            assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(banner.product, opened.getStringExtra("product_id"));
        } else {
            Class<?> target = banner.productModel.isEmpty() && banner.productBrand.isEmpty() ? ProductsByCategory.class : ProductListActivity.class;
            assertEquals(target.getName(), opened.getComponent().getClassName());
            assertEquals(banner.productCategory, ((CategoryPOJO) opened.getSerializableExtra("TransferData")).categoryId);
        }

        Host.click(main, R.id.btn_refer_fav_shop);
        Intent invite = BazaarSteps.lastStarted();
        // The invite is wrapped in a chooser, and the inner send intent's text carries the app's
        // store listing.
        assertEquals(Intent.ACTION_CHOOSER, invite.getAction());
        Intent send = invite.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.ixrono.mart"));

        Host.click(main, R.id.tv_phone);
        // The phone link opens a messaging app, picked by its package name.
        assertEquals("com.whatsapp", BazaarSteps.lastStarted().getPackage());

        Host.click(main, R.id.btn_register_shop);
        assertEquals(RegisterYourShop.class.getName(), BazaarSteps.lastStarted().getComponent().getClassName());
    }
}
