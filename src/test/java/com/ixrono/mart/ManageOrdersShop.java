package com.ixrono.mart;

import static com.ixrono.mart.SubscribeSteps.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixrono.mart.Activities.LoginActivity;
import com.ixrono.mart.Activities.ManageOrderDetailsActivity;
import com.ixrono.mart.Models.MyAddress.MyAddressModel;
import com.ixrono.mart.Models.request.ShopRegRequest;
import com.ixrono.mart.Models.response.DeliveryBoyPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.Service.ApiService;
import com.ixrono.mart.customer_app.model.OrderPOJO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Response;

/**
 * For the tests of the seller's order screens (jobs 27-29): a new shop and its seller, and customers' orders at it,
 * made through the backend calls the app itself makes (sign-in, shop registration, product-add, address, cart-add,
 * order-place, status-update, delivery-boy); then the seller signed in through LoginActivity, on the my-shop tab.
 */
final class ManageOrdersShop {
    final String sellerMobile;
    final String sellerId;
    /** Seller product ids: rice at 600 a bag, dal at 150 a kg. */
    final String rice;
    final String dal;

    ManageOrdersShop(String shopName) throws IOException {
        sellerMobile = Host.newMobile();
        sellerId = body(api().login(sellerMobile, "Seller of " + shopName).execute()).getUser_id();
        ShopRegRequest shop = new ShopRegRequest();
        shop.setUserId(sellerId);
        shop.setShopName(shopName);
        shop.setCategory("1");
        shop.setAddress1("12 Janpath");
        shop.setCity("New Delhi");
        shop.setState("Delhi");
        shop.setPinCode("110001");
        shop.setContactNo(sellerMobile);
        shop.setLatitude("28.6139");
        shop.setLongitude("77.2090");
        shop.setDeliveryMethod("Pickup from Store,Home Delivery");
        shop.setDeliveryRange("Within 5km");
        shop.setDeliveryCharge("20");
        shop.setMinOrderFreeDelivery("5000");
        shop.setDelivery_type("Fee based on order amount");
        assertFalse(body(api().registerShop(shop).execute()).getError());
        assertFalse(body(api().postData("api/product-add?user-id=" + sellerId + "&product_id=101&mrp=650&selling_price=600&status=Available").execute()).getError());
        assertFalse(body(api().postData("api/product-add?user-id=" + sellerId + "&product_id=104&mrp=160&selling_price=150&status=Available").execute()).getError());
        String riceId = null, dalId = null;
        for (ProductPOJO p : body(api().getProductList("api/seller/manage-product?user-id=" + sellerId).execute()).getProducts()) {
            if (p.productId.equals("101")) {
                riceId = p.seller_product_id;
            } else if (p.productId.equals("104")) {
                dalId = p.seller_product_id;
            }
        }
        rice = riceId;
        dal = dalId;
    }

    static ApiService api() {
        return ApiExecutor.getApiService();
    }

    static <T> T body(Response<T> response) {
        assertEquals(true, response.isSuccessful());
        assertNotNull(response.body());
        return response.body();
    }

    /** A new customer orders seller products (id, quantity, id, quantity, ...); returns the order id. */
    String order(String deliveryType, String... productsAndQuantities) throws IOException {
        String mobile = Host.newMobile();
        String userId = body(api().login(mobile, "Customer " + mobile).execute()).getUser_id();
        String addressId = "";
        if (deliveryType.equals("Home Delivery")) {
            assertFalse(body(api().saveAddress(userId, "Customer " + mobile, mobile, "5 Park Street", "Flat 2", "Connaught Place",
                    "Delhi", "New Delhi", "110001", "28.6150", "77.2180").execute()).getError());
            String json = new OkHttpClient().newCall(new Request.Builder()
                    .url("https://shop-api.example/api/user/address?user-id=" + userId).build()).execute().body().string();
            addressId = new Gson().fromJson(json, MyAddressModel.class).getAddress().get(0).getAddressId();
        }
        for (int i = 0; i < productsAndQuantities.length; i += 2) {
            assertFalse(body(api().postData("api/bazar/cart-add?user-id=" + userId + "&seller-product-id=" + productsAndQuantities[i]
                    + "&product-quantity=" + productsAndQuantities[i + 1]).execute()).getError());
        }
        ShopRegResponse placed = body(api().bookOrder(addressId, deliveryType, "Ring twice", "", "Cash On Delivery",
                "T" + mobile, "Pending", userId).execute());
        assertFalse(placed.getMsg(), placed.getError());
        return placed.order_id.substring("ORD".length());
    }

    /** The seller moves an order on, as ManageOrderDetailsActivity's Save does. */
    void status(String orderId, String status) throws IOException {
        assertFalse(body(api().postData("api/seller/order/status-update?seller-id=" + sellerId + "&order-id=" + orderId
                + "&status=" + status + "&cancel_order_product_id=").execute()).getError());
    }

    /** Gives a home-delivery order to a delivery person, as ManageOrderDetailsActivity's Save with "Assign" does. */
    void assign(String orderId, String deliveryBoyNo) throws IOException {
        assertFalse(body(api().postData("api/seller/delivery-boy/assign?delivery_boy_no=" + deliveryBoyNo + "&order-id=" + orderId).execute()).getError());
    }

    /** Adds a delivery person, as ManageDeliveryAcitivity does; returns its number. */
    String deliveryPerson(String name, String mobile) throws IOException {
        assertFalse(body(api().postData("api/seller/delivery-boy/add?seller-id=" + sellerId + "&name=" + name + "&mobile=" + mobile).execute()).getError());
        String no = null;
        for (DeliveryBoyPOJO d : deliveryPersons()) {
            if (d.mobile.equals(mobile)) {
                no = d.deliveryBoyNo;
            }
        }
        return no;
    }

    ArrayList<DeliveryBoyPOJO> deliveryPersons() throws IOException {
        return body(api().getProductList("api/seller/delivery-boy?seller-id=" + sellerId).execute()).getDelivery_boyList();
    }

    /** The seller's order as the backend keeps it, from the new, active or history list. */
    OrderPOJO saved(String orderId) throws IOException {
        for (String call : new String[]{"new-order", "active-orders", "orders-history"}) {
            ProductHomePOJO lists = body(api().getProductList("api/seller/" + call + "?seller-id=" + sellerId).execute());
            for (OrderPOJO o : call.equals("orders-history") ? lists.getOrders_history() : lists.getOrderList()) {
                if (o.orderId.equals(orderId)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** The seller signs in through LoginActivity. */
    void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.type(login, R.id.et_mobile, sellerMobile);
        Host.type(login, R.id.et_name, "");
        Host.click(login, R.id.btn_login);
        Host.nextStarted(MainActivity.class);
    }

    /** The seller signs in and the hub opens on the my-shop tab, as after a shop registration. */
    MainActivity dashboard() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("TransferData", "ShowMyShop")).setup().get();
        waitFor(() -> main.findViewById(R.id.btn_manage_order) != null);
        return main;
    }

    /** The order screen as a row of ManageOrderAdapter opens it, from the list named by from (NewOrder, ActiveOrder, FromOrderHistory). */
    Intent details(String orderId, String from) throws IOException {
        return new Intent(RuntimeEnvironment.getApplication(), ManageOrderDetailsActivity.class)
                .putExtra("TransferData", saved(orderId)).putExtra("TransferAnotherData", from);
    }


    /** Waits until the list holds this many rows, scrolls to one as a user would, and returns it. */
    static View row(RecyclerView list, int count, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.scrollToPosition(position);
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
