/*
 * Starts with one delivery person already on the backend, opens the screen directly as the
 * signed-in seller, and checks that incomplete input adds no one and that removing the last person
 * brings back the empty state.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Activities.ManageDeliveryAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules job 29 rests on: a person needs a name and a number, and removing the last one leaves the no-data image. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryPersonsRulesTest {

    @Test
    public void addingWithoutANameOrANumberSendsNothingAndRemovingTheLastShowsNoData() throws Exception {
        ManageOrdersShop shop = new ManageOrdersShop("Delivery Rules Mart");
        // The person is added before the seller signs in and the screen opens, so it is there when
        // the list first loads.
        shop.deliveryPerson("Mahesh", "9222200003");
        shop.signIn();
        ManageDeliveryAcitivity delivery = Robolectric.buildActivity(ManageDeliveryAcitivity.class).setup().get();
        RecyclerView list = delivery.findViewById(R.id.rv_delivery_person);
        ManageOrdersShop.row(list, 1, 0);

        // A mobile number of a single space counts as missing.
        DeliveryPersonsJobsTest.add(delivery, "Dinesh", " ");
        assertEquals("Please enter mobile number", ((EditText) delivery.findViewById(R.id.et_mobile)).getError().toString());
        DeliveryPersonsJobsTest.add(delivery, "", "9222200004");
        assertEquals("Please enter name", ((EditText) delivery.findViewById(R.id.et_name)).getError().toString());
        SubscribeSteps.waitFor(() -> true);
        // Both refusals leave the backend and the list at the one person set up first.
        assertEquals(1, shop.deliveryPersons().size());
        assertEquals(1, list.getAdapter().getItemCount());

        ManageOrdersShop.row(list, 1, 0).findViewById(R.id.btn_remove).performClick();
        SubscribeSteps.waitFor(() -> delivery.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, shop.deliveryPersons().size());
    }
}
