/*
 * Walks a seller's delivery-person screen from its empty state through two additions and one
 * removal, checking each time both the rows on screen and the persons the backend holds for the
 * shop. The screen is reached from the shop's dashboard button, as a seller would open it.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Activities.ManageDeliveryAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 29: the seller lists, adds and removes the shop's delivery persons. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryPersonsJobsTest {

    @Test
    public void sellerAddsTwoDeliveryPersonsAndRemovesOne() throws Exception {
        ManageOrdersShop shop = new ManageOrdersShop("Delivery Job Mart");
        Host.click(shop.dashboard(), R.id.btn_manage_delivery);
        ManageDeliveryAcitivity delivery = Host.follow(ManageDeliveryAcitivity.class);
        RecyclerView list = delivery.findViewById(R.id.rv_delivery_person);
        // Before any person exists, the no-data image shows and the list is hidden.
        SubscribeSteps.waitFor(() -> delivery.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        add(delivery, "Ramesh Kumar", "9222200001");
        ManageOrdersShop.row(list, 1, 0);
        // A successful add clears the name field for the next person.
        assertEquals("", text(delivery.findViewById(android.R.id.content), R.id.et_name));
        add(delivery, "Suresh", "9222200002");
        // Rows keep the order of adding, so the first person stays on top.
        assertEquals("Ramesh Kumar", text(ManageOrdersShop.row(list, 2, 0), R.id.tv_name));
        View suresh = ManageOrdersShop.row(list, 2, 1);
        assertEquals("Suresh", text(suresh, R.id.tv_name));
        assertEquals("9222200002", text(suresh, R.id.tv_mobile));
        assertEquals(2, shop.deliveryPersons().size());

        // Removing the first row leaves only the second, on screen and on the backend.
        ManageOrdersShop.row(list, 2, 0).findViewById(R.id.btn_remove).performClick();
        assertEquals("Suresh", text(ManageOrdersShop.row(list, 1, 0), R.id.tv_name));
        assertEquals("Suresh", shop.deliveryPersons().get(0).name);
        assertEquals(1, shop.deliveryPersons().size());
    }

    /**
     * Types both fields and taps Add without waiting; callers then wait for the row or error they
     * expect.
     */
    static void add(ManageDeliveryAcitivity delivery, String name, String mobile) {
        Host.type(delivery, R.id.et_name, name);
        Host.type(delivery, R.id.et_mobile, mobile);
        Host.click(delivery, R.id.btn_add);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
