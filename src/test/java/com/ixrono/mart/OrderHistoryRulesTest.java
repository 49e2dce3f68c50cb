/*
 * Checks the empty-state switch of order history. The shop has one pickup order that is not
 * finished, so the screen, built directly after sign-in, shows its no-data image and hides the
 * list. Once the order is marked delivered, the refresh listener is invoked directly, and the list
 * must come back showing that order while the image hides.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrono.mart.Activities.OrderHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The rule job 28 rests on: an empty history shows its no-data image, and the list again once an order is done. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryRulesTest {

    @Test
    public void anEmptyHistoryShowsItsListAgainAfterAPullOnceAnOrderIsDone() throws Exception {
        ManageOrdersShop shop = new ManageOrdersShop("History Rules Mart");
        String order = shop.order("Pickup from Store", shop.dal, "1");
        // The activity is built directly rather than from the dashboard, so the shop's sign-in has
        // to come first.
        shop.signIn();
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_manage_order);
        View noData = history.findViewById(R.id.iv_nodata);
        SubscribeSteps.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // The order is finished only after the first load, so only the refresh can bring it in.
        shop.status(order, "Delivered");
        pull(history.findViewById(R.id.refereshLayout));
        View row = ManageOrdersShop.row(list, 1, 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals("ORD" + order, ((TextView) row.findViewById(R.id.tv_order)).getText().toString());
    }

    /** A pull on the list ends in the layout's refresh listener, which the app set. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // The field name belongs to SwipeRefreshLayout's internals; if it does not exist,
        // getDeclaredField throws NoSuchFieldException, and a layout without a listener gives a
        // NullPointerException on the call.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
