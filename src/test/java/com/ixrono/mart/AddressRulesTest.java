/*
 * Drives the address screens under Robolectric to check two rules. First, Add_AddressActivity
 * refuses to save until its fields are filled. Second, the address marked default, or one picked
 * later at checkout, is the one the order is placed for. Both tests sign a user in through Host
 * and use CartSteps for taps, row lookups and backend reads. The two private helpers read back a
 * field's inline error and the first line of checkout's address.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixrono.mart.Activities.Add_AddressActivity;
import com.ixrono.mart.Activities.MyAddressActivity;
import com.ixrono.mart.customer_app.activity.CheckOutActivity;
import com.ixrono.mart.customer_app.activity.OrderSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The rules addresses rest on: fields that must be filled, and the address chosen being the one checkout delivers to. */
@RunWith(RobolectricTestRunner.class)
public class AddressRulesTest {

    @Test
    public void addressWithEmptyFieldsIsNotSaved() {
        Host.signIn("Careless Owner");
        // setup() takes the activity through create, start and resume, so its views exist before
        // the location is picked.
        Add_AddressActivity add = Robolectric.buildActivity(Add_AddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Add_AddressActivity.class)).setup().get();
        // Gives the form a location first, so the saves below meet only the typed fields left
        // empty.
        CartSteps.pickDeviceLocation(add);

        // Cleared so the assertNull below sees only toasts raised by this first click.
        ShadowToast.reset();
        CartSteps.clickText(add, "Save Address");
        // The first, empty save marks name and mobile with inline errors and shows no toast.
        assertEquals("Enter full name", error(add, R.id.editName));
        assertEquals("Enter mobile no.", error(add, R.id.editMobile));
        assertNull(ShadowToast.getLatestToast());

        // The second round fills name and mobile but empties the pin code. That case gets a toast
        // instead, keeps the screen open and stores nothing.
        Host.type(add, R.id.editName, "Ravi Kumar");
        Host.type(add, R.id.editMobile, "9811100002");
        Host.type(add, R.id.editPinCode, "");
        CartSteps.clickText(add, "Save Address");
        // The toast may come after queued work, so it is waited for rather than read at once.
        Host.waitFor(() -> "Please fill the name, mobile, address and pincode".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals(0, CartSteps.addresses().size());
    }

    @Test
    public void addressChosenIsTheOneCheckoutDeliversTo() {
        Host.signIn("Two Homes Owner");
        // Office is added second, so it is the second row in the list below.
        CartSteps.addAddress("Home", "28.6150", "77.2180");
        CartSteps.addAddress("Office", "28.6250", "77.2150");
        CartSteps.drawer(CartSteps.openMain(), R.id.nav_address);
        MyAddressActivity list = Host.follow(MyAddressActivity.class);
        Host.waitFor(() -> CartSteps.rows(list, R.id.rv_address).size() == 2);
        // Tapping the second row's button makes Office the default. The first row then offers "Set
        // Default" and the second shows "Default".
        CartSteps.tap(CartSteps.rows(list, R.id.rv_address).get(1), R.id.shop_btn);
        List<View> rows = CartSteps.rows(list, R.id.rv_address);
        assertEquals("Set Default", CartSteps.text(rows.get(0), R.id.shop_btn));
        assertEquals("Default", CartSteps.text(rows.get(1), R.id.shop_btn));

        CartSteps.addInDetails(CartSteps.product("1", "202"));
        ActivityController<CheckOutActivity> controller = CartSteps.checkout();
        CheckOutActivity checkout = controller.get();
        CartSteps.choose(checkout, R.id.rb_home_delivery);
        // Checkout starts from the default, Office. Changing the address through btn_change
        // switches it to Home, and the order placed is for Home.
        assertEquals("Office", address(checkout));
        CartSteps.chooseAddress(controller, R.id.btn_change);
        assertEquals("Home", address(checkout));
        Host.click(checkout, R.id.btn_pay_now);

        Host.nextStarted(OrderSuccessActivity.class);
        assertEquals("Home", CartSteps.orders().get(0).name);
    }

    /**
     * Returns null when no error is set, so a field without an error can be checked with
     * assertNull.
     */
    private static String error(Add_AddressActivity add, int id) {
        CharSequence error = ((EditText) add.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The name line of the delivery address checkout shows. */
    private static String address(CheckOutActivity checkout) {
        // The address view holds several lines; only the first, the name, is compared.
        return CartSteps.text(checkout.getWindow().getDecorView(), R.id.tv_address).split("\n")[0];
    }
}
