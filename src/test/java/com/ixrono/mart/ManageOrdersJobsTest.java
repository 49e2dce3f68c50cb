/*
 * Robolectric test of a seller handling customer orders from the shop dashboard. ManageOrdersShop
 * builds the shop, its delivery person and orders, and reads back saved orders. The order screen's
 * tab pages are found by their pager fragment tags, and row text is read through the small text
 * helpers. Each trip to an order's details is followed by stopping and restarting the orders
 * screen, so the list shown on return reflects the save.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrono.mart.Activities.ManageOrderActivity;
import com.ixrono.mart.Activities.ManageOrderDetailsActivity;
import com.ixrono.mart.customer_app.model.OrderPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 27: the seller manages the orders customers placed at the shop (new and active tabs, order details). */
@RunWith(RobolectricTestRunner.class)
public class ManageOrdersJobsTest {

    /**
     * The delivery order holds two lines and the pickup order one. The delivery order is accepted
     * with one line cancelled, then moved to the active tab and assigned the shop's only delivery
     * person.
     */
    @Test
    public void sellerAcceptsANewOrderLessAnItemThenAssignsItsDeliveryPerson() throws Exception {
        ManageOrdersShop shop = new ManageOrdersShop("Orders Job Mart");
        shop.deliveryPerson("Raju", "9111100001");
        String delivery = shop.order("Home Delivery", shop.rice, "2", shop.dal, "1");
        String pickup = shop.order("Pickup from Store", shop.dal, "3");

        Host.click(shop.dashboard(), R.id.btn_manage_order);
        ActivityController<ManageOrderActivity> orders =
                Robolectric.buildActivity(ManageOrderActivity.class, Host.nextStarted(ManageOrderActivity.class)).setup();
        RecyclerView newOrders = tab(orders.get(), 0);
        // New orders list newest first: the pickup order, placed second, is row 0 and the delivery
        // order row 1 of the two.
        assertEquals("ORD" + pickup, text(ManageOrdersShop.row(newOrders, 2, 0), R.id.tv_order));
        View row = ManageOrdersShop.row(newOrders, 2, 1);
        assertEquals("ORD" + delivery, text(row, R.id.tv_order));

        row.findViewById(R.id.btn_order_details).performClick();
        // The orders screen is paused and stopped as it would be under the details screen, so the
        // later start and resume refresh the tabs.
        orders.pause().stop();
        ManageOrderDetailsActivity details = Host.follow(ManageOrderDetailsActivity.class);
        // A new order's details open with "Accepted" selected.
        assertEquals("Accepted", ((Spinner) details.findViewById(R.id.sp_order_status)).getSelectedItem());
        // Tapping the second line's check cancels it; the subtotal drops to 1200, and the total
        // stays 20 above the subtotal, at 1220.
        ManageOrdersShop.row(details.findViewById(R.id.rv_added_items), 2, 1).findViewById(R.id.ch_name).performClick();
        assertEquals("\u20B91200.0", text(details, R.id.tv_sub_total));
        assertEquals("\u20B91220.0", text(details, R.id.tv_total));
        Host.click(details, R.id.btn_save_status);
        SubscribeSteps.waitFor(details::isFinishing);
        // The saved order keeps status Accepted, marks the second line Cancelled and stores the
        // reduced total 1200.
        OrderPOJO saved = shop.saved(delivery);
        assertEquals("Accepted", saved.orderStatus);
        assertEquals("Cancelled", saved.order_items.get(1).status);
        assertEquals("1200", saved.orderTotal);

        orders.start().resume();
        // On return the new tab holds only the pickup order, and the accepted delivery order shows
        // as the single row of the active tab.
        assertEquals("ORD" + pickup, text(ManageOrdersShop.row(newOrders, 1, 0), R.id.tv_order));
        ((TabLayout) orders.get().findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertEquals(1, ((ViewPager) orders.get().findViewById(R.id.viewPager)).getCurrentItem());
        row = ManageOrdersShop.row(tab(orders.get(), 1), 1, 0);
        assertEquals("ORD" + delivery, text(row, R.id.tv_order));

        row.findViewById(R.id.btn_order_details).performClick();
        orders.pause().stop();
        details = Host.follow(ManageOrderDetailsActivity.class);
        Spinner status = details.findViewById(R.id.sp_order_status);
        // The status choices load after the screen opens, so the selection is read only once the
        // spinner has items; an accepted order offers "Assign" with the one delivery person
        // selected.
        SubscribeSteps.waitFor(() -> status.getAdapter().getCount() > 0);
        assertEquals("Assign", status.getSelectedItem());
        assertEquals("Raju", ((Spinner) details.findViewById(R.id.sp_delivery_person)).getSelectedItem());
        Host.click(details, R.id.btn_save_status);
        SubscribeSteps.waitFor(details::isFinishing);
        assertEquals("Raju", shop.saved(delivery).deliveryBoy.get(0).name);

        // Turning the device rebuilds the screen; each tab keeps its own orders.
        orders.start().resume().recreate();
        assertEquals("ORD" + delivery, text(ManageOrdersShop.row(tab(orders.get(), 1), 1, 0), R.id.tv_order));
        assertEquals("ORD" + pickup, text(ManageOrdersShop.row(tab(orders.get(), 0), 1, 0), R.id.tv_order));
    }

    /**
     * Pager pages are found by the tag form "android:switcher:<pager id>:<position>", after
     * waiting until the page fragment exists; the list is then read from that fragment's view.
     */
    static RecyclerView tab(ManageOrderActivity orders, int position) {
        SubscribeSteps.waitFor(() -> orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position) != null);
        return orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position)
                .getView().findViewById(R.id.rv_manage_order);
    }

    /**
     * Two overloads read a text view by id, one within a row view and one within a whole activity.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
