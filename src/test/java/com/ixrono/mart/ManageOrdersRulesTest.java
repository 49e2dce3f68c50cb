/*
 * Drives the seller's order screens under Robolectric against orders that ManageOrdersShop places
 * through the backend, then reads the backend's copy back to check what Save sent. Each test
 * builds a shop, places and moves its orders, signs the seller in, and only then builds the screen
 * intents, because details() fetches the order's current state at the moment the intent is made.
 * open() shows a details screen, and choices() and text() read its status spinner and total
 * fields, waiting where the screen fills them after a backend reply.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Activities.ManageOrderActivity;
import com.ixrono.mart.Activities.ManageOrderDetailsActivity;
import com.ixrono.mart.customer_app.model.OrderPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules job 27 rests on: the statuses a seller may choose, item removal and its totals, and Save with nothing to send. */
@RunWith(RobolectricTestRunner.class)
public class ManageOrdersRulesTest {

    @Test
    public void statusChoicesFollowTheOrderStateTheDeliveryTypeAndTheDeliveryPerson() throws Exception {
        ManageOrdersShop shop = new ManageOrdersShop("Status Rules Mart");
        // raju holds the delivery person's number taken from the backend's list, which assign()
        // sends as delivery_boy_no.
        String raju = shop.deliveryPerson("Raju", "9111100002");
        String fresh = shop.order("Home Delivery", shop.rice, "1");
        String home = shop.order("Home Delivery", shop.rice, "1");
        String homeAssigned = shop.order("Home Delivery", shop.dal, "1");
        String homeOut = shop.order("Home Delivery", shop.dal, "2");
        String pickup = shop.order("Pickup from Store", shop.dal, "1");
        String pickupReady = shop.order("Pickup from Store", shop.dal, "3");
        // fresh stays as placed; the other five are accepted first and then moved on. pickupReady
        // becomes Ready for delivery, homeAssigned and homeOut go to Raju, and homeOut is then
        // sent out.
        for (String order : new String[]{home, homeAssigned, homeOut, pickup, pickupReady}) {
            shop.status(order, "Accepted");
        }
        shop.status(pickupReady, "Ready for delivery");
        shop.assign(homeAssigned, raju);
        shop.assign(homeOut, raju);
        shop.status(homeOut, "Out for delivery");
        shop.signIn();

        // A new order offers Accepted first. Once a home-delivery order is accepted but still
        // unassigned, Assign takes that place.
        assertEquals(Arrays.asList("Accepted", "Cancelled", "Ready for delivery", "Out for delivery", "Delivered"),
                choices(open(shop.details(fresh, "NewOrder"))));
        assertEquals(Arrays.asList("Assign", "Cancelled", "Ready for delivery", "Out for delivery", "Delivered"),
                choices(open(shop.details(home, "ActiveOrder"))));
        // After assignment, Assign and Delivered drop out. A pickup order never offers Out for
        // delivery, and once it is ready only Cancelled and Delivered remain.
        assertEquals(Arrays.asList("Cancelled", "Ready for delivery", "Out for delivery"),
                choices(open(shop.details(homeAssigned, "ActiveOrder"))));
        assertEquals(Arrays.asList("Cancelled", "Ready for delivery", "Delivered"), choices(open(shop.details(pickup, "ActiveOrder"))));
        assertEquals(Arrays.asList("Cancelled", "Delivered"), choices(open(shop.details(pickupReady, "ActiveOrder"))));

        // An order already out for delivery is locked: its one status can't be changed, Save is
        // hidden, and the person spinner shows the assigned person and is disabled.
        ManageOrderDetailsActivity out = open(shop.details(homeOut, "ActiveOrder"));
        assertEquals(Arrays.asList("Out for delivery"), choices(out));
        assertFalse(out.findViewById(R.id.sp_order_status).isEnabled());
        assertEquals(View.INVISIBLE, out.findViewById(R.id.btn_save_status).getVisibility());
        Spinner person = out.findViewById(R.id.sp_delivery_person);
        assertEquals("Raju", person.getSelectedItem());
        assertFalse(person.isEnabled());
    }

    @Test
    public void removedItemsLeaveTheTotalsAndSaveCancelsThem() throws Exception {
        ManageOrdersShop shop = new ManageOrdersShop("Totals Rules Mart");
        // Rice is 600 a bag and dal 150 a kg, so 1 × 600 + 2 × 150 = 900 subtotal. The shop's
        // delivery charge of 20 applies below the 5000 free-delivery minimum, giving 920, and the
        // item count sums the quantities, 1 + 2 = 3.
        String order = shop.order("Home Delivery", shop.rice, "1", shop.dal, "2");
        shop.signIn();
        ManageOrderDetailsActivity details = open(shop.details(order, "NewOrder"));
        assertEquals("\u20B9900.0", text(details, R.id.tv_sub_total));
        // tv_total_amount shows the same 900 without the .0 that tv_sub_total carries.
        assertEquals("\u20B9900", text(details, R.id.tv_total_amount));
        assertEquals("\u20B9920.0", text(details, R.id.tv_total));
        assertEquals("3", text(details, R.id.tv_items_count));

        // Clicking an item's name box takes it out of the totals. Without rice the subtotal is 2 ×
        // 150 = 300, the total is 320 with delivery, and the count is 2.
        View rice = ManageOrdersShop.row(details.findViewById(R.id.rv_added_items), 2, 0).findViewById(R.id.ch_name);
        rice.performClick();
        assertEquals("\u20B9300.0", text(details, R.id.tv_sub_total));
        assertEquals("\u20B9320.0", text(details, R.id.tv_total));
        assertEquals("2", text(details, R.id.tv_items_count));
        View dal = ManageOrdersShop.row(details.findViewById(R.id.rv_added_items), 2, 1).findViewById(R.id.ch_name);
        // With every item removed the delivery charge also drops to 0. Clicking dal again puts
        // back both its 300 and the 20.
        dal.performClick();
        assertEquals("\u20B90", text(details, R.id.tv_sub_total));
        assertEquals("\u20B90", text(details, R.id.tv_delivery_charge));
        assertEquals("\u20B90", text(details, R.id.tv_total));
        dal.performClick();
        assertEquals("\u20B9320.0", text(details, R.id.tv_total));

        // Save from the new-order list sends Accepted with the removed rice as Cancelled, and the
        // backend's totals become 300 and 320. The test waits for the screen to finish before
        // reading them.
        Host.click(details, R.id.btn_save_status);
        SubscribeSteps.waitFor(details::isFinishing);
        OrderPOJO saved = shop.saved(order);
        assertEquals("Accepted", saved.orderStatus);
        assertEquals(Arrays.asList("Cancelled", "Ordered"), Arrays.asList(saved.order_items.get(0).status, saved.order_items.get(1).status));
        assertEquals("300", saved.orderTotal);
        assertEquals("320", saved.totalAmount);
    }

    /** An item row recycled for another item shows that item's tick, ticks no other item, and can be ticked unless its item is cancelled. */
    @Test
    public void aRecycledItemRowShowsItsOwnItemAndChangesNoOther() throws Exception {
        ManageOrdersShop shop = new ManageOrdersShop("Item Rows Mart");
        String order = shop.order("Home Delivery", shop.rice, "1", shop.dal, "2");
        shop.signIn();
        ManageOrderDetailsActivity details = open(shop.details(order, "NewOrder"));
        RecyclerView items = details.findViewById(R.id.rv_added_items);
        ManageOrdersShop.row(items, 2, 0).findViewById(R.id.ch_name).performClick();
        assertEquals("\u20B9300.0", text(details, R.id.tv_sub_total));
        // Rebinding the holder that showed rice to the dal item must not carry rice's tick over to
        // dal. So the subtotal stays 300 and Save still cancels only rice.
        SubscribeSteps.rebind(items, items.findViewHolderForAdapterPosition(0), 1);
        assertEquals("\u20B9300.0", text(details, R.id.tv_sub_total));
        Host.click(details, R.id.btn_save_status);
        SubscribeSteps.waitFor(details::isFinishing);
        assertEquals("Cancelled", shop.saved(order).order_items.get(0).status);

        // Reopened from the active list, the cancelled rice row's box is disabled. The same
        // holder, rebound to the still-ordered dal, must be enabled again.
        ManageOrderDetailsActivity active = open(shop.details(order, "ActiveOrder"));
        RecyclerView kept = active.findViewById(R.id.rv_added_items);
        // row() is called for its wait and scroll, so that position 0 has a laid-out holder to
        // fetch.
        ManageOrdersShop.row(kept, 2, 0);
        RecyclerView.ViewHolder row = kept.findViewHolderForAdapterPosition(0);
        assertFalse(row.itemView.findViewById(R.id.ch_name).isEnabled());
        SubscribeSteps.rebind(kept, row, 1);
        assertTrue(row.itemView.findViewById(R.id.ch_name).isEnabled());
    }

    /** An order row recycled from a pickup order for a home-delivery order shows the delivery address again. */
    @Test
    public void aRecycledOrderRowShowsTheDeliveryOrdersAddress() throws Exception {
        ManageOrdersShop shop = new ManageOrdersShop("Order Rows Mart");
        shop.order("Home Delivery", shop.rice, "1");
        shop.order("Pickup from Store", shop.dal, "1");
        // dashboard() signs the seller in and opens the hub on the my-shop tab; tab 0 of the
        // orders screen is the new-order list.
        Host.click(shop.dashboard(), R.id.btn_manage_order);
        RecyclerView newOrders = ManageOrdersJobsTest.tab(Host.follow(ManageOrderActivity.class), 0);
        // The pickup order, placed second, sits at position 0 and hides ll_delivery. Rebinding its
        // holder to position 1, the home-delivery order, must show it again.
        ManageOrdersShop.row(newOrders, 2, 0);
        RecyclerView.ViewHolder pickup = newOrders.findViewHolderForAdapterPosition(0);
        assertEquals(View.GONE, pickup.itemView.findViewById(R.id.ll_delivery).getVisibility());
        SubscribeSteps.rebind(newOrders, pickup, 1);
        assertEquals(View.VISIBLE, pickup.itemView.findViewById(R.id.ll_delivery).getVisibility());
    }

    @Test
    public void saveWithNoStatusOrNoDeliveryPersonToChooseSendsNothing() throws Exception {
        ManageOrdersShop shop = new ManageOrdersShop("Save Rules Mart");
        String order = shop.order("Home Delivery", shop.rice, "1");
        shop.status(order, "Accepted");
        shop.signIn();

        // The statuses of an active home-delivery order come only with the delivery persons.
        ActivityController<ManageOrderDetailsActivity> controller =
                Robolectric.buildActivity(ManageOrderDetailsActivity.class, shop.details(order, "ActiveOrder")).create();
        // The controller is only created, not started, so the status spinner is still empty.
        // Clicking Save then must send nothing; performClick returns true because Save has a click
        // listener.
        ManageOrderDetailsActivity details = controller.get();
        Spinner status = details.findViewById(R.id.sp_order_status);
        assertEquals(0, status.getAdapter().getCount());
        assertTrue(details.findViewById(R.id.btn_save_status).performClick());
        // Starting and resuming lets the screen load the statuses, and the count is polled until
        // they arrive.
        controller.start().resume().visible();
        SubscribeSteps.waitFor(() -> status.getAdapter().getCount() > 0);

        // The shop has no delivery person, so "Assign" has no one to assign.
        assertEquals("Assign", status.getSelectedItem());
        assertEquals(0, ((Spinner) details.findViewById(R.id.sp_delivery_person)).getAdapter().getCount());
        // Save with Assign and no person to pick keeps the screen open and leaves the backend's
        // order Accepted with no delivery person. waitFor(() -> true) lets pending work run once
        // before the checks.
        Host.click(details, R.id.btn_save_status);
        SubscribeSteps.waitFor(() -> true);
        assertFalse(details.isFinishing());
        assertEquals("Accepted", shop.saved(order).orderStatus);
        assertEquals(0, shop.saved(order).deliveryBoy.size());

        // In the list Assign, Cancelled, Ready for delivery, and so on, index 2 is Ready for
        // delivery. It needs no person, so Save sends it and the screen finishes.
        status.setSelection(2);
        assertEquals("Ready for delivery", status.getSelectedItem());
        Host.click(details, R.id.btn_save_status);
        SubscribeSteps.waitFor(details::isFinishing);
        assertEquals("Ready for delivery", shop.saved(order).orderStatus);
    }

    /**
     * setup() runs create, start, resume and visible in turn, so the screen starts its backend
     * loads at once.
     */
    static ManageOrderDetailsActivity open(Intent intent) {
        return Robolectric.buildActivity(ManageOrderDetailsActivity.class, intent).setup().get();
    }

    /** The statuses the screen offers, once it has them. */
    static List<String> choices(ManageOrderDetailsActivity details) {
        Spinner status = details.findViewById(R.id.sp_order_status);
        // The spinner fills after a backend reply, so its count is polled until it is above zero
        // before the items are copied in adapter order.
        SubscribeSteps.waitFor(() -> status.getAdapter().getCount() > 0);
        List<String> choices = new ArrayList<>();
        for (int i = 0; i < status.getAdapter().getCount(); i++) {
            choices.add((String) status.getAdapter().getItem(i));
        }
        return choices;
    }

    /**
     * Reads a TextView's current text; a cast to TextView fails if id names some other kind of
     * view.
     */
    static String text(ManageOrderDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }
}
