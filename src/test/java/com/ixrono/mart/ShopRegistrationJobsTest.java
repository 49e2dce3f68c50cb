/*
 * Drives a new user through registering a shop from the hub's my-shop tab and then editing it, all
 * under Robolectric. The map picker never runs: its result is handed straight to step one. Each
 * stage is checked against what the backend keeps, read back through storedProfile. The hub is
 * then reopened with the intent registration started, so it shows the seller's dashboard, and the
 * edit path is checked for prefilled fields and a delivery method added to the stored one.
 */
package com.ixrono.mart;

import static com.ixrono.mart.ShopRegistrationSteps.clickLabelled;
import static com.ixrono.mart.ShopRegistrationSteps.openHub;
import static com.ixrono.mart.ShopRegistrationSteps.storedProfile;
import static com.ixrono.mart.ShopRegistrationSteps.text;
import static com.ixrono.mart.ShopRegistrationSteps.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixrono.mart.Activities.BusinessProfileActivity;
import com.ixrono.mart.Activities.MapsActivity;
import com.ixrono.mart.Activities.RegisterYourShop;
import com.ixrono.mart.Activities.ShopRegistrationPage;
import com.ixrono.mart.Models.response.BusinessProfilePOJO;
import com.ixrono.mart.ui.Profile.MyShopRegistered;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** Job 22: a new user registers a shop in two steps from the my-shop tab, then edits its business profile. */
@RunWith(RobolectricTestRunner.class)
public class ShopRegistrationJobsTest {

    @Test
    public void newUserRegistersAShopInTwoStepsThenEditsItsBusinessProfile() {
        // The returned mobile number is reused below as the shop's contact and WhatsApp number.
        String mobile = Host.signIn("Meera");
        MainActivity main = openHub(new Intent());
        Host.click(main, R.id.nav_myshop);
        clickLabelled(main, "Register your shop");

        // Step 1: shop details, category from the server, location from the map picker.
        RegisterYourShop step1 = Host.follow(RegisterYourShop.class);
        Spinner category = step1.findViewById(R.id.spinner);
        // The categories arrive from the server, so the test waits until the spinner has entries;
        // none is picked here, and the stored category later is expected to be Grocery.
        Host.waitFor(() -> category.getAdapter() != null && category.getAdapter().getCount() > 0);
        Host.type(step1, R.id.full_name, "Meera Sweets");
        clickLabelled(step1, "Set store location");
        // The intent the app started for MapsActivity is kept so the result below answers that
        // exact request.
        Intent pick = Host.nextStarted(MapsActivity.class);
        Address place = new Address(Locale.ENGLISH);
        place.setThoroughfare("Janpath");
        place.setSubThoroughfare("14");
        place.setSubLocality("Block C");
        place.setLocality("Connaught Place");
        place.setSubAdminArea("New Delhi");
        place.setAdminArea("Delhi");
        place.setPostalCode("110001");
        place.setLatitude(28.6160);
        place.setLongitude(77.2110);
        // Delivers the picked place as the "mapdata" extra, just as a finished map picker would.
        shadowOf(step1).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mapdata", place));
        // Address line one joins thoroughfare and sub-thoroughfare with no space ("Janpath" +
        // "14"), and the city comes from the sub-admin area, not the locality.
        assertEquals("Janpath14", text(step1, R.id.address1));
        assertEquals("New Delhi", text(step1, R.id.city));
        Host.type(step1, R.id.mobileNo, mobile);
        Host.type(step1, R.id.whatsappNo, mobile);
        Host.type(step1, R.id.email, "meera@mail.example");
        clickLabelled(step1, "Next");

        // Step 2: timings stay at their defaults, pickup only, then register.
        ShopRegistrationPage step2 = Host.follow(ShopRegistrationPage.class);
        tick(step2, R.id.pickup_checkbox);
        Host.click(step2, R.id.shop_btn);
        // Registering sends the user home with TransferData "ShowMyShop", which is replayed into
        // the hub below.
        Intent home = Host.nextStarted(MainActivity.class);
        assertEquals("ShowMyShop", home.getStringExtra("TransferData"));
        BusinessProfilePOJO stored = storedProfile();
        assertEquals("Meera Sweets", stored.shopName);
        assertEquals("Grocery", stored.categoryName);
        // The latitude 28.6160 is stored as the string "28.616", without its trailing zero.
        assertEquals("28.616", stored.latitude);

        // The hub opens on the seller's dashboard.
        main = openHub(home);
        // Opening the hub with the "ShowMyShop" intent lands on MyShopRegistered in the nav host.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof MyShopRegistered);

        // Edit: business profile, then both steps again, prefilled; home delivery is added.
        clickLabelled(main, "Business Profile");
        BusinessProfileActivity profile = Host.follow(BusinessProfileActivity.class);
        // The profile loads from the backend, so the test waits until the title shows the stored
        // shop name.
        Host.waitFor(() -> text(profile, R.id.tv_title).equals("Meera Sweets"));
        Host.click(profile, R.id.btn_edit);
        RegisterYourShop edit1 = Host.follow(RegisterYourShop.class);
        // Edit opens step one prefilled from the stored profile; the email proves it.
        assertEquals("meera@mail.example", ((EditText) edit1.findViewById(R.id.email)).getText().toString());
        clickLabelled(edit1, "Next");
        ShopRegistrationPage edit2 = Host.follow(ShopRegistrationPage.class);
        // In edit mode the submit button reads "Update Shop".
        assertEquals("Update Shop", text(edit2, R.id.shop_btn));
        tick(edit2, R.id.delivery_checkbox);
        Host.click(edit2, R.id.shop_btn);
        Host.nextStarted(MainActivity.class);
        stored = storedProfile();
        // Ticking home delivery keeps the stored pickup, so both are sent comma-joined, while the
        // email and address survive the edit unchanged.
        assertEquals("Pickup from Store,Home Delivery", stored.deliveryMethod);
        assertEquals("meera@mail.example", stored.email);
        assertEquals("Janpath14", stored.address1);
    }
}
