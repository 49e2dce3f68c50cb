/*
 * Shows products as RecyclerView rows with an image, prices, a discount badge, a wishlist heart
 * and a cart stepper, and keeps the cart in step as the user taps. Cart changes take one of two
 * routes, chosen by PrefManager.getSkipClcik. When it returns "skip", changes are written to a
 * local list through PrefManager and shown at once. Otherwise each add, quantity change or removal
 * is posted to the server through ApiExecutor behind a progress spinner, and on success the change
 * is copied into the "CartList" JSON preference and announced with an "UpdateReciever" local
 * broadcast. Binding and every click listener read and write the same productPOJOS items, then
 * rebind with notifyDataSetChanged.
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
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.CustomHolder;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows are bound from productPOJOS alone, so any change a listener makes to an item's flags or
 * quantity must be followed by notifyDataSetChanged before the row shows it.
 */
public class AddProductsAdapter extends RecyclerView.Adapter<AddProductsAdapter.AddProductsHolder> {
    Context context;
    /**
     * Holds the caller's list by reference, so the cart flags the constructor and the click
     * handlers set on its items are also seen by the caller.
     */
    ArrayList<ProductPOJO> productPOJOS;
    /**
     * Receives the wishlist add and remove events by row position; cart changes are handled in
     * this adapter instead.
     */
    OnAddToCart onAddToCart;

    public AddProductsAdapter(Context context,ArrayList<ProductPOJO> productPOJOS,OnAddToCart onAddToCart) {
        this.context = context;
        // In skip mode, merges the locally stored cart into the incoming items by
        // seller_product_id. A matching item is marked as in the cart and takes the stored
        // quantity. For example, if the stored cart holds product B with quantity 2, B's row opens
        // with the stepper showing 2. When several stored entries match one item, the last one's
        // quantity wins. GetAddedCartList is read again on each pass of the outer loop.
        if (PrefManager.getSkipClcik(context).equals("skip") && PrefManager.GetAddedCartList(context)!=null){
            for(ProductPOJO pojo : productPOJOS){
                for (ProductPOJO addedPojo : PrefManager.GetAddedCartList(context)){
                    if (pojo.seller_product_id.equals(addedPojo.seller_product_id)){
                        pojo.isAddedToCart = true;
                        pojo.cart_quantity = addedPojo.cart_quantity;
                    }
                }
            }
        }
        this.productPOJOS = productPOJOS;
        this.onAddToCart = onAddToCart;
    }

    @NonNull
    @Override
    public AddProductsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes false for attachToRoot because RecyclerView attaches the row itself; the parent
        // is still given so the row's layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_add_products, parent, false);
        return new AddProductsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddProductsHolder holder, final int position) {
        // Any exception in the image and price setup, such as a null price or an mrp whose integer
        // part is zero in the percent division, is printed and the rest of this block is skipped.
        // The wishlist and cart state below are still bound.
        try {
            // The same placeholder covers both the loading state and a failed load.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.product_placeholder);
            requestOptions.error(R.drawable.product_placeholder);
            // Uses the first of image1 to image4 that is not null, with spaces encoded as %20 so
            // the path forms a valid URL. When all four are null no load starts and the image view
            // is left as it was.
            if(productPOJOS.get(position).image1 !=null){
                Glide.with(context).setDefaultRequestOptions(requestOptions).load("https://store.example/"+productPOJOS.get(position).image1.replace(" ","%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_product);
            }else if(productPOJOS.get(position).image2 !=null){
                Glide.with(context).setDefaultRequestOptions(requestOptions).load("https://store.example/"+productPOJOS.get(position).image2.replace(" ","%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_product);
            }else if(productPOJOS.get(position).image3 !=null){
                Glide.with(context).setDefaultRequestOptions(requestOptions).load("https://store.example/"+productPOJOS.get(position).image3.replace(" ","%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_product);
            }else if(productPOJOS.get(position).image4 !=null){
                Glide.with(context).setDefaultRequestOptions(requestOptions).load("https://store.example/"+productPOJOS.get(position).image4.replace(" ","%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_product);
            }

            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).brand_name+" "+productPOJOS.get(position).productName,holder.tv_services_name);
            // The selling price goes through plainAmount, while the MRP below shows only its
            // integer part.
            UtilityFunction.checkTextViewSetValue("\u20B9"+UtilityFunction.plainAmount(productPOJOS.get(position).selling_price),holder.tv_prices);
            UtilityFunction.checkTextViewSetValue("\u20B9"+productPOJOS.get(position).mrp.intValue(),holder.tv_mrp_price);
            // ORs in the strike-through flag so the label's other paint flags are kept.
            holder.tv_mrp_price.setPaintFlags(holder.tv_mrp_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).qty+" "+productPOJOS.get(position).uom,holder.tv_product_unit);
            // Compares integer parts only. For example, with mrp 100.4 and selling price 100.0
            // both give 100, so the struck MRP and the badge are hidden; with 100 and 99.5 they
            // give 100 and 99, so both are shown.
            if(productPOJOS.get(position).selling_price.intValue() == productPOJOS.get(position).mrp.intValue()){
                holder.tv_mrp_price.setVisibility(View.GONE);
                holder.tv_percent_off.setVisibility(View.GONE);
            }else {
                holder.tv_mrp_price.setVisibility(View.VISIBLE);
                holder.tv_percent_off.setVisibility(View.VISIBLE);
            }

            // Integer division truncates. For example, mrp 120 and selling price 99 give (21 *
            // 100) / 120 = 17, not 17.5. The text is set even when the badge is hidden.
            int percent = ((productPOJOS.get(position).mrp.intValue() - productPOJOS.get(position).selling_price.intValue()) * 100)/productPOJOS.get(position).mrp.intValue();
            holder.tv_percent_off.setText(percent+"%\nOFF");
        }catch (Exception e){
            e.printStackTrace();
        }
        // A null wishlist flag is drawn as an empty heart.
        if (productPOJOS.get(position).isAddedInWishList!= null && productPOJOS.get(position).isAddedInWishList){
            holder.iv_add_wishlist.setImageResource(R.drawable.ic_heart);
        }else {
            holder.iv_add_wishlist.setImageResource(R.drawable.ic_empty_hear);
        }
        // A null isAddedToCart is treated as not in the cart; a recycled row gets its Add button back.
        if (productPOJOS.get(position).isAddedToCart!=null && productPOJOS.get(position).isAddedToCart){
            holder.card_add_remove.setVisibility(View.VISIBLE);
            holder.btn_add.setVisibility(View.GONE);
            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).cart_quantity+"",holder.tv_cart_count);
        }else {
            holder.card_add_remove.setVisibility(View.GONE);
            holder.btn_add.setVisibility(View.VISIBLE);
        }

        // Handles three states: null and false both add to the wishlist, and true removes. The
        // flag is flipped before the callback runs, and the rebind then redraws the heart from it.
        holder.iv_add_wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productPOJOS.get(position).isAddedInWishList==null){
                    productPOJOS.get(position).isAddedInWishList = true;
                    onAddToCart.onAddToWishList(position);
                    notifyDataSetChanged();
                } else if (productPOJOS.get(position).isAddedInWishList){
                    productPOJOS.get(position).isAddedInWishList = false;
                    onAddToCart.onRemoveFromWishList(position);
                    notifyDataSetChanged();
                } else if (!productPOJOS.get(position).isAddedInWishList){
                    productPOJOS.get(position).isAddedInWishList = true;
                    onAddToCart.onAddToWishList(position);
                    notifyDataSetChanged();
                }
            }
        });
        // Opens the detail screen with the whole product under "TransferData", so ProductPOJO has
        // to be Serializable or Parcelable for this putExtra to compile.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("TransferData",productPOJOS.get(position));
                context.startActivity(intent);
            }
        });


        // Uses the position captured when the row was bound, as every listener here does.
        holder.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCart(position,holder);
            }
        });

        // Increments from the number shown in the count label, not from the model. A label that
        // won't parse throws, and the exception is caught and printed. The label and cart_quantity
        // are both set before either route runs, so the server route sends the new quantity
        // through updateCart.
        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Integer cartCount = Integer.parseInt(holder.tv_cart_count.getText().toString());
                    cartCount = cartCount + 1;
                    holder.tv_cart_count.setText(cartCount+"");
                    productPOJOS.get(position).cart_quantity = cartCount;
                    // In skip mode the local list is updated and the count refreshed at once, with
                    // no request.
                    if (PrefManager.getSkipClcik(context).equals("skip")){
                        PrefManager.UpdateCartList(context,productPOJOS.get(position),cartCount);
                        if (context instanceof ViewShopProductsActivity){
                            ViewShopProductsActivity.setItemsCount();
                        }
                        notifyDataSetChanged();
                    }else {
                        updateCart(position,productPOJOS.get(position));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


        // Decrements from the label. For example, "3" becomes 2 and goes down the update route,
        // while "1" becomes 0 and takes the removal branch. That branch shows the Add button
        // again, clears isAddedToCart and returns early so the label is never set to 0.
        holder.iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Integer cartCount = Integer.parseInt(holder.tv_cart_count.getText().toString());
                    cartCount = cartCount - 1;
                    productPOJOS.get(position).cart_quantity = cartCount;
                    if (cartCount==0){
                        holder.card_add_remove.setVisibility(View.GONE);
                        holder.btn_add.setVisibility(View.VISIBLE);
                        productPOJOS.get(position).isAddedToCart = false;
                        // At zero, skip mode stores the quantity 0 through UpdateCartList, while
                        // the server route calls removeFromCart rather than updateCart.
                        if (PrefManager.getSkipClcik(context).equals("skip")){
                            PrefManager.UpdateCartList(context,productPOJOS.get(position),cartCount);
                            if (context instanceof ViewShopProductsActivity){
                                ViewShopProductsActivity.setItemsCount();
                            }else if (context instanceof BaseActivity){
                                ((BaseActivity)context).setCartItemsCount();
                            }
                            notifyDataSetChanged();
                        }else {
                            removeFromCart(position,productPOJOS.get(position));
                        }

                        return;
                    }
                    holder.tv_cart_count.setText(cartCount+"");
                    if (PrefManager.getSkipClcik(context).equals("skip")){
                        PrefManager.UpdateCartList(context,productPOJOS.get(position),cartCount);
                        if (context instanceof ViewShopProductsActivity){
                            ViewShopProductsActivity.setItemsCount();
                        }
                        notifyDataSetChanged();
                    }else {
                        updateCart(position,productPOJOS.get(position));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Puts one unit of the product in the cart, either locally in skip mode or through the
     * cart-add request, which can lead to the clear-cart dialog. clearCart calls this method again
     * after emptying the cart.
     */
    private void addToCart(int position,AddProductsHolder holder) {
        // Skip mode stores the product locally with quantity 1 and updates the row at once,
        // without a request or a spinner.
        if (PrefManager.getSkipClcik(context).equals("skip")){
            holder.card_add_remove.setVisibility(View.VISIBLE);
            holder.btn_add.setVisibility(View.GONE);
            productPOJOS.get(position).cart_quantity = 1;
            productPOJOS.get(position).isAddedToCart = true;
            PrefManager.addToCart(context,productPOJOS.get(position));
            if (context instanceof ViewShopProductsActivity){
                ViewShopProductsActivity.setItemsCount();
            }
            Toast.makeText(context, "Product added successfully", Toast.LENGTH_SHORT).show();
            notifyDataSetChanged();
            return;
        }
        // The spinner stays up until the request answers; both callbacks dismiss it.
        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY)
                .build();
        acProgressFlower.show();
        // Sends the user id from preferences, the product's seller_product_id and a fixed quantity
        // of 1 as query parameters.
        ApiExecutor.getApiService().postData("api/bazar/cart-add?user-id="+ PrefManager.getString(context,"userId")+"&seller-product-id="+productPOJOS.get(position).seller_product_id+"&product-quantity=1").enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    // Success needs both an HTTP success and a false error flag. On a non-success
                    // HTTP response the body is null, so the getMsg call in the next branch
                    // throws, and the catch shows "Try Again".
                    if (response.isSuccessful() && !response.body().getError()){
                        productPOJOS.get(position).isAddedToCart = true;
                        productPOJOS.get(position).cart_quantity = 1;
                        holder.card_add_remove.setVisibility(View.VISIBLE);
                        holder.btn_add.setVisibility(View.GONE);
                        Toast.makeText(context, "Product added to cart successfully.", Toast.LENGTH_SHORT).show();
                        ArrayList<ProductPOJO> productPOJOSList = new ArrayList<>();
                        // Reads the stored list only when the preference is not the empty string,
                        // then appends without checking for an existing entry with the same
                        // seller_product_id. The stored list can therefore hold that product more
                        // than once.
                        if (!PrefManager.getString(context,"CartList").equals("")){
                            productPOJOSList.addAll(PrefManager.getCartList(context));
                        }
                        productPOJOSList.add(productPOJOS.get(position));
                        PrefManager.setString(context, "CartList", new Gson().toJson(productPOJOSList));
                        // Tells receivers elsewhere in the app about the added product; the
                        // "FromAddToCart" tag lets them tell it apart from a removal.
                        Intent intent = new Intent("UpdateReciever");
                        intent.putExtra("TransferData",productPOJOS.get(position));
                        intent.putExtra("TransferAnotherData","FromAddToCart");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        if (context instanceof ViewShopProductsActivity){
                            ViewShopProductsActivity.setItemsCount();
                        } else if (context instanceof BaseActivity){
                            ((BaseActivity)context).setCartItemsCount();
                        }
                        // Rebinds the rows from the model: the holder may show another product by
                        // now, and its count label an old count.
                        notifyDataSetChanged();
                    } else if (response.body().getMsg().equalsIgnoreCase("You can add one shop item")) {
                        // Only this exact server message, compared ignoring case, opens the dialog
                        // that offers to clear the cart; any other error message is shown as a
                        // toast.
                        openAlertToDeleteCart(position,holder);
                    }else {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                acProgressFlower.dismiss();
                Log.e("MyShopLog",t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The dialog can't be cancelled, so only its two buttons close it. Cancel leaves the cart as
     * it is, and Clear goes on to clearCart with the same row.
     */
    private void openAlertToDeleteCart(int position,AddProductsHolder holder) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.inflate_alert);
        dialog.setCancelable(false);
        dialog.show();
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button btn_clear = dialog.findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog is dismissed before the request starts, so it never sits under the
                // clear-cart spinner.
                clearCart(position,holder);
            }
        });
    }

    /**
     * Deletes the user's whole server cart, then retries addToCart with the same position and
     * holder. If that add returns the same message again, the dialog reopens.
     */
    private void clearCart(int position,AddProductsHolder holder) {
        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY)
                .build();
        acProgressFlower.show();
        ApiExecutor.getApiService().postData("api/bazar/full-cart-delete?user-id="+PrefManager.getString(context,"userId")).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()){
                        Toast.makeText(context, "Cart deleted successfully", Toast.LENGTH_SHORT).show();
                        // The empty string is the marker the other methods check for before they
                        // parse CartList.
                        PrefManager.setString(context,"CartList","");
                        addToCart(position,holder);
                    }else {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                acProgressFlower.dismiss();
                Log.e("MyShopLog",t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sends productPOJO.cart_quantity, which the click handler has already set, as the new
     * quantity. On success it mirrors that quantity into the stored list. No rebind happens here,
     * because the handler already updated the count label.
     */
    private void updateCart(int position, ProductPOJO productPOJO) {

        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY)
                .build();
        acProgressFlower.show();
        ApiExecutor.getApiService().postData("api/bazar/cart-update?user-id="+PrefManager.getString(context,"userId")+"&seller-product-id="+productPOJOS.get(position).seller_product_id+"&product-quantity="+productPOJO.cart_quantity).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()){
                        Toast.makeText(context, "Quantity updated", Toast.LENGTH_SHORT).show();
                        // Puts the given item back at its position; callers pass the item from
                        // that same position.
                        productPOJOS.set(position,productPOJO);
                        ArrayList<ProductPOJO> productPOJOSList = new ArrayList<>();
                        if (!PrefManager.getString(context,"CartList").equals("")){
                            // Copies the fixed-size Arrays.asList view into an ArrayList and then
                            // updates every stored entry with this seller_product_id. When
                            // CartList is empty, an empty JSON array is written back.
                            productPOJOSList.addAll(Arrays.asList(new Gson().fromJson(PrefManager.getString(context, "CartList"), ProductPOJO[].class)));
                            for (ProductPOJO pojo : productPOJOSList){
                                if (pojo.seller_product_id.equals(productPOJO.seller_product_id)){
                                    pojo.cart_quantity = productPOJO.cart_quantity;
                                }
                            }
                        }
                        PrefManager.setString(context, "CartList", new Gson().toJson(productPOJOSList));
                        Intent intent = new Intent("UpdateReciever");
                        intent.putExtra("TransferData",productPOJOS.get(position));
                        intent.putExtra("TransferAnotherData","FromAddToCart");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        // The cart badge is refreshed after the preference write, so it counts the
                        // updated list.
                        if (context instanceof ViewShopProductsActivity){
                            ViewShopProductsActivity.setItemsCount();
                        } else if (context instanceof BaseActivity){
                            ((BaseActivity)context).setCartItemsCount();
                        }
                    }else {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                acProgressFlower.dismiss();
                Log.e("MyShopLog",t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes one product from the server cart, then removes one matching entry from the stored
     * list. The caller has already set isAddedToCart to false and switched the row to its Add
     * button, so that state stays whether or not the request succeeds.
     */
    private void removeFromCart(int position, ProductPOJO productPOJO) {
        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY)
                .build();
        acProgressFlower.show();
        ApiExecutor.getApiService().postData("api/bazar/cart-delete?user-id="+PrefManager.getString(context,"userId")+"&seller-product-id="+productPOJOS.get(position).seller_product_id).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()){
                        productPOJOS.set(position,productPOJO);
                        Toast.makeText(context, "Product deleted successfully", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent("UpdateReciever");
                        intent.putExtra("TransferData",productPOJOS.get(position));
                        // The "FromRemoveFromCart" tag lets receivers tell this broadcast apart
                        // from the add and update ones.
                        intent.putExtra("TransferAnotherData", "FromRemoveFromCart");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        ArrayList<ProductPOJO> productPOJOSList = new ArrayList<>();
                        if (!PrefManager.getString(context,"CartList").equals("")){
                            productPOJOSList.addAll(Arrays.asList(new Gson().fromJson(PrefManager.getString(context, "CartList"), ProductPOJO[].class)));
                            // Find the index of the last stored entry for this product, -1 if none
                            int deleteIndex = -1;
                            // For example, a stored list of [A, B, A] with A removed ends with
                            // deleteIndex 2 and leaves [A, B].
                            int index = 0;
                            Iterator<ProductPOJO> iterator = productPOJOSList.iterator();
                            while (iterator.hasNext()){
                                ProductPOJO pojo = iterator.next();
                                if (pojo.seller_product_id.equals(productPOJO.seller_product_id)){
                                    deleteIndex = index;
                                }
                                index++;
                            }
                            // Only one stored entry is removed, even when several entries share
                            // this seller_product_id, and none when no entry has it.
                            if (deleteIndex >= 0) productPOJOSList.remove(deleteIndex);
                        }
                        // Writes the list back even when nothing was removed, which turns an empty
                        // CartList into an empty JSON array.
                        PrefManager.setString(context, "CartList", new Gson().toJson(productPOJOSList));

                        if (context instanceof ViewShopProductsActivity) {
                            ViewShopProductsActivity.setItemsCount();
                        }else if (context instanceof BaseActivity){
                            ((BaseActivity)context).setCartItemsCount();
                        }
                    }else {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }
                // Runs after every server response, successful or not, but not in onFailure, which
                // rebinds nothing.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                acProgressFlower.dismiss();
                Log.e("MyShopLog",t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per product in the shared list.
        return productPOJOS.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding doesn't search the view
     * tree again.
     */
    public class AddProductsHolder extends CustomHolder {
        TextView tv_percent_off,tv_services_name,tv_prices,tv_mrp_price,tv_product_unit;
        Button btn_add,btn_remove;
        ImageView iv_remove,iv_add;
        TextView tv_cart_count;
        /**
         * The stepper with minus, count and plus; it is shown in place of btn_add while the
         * product is in the cart.
         */
        LinearLayout card_add_remove;
        ImageView iv_add_wishlist,iv_product;

        public AddProductsHolder(@NonNull View itemView) {
            super(itemView);
            tv_percent_off = itemView.findViewById(R.id.tv_percent_off);
            tv_services_name = itemView.findViewById(R.id.tv_services_name);
            tv_prices = itemView.findViewById(R.id.tv_prices);
            tv_mrp_price = itemView.findViewById(R.id.tv_mrp_price);
            tv_product_unit = itemView.findViewById(R.id.tv_product_unit);
            btn_add = itemView.findViewById(R.id.btn_add);
            btn_remove = itemView.findViewById(R.id.btn_remove);
            iv_remove = itemView.findViewById(R.id.iv_remove);
            iv_add = itemView.findViewById(R.id.iv_add);
            tv_cart_count = itemView.findViewById(R.id.tv_cart_count);
            card_add_remove = itemView.findViewById(R.id.card_add_remove);
            iv_add_wishlist = itemView.findViewById(R.id.iv_add_wishlist);
            iv_product = itemView.findViewById(R.id.iv_product);
        }
    }
}
