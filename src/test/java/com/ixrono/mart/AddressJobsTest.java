/*
 * Walks a user's address book under Robolectric. Opening it while signed out leads to the login
 * screen. After signing in, an empty list gets an address filled from a device-location pick,
 * which is then edited and finally deleted. After each save the list activity is paused and
 * resumed before the new rows are expected. CartSteps.addresses reads the backend's copy to
 * confirm what was stored.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixrono.mart.Activities.Add_AddressActivity;
import com.ixrono.mart.Activities.LoginActivity;
import com.ixrono.mart.Activities.MyAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** Job 21: my addresses from the drawer: add one with a location pick, edit it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    @Test
    public void userAddsEditsAndDeletesAnAddress() {
        CartSteps.skipSignIn();
        CartSteps.drawer(CartSteps.openMain(), R.id.nav_address);
        // With sign-in skipped there is no user, so the drawer's address item opens the login
        // screen instead of the list.
        Host.nextStarted(LoginActivity.class);

        Host.signIn("Address Owner");
        CartSteps.drawer(CartSteps.openMain(), R.id.nav_address);
        ActivityController<MyAddressActivity> list = Robolectric.buildActivity(MyAddressActivity.class, Host.nextStarted(MyAddressActivity.class)).setup();
        Host.waitFor(() -> list.get().findViewById(R.id.tv_no_address).getVisibility() == View.VISIBLE);

        Host.click(list.get(), R.id.btn_add_address);
        Add_AddressActivity add = Robolectric.buildActivity(Add_AddressActivity.class, Host.nextStarted(Add_AddressActivity.class)).setup().get();
        CartSteps.pickDeviceLocation(add);
        // The location pick alone fills the first address line and the pin code. Name and mobile
        // are typed by hand.
        assertEquals("21 Janpath, Connaught Place, New Delhi", CartSteps.text(add.getWindow().getDecorView(), R.id.editAddress1));
        assertEquals("110001", CartSteps.text(add.getWindow().getDecorView(), R.id.editPinCode));
        Host.type(add, R.id.editName, "Asha Verma");
        Host.type(add, R.id.editMobile, "9811100001");
        save(add, "Address added successfully");
        // The added row is only expected after the list goes through a pause and a resume.
        list.pause().resume();
        Host.waitFor(() -> CartSteps.rows(list.get(), R.id.rv_address).size() == 1);
        assertEquals("Asha Verma", CartSteps.text(CartSteps.rows(list.get(), R.id.rv_address).get(0), R.id.name));

        CartSteps.tap(CartSteps.rows(list.get(), R.id.rv_address).get(0), R.id.editBtn);
        Add_AddressActivity edit = Robolectric.buildActivity(Add_AddressActivity.class, Host.nextStarted(Add_AddressActivity.class)).setup().get();
        assertEquals("9811100001", CartSteps.text(edit.getWindow().getDecorView(), R.id.editMobile));
        Host.type(edit, R.id.editName, "Asha V. Verma");
        save(edit, "Address updated successfully");
        list.pause().resume();
        Host.waitFor(() -> "Asha V. Verma".equals(CartSteps.text(CartSteps.rows(list.get(), R.id.rv_address).get(0), R.id.name)));
        // Editing the name keeps the latitude stored from the earlier location pick.
        assertEquals("28.6139", CartSteps.addresses().get(0).getLatitude());

        CartSteps.tap(CartSteps.rows(list.get(), R.id.rv_address).get(0), R.id.removeBtn);
        Host.waitFor(() -> CartSteps.rows(list.get(), R.id.rv_address).isEmpty());
        // Deleting takes effect straight from the row, with no confirmation step before the list
        // empties.
        assertEquals("Address deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CartSteps.addresses().size());
    }

    /** Taps "Save Address" and waits for the backend's answer to close the form. */
    static void save(Add_AddressActivity form, String message) {
        ShadowToast.reset();
        CartSteps.clickText(form, "Save Address");
        Host.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
    }
}
