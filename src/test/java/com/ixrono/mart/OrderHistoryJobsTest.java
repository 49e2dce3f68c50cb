/*
 * Builds a shop with six finished orders and one open one, then opens order history from the
 * dashboard. It scrolls the list down and back up, checking that each laid-out row's order number,
 * status and delivery block match its position. It then opens the cancelled order's details and
 * checks that nothing there can be changed. The list `done` holds order ids newest first, so
 * done.get(i) is the order expected at adapter position i.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Activities.ManageOrderDetailsActivity;
import com.ixrono.mart.Activities.OrderHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 28: the seller's order history, newest first, and its read-only order details. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryJobsTest {

    @Test
    public void sellerScrollsDoneOrdersNewestFirstAndOpensTheirDetailsReadOnly() throws Exception {
        ManageOrdersShop shop = new ManageOrdersShop("History Job Mart");
        List<String> done = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Inserting at index 0 puts order i at position 5 - i. So the three home-delivery
            // orders (i = 0, 1, 2) land at positions 5, 4 and 3, and the cancelled one (i = 1)
            // lands at position 4.
            done.add(0, shop.order(i < 3 ? "Home Delivery" : "Pickup from Store", i < 3 ? shop.rice : shop.dal, "1"));
            shop.status(done.get(0), i == 1 ? "Cancelled" : "Delivered");
        }
        // This seventh order is never given a finished status, so the history must show only six
        // rows.
        shop.order("Home Delivery", shop.rice, "2");

        Host.click(shop.dashboard(), R.id.btn_order_history);
        OrderHistoryActivity history = Host.follow(OrderHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.rv_manage_order);
        ManageOrdersShop.row(list, 6, 0);
        int seen = 0;
        // Fifty steps of 80 px down and then fifty back up, so rows are recycled in both
        // directions while being checked.
        for (int step = 0; step < 100; step++) {
            list.scrollBy(0, step < 50 ? 80 : -80);
            SubscribeSteps.waitFor(() -> true);
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                int i = list.getChildAdapterPosition(row);
                // Tracks the highest position ever laid out; reaching 5 proves the last of the six
                // rows was shown.
                seen = Math.max(seen, i);
                assertEquals("ORD" + done.get(i), text(row, R.id.tv_order));
                assertEquals(i == 4 ? "Cancelled" : "Delivered", text(row, R.id.tv_order_status));
                // Only positions 3 to 5, the home-delivery orders, show the delivery block; the
                // message names the row that fails.
                assertEquals("row " + i, i >= 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.ll_delivery).getVisibility());
            }
        }
        assertEquals(5, seen);

        // Position 4 is the cancelled order, per the insertion order above.
        ManageOrdersShop.row(list, 6, 4).findViewById(R.id.btn_order_details).performClick();
        ManageOrderDetailsActivity details = Host.follow(ManageOrderDetailsActivity.class);
        TextView status = details.findViewById(R.id.tv_order_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("Cancelled", status.getText().toString());
        // A cancelled status is shown in red.
        assertEquals(ContextCompat.getColor(details, R.color.red), status.getCurrentTextColor());
        // The status spinner is gone and the save button invisible, so the status cannot be
        // changed from history.
        assertEquals(View.GONE, details.findViewById(R.id.sp_order_status).getVisibility());
        assertEquals(View.INVISIBLE, details.findViewById(R.id.btn_save_status).getVisibility());
        assertEquals("ORD" + done.get(4), text(details.findViewById(android.R.id.content), R.id.tv_order));
        // Item checkboxes are disabled in this read-only view.
        assertFalse(ManageOrdersShop.row(details.findViewById(R.id.rv_added_items), 1, 0).findViewById(R.id.ch_name).isEnabled());
    }

    static String text(View view, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
