/*
 * One long scenario covers both profiles. A seller registered through ShopRegistrationSteps opens
 * its own BusinessProfileActivity from the hub's my-shop tab. The same user then places a pickup
 * order and opens that other shop's profile from the order details. The hub built at the start
 * stays alive the whole time, so the last check sees the my-shop tab after the other screens have
 * been used. Expected texts come from the registration steps' values and the seed's seller 1.
 */
package com.ixrono.mart;

import static com.ixrono.mart.ShopRegistrationSteps.clickLabelled;
import static com.ixrono.mart.ShopRegistrationSteps.openHub;
import static com.ixrono.mart.ShopRegistrationSteps.text;
import static com.ixrono.mart.ShopRegistrationSteps.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Activities.BusinessProfileActivity;
import com.ixrono.mart.customer_app.activity.OrderDetailsActivity;
import com.ixrono.mart.customer_app.activity.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 24: a seller's own business profile, and a shop's profile opened from a customer's order. */
@RunWith(RobolectricTestRunner.class)
public class BusinessProfileJobsTest {

    @Test
    public void sellerSeesOwnProfileThenTheProfileOfAShopOrderedFrom() {
        ShopRegistrationSteps.newSeller("Devi Dairy");
        // The id is read right after registration, while this user is still the one signed in.
        String ownId = userId();
        MainActivity hub = openHub(new Intent());
        Host.click(hub, R.id.nav_myshop);
        // tv_store_id becoming visible marks that the my-shop tab has loaded.
        Host.waitFor(() -> hub.tv_store_id.isShown());
        clickLabelled(hub, "Business Profile");
        BusinessProfileActivity own = Host.follow(BusinessProfileActivity.class);
        // The profile loads from the server, so the checks wait until the title names the shop.
        Host.waitFor(() -> text(own, R.id.tv_title).equals("Devi Dairy"));
        // The store id shown is the seller's own user id.
        assertEquals("StoreId : " + ownId, text(own, R.id.tv_store_name));
        assertEquals("Grocery", text(own, R.id.tv_category));
        assertEquals("7 Baker Lane, Block B, New Delhi, Delhi 110001", text(own, R.id.tv_address));
        assertEquals("07:00 AM - 09:00 PM", text(own, R.id.tv_mon_timing));
        assertEquals("Within 5km", text(own, R.id.tv_delivery_range));
        assertTrue(own.findViewById(R.id.btn_edit).isShown());
        Host.click(own, R.id.iv_map);
        Intent directions = Host.app().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The directions intent ends with the shop's coordinates as the destination, written to
        // four decimals.
        assertTrue(directions.getDataString().endsWith("daddr=28.6150,77.2100"));

        // The same user buys at another shop and opens that shop's profile from the order.
        ShopRegistrationSteps.placePickupOrder("201");
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_manage_order);
        // Orders load after the page opens, so the test waits for a first row.
        Host.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        OrderDetailsActivity details = Host.follow(OrderDetailsActivity.class);
        Host.click(details, R.id.btn_details);
        BusinessProfileActivity shop = Host.follow(BusinessProfileActivity.class);
        // The wait is on the store id, which changes to seller 1 only once that shop's profile has
        // loaded.
        Host.waitFor(() -> text(shop, R.id.tv_store_name).equals("StoreId : 1"));
        assertEquals("Ravi General Store", text(shop, R.id.tv_title));
        assertEquals("shop1@mail.example", text(shop, R.id.tv_email));
        // The edit button is hidden on a shop the user does not own.
        assertFalse(shop.findViewById(R.id.btn_edit).isShown());

        // Back in the hub, the my-shop tab still names the seller's own shop.
        Host.click(hub, R.id.nav_bazaar);
        Host.click(hub, R.id.nav_myshop);
        // After leaving the tab and returning, the name must still be the seller's own, not the
        // shop just viewed.
        assertEquals("Devi Dairy", hub.tv_address.getText().toString());
    }
}
