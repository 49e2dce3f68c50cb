/*
 * Checks both faces of the my-shop tab for the same signed-in user. Before any shop exists, the
 * tab shows the not-registered page with the "My Shop" title, and its register link starts
 * RegisterYourShop. After ShopRegistrationSteps makes the user a seller, a fresh hub shows the
 * registered dashboard with the store id and shop name. Each dashboard label, clicked in table
 * order, must start its own screen, as checked with Host.nextStarted.
 */
package com.ixrono.mart;

import static com.ixrono.mart.ShopRegistrationSteps.clickLabelled;
import static com.ixrono.mart.ShopRegistrationSteps.openHub;
import static com.ixrono.mart.ShopRegistrationSteps.storedProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixrono.mart.Activities.AddProduct;
import com.ixrono.mart.Activities.BusinessProfileActivity;
import com.ixrono.mart.Activities.FaqActivity;
import com.ixrono.mart.Activities.ManageBanners;
import com.ixrono.mart.Activities.ManageDeliveryAcitivity;
import com.ixrono.mart.Activities.ManageOrderActivity;
import com.ixrono.mart.Activities.ManageProductActivity;
import com.ixrono.mart.Activities.OrderHistoryActivity;
import com.ixrono.mart.Activities.RegisterYourShop;
import com.ixrono.mart.Activities.subcription.SubcriptionActivity;
import com.ixrono.mart.BottomFragmentsForBusiness.MyShopNotRegisteredPage;
import com.ixrono.mart.ui.Profile.MyShopRegistered;
import com.ixrono.mart.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 23: the my-shop tab shows a user without a shop the way to register, and a seller the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class MyShopJobsTest {

    @Test
    public void myShopTabLeadsToRegistrationThenBecomesTheSellersDashboard() {
        Host.signIn("Tara");
        // An empty intent opens the hub as a plain launch.
        MainActivity hub = openHub(new Intent());
        Host.click(hub, R.id.nav_myshop);
        // The tab swaps the fragment in the nav host, so the check reads what now fills it.
        assertTrue(hub.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof MyShopNotRegisteredPage);
        assertEquals("My Shop", hub.tv_address.getText().toString());
        clickLabelled(hub, "Register your shop");
        Host.nextStarted(RegisterYourShop.class);

        ShopRegistrationSteps.newSeller("Tara Tailors");
        // A fresh hub is opened so the tab is built from the seller state rather than from the
        // earlier hub.
        MainActivity seller = openHub(new Intent());
        // The tab names the shop from the business profile the hub fetches on start.
        Host.waitFor(() -> PrefManager.GetBusinessProfile(seller) != null);
        Host.click(seller, R.id.nav_myshop);
        assertTrue(seller.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof MyShopRegistered);
        // The expected store id comes from the stored business profile, not from the screen.
        String storeId = storedProfile().seller_id;
        // The store id view only shows once the dashboard has filled it, so the check waits for
        // it.
        Host.waitFor(() -> seller.tv_store_id.isShown());
        assertEquals("StoreId : " + storeId, seller.tv_store_id.getText().toString());
        assertEquals("Tara Tailors", seller.tv_address.getText().toString());

        // Pairs each dashboard label with the activity it must start; the loop clicks them in this
        // order and checks each start before the next click.
        Object[][] actions = {
                {"Add Products", AddProduct.class},
                {"Manage Products", ManageProductActivity.class},
                {"Manage Orders", ManageOrderActivity.class},
                {"Order History", OrderHistoryActivity.class},
                {"Manage Delivery Persons", ManageDeliveryAcitivity.class},
                {"Manage Banners", ManageBanners.class},
                {"My Subscription", SubcriptionActivity.class},
                {"Business Profile", BusinessProfileActivity.class},
                {"Help & FAQ", FaqActivity.class},
        };
        for (Object[] action : actions) {
            clickLabelled(seller, (String) action[0]);
            // The table holds Objects, so the cast is unchecked; every second cell is an Activity
            // class literal.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) action[1];
            Host.nextStarted(screen);
        }
        // The FAQ screen's address constant is pinned here as well.
        assertEquals("https://app-server.example/api/seller-faq", FaqActivity.FAQ_URL);
    }
}
