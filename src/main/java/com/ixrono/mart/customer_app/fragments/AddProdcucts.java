/*
 * Shows a seller's products in a RecyclerView and marks each one against the cart and wishlist
 * that are stored as JSON in PrefManager under "CartList" and "WishList". The product list is
 * either handed in by the caller or fetched from the server. The fragment passes itself to the
 * adapter as its OnAddToCart, and those callbacks become cart, wishlist and clear-cart requests;
 * each successful request rewrites the matching stored JSON so that onResume and later loads see
 * the same state. A second path, add, opens a dialog where the user enters MRP and selling price,
 * previews the discount and posts the product. Every request looks up its product by list
 * position, so productPOJOS must keep its order while a call is pending.
 */
package com.ixrono.mart.customer_app.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.customer_app.adapter.AddProductsAdapter;
import com.ixrono.mart.customer_app.adapter.OnAddToCart;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts both as the adapter's OnAddToCart and as a relay: some callbacks are passed on to the outer
 * listener held in addToCart.
 */
public class AddProdcucts extends Fragment implements OnAddToCart {
    /**
     * Hidden and replaced by iv_no_data whenever the bound list is empty.
     */
    private RecyclerView recyclerviewitem;
    Context context;
    Activity activity;
    /**
     * Source of truth for every position the adapter reports. It is null until a list is passed in
     * or a server response arrives, and onCreateView and onResume both branch on that null.
     */
    ArrayList<ProductPOJO> productPOJOS;
    private AddProductsAdapter mAdapter;
    ImageView iv_no_data;
    /**
     * Used only by getProductList; the other requests build their own local spinner so that
     * overlapping calls don't dismiss each other's.
     */
    ACProgressFlower acProgressFlower;
    AppCompatButton save_btn_green, cancel_btn_red;
    TextView tv_productName, tv_product_unit, tv_percent_off;
    EditText et_mrp, et_selling;
    CheckBox ch_availablity;
    ImageView iv_product;
    /**
     * Holds the dialog from the latest add call so that addProducts can close it once the server
     * accepts the product.
     */
    Dialog dialog;
    /**
     * Outer listener that wishlist and removal events are forwarded to; onCreateView falls back to
     * the host activity when it is still null.
     */
    OnAddToCart addToCart;

    /**
     * Reset and refilled alongside productPOJOS on each server response in getProductList.
     */
    ArrayList<ProductPOJO> allProductPOJOS;

    /**
     * With a non-null list, onCreateView binds it directly and makes no network call.
     */
    public AddProdcucts(ArrayList<ProductPOJO> productPOJOS, OnAddToCart addToCart) {
        this.productPOJOS = productPOJOS;
        this.addToCart = addToCart;
    }

    /** For the system to recreate the fragment: no list, and the host activity as the listener. */
    public AddProdcucts() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_slideshow, container, false);
        // Both fields point at the host activity; the later Toasts, dialogs and PrefManager reads
        // all use them.
        context = activity = getActivity();
        // Only fills the listener if none was given, so a listener passed to the constructor wins
        // over the activity.
        if (addToCart == null && activity instanceof OnAddToCart) addToCart = (OnAddToCart) activity;
        recyclerviewitem = root.findViewById(R.id.recycler_view);
        iv_no_data = root.findViewById(R.id.text_slideshow);

        recyclerviewitem.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Null means no list was supplied (or a fetch has not completed), so one is fetched;
        // otherwise the given list is bound as is.
        if (productPOJOS == null) {
            getProductList();
        } else {
            setDataInAdapter();
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // check first if data is changed
        Boolean isDataChanged = false;
        try {
            // Skipped while the first fetch is still pending or has failed, because productPOJOS
            // is still null then.
            if (productPOJOS != null) {
                ArrayList<ProductPOJO> localWishList = new ArrayList<>();
                if (!PrefManager.getString(context, "WishList").equals(""))
                    localWishList.addAll(Arrays.asList(new Gson().fromJson(PrefManager.getString(context, "WishList"), ProductPOJO[].class)));

                // Every flag is reset before matching, so products no longer in the stored
                // wishlist lose the mark, and the adapter is refreshed to show it.
                isDataChanged = true;
                for (ProductPOJO productPOJO : productPOJOS) {
                    productPOJO.isAddedInWishList = false;
                    for (ProductPOJO wishPOJO : localWishList) {
                        if (wishPOJO.seller_product_id.equals(productPOJO.seller_product_id)) {
                            productPOJO.isAddedInWishList = true;
                            isDataChanged = true;
                        }
                    }
                }
            }
            // notifyDataSetChanged makes the adapter redraw every row, so the recomputed wishlist
            // flags become visible.
            if (isDataChanged) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // A malformed stored wishlist only gets logged, and the flags stay as far as the loop
            // had set them.
            e.printStackTrace();
        }
    }

    /**
     * Loads the seller's products, merges the stored cart and wishlist flags into them and binds
     * the result.
     */
    private void getProductList() {
        acProgressFlower = new ACProgressFlower.Builder(getActivity())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        // The user id stored in PrefManager under "userId" is the only parameter; the call returns
        // on the main thread via enqueue.
        ApiExecutor.getApiService().getProductList("api/seller/product?user-id=" + PrefManager.getString(context, "userId")).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                // Dismissed before any parsing, so the spinner closes even if the body handling
                // below throws.
                acProgressFlower.dismiss();
                try {
                    // Replaced with empty lists before the check, so after any response
                    // productPOJOS is non-null and onResume's refresh can run.
                    productPOJOS = new ArrayList<>();
                    allProductPOJOS = new ArrayList<>();
                    // Both conditions are needed: an HTTP success can still carry an error flag in
                    // the body, in which case the user only sees "Try again".
                    if (response.isSuccessful() && !response.body().getError()) {
                        allProductPOJOS = response.body().getProducts();
                        productPOJOS = response.body().getProducts();


                        // Cart flags are only recomputed when a cart is stored. Example: a stored
                        // entry with seller_product_id "7" and cart_quantity 3 marks the server
                        // product with id "7" as in the cart with quantity 3.
                        if (!PrefManager.getString(context, "CartList").equals("")) {
                            ArrayList<ProductPOJO> LocalCartList = new ArrayList<>();
                            LocalCartList.addAll(Arrays.asList(new Gson().fromJson(PrefManager.getString(context, "CartList"), ProductPOJO[].class)));

                            for (ProductPOJO productPOJO : productPOJOS) {
                                productPOJO.isAddedToCart = false;
                                for (ProductPOJO cartPOJO : LocalCartList) {
                                    if (cartPOJO.seller_product_id.equals(productPOJO.seller_product_id)) {
                                        productPOJO.isAddedToCart = true;
                                        // The quantity comes from the stored copy, so the row
                                        // shows the locally saved count rather than anything in
                                        // the server item.
                                        productPOJO.cart_quantity = cartPOJO.cart_quantity;
                                    }
                                }
                            }
                        }
                        // Same matching by seller_product_id as the cart loop, but only the
                        // wishlist flag is set.
                        if (!PrefManager.getString(context, "WishList").equals("")) {
                            ArrayList<ProductPOJO> localWishList = new ArrayList<>();
                            localWishList.addAll(Arrays.asList(new Gson().fromJson(PrefManager.getString(context, "WishList"), ProductPOJO[].class)));

                            for (ProductPOJO productPOJO : productPOJOS) {
                                productPOJO.isAddedInWishList = false;
                                for (ProductPOJO wishPOJO : localWishList) {
                                    if (wishPOJO.seller_product_id.equals(productPOJO.seller_product_id)) {
                                        productPOJO.isAddedInWishList = true;
                                    }
                                }
                            }
                        }

                        // Bound only on a successful response; the other paths leave the previous
                        // adapter, or none, in place.
                        setDataInAdapter();
                    } else {
                        Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                // No list is bound and productPOJOS stays null, so the screen stays empty until
                // the fragment view is created again.
                acProgressFlower.dismiss();
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * A new adapter is built on every call, with this fragment as its callback target, and it
     * shares the productPOJOS list rather than copying it.
     */
    private void setDataInAdapter() {
        mAdapter = new AddProductsAdapter(getActivity(), productPOJOS, this);
        recyclerviewitem.setAdapter(mAdapter);
        // An empty list swaps the RecyclerView for the iv_no_data view, and a non-empty one swaps
        // them back.
        if (productPOJOS.size() == 0) {
            recyclerviewitem.setVisibility(View.GONE);
            iv_no_data.setVisibility(View.VISIBLE);
        } else {
            recyclerviewitem.setVisibility(View.VISIBLE);
            iv_no_data.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRemove(int position) {
        // Cart removal is left entirely to the outer listener; this fragment sends no request for
        // it.
        addToCart.onRemove(position);
    }

    @Override
    public void onRemoveFromWishList(int position) {
         // The listener is told first, then the server delete runs; on success removeFromWishList
         // notifies the same listener again.
         addToCart.onRemoveFromWishList(position);
        removeFromWishList(position);
    }

    @Override
    public void onAddClick(int position) {
        // Any exception from building the request, such as a position outside productPOJOS, is
        // only logged.
        try {
            addToCart(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAddToWishList(int position) {
        try {
            addToWishList(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds one unit of the product at position to the server cart, then appends it to the stored
     * cart JSON.
     */
    private void addToCart(int position) {

        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        // Quantity is fixed at 1; the product is identified by seller_product_id, not productId.
        ApiExecutor.getApiService().postData("api/bazar/cart-add?user-id=" + PrefManager.getString(context, "userId")
                + "&seller-product-id=" + productPOJOS.get(position).seller_product_id
                + "&product-quantity=" + 1
        ).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                        Toast.makeText(context, "Product added successfully to cart", Toast.LENGTH_SHORT).show();

                        // add to local cart list
                        ArrayList<ProductPOJO> LocalCartList = new ArrayList<>();
                        // An empty "CartList" string means no stored cart, so the list starts
                        // empty instead of being parsed.
                        if (!PrefManager.getString(context, "CartList").equals(""))
                            LocalCartList.addAll(PrefManager.getCartList(context));
                        // The product at position is read again when the response arrives, so the
                        // list must not have been reordered since the tap.
                        LocalCartList.add(productPOJOS.get(position));
                        PrefManager.setString(context, "CartList", new Gson().toJson(LocalCartList));
                        // Only a BaseActivity host gets its cart count recomputed; other hosts get
                        // no cart-count update from here.
                        if (getActivity() instanceof BaseActivity){
                            ((BaseActivity) getActivity()).setCartItemsCount();
                        }
                    } else {
                        // This exact server message (case ignored) means the cart holds another
                        // shop's items, so the user is offered to clear it instead of just seeing
                        // the text.
                        if (response.body().getMsg().equalsIgnoreCase("You can add one shop item")) {
                            openAlertToDeleteCart(position);
                        } else {
                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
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
     * Asks whether to clear the whole cart; clearing then retries the same add.
     */
    private void openAlertToDeleteCart(int position) {

        // Local variable that shadows the dialog field, so the add-product dialog kept there is
        // left alone.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.inflate_alert);
        // Not cancelable: it closes only through one of its two buttons.
        dialog.setCancelable(false);
        dialog.show();
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_clear = dialog.findViewById(R.id.btn_clear);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closed before the request starts, so the progress spinner from clearCart is not
                // hidden behind it.
                dialog.dismiss();
                clearCart(position);
            }
        });

    }

    /**
     * Empties the user's whole server cart, then retries adding the product at position.
     */
    private void clearCart(int position) {
        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        ApiExecutor.getApiService().postData("api/bazar/full-cart-delete?user-id=" + PrefManager.getString(context, "userId")
        ).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {

                        // The stored cart is reset to "", so the retried addToCart starts a new
                        // one-item list that matches the now empty server cart.
                        PrefManager.setString(context, "CartList", "");
                        Toast.makeText(context, "Cart deleted successfully", Toast.LENGTH_SHORT).show();
                        // call addToCart again
                        addToCart(position);

                    } else {
                        // On refusal the retry is not attempted and the stored cart is left as it
                        // was.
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
     * Adds the product at position to the server wishlist, then records it in the stored wishlist
     * JSON.
     */
    private void addToWishList(int position) {

        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        ApiExecutor.getApiService().postData("api/bazar/wishlist/add?user-id=" + PrefManager.getString(context, "userId")
                + "&seller-product-id=" + productPOJOS.get(position).seller_product_id
        ).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                        Toast.makeText(context, "Product added successfully to wishlist", Toast.LENGTH_SHORT).show();

                        // add to local wishlist
                        ArrayList<ProductPOJO> localWishList = new ArrayList<>();
                        if (!PrefManager.getString(context, "WishList").equals(""))
                            localWishList.addAll(Arrays.asList(new Gson().fromJson(PrefManager.getString(context, "WishList"), ProductPOJO[].class)));
                        // The whole product object is appended, so the stored JSON also carries
                        // its flags and quantities as they were at that moment.
                        localWishList.add(productPOJOS.get(position));
                        PrefManager.setString(context, "WishList", new Gson().toJson(localWishList));

                        // This is the outer listener, not the adapter; the fragment's own rows are
                        // re-marked from "WishList" on the next onResume.
                        addToCart.onAddToWishList(position);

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
     * Deletes the product at position from the server wishlist and, on success, from the stored
     * wishlist.
     */
    private void removeFromWishList(int position) {

        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        // Uses postGetData, a different service method from the add and cart calls.
        ApiExecutor.getApiService().postGetData("api/bazar/wishlist/delete?user-id=" + PrefManager.getString(context, "userId")
                + "&seller-product-id=" + productPOJOS.get(position).seller_product_id
        ).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                        Toast.makeText(context, "Product remove successfully from wishlist", Toast.LENGTH_SHORT).show();

                        // remove from local wishlist, which onResume reads the hearts from
                        ArrayList<ProductPOJO> localWishList = new ArrayList<>();
                        if (!PrefManager.getString(context, "WishList").equals(""))
                            localWishList.addAll(Arrays.asList(new Gson().fromJson(PrefManager.getString(context, "WishList"), ProductPOJO[].class)));
                        // Walks backwards so that removing an entry does not shift the indexes
                        // still to be checked, and every entry with that id is removed, not just
                        // the first.
                        for (int i = localWishList.size() - 1; i >= 0; i--)
                            if (localWishList.get(i).seller_product_id.equals(productPOJOS.get(position).seller_product_id))
                                localWishList.remove(i);
                        PrefManager.setString(context, "WishList", new Gson().toJson(localWishList));

                        // Called only after a confirmed delete; the matching call in
                        // onRemoveFromWishList runs before the request.
                        addToCart.onRemoveFromWishList(position);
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
     * Opens the add-product dialog for the product at position; the widget fields are rebound to
     * the new dialog on each call.
     */
    public void add(final int position) {
        // Kept in the field rather than a local, because addProducts closes it from its response
        // callback.
        dialog = new Dialog(context);
        // The window background is made transparent so that only the layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.add_product_dialog);
        save_btn_green = dialog.findViewById(R.id.save_btn_green);
        cancel_btn_red = dialog.findViewById(R.id.cancel_btn_red);
        tv_productName = dialog.findViewById(R.id.tv_productName);
        tv_product_unit = dialog.findViewById(R.id.tv_product_unit);
        et_mrp = dialog.findViewById(R.id.et_mrp);
        et_selling = dialog.findViewById(R.id.et_selling);
        ch_availablity = dialog.findViewById(R.id.ch_availablity);
        iv_product = dialog.findViewById(R.id.iv_product);
        tv_percent_off = dialog.findViewById(R.id.tv_percent_off);
        // Not cancelable: it closes only through Cancel or a successful save.
        dialog.setCancelable(false);
        dialog.show();

        // Shows brand and product name joined by one space.
        UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).brand_name + " " + productPOJOS.get(position).productName, tv_productName);
        UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).unit, tv_product_unit);

        try {
            RequestOptions myOptions = new RequestOptions();
            myOptions.placeholder(R.drawable.product_placeholder);
            myOptions.error(R.drawable.product_placeholder);

            // The first non-null of image1 to image4 is loaded; if all four are null, no Glide
            // call is made and iv_product keeps whatever the layout set.
            if (productPOJOS.get(position).image1 != null) {
                // Spaces in the stored path are encoded as %20 before the path is appended to the
                // base URL.
                Glide.with(context).setDefaultRequestOptions(myOptions).load("https://store.example/" + productPOJOS.get(position).image1.replace(" ","%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            } else if (productPOJOS.get(position).image2 != null) {
                Glide.with(context).setDefaultRequestOptions(myOptions).load("https://store.example/" + productPOJOS.get(position).image2.replace(" ","%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            } else if (productPOJOS.get(position).image3 != null) {
                Glide.with(context).setDefaultRequestOptions(myOptions).load("https://store.example/" + productPOJOS.get(position).image3.replace(" ","%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            } else if (productPOJOS.get(position).image4 != null) {
                Glide.with(context).setDefaultRequestOptions(myOptions).load("https://store.example/" + productPOJOS.get(position).image4.replace(" ","%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            }


            // Recomputes the discount label when MRP changes and the selling field is non-empty.
            // Example: MRP 200, selling 150 gives discount 50, 25.0 percent, shown as "25%OFF".
            et_mrp.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // If either field is empty, the label keeps its last value; text that is
                        // not a number throws and is only logged below.
                        if (!et_selling.getText().toString().equals("") && editable.toString().length()>0) {
                            double mrpPrice = Double.parseDouble(editable.toString());
                            double sellingPrice = Double.parseDouble(et_selling.getText().toString());
                            double discount = mrpPrice - sellingPrice;
                            if (discount >= 0) {
                                double percentage = (discount * 100) / mrpPrice;
                                // The cast truncates: MRP 300, selling 200 gives 33.33 percent,
                                // shown as "33%OFF".
                                int percent = (int) (percentage);
                                // 100 percent or more shows "0%OFF". Example: MRP 100, selling 0
                                // gives 100. MRP 0 with selling 0 gives NaN, which casts to 0 and
                                // also shows "0%OFF".
                                if (percent < 100) {
                                    tv_percent_off.setText(percent + "%OFF");
                                } else {
                                    tv_percent_off.setText("0%OFF");
                                }
                            } else {
                                // A selling price above MRP makes the discount negative, which
                                // also shows "0%OFF".
                                tv_percent_off.setText("0%OFF");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Mirror of the MRP watcher with the roles swapped, so the label follows whichever
            // field was edited last.
            et_selling.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        if (!et_mrp.getText().toString().equals("") && editable.toString().length()>0) {
                            double sellingPrice = Double.parseDouble(editable.toString());
                            double mrpPrice = Double.parseDouble(et_mrp.getText().toString());
                            double discount = mrpPrice - sellingPrice;
                            if (discount >= 0) {
                                double percentage = (discount * 100) / mrpPrice;
                                int percent = (int) (percentage);
                                if (percent < 100) {
                                    tv_percent_off.setText(percent + "%OFF");
                                } else {
                                    tv_percent_off.setText("0%OFF");
                                }
                            } else {
                                tv_percent_off.setText("0%OFF");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Save only validates and sends; the dialog stays open until the server accepts the
        // product, so a refusal can be retried.
        save_btn_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MRP is checked first, so with both fields empty only the MRP error and focus are
                // shown.
                if (et_mrp.getText().toString().equalsIgnoreCase("")) {
                    et_mrp.requestFocus();
                    et_mrp.setError("Please enter MRP");
                } else if (et_selling.getText().toString().equalsIgnoreCase("")) {
                    et_selling.requestFocus();
                    et_selling.setError("Please enter Selling");
                } else {
                    // The checkbox becomes the literal status text "Available" or "Not Available".
                    String productAvailability = (ch_availablity.isChecked()) ? "Available" : "Not Available";
                    addProducts(position, et_mrp.getText().toString(), et_selling.getText().toString(), productAvailability);

                }

            }
        });

        // Cancel only closes the dialog; no request is sent.
        cancel_btn_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts a new product listing with the entered prices and status, only when the device reports
     * a network connection.
     */
    private void addProducts(final int position, String mrp, String sellingPrice, String status) {
        if (UtilityFunction.isNetworkConnected(context)) {

            // This endpoint uses productId, while the cart and wishlist calls use
            // seller_product_id.
            String endPoint = "api/product-add?user-id=" + PrefManager.getString(context, "userId")
                    + "&product_id=" + productPOJOS.get(position).productId
                    + "&mrp=" + mrp +
                    "&selling_price=" + sellingPrice +
                    "&status=" + status;

            final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(getActivity())
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            acProgressFlower.show();

            ApiExecutor.getApiService().addProducts(endPoint).enqueue(new Callback<ShopRegResponse>() {
                @Override
                public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                    // Dismissed before the body is read, so the spinner closes even if parsing
                    // throws.
                    acProgressFlower.dismiss();
                    try {
                        if (response.isSuccessful() && !response.body().getError()) {
                            // Closes the dialog from the latest add call, which is the one that
                            // started this request unless another was opened meanwhile.
                            if (dialog != null)
                                dialog.dismiss();

                            UtilityFunction.showToast(activity, "Product Added Successfully.");
                        } else {
                            // A server refusal shows its message and leaves the dialog open for
                            // editing.
                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                    // The dialog stays open after a network failure, so the user can press Save
                    // again.
                    acProgressFlower.dismiss();
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            // No request and no spinner when offline; the dialog remains open.
            Toast.makeText(context, "Network is not available", Toast.LENGTH_SHORT).show();
        }
    }

}
