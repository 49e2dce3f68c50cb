/*
 * Checks the rules shop registration rests on, with each activity built directly by Robolectric
 * rather than reached from the hub. Step one is checked for which missing or malformed fields stop
 * Next. Step two is checked for how opening-hour picks spread across days and how the request it
 * sends is stored. stepTwo opens step two with the extras step one would pass for a new shop.
 * pickTime drives the time picker dialog a label opens. Results are read back from the backend
 * through storedProfile.
 */
package com.ixrono.mart;

import static com.ixrono.mart.ShopRegistrationSteps.clickLabelled;
import static com.ixrono.mart.ShopRegistrationSteps.storedProfile;
import static com.ixrono.mart.ShopRegistrationSteps.text;
import static com.ixrono.mart.ShopRegistrationSteps.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixrono.mart.Activities.MapsActivity;
import com.ixrono.mart.Activities.RegisterYourShop;
import com.ixrono.mart.Activities.ShopRegistrationPage;
import com.ixrono.mart.Models.response.BusinessProfilePOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** The rules shop registration rests on: step one's checks, the opening-hour pickers, and the request step two builds. */
@RunWith(RobolectricTestRunner.class)
public class ShopRegistrationRulesTest {

    /**
     * Every other field is filled, so only the missing name and the malformed email can hold step
     * one back.
     */
    @Test
    public void stepOneHoldsBackAMissingShopNameAndAnInvalidEmail() {
        String mobile = Host.signIn("Kiran");
        RegisterYourShop step1 = Robolectric.buildActivity(RegisterYourShop.class).setup().get();
        Spinner category = step1.findViewById(R.id.spinner);
        // At least two categories are needed because position 1 is selected next.
        Host.waitFor(() -> category.getAdapter() != null && category.getAdapter().getCount() > 1);
        category.setSelection(1);
        Host.waitFor(() -> true);
        // The mobile number serves only as non-empty text for each of these fields.
        for (int id : new int[]{R.id.address1, R.id.locality, R.id.city, R.id.state, R.id.pinCode, R.id.mobileNo, R.id.whatsappNo}) {
            Host.type(step1, id, mobile);
        }
        Host.type(step1, R.id.email, "kiran@mail");
        clickLabelled(step1, "Next");
        // No started activity means Next was refused.
        assertNull(Host.app().getNextStartedActivity());
        assertEquals("please enter full name", ((EditText) step1.findViewById(R.id.full_name)).getError().toString());
        assertEquals("Please enter valid email id", ((EditText) step1.findViewById(R.id.email)).getError().toString());

        Host.type(step1, R.id.full_name, "Kiran Stores");
        // An empty email is accepted; only a malformed one is refused, since the second Next
        // reaches step two.
        Host.type(step1, R.id.email, "");
        clickLabelled(step1, "Next");
        Intent step2 = Host.nextStarted(ShopRegistrationPage.class);
        assertEquals("Kiran Stores", step2.getStringExtra("store"));
        assertEquals("", step2.getStringExtra("email"));
        // For spinner position 1 the category_name extra carries "2", not a category's name.
        assertEquals("2", step2.getStringExtra("category_name"));
        // No location has been picked yet, so no latitude extra is sent.
        assertNull(step2.getStringExtra("latitude"));

        // A picked place with no street name leaves address line one for the user to type.
        clickLabelled(step1, "Set store location");
        Intent pick = Host.nextStarted(MapsActivity.class);
        Address place = new Address(Locale.ENGLISH);
        place.setLocality("Karol Bagh");
        place.setLatitude(28.6519);
        place.setLongitude(77.1909);
        shadowOf(step1).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mapdata", place));
        // A place with only a locality overwrites address line one with "", which then fails the
        // address1 check.
        assertEquals("", text(step1, R.id.address1));
        clickLabelled(step1, "Next");
        assertNull(Host.app().getNextStartedActivity());
        assertEquals("please enter address1", ((EditText) step1.findViewById(R.id.address1)).getError().toString());
    }

    /**
     * Ticking Sunday closes it, and times picked for Saturday spread to the other open days; the
     * labels use 12-hour form while storage uses 24-hour HH:mm:ss.
     */
    @Test
    public void saturdayTimesGoToTheOpenDaysAndShowInTwelveHourForm() {
        Host.signIn("Noor");
        ShopRegistrationPage page = stepTwo("Noor Bakery");
        tick(page, R.id.rb_sun);
        pickTime(page, R.id.sat_time_start, 12, 30);
        pickTime(page, R.id.sat_time_end, 21, 5);
        pickTime(page, R.id.mon_time_end, 0, 45);
        assertEquals("12:30 PM", text(page, R.id.sat_time_start));
        // Saturday's start is copied to Friday (and Wednesday below), but Sunday, being closed,
        // keeps its 07:00 AM default.
        assertEquals("12:30 PM", text(page, R.id.fri_time_start));
        assertEquals("07:00 AM", text(page, R.id.sun_time_start));
        assertEquals("09:05 PM", text(page, R.id.tus_time_end));
        // Monday's end is picked separately after Saturday's, so it keeps 0:45, shown as "12:45
        // AM".
        assertEquals("12:45 AM", text(page, R.id.mon_time_end));
        // A closed day's time label no longer opens a picker.
        assertFalse(page.findViewById(R.id.sun_time_start).isClickable());

        tick(page, R.id.pickup_checkbox);
        Host.click(page, R.id.shop_btn);
        Host.nextStarted(MainActivity.class);
        BusinessProfilePOJO stored = storedProfile();
        // The times are stored in 24-hour form: 12:30 becomes "12:30:00", 21:05 becomes
        // "21:05:00", and 0:45 becomes "00:45:00".
        assertEquals("12:30:00", stored.saturdayFromTime);
        assertEquals("12:30:00", stored.wednesdayFromTime);
        assertEquals("21:05:00", stored.thursdayToTime);
        assertEquals("00:45:00", stored.mondayToTime);
        assertEquals("07:00:00", stored.sundayFromTime);
        // Sunday keeps its default 07:00 to 21:00 but is sent with status Closed.
        assertEquals("21:00:00", stored.sundayToTime);
        assertEquals("Closed", stored.sundayStatus);
        assertEquals("Open", stored.saturdayStatus);
    }

    /**
     * Home delivery with a fee must carry both the minimum order and the fee, and each payment id
     * the spinner offers must reach the stored profile.
     */
    @Test
    public void stepTwoSendsDeliveryChargesAndEveryPaymentId() {
        Host.signIn("Farid");
        ShopRegistrationPage page = stepTwo("Farid Fruits");

        // Home delivery with a fee needs both amounts before anything is sent.
        tick(page, R.id.delivery_checkbox);
        // The delivery check box reveals the delivery options, and ticking delivery_base_amt then
        // reveals the charge fields.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_delivery).getVisibility());
        tick(page, R.id.delivery_base_amt);
        assertEquals(View.VISIBLE, page.findViewById(R.id.delivry_charges_layout).getVisibility());
        Host.click(page, R.id.shop_btn);
        // Submitting with the minimum order empty puts this error on its field.
        assertEquals("Please Enter Min Order Amount", ((EditText) page.findViewById(R.id.min_order_amt)).getError().toString());
        Host.type(page, R.id.min_order_amt, "300");
        Host.type(page, R.id.min_fee, "25");
        ((Spinner) page.findViewById(R.id.spi_delivry_range)).setSelection(1);

        // Each payment id the spinner offers opens its own field.
        String[] ids = {"farid@paytm", "farid@ybl", "farid@okaxis"};
        // These fields line up with the ids: spinner position i opens field i.
        int[] fields = {R.id.et_paytm, R.id.et_phonepe, R.id.et_googlepay};
        for (int i = 0; i < ids.length; i++) {
            Spinner options = page.findViewById(R.id.payment_options);
            options.setSelection(i);
            Host.waitFor(() -> true);
            Host.click(page, R.id.add_more_paymentId);
            // Add only shows the field for the payment option currently selected.
            assertTrue(page.findViewById(fields[i]).isShown());
            Host.type(page, fields[i], ids[i]);
        }
        Host.click(page, R.id.shop_btn);
        Host.nextStarted(MainActivity.class);
        BusinessProfilePOJO stored = storedProfile();
        // Only home delivery was ticked, so the method is sent alone, without the comma-joined
        // pickup.
        assertEquals("Home Delivery", stored.deliveryMethod);
        // Delivery-range position 1 is stored as "Within 2km", and min_order_amt "300" comes back
        // as the number 300.0.
        assertEquals("Within 2km", stored.deliveryRange);
        assertEquals("25", stored.deliveryCharge);
        assertEquals(300.0, stored.minFreeDeliveyAmount, 0.001);
        assertEquals("farid@paytm", stored.paytmId);
        assertEquals("farid@ybl", stored.phonepeId);
        assertEquals("farid@okaxis", stored.googlepayId);
    }

    /** Step two as step one opens it for a new shop (no location picked). */
    private static ShopRegistrationPage stepTwo(String shopName) {
        // These extras mimic what step one passes for a new shop: no latitude or longitude, and an
        // empty email.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShopRegistrationPage.class)
                .putExtra("store", shopName).putExtra("address1", "3 Lodhi Road").putExtra("address2", "")
                .putExtra("locality", "Lodhi Colony").putExtra("state", "Delhi").putExtra("city", "New Delhi")
                .putExtra("pin", "110003").putExtra("mobile", "9000000999").putExtra("email", "")
                .putExtra("whatsNo", "9000000999").putExtra("category_name", "1");
        return Robolectric.buildActivity(ShopRegistrationPage.class, intent).setup().get();
    }

    /**
     * Opens the time picker a label shows, sets the given 24-hour time and confirms it with the
     * positive button.
     */
    private static void pickTime(ShopRegistrationPage page, int label, int hour, int minute) {
        Host.click(page, label);
        // The dialog just opened by the click is the latest one shown.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);
    }
}
