/*
 * Binds a list of ProductPOJO items to product cards showing name, unit, selling price,
 * struck-through MRP, discount percent and an image, and lets the user add, raise, lower and
 * remove each product in the cart. Every cart action branches on PrefManager.getSkipClcik: when it
 * reads "skip", the cart is kept only through PrefManager helpers and the list is rebound at once;
 * otherwise the action is posted to an api/bazar cart endpoint, and on success the JSON "CartList"
 * preference is rewritten to match. The isAddedToCart and cart_quantity fields of each product are
 * the shared state that onBindViewHolder reads to choose between the add button and the count
 * controls. If the server refuses an add with the one-shop message, a dialog can clear the whole
 * cart and then retry the add.
 */
package com.ixrono.mart.customer_app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.customer_app.activity.ProductDetailsActivity;
import com.ixrono.mart.customer_app.activity.ViewShopProductsActivity;
import com.ixrono.mart.utils.CustomHolder;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopSellingAdapter extends RecyclerView.Adapter<TopSellingAdapter.TopSellingHolder> {

    Context context;
    /**
     * Stored as given, so the cart flags and quantities the adapter writes into these objects are
     * also seen by whoever holds the same list.
     */
    ArrayList<ProductPOJO> productPOJOS;

    public TopSellingAdapter(Context context) {
        this.context = context;

    }

    /**
     * In skip mode, marks each product that also appears in the saved cart. For example, if the
     * saved cart holds seller_product_id "17" with cart_quantity 3, the product with id 17 gets
     * isAddedToCart true and cart_quantity 3. The saved cart is fetched again for each product,
     * and if an id appears twice, the last match sets the quantity.
     */
    public TopSellingAdapter(Context context, ArrayList<ProductPOJO> productPOJOS) {
        this.context = context;
        // If there is no saved cart or the preference is not "skip", the products keep whatever
        // flags they already carry.
        if (PrefManager.getSkipClcik(context).equals("skip") && PrefManager.GetAddedCartList(context) != null) {
            for (ProductPOJO productPOJO : productPOJOS) {
                for (ProductPOJO cartPOJO : PrefManager.GetAddedCartList(context)) {
                    if (productPOJO.seller_product_id.equals(cartPOJO.seller_product_id)) {
                        productPOJO.isAddedToCart = true;
                        productPOJO.cart_quantity = cartPOJO.cart_quantity;
                    }
                }
            }
        }
        this.productPOJOS = productPOJOS;
    }

    @NonNull
    @Override
    public TopSellingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_top_selling_products, parent, false);
        return new TopSellingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopSellingHolder holder, int position) {

        // A single try covers all the display fields, so an exception part way through leaves the
        // rest of this card's labels and image unset. The cart controls below are bound in their
        // own try and still work.
        try {

            if (productPOJOS == null)
                return;

            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).brand_name + " " + productPOJOS.get(position).productName, holder.tv_product_name);
            // intValue drops any fraction, so an MRP of 99.5 is shown as ₹99.
            holder.tv_mrp.setText("₹" + productPOJOS.get(position).mrp.intValue());
            // OR-ing the flag adds strike-through and keeps the paint flags the label already has.
            holder.tv_mrp.setPaintFlags(holder.tv_mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            holder.tv_price.setText("₹" + UtilityFunction.plainAmount(productPOJOS.get(position).selling_price));

            // Only the whole-rupee parts are compared. An MRP of 100.4 and a price of 100.9 both
            // give 100, so the MRP and the percent label are hidden.
            if (productPOJOS.get(position).selling_price.intValue() == productPOJOS.get(position).mrp.intValue()) {
                holder.tv_mrp.setVisibility(View.GONE);
                holder.tv_percent_off.setVisibility(View.GONE);
            }
            else {
                holder.tv_mrp.setVisibility(View.VISIBLE);
                holder.tv_percent_off.setVisibility(View.VISIBLE);
            }

            // This inner try keeps a failure here from skipping the image and the discount below.
            try {

                if (productPOJOS.get(position).uom != null && productPOJOS.get(position).qty != null)
                    holder.tv_unit.setText(productPOJOS.get(position).qty + " " + productPOJOS.get(position).uom);

                // When qty is set and both uom and unit are present, unit wins because it is
                // written second. When neither pairs with qty, the label is left as it was.
                if (productPOJOS.get(position).unit != null && productPOJOS.get(position).qty != null)
                    holder.tv_unit.setText(productPOJOS.get(position).qty + " " + productPOJOS.get(position).unit);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The same drawable is used while loading and when loading fails.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.product_placeholder);
            options.error(R.drawable.product_placeholder);


            // The first non-null of image1 to image4 is loaded, with spaces escaped as %20 in the
            // path. DiskCacheStrategy.ALL caches both the source and the resized image. If all
            // four are null, no load starts and the ImageView keeps its current drawable.
            if (productPOJOS.get(position).image1 != null)
                Glide.with(context).
                        setDefaultRequestOptions(options).
                        load("https://shop.example/" + productPOJOS.get(position).image1.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_product);
            else if (productPOJOS.get(position).image2 != null)
                Glide.with(context).
                        setDefaultRequestOptions(options).
                        load("https://shop.example/" + productPOJOS.get(position).image2.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_product);
            else if (productPOJOS.get(position).image3 != null)
                Glide.with(context).
                        setDefaultRequestOptions(options).
                        load("https://shop.example/" + productPOJOS.get(position).image3.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_product);
            else if (productPOJOS.get(position).image4 != null)
                Glide.with(context).
                        setDefaultRequestOptions(options).
                        load("https://shop.example/" + productPOJOS.get(position).image4.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_product);


            // Integer arithmetic truncates. MRP 250 and price 199 give 51 * 100 / 250 = 5100 / 250
            // = 20, shown as "20% OFF". A whole-rupee MRP of 0 throws ArithmeticException, which
            // is caught below, and the label keeps its old text.
            int discount = ((productPOJOS.get(position).mrp.intValue() - productPOJOS.get(position).selling_price.intValue()) * 100 / productPOJOS.get(position).mrp.intValue());
            holder.tv_percent_off.setText(discount + "%\nOFF");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A null Boolean counts as not added, so the add button is shown.
            if (productPOJOS.get(position).isAddedToCart != null && productPOJOS.get(position).isAddedToCart) {
                holder.card_add_remove.setVisibility(View.VISIBLE);
                holder.btn_add.setVisibility(View.GONE);
                UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).cart_quantity + "", holder.tv_cart_count);
            } else {
                // reset recycled views for products not in the cart
                holder.card_add_remove.setVisibility(View.GONE);
                holder.btn_add.setVisibility(View.VISIBLE);
            }

            // Listeners are set on every bind so that a recycled holder acts on the position it is
            // bound to now. That position is captured at bind time.
            holder.btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToCart(position, holder);
                }
            });

            holder.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The count is read back from the label text, not from the model. A
                        // non-numeric label throws NumberFormatException, the catch below swallows
                        // it, and nothing changes.
                        Integer count = Integer.parseInt(holder.tv_cart_count.getText().toString());
                        count = count + 1;
                        holder.tv_cart_count.setText(count + "");

                        // The model is updated first because updateCart builds its quantity
                        // parameter from productPOJO.cart_quantity, and a rebind reads it too.
                        productPOJOS.get(position).cart_quantity = count;

                        // The skip path saves the new quantity, refreshes the activity's item
                        // count and rebinds every card. The server path defers all of this to
                        // updateCart's callback.
                        if (PrefManager.getSkipClcik(context).equals("skip")) {
                            PrefManager.UpdateCartList(context, productPOJOS.get(position), count);

                            if(context instanceof ViewShopProductsActivity) {
                                ViewShopProductsActivity.setItemsCount();
                            }
                            notifyDataSetChanged();
                        } else
                            updateCart(position, productPOJOS.get(position));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.iv_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // For example, a label of "1" gives 0, and the branch below turns the card
                        // back to its add button.
                        Integer count = Integer.parseInt(holder.tv_cart_count.getText().toString());
                        count = count - 1;

                        productPOJOS.get(position).cart_quantity = count;

                        // At zero, the product is taken out of the cart. The flags are reset
                        // before the skip path saves count 0 or the server path calls
                        // removeFromCart. The return skips writing "0" to the label and the
                        // quantity update below.
                        if (count == 0) {
                            holder.card_add_remove.setVisibility(View.GONE);
                            holder.btn_add.setVisibility(View.VISIBLE);
                            productPOJOS.get(position).isAddedToCart = false;

                            if (PrefManager.getSkipClcik(context).equals("skip")) {
                                PrefManager.UpdateCartList(context, productPOJOS.get(position), count);
                                if(context instanceof ViewShopProductsActivity) {
                                    ViewShopProductsActivity.setItemsCount();
                                }
                                notifyDataSetChanged();
                            } else
                                removeFromCart(position, productPOJOS.get(position));
                            return;
                        }

                        // For counts above zero the label is changed at once, without waiting for
                        // the server reply.
                        holder.tv_cart_count.setText(count + "");

                        if (PrefManager.getSkipClcik(context).equals("skip")) {
                            PrefManager.UpdateCartList(context, productPOJOS.get(position), count);
                            if(context instanceof ViewShopProductsActivity) {
                                ViewShopProductsActivity.setItemsCount();
                            }
                            notifyDataSetChanged();
                        } else
                            updateCart(position, productPOJOS.get(position));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tapping anywhere on the card opens the details screen, passing the product under the
        // "TransferData" extra.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ProductDetailsActivity.class);
                i.putExtra("TransferData", productPOJOS.get(position));
                context.startActivity(i);
            }
        });

    }

    /**
     * Posts cart-delete for the user and this product. On success it stores the product back at
     * its position, tells local listeners through an "UpdateReciever" broadcast, and drops the
     * product's entry from the saved "CartList" JSON. The caller has already cleared isAddedToCart
     * and set cart_quantity to 0.
     */
    private void removeFromCart(int position, ProductPOJO productPOJO) {

        ACProgressFlower dialog = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        // Each callback dismisses this spinner, so it stays up until the request finishes either
        // way.
        dialog.show();

        // The id is taken from the list at position; the caller passes that same list entry as
        // productPOJO.
        String endPoint = "api/bazar/cart-delete?user-id=" + PrefManager.getString(context, "userId") + "&seller-product-id=" + productPOJOS.get(position).seller_product_id;

        ApiExecutor.getApiService().postData(endPoint).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {

                try {
                    dialog.dismiss();
                    // For an unsuccessful HTTP status, Retrofit's body() is null, so the else
                    // branch throws and the catch shows "Try Again" instead of a server message.
                    if (response.isSuccessful() && !response.body().getError()) {

                        productPOJOS.set(position, productPOJO);


                        Toast.makeText(context, "Product deleted successfully", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent("UpdateReciever");
                        intent.putExtra("TransferData", productPOJOS.get(position));
                        intent.putExtra("TransferAnotherData", "FromRemoveFromCart");
                        // LocalBroadcastManager delivers only inside this process, to receivers
                        // registered for the "UpdateReciever" action. The "TransferAnotherData"
                        // extra marks the broadcast as coming from removal.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        //saving cart list in shared preferences
                        ArrayList<ProductPOJO> cartList = new ArrayList<>();


                        // An empty preference means nothing is saved, so cartList stays empty and
                        // an empty JSON array is written below.
                        if (!PrefManager.getString(context, "CartList").equals("")) {
                            Gson gson = new Gson();
                            ProductPOJO[] products = gson.fromJson(PrefManager.getString(context, "CartList"), ProductPOJO[].class);
                            cartList.addAll(Arrays.asList(products));

                            // This finds the index of the last entry whose seller_product_id
                            // matches, and deleteValue stays -1 when nothing matches.
                            int index = 0;
                            int deleteValue = -1;
                            for (ProductPOJO cartPOJO : cartList) {
                                if (cartPOJO.seller_product_id.equals(productPOJO.seller_product_id))
                                    deleteValue = index;
                                index++;
                            }
                            // deleteValue is an int, so this calls remove by index, not remove by
                            // object.
                            if (deleteValue >= 0) cartList.remove(deleteValue);

                        }

                        PrefManager.setString(context, "CartList", new Gson().toJson(cartList));
                        if(context instanceof ViewShopProductsActivity) {
                            ViewShopProductsActivity.setItemsCount();
                        }

                    } else
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                dialog.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts cart-update with the quantity already set in productPOJO. On success it stores the
     * product at its position and copies that quantity into the saved "CartList". No rebind
     * happens here, because the click handler has already set the count label.
     */
    private void updateCart(int position, ProductPOJO productPOJO) {

        ACProgressFlower dialog = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.show();

        String endPoint = "api/bazar/cart-update?user-id=" + PrefManager.getString(context, "userId") + "&seller-product-id=" + productPOJOS.get(position).seller_product_id + "&product-quantity=" + productPOJO.cart_quantity;

        ApiExecutor.getApiService().postData(endPoint).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {

                try {
                    dialog.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {

                        Toast.makeText(context, "Quantity updated", Toast.LENGTH_SHORT).show();
                        // Replaces the list entry with the caller's object; the click handler
                        // passes the same entry, so the list keeps the same object.
                        productPOJOS.set(position, productPOJO);

                        ArrayList<ProductPOJO> cartList = new ArrayList<>();
                        // Every entry of the saved cart with the same seller_product_id gets the new
                        // quantity.
                        if (!PrefManager.getString(context, "CartList").equals("")) {
                            Gson gson = new Gson();
                            ProductPOJO[] products = gson.fromJson(PrefManager.getString(context, "CartList"), ProductPOJO[].class);
                            cartList.addAll(Arrays.asList(products));

                            for (ProductPOJO pojo : cartList)
                                if (pojo.seller_product_id.equals(productPOJO.seller_product_id))
                                    pojo.cart_quantity = productPOJO.cart_quantity;
                        }

                        PrefManager.setString(context, "CartList", new Gson().toJson(cartList));

                        if(context instanceof ViewShopProductsActivity) {
                            ViewShopProductsActivity.setItemsCount();
                        }

                    } else
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                dialog.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * In skip mode, the card switches to count controls at once and the product is saved locally.
     * Otherwise the switch waits for a successful cart-add reply. If the reply carries the
     * one-shop message, the clear-cart dialog is offered instead.
     */
    private void addToCart(int position, TopSellingHolder holder) {

        if (PrefManager.getSkipClcik(context).equals("skip")) {
            holder.card_add_remove.setVisibility(View.VISIBLE);
            holder.btn_add.setVisibility(View.GONE);


            // A new cart entry always starts at quantity 1, matching the product-quantity=1 sent
            // on the server path.
            productPOJOS.get(position).cart_quantity = 1;
            productPOJOS.get(position).isAddedToCart = true;
            PrefManager.addToCart(context, productPOJOS.get(position));
            if(context instanceof ViewShopProductsActivity) {
                ViewShopProductsActivity.setItemsCount();

            }
            Toast.makeText(context, "Product added successfully", Toast.LENGTH_SHORT).show();
            notifyDataSetChanged();
        } else {
            ACProgressFlower dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
            String endPoint = "api/bazar/cart-add?user-id=" + PrefManager.getString(context, "userId")
                    + "&seller-product-id=" + productPOJOS.get(position).seller_product_id
                    + "&product-quantity=1";

            ApiExecutor.getApiService().postData(endPoint).enqueue(new Callback<ShopRegResponse>() {
                @Override
                public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {

                    try {
                        dialog.dismiss();
                        if (response.isSuccessful() && !response.body().getError()) {
                            // The holder passed in is the one that was bound when the button was
                            // tapped. The rebind below then corrects every card from the model.
                            holder.card_add_remove.setVisibility(View.VISIBLE);
                            holder.btn_add.setVisibility(View.GONE);

                            productPOJOS.get(position).cart_quantity = 1;
                            productPOJOS.get(position).isAddedToCart = true;

                            Toast.makeText(context, "Product added successfully", Toast.LENGTH_SHORT).show();

                            //saving cart list in shared preferences
                            ArrayList<ProductPOJO> cartList = new ArrayList<>();
                            // An empty preference string means no saved cart, so parsing is
                            // skipped and the list starts empty.
                            if (!PrefManager.getString(context, "CartList").equals(""))
                                cartList.addAll(PrefManager.getCartList(context));

                            // The product object itself, now carrying quantity 1 and the added
                            // flag, is appended, and the whole list is serialized again.
                            cartList.add(productPOJOS.get(position));
                            PrefManager.setString(context, "CartList", new Gson().toJson(cartList));
                            if(context instanceof ViewShopProductsActivity) {
                                ViewShopProductsActivity.setItemsCount();
                            }
                            // Rebinds the cards from the model: the holder may show another
                            // product by now, and its count label an old count.
                            notifyDataSetChanged();
                        } else if (response.body().getMsg().equalsIgnoreCase("You can add one shop item"))
                            openAlertToDeleteCart(position, holder);

                        else
                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                    dialog.dismiss();
                    Log.e("MyShopLog", t.toString());
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shows a dialog built from inflate_alert that cannot be cancelled, so it closes only through
     * its two buttons. Cancel just dismisses it; clear dismisses it and calls clearCart with the
     * same position and holder.
     */
    private void openAlertToDeleteCart(int position, TopSellingHolder holder) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.inflate_alert);
        dialog.setCancelable(false);
        dialog.show();

        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnDelete = dialog.findViewById(R.id.btn_clear);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //here deleting the cart data
                clearCart(position, holder);
            }
        });

    }

    /**
     * Posts full-cart-delete for the user. On success it empties the saved cart and refreshes the
     * activity count, then retries addToCart for the product that was refused. If the retry is
     * refused again with the one-shop message, the dialog appears again.
     */
    private void clearCart(int position, TopSellingHolder holder) {

        ACProgressFlower dialog = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.show();

        String endPoint = "api/bazar/full-cart-delete?user-id=" + PrefManager.getString(context, "userId");

        ApiExecutor.getApiService().postData(endPoint).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {

                try {
                    dialog.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {

                        // An empty string, not an empty JSON array, is what the equals("") checks
                        // elsewhere treat as "no saved cart".
                        PrefManager.setString(context, "CartList", "");

                        Toast.makeText(context, "Cart deleted successfully", Toast.LENGTH_SHORT).show();

                        if(context instanceof ViewShopProductsActivity) {
                            ViewShopProductsActivity.setItemsCount();
                        }
                        // The preference is cleared before the retry, so on success addToCart
                        // starts a fresh saved list holding only this product.
                        addToCart(position, holder);
                    } else
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                dialog.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list's size directly, so the list must be set before RecyclerView asks for the
        // count.
        return productPOJOS.size();
    }

    /**
     * Uses CustomHolder's find for the product views and plain findViewById for the cart controls.
     */
    public class TopSellingHolder extends CustomHolder {

        ImageView iv_product, iv_remove, iv_add;
        TextView tv_product_name, tv_price, tv_mrp, tv_percent_off, tv_unit, tv_cart_count;
        LinearLayout card_add_remove;
        RelativeLayout card_view;
        Button btn_add;

        public TopSellingHolder(@NonNull View itemView) {
            super(itemView);
            iv_product = find(R.id.iv_product);
            tv_product_name = find(R.id.tv_product_name);
            tv_unit = find(R.id.tv_product_unit);
            tv_price = find(R.id.tv_price);
            tv_mrp = find(R.id.tv_mrp);
            tv_percent_off = find(R.id.tv_percent_off);
            btn_add = find(R.id.btn_add);
            card_view = find(R.id.card_view);


            // These four views are the count controls that onBindViewHolder shows in place of
            // btn_add once a product is in the cart.
            iv_remove = itemView.findViewById(R.id.iv_remove);
            iv_add = itemView.findViewById(R.id.iv_add);
            tv_cart_count = itemView.findViewById(R.id.tv_cart_count);
            card_add_remove = itemView.findViewById(R.id.card_add_remove);

        }
    }
}
