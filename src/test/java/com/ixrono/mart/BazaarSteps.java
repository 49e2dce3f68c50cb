package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Activities.LoginActivity;
import com.ixrono.mart.Activities.MapsActivity;
import com.ixrono.mart.Models.response.BazarShopPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.PrefManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Steps the bazaar, search, shop page and product details tests share: a guest or a signed-in user on
 * the hub, the bazaar's first-run location pick, the search service the host starts, and the rows of
 * a list as the user reads them.
 */
final class BazaarSteps {
    /** Where the user stands: the seed's shops are near it. */
    static final double LATITUDE = 28.6139;
    static final double LONGITUDE = 77.2090;

    private static final ServiceController<?>[] searchService = new ServiceController<?>[1];

    private BazaarSteps() {
    }

    /**
     * Robolectric gives each test a new application but keeps androidx's LocalBroadcastManager, with
     * the receivers earlier tests registered in it (a SearchService of an earlier test would answer
     * this test's searches): each test starts and ends without it.
     */
    static void forgetLocalBroadcasts() {
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        searchService[0] = null;
    }

    /** A guest: LoginActivity's skip, then the hub the app opens. */
    static MainActivity guest() {
        forgetLocalBroadcasts();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.click(login, R.id.tv_skip);
        return Host.follow(MainActivity.class);
    }

    /** A new user signed in through LoginActivity, on the hub. */
    static MainActivity signedIn(String name) {
        forgetLocalBroadcasts();
        Host.signIn(name);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The device knows where it is and the app may ask. */
    static void deviceAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        ShadowLocationManager locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * The bazaar's first run: with no place stored it opens MapsActivity for a result; the user lets
     * it take the device location and confirms, and the result goes back to the hub.
     */
    static void pickLocation(Activity hub) {
        pickLocation(hub, LATITUDE, LONGITUDE);
    }

    static void pickLocation(Activity hub, double latitude, double longitude) {
        Intent pick = Host.nextStarted(MapsActivity.class);
        deviceAt(latitude, longitude);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, pick).setup().get();
        Host.click(maps, R.id.btn_confirm_location);
        assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
        shadowOf(hub).receiveResult(pick, shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());
    }

    /** The host's part for SearchService, right after the app started it (see ShopRegistrationSteps.runStartedServices). */
    static void runSearchService() {
        ShopRegistrationSteps.runStartedServices(searchService);
    }

    /** Lays a view out at full width and the height it wants, as a screen tall enough would. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Distances as the rows show them ("0.69 KM"), nearest first. */
    static void assertNearestFirst(List<String> distances) {
        double last = -1;
        for (String distance : distances) {
            double km = Double.parseDouble(distance.replace("KM", "").trim());
            if (km < last) {
                throw new AssertionError("not nearest first: " + distances);
            }
            last = km;
        }
    }

    /** The texts of the given view in each row of a list, as laid out now. */
    static List<String> rows(View root, int listId, int textId) {
        RecyclerView list = root.findViewById(listId);
        assertNotNull(list);
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps the row of a list whose given text view reads text. */
    static void clickRow(View root, int listId, int textId, String text) {
        List<String> texts = rows(root, listId, textId);
        int index = texts.indexOf(text);
        if (index < 0) {
            throw new AssertionError(text + " not in " + texts);
        }
        RecyclerView list = root.findViewById(listId);
        list.getChildAt(index).performClick();
        Host.waitFor(() -> true);
    }

    /** Waits until the app's calls are answered: its progress dialog is down. */
    static void waitForServer() {
        Host.waitFor(() -> {
            Dialog progress = ShadowDialog.getLatestDialog();
            return progress == null || !progress.isShowing();
        });
    }

    /** The last Activity the app started since the last look, or null. */
    static Intent lastStarted() {
        Intent last = null;
        Intent next;
        while ((next = Host.app().getNextStartedActivity()) != null) {
            last = next;
        }
        return last;
    }

    /** The signed-in user's id, as the app keeps it. */
    static String userId() {
        return PrefManager.getString(RuntimeEnvironment.getApplication(), "userId");
    }

    /** What the backend keeps: the user's wishlist in a shop. */
    static List<String> serverWishlist(String userId, String sellerId) {
        return names(get("api/bazar/wishlist/sellerwise?user-id=" + userId + "&seller-id=" + sellerId).getWishlist());
    }

    /** What the backend keeps: the user's cart, as "name x quantity". */
    static List<String> serverCart(String userId) {
        List<String> lines = new ArrayList<>();
        for (ProductPOJO product : get("api/bazar/cart-view?user-id=" + userId).getCart_product()) {
            lines.add(product.productName + " x " + product.cart_quantity);
        }
        return lines;
    }

    /** What the backend keeps: the user's favourite shops. */
    static List<String> serverFavouriteShops(String userId) {
        try {
            List<String> shops = new ArrayList<>();
            for (BazarShopPOJO shop : ApiExecutor.getApiService().getBazarData("api/bazar/favorite-shops?user-id=" + userId).execute().body().getFavorite_shops()) {
                shops.add(shop.shopName);
            }
            return shops;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static ProductHomePOJO get(String url) {
        try {
            return ApiExecutor.getApiService().getProductList(url).execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> names(List<ProductPOJO> products) {
        List<String> names = new ArrayList<>();
        for (ProductPOJO product : products) {
            names.add(product.productName);
        }
        return names;
    }
}
