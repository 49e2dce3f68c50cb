/*
 * Follows a customer's my-orders flow. A guest who picks My orders from the drawer is sent to
 * LoginActivity with "FromHomePage" as the TransferData extra. After sign-in and placing an order,
 * the list row and the details page must agree with the placed order. From the details page the
 * test opens the store profile, saves the page as a PNG and cancels the order. The list is then
 * paused and resumed until its row reads Cancelled, and the stored order is checked too.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Environment;
import android.view.View;

import com.ixrono.mart.Activities.BusinessProfileActivity;
import com.ixrono.mart.Activities.LoginActivity;
import com.ixrono.mart.customer_app.activity.OrderDetailsActivity;
import com.ixrono.mart.customer_app.activity.OrderListActivity;
import com.ixrono.mart.customer_app.model.OrderPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Job 20: my orders from the drawer, an order's details, its shop's profile, saving the page and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    @Test
    public void customerOpensCancelsAndSavesAnOrder() {
        CartSteps.skipSignIn();
        CartSteps.drawer(CartSteps.openMain(), R.id.nav_myorder);
        assertEquals("FromHomePage", Host.nextStarted(LoginActivity.class).getStringExtra("TransferData"));

        Host.signIn("Orders Buyer");
        // "202" repeats, giving three items in two distinct lines, which is why the list says 3
        // Items and the details show two rows.
        OrderPOJO placed = CartSteps.placeOrder("", "202", "202", "204");
        CartSteps.drawer(CartSteps.openMain(), R.id.nav_myorder);
        // The list is built from the intent the drawer started so that its controller can be
        // paused and resumed later.
        ActivityController<OrderListActivity> list = Robolectric.buildActivity(OrderListActivity.class, Host.nextStarted(OrderListActivity.class)).setup();
        Host.waitFor(() -> CartSteps.rows(list.get(), R.id.rv_manage_order).size() == 1);
        View row = CartSteps.rows(list.get(), R.id.rv_manage_order).get(0);
        assertEquals(placed.orderNo, CartSteps.text(row, R.id.tv_orderId));
        assertEquals("3 Items", CartSteps.text(row, R.id.tv_items));
        // The list shows a space after the rupee sign; the details total below does not.
        assertEquals("\u20B9 954.0", CartSteps.text(row, R.id.tv_price));
        assertEquals("Pending", CartSteps.text(row, R.id.btn_status));

        assertTrue(row.performClick());
        OrderDetailsActivity details = Host.follow(OrderDetailsActivity.class);
        View page = details.getWindow().getDecorView();
        assertEquals(placed.orderNo, CartSteps.text(page, R.id.tv_order));
        assertEquals("Ravi General Store", CartSteps.text(page, R.id.tv_store_name));
        assertEquals("3", CartSteps.text(page, R.id.tv_items_count));
        assertEquals("\u20B9954.0", CartSteps.text(page, R.id.tv_total));
        assertEquals(2, CartSteps.rows(details, R.id.rv_order_items).size());

        Host.click(details, R.id.btn_details);
        // The store button passes the order itself as a serializable extra, and its seller id
        // picks the store.
        assertEquals("1", ((OrderPOJO) Host.nextStarted(BusinessProfileActivity.class).getSerializableExtra("TransferData")).seller_id);

        // Storage permissions are granted before saving, since the page is written to shared
        // external storage.
        Host.app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Host.click(details, R.id.btn_order_PDF);
        // The image lands in an OrderDetails folder under a folder named after app_name; exactly
        // one non-empty PNG is expected.
        File[] saved = new File(Environment.getExternalStorageDirectory(), details.getString(R.string.app_name) + "/OrderDetails").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);

        Host.click(details, R.id.btn_cancel_order);
        // A successful cancel closes the details page.
        Host.waitFor(details::isFinishing);
        assertEquals("Order cancelled successfully", ShadowToast.getTextOfLatestToast());
        // The list is paused and resumed so that its resume path runs before the row's status is
        // polled.
        list.pause().resume();
        Host.waitFor(() -> "Cancelled".equals(CartSteps.text(CartSteps.rows(list.get(), R.id.rv_manage_order).get(0), R.id.btn_status)));
        List<OrderPOJO> orders = CartSteps.orders();
        assertEquals("Cancelled", orders.get(0).orderStatus);
    }
}
