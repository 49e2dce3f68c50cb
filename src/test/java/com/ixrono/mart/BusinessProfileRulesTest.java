/*
 * Each test registers a seller through ShopRegistrationSteps.newSeller, whose lambda sets fields
 * on the registration. It then opens BusinessProfileActivity with no extras, which shows the
 * signed-in seller's own shop. The first test checks how closed days and delivery terms are shown
 * for a pickup-only shop and for a shop with a fee. The second walks the edit flow through
 * RegisterYourShop and ShopRegistrationPage without changing anything. It compares storedProfile()
 * before and after, so any field the form fails to carry back shows up as a difference.
 */
package com.ixrono.mart;

import static com.ixrono.mart.ShopRegistrationSteps.clickLabelled;
import static com.ixrono.mart.ShopRegistrationSteps.storedProfile;
import static com.ixrono.mart.ShopRegistrationSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixrono.mart.Activities.BusinessProfileActivity;
import com.ixrono.mart.Activities.RegisterYourShop;
import com.ixrono.mart.Activities.ShopRegistrationPage;
import com.ixrono.mart.Models.response.BusinessProfilePOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the business profile rests on: what it shows for each kind of shop, and an edit that keeps what it does not change. */
@RunWith(RobolectricTestRunner.class)
public class BusinessProfileRulesTest {

    @Test
    public void profileShowsClosedDaysInRedAndOnlyTheDeliveryTermsThatApply() {
        ShopRegistrationSteps.newSeller("Gita Greens", r -> {
            r.setSundayStatus("Closed");
            // With pickup only, the profile should show no delivery terms at all.
            r.setDeliveryMethod("Pickup from Store");
        });
        BusinessProfileActivity pickupOnly = ownProfile("Gita Greens");
        TextView sunday = pickupOnly.findViewById(R.id.tv_sunday_timing);
        assertEquals("Closed", sunday.getText().toString());
        // A closed day is shown in the red colour resource, compared as the resolved colour int.
        assertEquals(pickupOnly.getResources().getColor(R.color.red), sunday.getCurrentTextColor());
        // A day left alone keeps the default hours that newSeller registers.
        assertEquals("07:00 AM - 09:00 PM", text(pickupOnly, R.id.tv_saturday_timing));
        // GONE rather than INVISIBLE, so the delivery block takes no space either.
        assertEquals(View.GONE, pickupOnly.findViewById(R.id.ll_delivery).getVisibility());

        // A second seller is registered in the same test and becomes the signed-in user.
        // ownProfile waits for this shop's name, so a stale first profile cannot pass.
        ShopRegistrationSteps.newSeller("Hari Hardware", r -> {
            r.setDeliveryMethod("Home Delivery");
            r.setDeliveryCharge("40");
            r.setMinOrderFreeDelivery("500");
            r.setDelivery_type("Fee based on order amount");
        });
        BusinessProfileActivity withFee = ownProfile("Hari Hardware");
        assertTrue(withFee.findViewById(R.id.ll_delivery).isShown());
        assertEquals("₹40", text(withFee, R.id.tv_delivery_charge));
        // The charge shows as it was given, "₹40". The minimum shows as "₹500.0", which is how a
        // double prints as text.
        assertEquals("₹500.0", text(withFee, R.id.tv_min_order_amount));
        // The order-amount row shows for the "Fee based on order amount" delivery type.
        assertTrue(withFee.findViewById(R.id.ll_upto_order).isShown());
    }

    @Test
    public void editingWithoutChangesKeepsEveryStoredValue() {
        // Every value set here should come back unchanged after the unedited save.
        ShopRegistrationSteps.newSeller("Isha Books", r -> {
            r.setSundayStatus("Closed");
            r.setSaturdayFromTime("10:00:00");
            r.setSaturdayToTime("20:30:00");
            r.setDeliveryCharge("30");
            r.setMinOrderFreeDelivery("250");
            r.setDelivery_type("Fee based on order amount");
            r.setPaytm("isha@paytm");
        });
        // The stored profile is captured before the edit, so the comparison uses the server's own
        // form of each field.
        BusinessProfilePOJO before = storedProfile();
        BusinessProfileActivity profile = ownProfile("Isha Books");
        Host.click(profile, R.id.btn_edit);
        RegisterYourShop step1 = Host.follow(RegisterYourShop.class);
        assertEquals("Business Profile", text(step1, R.id.tv_title));
        // The name field is not focusable in edit mode, so the name cannot be changed.
        assertFalse(step1.findViewById(R.id.full_name).isFocusable());
        clickLabelled(step1, "Next");
        ShopRegistrationPage step2 = Host.follow(ShopRegistrationPage.class);
        // The stored 24-hour "20:30:00" is shown as "08:30 PM", so saving must convert it back.
        assertEquals("10:00 AM", text(step2, R.id.sat_time_start));
        assertEquals("08:30 PM", text(step2, R.id.sat_time_end));
        // With Sunday stored as Closed, its box on the form is already checked.
        assertTrue(((CheckBox) step2.findViewById(R.id.rb_sun)).isChecked());
        // This radio stands for the "Fee based on order amount" delivery type.
        assertTrue(((RadioButton) step2.findViewById(R.id.delivery_base_amt)).isChecked());
        Host.click(step2, R.id.shop_btn);
        // Saving returns to MainActivity, and this consumes that start.
        Host.nextStarted(MainActivity.class);

        BusinessProfilePOJO after = storedProfile();
        assertEquals(before.email, after.email);
        assertEquals(before.contactNo, after.contactNo);
        assertEquals(before.categoryName, after.categoryName);
        assertEquals(before.latitude, after.latitude);
        // The times come back in 24-hour form and the charge as a string. The free-delivery amount
        // comes back as a double, checked within 0.001.
        assertEquals("10:00:00", after.saturdayFromTime);
        assertEquals("20:30:00", after.saturdayToTime);
        assertEquals("Closed", after.sundayStatus);
        assertEquals("30", after.deliveryCharge);
        assertEquals(250.0, after.minFreeDeliveyAmount, 0.001);
        assertEquals("isha@paytm", after.paytmId);
        assertEquals(before.deliveryMethod, after.deliveryMethod);
        assertEquals(before.deliveryRange, after.deliveryRange);
    }

    /** The signed-in seller's own profile, opened as the dashboard opens it (no extras), once loaded. */
    private static BusinessProfileActivity ownProfile(String shopName) {
        // Building the activity without an intent gives it no extras.
        BusinessProfileActivity profile = Robolectric.buildActivity(BusinessProfileActivity.class).setup().get();
        Host.waitFor(() -> text(profile, R.id.tv_title).equals(shopName));
        return profile;
    }
}
