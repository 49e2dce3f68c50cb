package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrono.mart.Activities.LoginActivity;
import com.ixrono.mart.Models.request.ShopRegRequest;
import com.ixrono.mart.Models.response.BusinessProfilePOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.PrefManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Steps the seller tests share: a new user who registers a shop (through the app's own ApiService, as
 * ShopRegistrationPage sends it) and signs in again as its seller, reading back what the backend keeps, and
 * finding a control by its label.
 */
final class ShopRegistrationSteps {
    private ShopRegistrationSteps() {
    }

    /** A new user with a registered shop near the seed's shops, signed in again so the app knows the shop. */
    static String newSeller(String shopName) {
        return newSeller(shopName, request -> {
        });
    }

    /** As newSeller, with the registration request changed before it is sent. */
    static String newSeller(String shopName, java.util.function.Consumer<ShopRegRequest> change) {
        String mobile = Host.signIn(shopName + " Owner");
        ShopRegRequest request = new ShopRegRequest();
        request.setUserId(userId());
        request.setShopName(shopName);
        request.setCategory("1");
        request.setAddress1("7 Baker Lane");
        request.setAddress2("Block B");
        request.setLocalty("Connaught Place");
        request.setCity("New Delhi");
        request.setState("Delhi");
        request.setPinCode("110001");
        request.setContactNo(mobile);
        request.setWhatsappNo(mobile);
        request.setEmail("shop" + mobile + "@mail.example");
        request.setLatitude("28.6150");
        request.setLongitude("77.2100");
        request.setDeliveryMethod("Pickup from Store,Home Delivery");
        request.setDeliveryRange("Within 5km");
        request.setDeliveryFrequency("within 2 Hours");
        request.setDeliveryCharge("0");
        request.setMinOrderFreeDelivery("0");
        request.setDelivery_type("Free");
        change.accept(request);
        ShopRegResponse answer = call(ApiExecutor.getApiService().registerShop(request));
        assertFalse(answer.getMsg(), answer.getError());
        signInAgain(mobile);
        assertEquals(shopName, PrefManager.getString(RuntimeEnvironment.getApplication(), "shop"));
        return mobile;
    }

    /** Signs in through LoginActivity with a known number, the way a returning user does. */
    static void signInAgain(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.type(login, R.id.et_mobile, mobile);
        Host.type(login, R.id.et_name, "");
        Host.click(login, R.id.btn_login);
        Host.nextStarted(MainActivity.class);
    }

    /** The hub of a user who picked the bazaar location before (as MapsActivity stores it), nothing else pending. */
    static MainActivity openHub(android.content.Intent intent) {
        PrefManager.setString(RuntimeEnvironment.getApplication(), "ShopLatitude", "28.6139");
        PrefManager.setString(RuntimeEnvironment.getApplication(), "ShopLongitude", "77.2090");
        PrefManager.setString(RuntimeEnvironment.getApplication(), "LocationAddress", "Connaught Place, New Delhi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Host.waitFor(() -> true);
        while (Host.app().getNextStartedActivity() != null) {
            // drop what the hub started on its own (none expected with a stored location)
        }
        return main;
    }

    static String userId() {
        return PrefManager.getString(RuntimeEnvironment.getApplication(), "userId");
    }

    /** The business profile the backend keeps for the signed-in seller. */
    static BusinessProfilePOJO storedProfile() {
        ProductHomePOJO home = call(ApiExecutor.getApiService().getProductList("api/seller/business-profile?user-id=" + userId()));
        assertFalse(home.getError());
        return home.getBusiness_profile().get(0);
    }

    /** The signed-in seller's products as the backend keeps them. */
    static List<ProductPOJO> storedProducts() {
        ProductHomePOJO home = call(ApiExecutor.getApiService().getProductList("api/seller/manage-product?user-id=" + userId()));
        assertFalse(home.getError());
        return home.getProducts();
    }

    /** Adds a catalogue product to the signed-in seller's shop, as the add dialogs send it. */
    static void addProduct(String productId, String mrp, String sellingPrice) {
        ShopRegResponse answer = call(ApiExecutor.getApiService().addProducts("api/product-add?user-id=" + userId()
                + "&product_id=" + productId + "&mrp=" + mrp + "&selling_price=" + sellingPrice + "&status=Available"));
        assertFalse(answer.getMsg(), answer.getError());
    }

    /** The signed-in user orders one unit of a seller's product for pickup, as checkout sends it. */
    static void placePickupOrder(String sellerProductId) {
        ShopRegResponse added = call(ApiExecutor.getApiService().postData("api/bazar/cart-add?user-id=" + userId()
                + "&seller-product-id=" + sellerProductId + "&product-quantity=1"));
        assertFalse(added.getMsg(), added.getError());
        ShopRegResponse placed = call(ApiExecutor.getApiService().bookOrder("", "Pickup from Store", "", "", "Cash on Delivery", "", "", userId()));
        assertFalse(placed.getMsg(), placed.getError());
    }

    static <T> T call(retrofit2.Call<T> call) {
        try {
            T body = call.execute().body();
            assertNotNull(body);
            return body;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible view whose text is exactly this label, in the activity's window (dialogs excluded). */
    static View labelled(Activity activity, String label) {
        return labelled(activity.getWindow().getDecorView(), label);
    }

    static View labelled(View root, String label) {
        List<View> found = new ArrayList<>();
        collect(root, label, found);
        assertEquals("views labelled " + label, 1, found.size());
        return found.get(0);
    }

    /** Whether a shown view under root has exactly this text. */
    static boolean labelledIn(View root, String label) {
        List<View> found = new ArrayList<>();
        collect(root, label, found);
        return !found.isEmpty();
    }

    private static void collect(View view, String label, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), label, found);
            }
        }
    }

    static void clickLabelled(Activity activity, String label) {
        assertEquals(true, labelled(activity, label).performClick());
        Host.waitFor(() -> true);
    }

    /** Taps a check box or radio button (they report no click listener, so Host.click does not fit). */
    static void tick(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.waitFor(() -> true);
    }

    /** The dialog on screen that holds this view (the newest such). */
    static android.app.Dialog shownDialogWith(int id) {
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog on screen holds the view");
    }

    /** Clicks the Add/Edit button of a product row, as the list shows it. */
    static void clickRowButton(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        assertEquals(true, list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_add).performClick());
        Host.waitFor(() -> true);
    }

    /** The product names a product list shows (brand and name, as each row's title). */
    static List<String> titles(androidx.recyclerview.widget.RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int p = i;
            list.scrollToPosition(p);
            Host.waitFor(() -> list.findViewHolderForAdapterPosition(p) != null);
            out.add(((TextView) list.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.titleName)).getText().toString());
        }
        return out;
    }

    /**
     * The host's part for SearchService: Robolectric only records startService, so the started service is
     * created once and handed each start command the app sent; one the app stopped is destroyed first.
     */
    static void runStartedServices(org.robolectric.android.controller.ServiceController<?>[] running) {
        if (running[0] != null && Host.app().getNextStoppedService() != null) {
            running[0].destroy();
            running[0] = null;
        }
        android.content.Intent started;
        while ((started = Host.app().getNextStartedService()) != null) {
            if (running[0] == null) {
                running[0] = Robolectric.buildService(com.ixrono.mart.search_module.SearchService.class, started).create();
            }
            running[0].withIntent(started).startCommand(0, 1);
        }
        Host.waitFor(() -> true);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
