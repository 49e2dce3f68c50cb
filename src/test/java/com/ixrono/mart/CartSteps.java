package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ixrono.mart.Activities.Add_AddressActivity;
import com.ixrono.mart.Activities.LoginActivity;
import com.ixrono.mart.Activities.MapsActivity;
import com.ixrono.mart.Activities.MyAddressActivity;
import com.ixrono.mart.Models.MyAddress.MyAddressModel;
import com.ixrono.mart.Models.MyAddress.SaveAddressModel;
import com.ixrono.mart.Models.MyAddress.UserAddress;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.Service.Api;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.customer_app.activity.CheckOutActivity;
import com.ixrono.mart.customer_app.activity.ProductDetailsActivity;
import com.ixrono.mart.customer_app.model.OrderPOJO;
import com.ixrono.mart.utils.PrefManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/** Steps the cart, checkout, order and address tests share: what a customer does before the screen under test. */
final class CartSteps {
    private CartSteps() {
    }

    /** A product of a shop as the shop page hands it on (the stand-in's shop-details answer). */
    static ProductPOJO product(String sellerId, String sellerProductId) {
        for (ProductPOJO p : shopProducts(sellerId)) {
            if (p.seller_product_id.equals(sellerProductId)) {
                return p;
            }
        }
        throw new AssertionError("no product " + sellerProductId + " at shop " + sellerId);
    }

    /** Opens the product's details as the shop page does. */
    static ProductDetailsActivity openDetails(ProductPOJO product) {
        return Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("TransferData", product)).setup().get();
    }

    /** Opens the product's details and taps "Add to cart"; returns the open screen. */
    static ProductDetailsActivity addInDetails(ProductPOJO product) {
        ProductDetailsActivity details = openDetails(product);
        ShadowToast.reset();
        Host.click(details, R.id.btn_add_to_cart);
        Host.waitFor(() -> "Product added successfully".equals(ShadowToast.getTextOfLatestToast()));
        return details;
    }

    /** Goes on as a guest from the sign-in screen. */
    static void skipSignIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.click(login, R.id.tv_skip);
        Host.nextStarted(MainActivity.class);
    }

    static String userId() {
        return PrefManager.getString(RuntimeEnvironment.getApplication(), "userId");
    }

    /** Opens the hub on its cart tab, as the shop page's cart icon and the sign-in from the cart do. */
    static MainActivity openCart() {
        locationChosen();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("TransferData", "ShowCartItem");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Host.waitFor(() -> main.findViewById(R.id.rv_cart_list) != null);
        return main;
    }

    /** The bazaar's location as a user picked it before (else the hub's bazaar tab asks for it first). */
    static void locationChosen() {
        PrefManager.setString(RuntimeEnvironment.getApplication(), "LocationAddress", "Connaught Place, New Delhi");
        PrefManager.setString(RuntimeEnvironment.getApplication(), "ShopLatitude", "28.6139");
        PrefManager.setString(RuntimeEnvironment.getApplication(), "ShopLongitude", "77.2090");
    }

    /** Opens the hub as the launcher does. */
    static MainActivity openMain() {
        locationChosen();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a drawer entry of the hub. */
    static void drawer(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().performIdentifierAction(itemId, 0));
    }

    /** The rows a list shows, after a layout pass. */
    static List<View> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        assertNotNull(list);
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    /** Taps a radio button or check box (they report no click listener of their own). */
    static void choose(Activity activity, int id) {
        android.widget.CompoundButton button = activity.findViewById(id);
        assertNotNull(button);
        button.performClick();
        assertTrue(button.isChecked());
        Host.waitFor(() -> true);
    }

    static void tap(View parent, int id) {
        View view = parent.findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
    }

    /** The server cart of the signed-in user, as the cart tab reads it. */
    static List<ProductPOJO> serverCart() {
        try {
            return ApiExecutor.getApiService().getProductList("api/bazar/cart-view?user-id=" + userId()).execute().body().getCart_product();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Saves an address for the signed-in user on the backend, as the address screen does. */
    static void addAddress(String name, String latitude, String longitude) {
        try {
            SaveAddressModel saved = ApiExecutor.getApiService().saveAddress(userId(), name, "9811100000", "21 Janpath", "Flat 3", "Connaught Place",
                    "Delhi", "New Delhi", "110001", latitude, longitude).execute().body();
            assertEquals(saved.getMsg(), false, saved.getError());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** From the cart tab of a signed-in user with a cart, taps Checkout and opens the checkout once the shop's details are in. */
    static ActivityController<CheckOutActivity> checkout() {
        MainActivity main = openCart();
        Host.waitFor(() -> rows(main, R.id.rv_cart_list).size() > 0);
        Host.click(main, R.id.btn_checkout);
        ActivityController<CheckOutActivity> checkout = Robolectric.buildActivity(CheckOutActivity.class, Host.nextStarted(CheckOutActivity.class)).setup();
        Host.waitFor(() -> checkout.get().findViewById(R.id.rb_pickup_from_store).getVisibility() == View.VISIBLE);
        return checkout;
    }

    /** In checkout, taps the address button, picks the first saved address and comes back. */
    static void chooseAddress(ActivityController<CheckOutActivity> checkout, int button) {
        Host.click(checkout.get(), button);
        MyAddressActivity addresses = Host.follow(MyAddressActivity.class);
        Host.waitFor(() -> rows(addresses, R.id.rv_address).size() > 0);
        assertTrue(rows(addresses, R.id.rv_address).get(0).performClick());
        assertTrue(addresses.isFinishing());
        checkout.pause().resume();
    }

    /** A new seller whose shop near the bazaar offers pickup from the store only, with a delivery charge set; returns its product. */
    static ProductPOJO pickupOnlyShop() {
        Host.signIn("Pickup Seller");
        String sellerId = userId();
        post("api/shop-registration?user-id=" + sellerId + "&shop_name=Pickup%20Corner&category_name=1&address1=5%20Janpath&city=New%20Delhi"
                + "&state=Delhi&pin_code=110001&contact_no=9811122222&latitude=28.6140&longitude=77.2100&delivery_method=Pickup%20from%20Store"
                + "&delivery_range=Within%205km&delivery_type=Fee&deliverycharge=25&min_free_delivey_amount=1000");
        post("api/product-add?user-id=" + sellerId + "&product_id=103&mrp=480&selling_price=440&status=Available");
        return shopProducts(sellerId).get(0);
    }

    static List<ProductPOJO> shopProducts(String sellerId) {
        try {
            return ApiExecutor.getApiService().getProductList("api/bazar/shop-details?seller-id=" + sellerId).execute().body().getSeller_details().getProducts();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The signed-in user's orders on the backend, as My Orders reads them. */
    static List<OrderPOJO> orders() {
        try {
            return ApiExecutor.getApiService().getProductList("api/bazar/user-order?user-id=" + userId()).execute().body().getOrderList();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts the products (a repeated one counts again) in the signed-in user's server cart and orders them for pickup, cash on delivery. */
    static OrderPOJO placeOrder(String promoCode, String... sellerProductIds) {
        for (String id : sellerProductIds) {
            post("api/bazar/cart-add?user-id=" + userId() + "&seller-product-id=" + id + "&product-quantity=1");
        }
        try {
            ShopRegResponse placed = ApiExecutor.getApiService().bookOrder("0", "Pickup from Store", "", promoCode, "Cash On Delivery",
                    "T" + System.nanoTime(), "Pending", userId()).execute().body();
            assertEquals(placed.getMsg(), false, placed.getError());
            for (OrderPOJO order : orders()) {
                if (order.orderNo.equals(placed.order_id)) {
                    return order;
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("the order placed is not listed");
    }

    /** The signed-in user's addresses on the backend, as My Address reads them. */
    static List<UserAddress> addresses() {
        List<UserAddress> out = new ArrayList<>();
        AtomicBoolean done = new AtomicBoolean();
        Api.getClient().myAddress(userId(), new retrofit.Callback<MyAddressModel>() {
            @Override
            public void success(MyAddressModel model, retrofit.client.Response response) {
                if (model.getAddress() != null) {
                    out.addAll(model.getAddress());
                }
                done.set(true);
            }

            @Override
            public void failure(retrofit.RetrofitError error) {
                throw new AssertionError(error);
            }
        });
        Host.waitFor(done::get);
        return out;
    }

    /** The map icon: the device's location (Robolectric's location stand-in), named by its geocoder stand-in, confirmed. */
    static void pickDeviceLocation(Add_AddressActivity add) {
        Context app = RuntimeEnvironment.getApplication();
        Host.app().grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(28.6139);
        location.setLongitude(77.2090);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);

        Host.click(add, R.id.iv_map);
        Intent request = Host.nextStarted(MapsActivity.class);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, request).setup().get();
        Address place = new Address(Locale.ENGLISH);
        place.setAddressLine(0, "21 Janpath, Connaught Place, New Delhi, Delhi 110001, India");
        place.setAdminArea("Delhi");
        place.setSubAdminArea("New Delhi");
        place.setPostalCode("110001");
        shadowOf((Geocoder) ReflectionHelpers.getField(maps, "geocoder")).setFromLocation(Collections.singletonList(place));
        Host.click(maps, R.id.btn_current_location);
        Host.click(maps, R.id.btn_confirm_location);
        ShadowActivity shadowMaps = shadowOf(maps);
        assertEquals(Activity.RESULT_OK, shadowMaps.getResultCode());
        shadowOf(add).receiveResult(request, shadowMaps.getResultCode(), shadowMaps.getResultIntent());
    }

    /** Taps the shown button with this text (a button wired through android:onClick). */
    static void clickText(Activity activity, String label) {
        View button = withText(activity.getWindow().getDecorView(), label);
        assertNotNull(label, button);
        assertTrue(button.performClick());
    }

    private static View withText(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A call to the backend stand-in through the app's own ApiService, for what a test needs in place first. */
    static ShopRegResponse post(String url) {
        try {
            ShopRegResponse response = ApiExecutor.getApiService().postData(url).execute().body();
            assertEquals(response.getMsg(), false, response.getError());
            return response;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
