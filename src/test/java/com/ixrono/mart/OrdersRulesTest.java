/*
 * Checks the rules behind my orders through the customer screens and direct server calls. Orders
 * are listed newest first, each with its own store and total. The details page shows subtotal,
 * discount and total. Cancel is hidden for a delivered order and refused for one already
 * cancelled. An empty list fills after a refresh, and the page formats noon as PM and shows
 * defaults when opened without an order. The helpers find and open re-read an order from the store
 * and open its details the way a list row would.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrono.mart.customer_app.activity.OrderDetailsActivity;
import com.ixrono.mart.customer_app.activity.OrderListActivity;
import com.ixrono.mart.customer_app.model.OrderPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The rules my orders rest on: newest first, an order's totals, and when it can be cancelled. */
@RunWith(RobolectricTestRunner.class)
public class OrdersRulesTest {

    @Test
    public void ordersComeNewestFirstWithTheirOwnTotals() {
        Host.signIn("Two Orders Buyer");
        CartSteps.placeOrder("", "204");
        // Two of the same product with the FRESH5 code, so this order is the one that carries a
        // discount.
        OrderPOJO newer = CartSteps.placeOrder("FRESH5", "211", "211");

        CartSteps.drawer(CartSteps.openMain(), R.id.nav_myorder);
        OrderListActivity list = Host.follow(OrderListActivity.class);
        Host.waitFor(() -> CartSteps.rows(list, R.id.rv_manage_order).size() == 2);
        List<View> rows = CartSteps.rows(list, R.id.rv_manage_order);
        assertEquals(newer.orderNo, CartSteps.text(rows.get(0), R.id.tv_orderId));
        assertEquals("Anita Fresh Mart", CartSteps.text(rows.get(0), R.id.tv_store_name));
        assertEquals("Ravi General Store", CartSteps.text(rows.get(1), R.id.tv_store_name));
        // 2 x 50 less 5 %
        assertEquals("\u20B9 95.0", CartSteps.text(rows.get(0), R.id.tv_price));

        rows.get(0).performClick();
        View page = Host.follow(OrderDetailsActivity.class).getWindow().getDecorView();
        // The subtotal has no decimals, the discount is shown negated, and the total keeps ".0".
        assertEquals("\u20B9100", CartSteps.text(page, R.id.tv_sub_total));
        assertEquals("-\u20B95", CartSteps.text(page, R.id.tv_discount));
        assertEquals("\u20B995.0", CartSteps.text(page, R.id.tv_total));
        assertEquals("Pickup from Store", CartSteps.text(page, R.id.tv_order_type));
    }

    @Test
    public void cancelFollowsTheOrdersState() {
        Host.signIn("Cancel Buyer");
        OrderPOJO delivered = CartSteps.placeOrder("", "213");
        // Moved to Delivered through the seller's status endpoint before any page opens.
        CartSteps.post("api/seller/order/status-update?seller-id=2&order-id=" + delivered.orderId + "&status=Delivered");
        OrderPOJO cancelled = CartSteps.placeOrder("", "214");
        // Already cancelled through the user cancel endpoint, so the page still offers Cancel but
        // the server refuses it.
        CartSteps.post("api/bazar/user-order-cancel?user-id=" + CartSteps.userId() + "&order-no=" + cancelled.orderNo);

        // Re-read from the store so the page gets the order's current status, not the one from
        // placement.
        OrderDetailsActivity deliveredPage = open(find(delivered.orderNo));
        assertEquals(View.GONE, deliveredPage.findViewById(R.id.btn_cancel_order).getVisibility());

        OrderDetailsActivity cancelledPage = open(find(cancelled.orderNo));
        Host.click(cancelledPage, R.id.btn_cancel_order);
        Host.waitFor(() -> "This order can not be cancelled now".equals(ShadowToast.getTextOfLatestToast()));
        // A refused cancel leaves the page open.
        assertFalse(cancelledPage.isFinishing());
    }

    /** My orders, empty at first, shows the orders a later refresh brings. */
    @Test
    public void aRefreshAfterAnEmptyListShowsTheOrders() {
        Host.signIn("First Order Buyer");
        CartSteps.drawer(CartSteps.openMain(), R.id.nav_myorder);
        OrderListActivity list = Host.follow(OrderListActivity.class);
        Host.waitFor(() -> list.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE);
        CartSteps.placeOrder("", "204");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list.findViewById(R.id.refereshLayout), "mListener")).onRefresh();
        Host.waitFor(() -> CartSteps.rows(list, R.id.rv_manage_order).size() == 1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.rv_manage_order).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.iv_nodata).getVisibility());
    }

    /** An order placed at noon reads PM, and the page opened without an order shows its defaults. */
    @Test
    public void anOrderAtNoonReadsPmAndAPageWithoutAnOrderShowsDefaults() {
        Host.signIn("Noon Buyer");
        OrderPOJO order = CartSteps.placeOrder("", "204");
        // Only the local copy is changed; open() passes it in the intent, so the page formats this
        // value, and 12:30 must read PM.
        order.orderDate = "2026-12-17 12:30:00";
        assertEquals("17-12-2026 12:30 PM", CartSteps.text(open(order).getWindow().getDecorView(), R.id.tv_order_date_time));

        // Built without any extra, so the page falls back to a total of 0.0.
        OrderDetailsActivity none = Robolectric.buildActivity(OrderDetailsActivity.class).setup().get();
        assertEquals("\u20B90.0", CartSteps.text(none.getWindow().getDecorView(), R.id.tv_total));
    }

    private static OrderPOJO find(String orderNo) {
        for (OrderPOJO order : CartSteps.orders()) {
            if (order.orderNo.equals(orderNo)) {
                return order;
            }
        }
        // Fails the test when the store has no order with that number.
        throw new AssertionError("no order " + orderNo);
    }

    /** Opens an order's details as a row of my orders does. */
    private static OrderDetailsActivity open(OrderPOJO order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("TransferData", order);
        // setup() runs the activity through create, start and resume, so the page is filled before
        // it is returned.
        return Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
    }
}
