/*
 * Shows the user's shopping cart as a list with totals, in one of two modes chosen by the "skip"
 * preference. In local mode the items come from the stored cart list, and quantity changes are
 * written back to preferences. In server mode the cart is loaded and changed through the cart
 * endpoints, keyed by the stored "userId". Every load rebuilds the CartAdapter, recomputes the
 * totals through setItemsCount and mirrors the list into the "CartList" preference as JSON.
 * CartAdapter reports quantity changes back through onUpdate. profilePOJO holds the shop the cart
 * belongs to and is handed to the checkout and add-more screens.
 */
package com.ixrono.mart.BottomFragmentsForBusiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.ixrono.mart.Activities.LoginActivity;
import com.ixrono.mart.MainActivity;
import com.ixrono.mart.Models.response.BusinessProfilePOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.customer_app.activity.CheckOutActivity;
import com.ixrono.mart.customer_app.activity.ViewShopProductsActivity;
import com.ixrono.mart.customer_app.adapter.CartAdapter;
import com.ixrono.mart.customer_app.model.CartPOJO;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Cart extends Fragment implements CartAdapter.OnUpdateCart {

    View rootView;
    Activity activity;
    Context context;
    RelativeLayout iv_no_items;
    RecyclerView rv_cart_list;
    SwipeRefreshLayout refereshLayout;
    /**
     * Current cart items. This list is replaced on each load and read by setItemsCount, onUpdate,
     * updateCart, removeFromCart and the checkout button. It stays null until the first load
     * assigns it.
     */
    ArrayList<ProductPOJO> productPOJOS;
    CartAdapter adapter;
    ArrayList<CartPOJO> cartPOJOS = new ArrayList<>();
    TextView tv_after_discount_price, tv_saving, tv_items_count;
    Button btn_checkout;
    Button btn_add_more;
    Button btn_clear_cart;
    LinearLayout ll_cart_list;
    ACProgressFlower acProgressFlower;
    /**
     * These integer totals are always rebuilt from scratch by setItemsCount, so the resets placed
     * before its calls repeat work it already does.
     */
    int savingPrice = 0;
    int payblePrice = 0;
    int itemsCount = 0;
    /**
     * Set to true when any loaded item has productType "Product", and reset to false before each
     * scan. Because it is static, the value is shared by every Cart instance and outlives this
     * fragment's view.
     */
    public static Boolean hasProduct = false;

    MainActivity mainActivity;
    TextView tv_shop_name;
    ArrayList<BusinessProfilePOJO> businessProfilePOJOS;
    /**
     * The shop the cart belongs to. In server mode it is built from the first item's seller_id and
     * shop_name. In local mode it comes from getShopDetails. It stays null until one of these has
     * run, and in that case checkout and add-more pass null as "TransferData".
     */
    BusinessProfilePOJO profilePOJO;

    public static Cart newInstance() {
        return new Cart();
    }

    /**
     * Recomputes the three totals from productPOJOS and writes them to the views. For example, mrp
     * 120, selling_price 100 and cart_quantity 3 give an item count of 3, a saving of (120-100)*3
     * = 60 and a payable amount of 3*100 = 300. An item missing either price still adds to the
     * count but adds nothing to either amount.
     */
    private void setItemsCount() {
        itemsCount = 0;
        savingPrice = 0;
        payblePrice = 0;
        for (ProductPOJO productPOJO : productPOJOS) {
            itemsCount = itemsCount + productPOJO.cart_quantity;
            if (productPOJO.mrp != null && productPOJO.selling_price != null) {
                // intValue() drops any fraction before the subtraction, so an mrp of 99.5 counts
                // as 99.
                savingPrice = savingPrice + (productPOJO.mrp.intValue() - productPOJO.selling_price.intValue()) * productPOJO.cart_quantity;
                payblePrice = payblePrice + (productPOJO.cart_quantity * productPOJO.selling_price.intValue());
            }
        }
        tv_items_count.setText(itemsCount + "");
        tv_after_discount_price.setText(getString(R.string.rupee) + payblePrice);
        tv_saving.setText("₹" + savingPrice);
        // The badge on the host activity is a static view, and it is updated only when this
        // fragment sits in MainActivity.
        if (getActivity() instanceof MainActivity) {
            MainActivity.tv_cartcount.setText(itemsCount + "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cart, container, false);
        mainActivity = ((MainActivity) getActivity());
        refereshLayout = rootView.findViewById(R.id.refereshLayout);
        iv_no_items = rootView.findViewById(R.id.img_id_layout);
        rv_cart_list = rootView.findViewById(R.id.rv_cart_list);
        ll_cart_list = rootView.findViewById(R.id.ll_cart_list);
        btn_checkout = rootView.findViewById(R.id.btn_checkout);
        tv_after_discount_price = rootView.findViewById(R.id.tv_after_discount_price);
        tv_saving = rootView.findViewById(R.id.tv_saving);
        tv_shop_name = rootView.findViewById(R.id.tv_shop_name);
        btn_add_more = rootView.findViewById(R.id.btn_add_more);
        btn_clear_cart = rootView.findViewById(R.id.btn_clear_cart);
        tv_items_count = rootView.findViewById(R.id.tv_items_count);

        this.activity = getActivity();
        this.context = getActivity();

        // The list starts out visible. onResume then decides between the list and the empty-cart
        // image.
        iv_no_items.setVisibility(View.GONE);
        rv_cart_list.setVisibility(View.VISIBLE);
        rv_cart_list.setLayoutManager(new LinearLayoutManager(context));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btn_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user counts as logged in only when stored login data exists and it carries a
                // user id. Without both, the user is sent to LoginActivity, tagged "ShowCartItem",
                // instead of to checkout.
                if (PrefManager.GetLoginData(context) != null && PrefManager.GetLoginData(context).getUser_id() != null) {
                    Intent i = new Intent(context, CheckOutActivity.class);
                    i.putExtra("TransferData", profilePOJO);
                    // The whole item list travels to checkout as an extra next to the shop
                    // profile.
                    i.putExtra("TransferAnotherData", productPOJOS);
                    context.startActivity(i);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    i.putExtra("TransferData", "ShowCartItem");
                    context.startActivity(i);
                }
            }
        });

        btn_add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ViewShopProductsActivity.class);
                i.putExtra("TransferData", profilePOJO);
                startActivity(i);
            }
        });

        btn_clear_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCart();
            }
        });

        // Pull-to-refresh repeats the same load that onResume does.
        refereshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (PrefManager.getSkipClcik(context).equals("skip")) {
                    productPOJOS = PrefManager.GetAddedCartList(context);
                    if (productPOJOS == null || productPOJOS.size() == 0) {
                        iv_no_items.setVisibility(View.VISIBLE);
                        ll_cart_list.setVisibility(View.GONE);
                        // An empty local cart also stores "" as "CartList", so the JSON mirror
                        // matches the empty screen.
                        PrefManager.setString(context, "CartList", "");
                    } else {
                        savingPrice = 0;
                        payblePrice = 0;
                        itemsCount = 0;
                        hasProduct = false;
                        setItemsCount();
                        for (ProductPOJO productPOJO : productPOJOS) {
                            if (productPOJO.productType.equals("Product")) {
                                hasProduct = true;
                            }
                        }
                        adapter = new CartAdapter(context, productPOJOS, Cart.this);
                        rv_cart_list.setAdapter(adapter);
                        iv_no_items.setVisibility(View.GONE);
                        ll_cart_list.setVisibility(View.VISIBLE);
                        // The stored list is re-serialized so "CartList" holds the same items that
                        // are now on screen.
                        PrefManager.setString(context, "CartList", new Gson().toJson(productPOJOS));
                        // The local cart's shop is looked up once by the first item's seller_id,
                        // and getShopDetails applies that shop to every item.
                        if (productPOJOS.size() > 0 && profilePOJO == null) {
                            getShopDetails(productPOJOS.get(0).seller_id);
                        }

                    }
                } else {
                    getProductList();
                }
                // This runs as soon as the load has been started, not when the server answers. The
                // progress dialog covers the wait in server mode.
                refereshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Reloads the cart every time the fragment comes back to the foreground. This keeps the list
     * in step with changes made on other screens, such as checkout or add-more.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PrefManager.getSkipClcik(context).equals("skip")) {
            productPOJOS = PrefManager.GetAddedCartList(context);
            if (productPOJOS == null || productPOJOS.size() == 0) {
                iv_no_items.setVisibility(View.VISIBLE);
                ll_cart_list.setVisibility(View.GONE);
                PrefManager.setString(context, "CartList", "");
            } else {
                savingPrice = 0;
                payblePrice = 0;
                itemsCount = 0;
                hasProduct = false;
                setItemsCount();
                for (ProductPOJO productPOJO : productPOJOS) {
                    if (productPOJO.productType.equals("Product")) {
                        hasProduct = true;
                    }
                }
                adapter = new CartAdapter(context, productPOJOS, Cart.this);
                rv_cart_list.setAdapter(adapter);
                iv_no_items.setVisibility(View.GONE);
                ll_cart_list.setVisibility(View.VISIBLE);
                PrefManager.setString(context, "CartList", new Gson().toJson(productPOJOS));
                if (productPOJOS.size() > 0 && profilePOJO == null) {
                    getShopDetails(productPOJOS.get(0).seller_id);
                }

            }
        } else {
            getProductList();
        }
        // The host's menu item is hidden while the cart is showing, but only if MainActivity has
        // already created it.
        if (getActivity() instanceof MainActivity) {
            if (mainActivity.menuItem != null) {
                ((MainActivity) getActivity()).menuItem.setVisible(false);
            }
        }
    }

    /**
     * Deletes the whole server cart for the stored "userId". On success the stored "CartList" is
     * cleared and the list is loaded again.
     */
    private void clearCart() {
        // Each call builds its own progress dialog, and both callbacks dismiss it.
        ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        Call<ShopRegResponse> call = ApiExecutor.getApiService().postData("api/bazar/full-cart-delete?user-id=" + PrefManager.getString(context, "userId"));
        call.enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    // In Retrofit a non-2xx response has a null body(). That case ends in the
                    // catch block's "Try Again" toast.
                    if (response.isSuccessful() && !response.body().getError()) {
                        PrefManager.setString(context, "CartList", "");
                        Toast.makeText(context, "Cart deleted successfully", Toast.LENGTH_SHORT).show();
                        // The cart is reloaded from the server so the empty-cart state is drawn
                        // from the server's answer.
                        getProductList();
                    } else {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                acProgressFlower.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The shared main menu is inflated with its menu2 entry hidden on this screen.
        inflater.inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.menu2);
        item.setVisible(false);
    }

    /**
     * Fetches the server cart for the stored "userId" and rebuilds the list, totals, "CartList"
     * mirror and shop profile from it. This method stores its progress dialog in the
     * acProgressFlower field, unlike the other calls, which keep theirs in a local variable.
     */
    private void getProductList() {
        acProgressFlower = new ACProgressFlower.Builder(getActivity())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        Call<ProductHomePOJO> call = ApiExecutor.getApiService().getProductList("api/bazar/cart-view?user-id=" + PrefManager.getString(context, "userId"));
        call.enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                acProgressFlower.dismiss();
                try {
                    // The list is reset to empty before parsing. If the response fails or parsing
                    // throws, the old items are therefore not kept.
                    productPOJOS = new ArrayList<>();
                    if (response.isSuccessful() && !response.body().getError()) {

                        productPOJOS = response.body().getCart_product();
                        savingPrice = 0;
                        payblePrice = 0;
                        itemsCount = 0;
                        hasProduct = false;
                        setItemsCount();
                        for (ProductPOJO productPOJO : productPOJOS) {
                            // Items with no productType are skipped here rather than compared.
                            if (productPOJO.productType != null) {
                                if (productPOJO.productType.equals("Product")) {
                                    hasProduct = true;
                                }
                            }
                        }
                        adapter = new CartAdapter(context, productPOJOS, Cart.this);
                        rv_cart_list.setAdapter(adapter);
                        if (productPOJOS.size() == 0) {
                            iv_no_items.setVisibility(View.VISIBLE);
                            ll_cart_list.setVisibility(View.GONE);
                            PrefManager.setString(context, "CartList", "");
                        } else {
                            iv_no_items.setVisibility(View.GONE);
                            ll_cart_list.setVisibility(View.VISIBLE);
                            PrefManager.setString(context, "CartList", new Gson().toJson(productPOJOS));

                            // The cart's shop is taken from the first item only, and that one shop
                            // is used for checkout and add-more.
                            UtilityFunction.checkTextViewSetValue(productPOJOS.get(0).shop_name, tv_shop_name);
                            // This profile carries only seller_id and shopName, not the fuller
                            // record that getShopDetails would load.
                            profilePOJO = new BusinessProfilePOJO();
                            profilePOJO.seller_id = productPOJOS.get(0).seller_id;
                            profilePOJO.shopName = productPOJOS.get(0).shop_name;
                        }
                    } else {
                        Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The callback can arrive after the fragment has left its activity, so the
                    // toast needs a live activity.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                acProgressFlower.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up the shop for seller_id and makes it the cart's profile. The call uses the same
     * getProductList service method, but with the shop-details path, and the reply is parsed as
     * ProductHomePOJO with the seller list nested inside.
     */
    private void getShopDetails(String seller_id) {
        ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        Call<ProductHomePOJO> call = ApiExecutor.getApiService().getProductList("api/bazar/shop-details?seller-id=" + seller_id);
        call.enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                acProgressFlower.dismiss();
                try {
                    businessProfilePOJOS = new ArrayList<>();
                    if (response.isSuccessful() && !response.body().getError()) {
                        businessProfilePOJOS = response.body().getSeller_details().getSeller_details();
                        // An empty seller list leaves profilePOJO and the shop name untouched.
                        if (businessProfilePOJOS.size() > 0) {
                            BusinessProfilePOJO businessProfilePOJO = businessProfilePOJOS.get(0);
                            profilePOJO = businessProfilePOJO;
                            // The requested id overwrites whatever seller_id the returned record
                            // carries, so checkout gets the id that was looked up.
                            profilePOJO.seller_id = seller_id;
                            UtilityFunction.checkTextViewSetValue(businessProfilePOJO.shopName, tv_shop_name);
                            // In local mode the shop is stamped onto every stored item and saved.
                            // After that, the next load finds profilePOJO set and skips this lookup.
                            if (PrefManager.getSkipClcik(context).equals("skip")) {
                                for (ProductPOJO productPOJO : productPOJOS) {
                                    productPOJO.shop_name = profilePOJO.shopName;
                                    productPOJO.store_id = profilePOJO.seller_id;
                                }
                                PrefManager.SaveAddedCartItems(context, productPOJOS);
                            }
                        }

                    } else {
                        Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                acProgressFlower.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * CartAdapter calls this after an item's quantity changes. A quantity of 0 means remove the
     * item. Any other value means set that quantity, either in preferences in local mode or on the
     * server. Exceptions are only printed.
     */
    @Override
    public void onUpdate(int position, ProductPOJO productPOJO) {
        try {
            if (PrefManager.getSkipClcik(context).equals("skip")) {
                if (productPOJO.cart_quantity == 0) {
                    // PrefManager returns the list left after removal, and a new adapter is built
                    // from it because the item positions have shifted.
                    productPOJOS = PrefManager.RemoveFromCartList(context, productPOJO);
                    if (productPOJOS.size() == 0) {
                        iv_no_items.setVisibility(View.VISIBLE);
                        ll_cart_list.setVisibility(View.GONE);
                    } else {
                        adapter = new CartAdapter(context, productPOJOS, Cart.this);
                        rv_cart_list.setAdapter(adapter);
                    }
                } else {
                    // position must index the same item in productPOJOS as in the adapter. Both
                    // hold the same list, since each adapter is built from productPOJOS.
                    productPOJOS.get(position).cart_quantity = productPOJO.cart_quantity;
                    PrefManager.UpdateCartList(context, productPOJO, productPOJO.cart_quantity);
                }
                // With an empty list, the totals and the badge fall to 0.
                setItemsCount();
            } else {
                if (productPOJO.cart_quantity == 0) {
                    removeFromCart(position, productPOJO);
                } else {
                    updateCart(position, productPOJO);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the new quantity for one item. The seller_product_id comes from productPOJOS at
     * position, and the quantity comes from the item passed in. Only on success is that entry
     * replaced, the JSON mirror re-saved and the totals redrawn. The adapter is not rebuilt.
     */
    private void updateCart(int position, ProductPOJO productPOJO) {
        ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        Call<ShopRegResponse> call = ApiExecutor.getApiService().postData("api/bazar/cart-update?user-id=" + PrefManager.getString(context, "userId") + "&seller-product-id=" + productPOJOS.get(position).seller_product_id + "&product-quantity=" + productPOJO.cart_quantity);
        call.enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                        Toast.makeText(context, "Cart updated successfully", Toast.LENGTH_SHORT).show();
                        productPOJOS.set(position, productPOJO);
                        PrefManager.setString(context, "CartList", new Gson().toJson(productPOJOS));
                        setItemsCount();
                    } else {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                acProgressFlower.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes one item from the server cart. On success the whole cart is reloaded through
     * getProductList, which rebuilds the adapter and totals, instead of removing the row locally.
     */
    private void removeFromCart(int position, ProductPOJO productPOJO) {
        ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        Call<ShopRegResponse> call = ApiExecutor.getApiService().postData("api/bazar/cart-delete?user-id=" + PrefManager.getString(context, "userId") + "&seller-product-id=" + productPOJOS.get(position).seller_product_id);
        call.enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                        Toast.makeText(context, "Product deleted successfully", Toast.LENGTH_SHORT).show();
                        getProductList();
                    } else {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                acProgressFlower.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
