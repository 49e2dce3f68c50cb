/*
 * Shows one product passed in through the launching intent and lets the shopper change its cart
 * quantity, toggle its wishlist state and share it. onLanchActivity fills the views from that
 * ProductPOJO and marks it as in the cart if a stored cart holds the same seller_product_id. It
 * then collects up to five image paths, which feed both the carousel and the auto-advancing
 * ViewPager. Cart and wishlist changes take one of two paths: guests change the device-kept list
 * through PrefManager, and signed-in users call the bazar API and, on success, mirror the result
 * into the "CartList" or "WishList" JSON strings in preferences. The cart holds items from one
 * seller at a time, so a conflicting add opens a dialog that clears the cart and retries the add.
 */
package com.ixrono.mart.customer_app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.CustomPagerAdapter;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the displayed product in productPOJO and edits that same object from every listener and
 * network callback, so its isAddedToCart and cart_quantity always reflect the latest action,
 * including ones the server has not yet confirmed.
 */
public class ProductDetailsActivity extends BaseActivity{

    Activity activity;
    CarouselView carouselView;
    Context context;
    TextView tv_product, tv_total_price, tv_percent_off, tv_unit, tv_product_info, tv_disclaimer, tv_country, tv_mrp, tv_cart_count;
    Button  btn_add_to_cart;
    ImageView iv_share, iv_favourite, iv_add, iv_remove;
    /**
     * Fallback carousel image, indexed by page position when the product has no image paths.
     */
    int[] sampleImages = {R.drawable.becomeicon};
    ProductPOJO productPOJO;
    LinearLayout card_add_remove;

    ViewPager viewPager;
    private ImageView[] ivArrayDotsPager;
    private LinearLayout llPagerDots;
    CustomPagerAdapter pagerAdapter;
    Timer timer,timer1;
    /**
     * Loads carousel page images by position from imageList, which onLanchActivity fills before
     * the listener is attached.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            // Spaces in a stored path are encoded as %20 before the path is joined to the host, so
            // a path like "img/rice bag.jpg" loads as "img/rice%20bag.jpg".
            if (imageList != null && imageList.size() > 0) {
                Glide.with(context)
                        .load("https://market.example/" + imageList.get(position).replace(" ", "%20"))
                        .placeholder(R.drawable.product_placeholder)
                        .error(R.drawable.product_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } else {
                // Reached only when imageList is empty, and it reads sampleImages by position.
                imageView.setImageResource(sampleImages[position]);
            }
        }
    };
    /**
     * Image paths in image1..image5 order, skipping null slots; the same list backs the carousel,
     * the pager adapter and the dot count.
     */
    ArrayList<String> imageList = new ArrayList<>();

    /**
     * Layout resource handed to BaseActivity for this screen.
     */
    @Override
    protected int setLayout() {
        return R.layout.layout_item_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the image auto-scroll, whose thread would otherwise outlive the screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Binds views, fills them from the intent's "TransferData" product, syncs cart state, wires
     * every click listener and finally starts the image pager.
     */
    @Override
    protected void onLanchActivity() {

        activity = this;
        context = this;
        setBackListiner();
        setTitle("Product Details");
        // Refreshes the cart badge before the product is read, so the count appears even if
        // reading the extra fails.
        setCartItemsCount();

        carouselView = find(R.id.carouselView);
        tv_product = find(R.id.tv_product);
        tv_total_price = find(R.id.tv_total_price);
        tv_mrp = find(R.id.tv_mrp);
        tv_percent_off = find(R.id.tv_percent_off);
        tv_unit = find(R.id.tv_unit);
        tv_product_info = find(R.id.tv_product_info);
        tv_country = find(R.id.tv_country);
        tv_disclaimer = find(R.id.tv_disclaimer);
        btn_add_to_cart = find(R.id.btn_add_to_cart);
        iv_share = find(R.id.iv_share);
        iv_favourite = find(R.id.iv_favourite);

        iv_remove = findViewById(R.id.iv_remove);
        iv_add = findViewById(R.id.iv_add);
        tv_cart_count = findViewById(R.id.tv_quantity);
        card_add_remove = findViewById(R.id.card_add_remove);

        // Any exception here, such as a missing extra, ends the rest of the filling; the code
        // after the catch still runs with whatever imageList holds.
        try {
            productPOJO = (ProductPOJO) getIntent().getSerializableExtra("TransferData");
            UtilityFunction.checkTextViewSetValue(productPOJO.brand_name + " " + productPOJO.productName, tv_product);
            UtilityFunction.checkTextViewSetValue(UtilityFunction.plainAmount(productPOJO.selling_price), tv_total_price);
            UtilityFunction.checkTextViewSetValue("₹" + productPOJO.mrp.intValue() + "", tv_mrp);
            // The MRP is drawn struck through so it reads as the pre-discount price.
            tv_mrp.setPaintFlags(tv_mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Prices are compared on their whole-number parts, so 99.50 against 99.00 counts as
            // equal and the MRP and discount badge are hidden.
            if (productPOJO.selling_price.intValue() == productPOJO.mrp.intValue()) {
                tv_mrp.setVisibility(View.GONE);
                tv_percent_off.setVisibility(View.GONE);
            } else {
                tv_mrp.setVisibility(View.VISIBLE);
                tv_percent_off.setVisibility(View.VISIBLE);
            }

            UtilityFunction.checkTextViewSetValue(productPOJO.qty + " " + productPOJO.uom, tv_unit);
            // Integer arithmetic truncates the discount: MRP 120 and selling price 90 give (30 *
            // 100) / 120 = 25, shown as "25%" over "OFF".
            int percent = ((productPOJO.mrp.intValue() - productPOJO.selling_price.intValue()) * 100) / productPOJO.mrp.intValue();
            tv_percent_off.setText(percent + "%\nOFF");
            if (productPOJO.description != null) {
                // The FROM_HTML_MODE_COMPACT overload exists only from API 24 (N); older devices
                // use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_product_info.setText(Html.fromHtml(productPOJO.description, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    tv_product_info.setText(Html.fromHtml(productPOJO.description));
                }
            } else {
                UtilityFunction.checkTextViewSetValue(productPOJO.description, tv_product_info);
            }

            if (productPOJO.disclaimer != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv_disclaimer.setText(Html.fromHtml(productPOJO.disclaimer, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    tv_disclaimer.setText(Html.fromHtml(productPOJO.disclaimer));
                }
            }

            // A guest's cart is the one kept on the device.
            ArrayList<ProductPOJO> cartList = PrefManager.getSkipClcik(context).equals("skip") ? PrefManager.GetAddedCartList(context) : PrefManager.getCartList(context);
            // Matches on seller_product_id without breaking, so if several stored entries match,
            // the last one's quantity is shown.
            if (cartList != null && cartList.size() > 0) {
                Log.e("ProductDetailsActivity", new Gson().toJson(cartList));
                for (ProductPOJO productPOJOCart : cartList) {
                    if (productPOJO.seller_product_id.equals(productPOJOCart.seller_product_id)) {
                        productPOJO.isAddedToCart = true;
                        productPOJO.cart_quantity = productPOJOCart.cart_quantity;
                    }
                }
            }
            // isAddedToCart is a Boolean that may be null, so null is checked before unboxing.
            if (productPOJO.isAddedToCart != null && productPOJO.isAddedToCart) {
                btn_add_to_cart.setVisibility(View.GONE);
                card_add_remove.setVisibility(View.VISIBLE);
                tv_cart_count.setText(productPOJO.cart_quantity + "");
            }
            if (productPOJO.isAddedInWishList != null && productPOJO.isAddedInWishList) {
                iv_favourite.setImageResource(R.drawable.ic_heart);
            } else {
                iv_favourite.setImageResource(R.drawable.ic_empty_hear);
            }
            // Each non-null slot is appended in order, so image1 and image3 present give a
            // two-item list [image1, image3].
            if (productPOJO.image1 != null) {
                imageList.add(productPOJO.image1);
            }
            if (productPOJO.image2 != null) {
                imageList.add(productPOJO.image2);
            }
            if (productPOJO.image3 != null) {
                imageList.add(productPOJO.image3);
            }
            if (productPOJO.image4 != null) {
                imageList.add(productPOJO.image4);
            }
            if (productPOJO.image5 != null) {
                imageList.add(productPOJO.image5);
            }
            tv_country.setText(productPOJO.origin_country);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The page count is set only when there are real images; otherwise the carousel keeps its
        // default count and imageListener falls back to sampleImages.
        if (imageList != null && imageList.size() > 0) {
            carouselView.setPageCount(imageList.size());
        }
        carouselView.setImageListener(imageListener);
        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });

        // The tap picks the action from the current isAddedInWishList, which the wishlist
        // callbacks flip only after the server succeeds.
        iv_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productPOJO.isAddedInWishList != null && productPOJO.isAddedInWishList) {
                    removeFromWishList();
                } else {
                    addToWishList();
                }
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent myIntent = new Intent(Intent.ACTION_SEND);
                    myIntent.setType("text/plain");
                    myIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    // A null brand or name is concatenated as the text "null", and the replace
                    // below strips it, so a null brand turns "null Rice" into " Rice" before the
                    // trim.
                    String shareBody = "\nYou can order online " + productPOJO.brand_name + " " + productPOJO.productName + ".\n\n";
                    shareBody = shareBody + "https://play.google.com/store/apps/details?id=com.ixrono.mart" + "\n\n";
                    shareBody = shareBody.replace("null", "").trim();
                    myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(myIntent, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The new quantity comes from the shown count, not from productPOJO; with "2"
                    // on screen the UI, the model and the request all become 3 before any server
                    // reply.
                    Integer count = Integer.parseInt(tv_cart_count.getText().toString()) + 1;
                    tv_cart_count.setText("" + count);
                    productPOJO.cart_quantity = count;

                    // Guests update the device cart and badge at once; signed-in users send the
                    // new quantity through updateCart, which refreshes the badge only on success.
                    if (PrefManager.getSkipClcik(context).equals("skip")) {
                        PrefManager.UpdateCartList(context, productPOJO, count);
                        setCartItemsCount();
                    } else {
                        updateCart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Decrements from the shown count; reaching 0 removes the item instead of
                    // sending a quantity of zero.
                    Integer count = Integer.parseInt(tv_cart_count.getText().toString()) - 1;
                    productPOJO.cart_quantity = count;
                    // At 0 the stepper is swapped back to the add button at once; the count text
                    // is left unchanged because its container is hidden.
                    if (count == 0) {
                        card_add_remove.setVisibility(View.GONE);
                        btn_add_to_cart.setVisibility(View.VISIBLE);
                        productPOJO.isAddedToCart = false;
                        if (PrefManager.getSkipClcik(context).equals("skip")) {
                            PrefManager.UpdateCartList(context, productPOJO, count);
                            setCartItemsCount();
                        } else {
                            removeFromCart();
                        }
                    } else {
                        tv_cart_count.setText("" + count);
                        if (PrefManager.getSkipClcik(context).equals("skip")) {
                            PrefManager.UpdateCartList(context, productPOJO, count);
                            setCartItemsCount();
                        } else {
                            updateCart();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs after imageList is filled above, since the pager adapter and dot array are sized
        // from it.
        setUpViewPager();
    }

    /**
     * Attaches the image pager, builds one dot per image, keeps the highlighted dot in step with
     * the selected page and starts a timer that advances the page.
     */
    public void setUpViewPager(){
        llPagerDots = findViewById(R.id.pager_dots);
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new CustomPagerAdapter(context, imageList);
        viewPager.setAdapter(pagerAdapter);
        setupPagerIndidcatorDots();
        // Guards the empty case: with no images there is no dot to highlight.
        if (ivArrayDotsPager.length > 0) {
            ivArrayDotsPager[0].setImageResource(R.drawable.page_indicator_selected);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears every dot and then marks the selected one; this relies on the pager
                // having exactly as many pages as dots, as both come from imageList.
                for (int i = 0; i < ivArrayDotsPager.length; i++) {
                    ivArrayDotsPager[i].setImageResource(R.drawable.page_unselected_bg);
                }
                ivArrayDotsPager[position].setImageResource(R.drawable.page_indicator_selected);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The handler is created on the main thread in this method, and Timer runs on its own
        // thread, so each tick is posted here to change the pager on the UI thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps after the last page: with three images the ticks select 0, 1, 2 and then
                // reset to 0; with no images currentPage stays 0.
                if (currentPage == ivArrayDotsPager.length) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage++);
            }
        };
        // The first tick comes DELAY_MS (1 s) after setup and repeats every PERIOD_MS (3 s);
        // onDestroy cancels it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);
    }

    /**
     * Next page index for the auto-advance; it is read and advanced only in the posted Runnable,
     * so always on the UI thread.
     */
    int currentPage = 0;
    final long DELAY_MS = 1000;
    final long PERIOD_MS = 3000;
    /**
     * Fills llPagerDots with one 15x15 pixel dot per image, each with 5 pixel side margins, all
     * starting unselected.
     */
    private void setupPagerIndidcatorDots() {
        this.ivArrayDotsPager = new ImageView[imageList.size()];

        for (int i = 0; i < ivArrayDotsPager.length; i++) {
            ivArrayDotsPager[i] = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.setMargins(5, 0, 5, 0);
            ivArrayDotsPager[i].setLayoutParams(params);
            ivArrayDotsPager[i].setImageResource(R.drawable.page_unselected_bg);
            ivArrayDotsPager[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setAlpha(1);
                }
            });

            llPagerDots.addView(ivArrayDotsPager[i]);
            // Keeps the dot row drawn above the pager it overlaps.
            llPagerDots.bringToFront();
        }
    }

    /**
     * Adds one unit of the product, guarding the one-seller cart rule on both the guest path and
     * the signed-in path.
     */
    private void addToCart() {
        if (PrefManager.getSkipClcik(context).equals("skip")) {
            Boolean failureExist = false;
            // A guest cart conflicts if any stored item has a different seller_id; an empty or
            // null cart never conflicts.
            if (PrefManager.GetAddedCartList(context) != null && PrefManager.GetAddedCartList(context).size() > 0) {
                for (ProductPOJO productPOJOcart : PrefManager.GetAddedCartList(context)) {
                    if (!productPOJO.seller_id.equals(productPOJOcart.seller_id)) {
                        failureExist = true;
                    }
                }
            }
            if (failureExist) {
                openAlertToDeleteCart();
            } else {
                // Guest adds are stored locally at once with quantity 1, with no network call.
                productPOJO.isAddedToCart = true;
                productPOJO.cart_quantity = 1;
                card_add_remove.setVisibility(View.VISIBLE);
                btn_add_to_cart.setVisibility(View.GONE);
                tv_cart_count.setText("1");
                PrefManager.addToCart(context, productPOJO);
                Toast.makeText(context, "Product added successfully", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The spinner is built per request and dismissed in both onResponse and onFailure.
            ACProgressFlower dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
            // The signed-in add always sends quantity 1; further units go through updateCart.
            ApiExecutor.getApiService().postData("api/bazar/cart-add?user-id=" + PrefManager.getString(context, "userId") +
                    "&seller-product-id=" + productPOJO.seller_product_id + "&product-quantity=" + "1").enqueue(new Callback<ShopRegResponse>() {
                @Override
                public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                    try {
                        // Dismissed first so the spinner closes even if reading the body below
                        // throws.
                        dialog.dismiss();
                        // For a non-2xx reply Retrofit leaves body() null, so the else branch
                        // throws and the catch shows "Try Again".
                        if (response.isSuccessful() && !response.body().getError()) {
                            productPOJO.isAddedToCart = true;
                            productPOJO.cart_quantity = 1;
                            card_add_remove.setVisibility(View.VISIBLE);
                            btn_add_to_cart.setVisibility(View.GONE);
                            tv_cart_count.setText("1");
                            Toast.makeText(context, "Product added successfully", Toast.LENGTH_SHORT).show();

                            // The server add is mirrored locally by appending this product to the
                            // stored "CartList" JSON, which setCartItemsCount then reads.
                            ArrayList<ProductPOJO> productList = new ArrayList<>();
                            if (!PrefManager.getString(context, "CartList").equals("")) {
                                productList.addAll(PrefManager.getCartList(context));
                            }
                            productList.add(productPOJO);
                            PrefManager.setString(context, "CartList", new Gson().toJson(productList));
                            setCartItemsCount();
                        } else {
                            // The server reports a different-seller conflict only through this
                            // exact message, compared without case; it leads to the same
                            // clear-cart dialog as the guest check.
                            if (response.body().getMsg().equalsIgnoreCase("You can add one shop item")) {
                                openAlertToDeleteCart();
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
                    dialog.dismiss();
                    Log.e("MyShopLog", t.toString());
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Non-cancellable dialog: Cancel keeps the cart and drops the add; Clear empties the cart and
     * repeats addToCart, which then passes the seller check.
     */
    private void openAlertToDeleteCart() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.inflate_alert);
        dialog.setCancelable(false);
        dialog.show();

        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btn_clear = dialog.findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Guests empty the device list directly; signed-in users go through clearCart,
                // which retries the add only after the server confirms the delete.
                if (PrefManager.getSkipClcik(context).equals("skip")) {
                    PrefManager.SaveAddedCartItems(context, new ArrayList<ProductPOJO>());
                    addToCart();
                } else {
                    clearCart();
                }
            }
        });
    }

    /**
     * Deletes the user's whole server cart, empties the local mirror and then runs addToCart again
     * to finish the add that conflicted.
     */
    private void clearCart() {
        ACProgressFlower dialog = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        ApiExecutor.getApiService().postData("api/bazar/full-cart-delete?user-id=" + PrefManager.getString(context, "userId")).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    dialog.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                        // An empty string is the marker the other callbacks test for "no stored
                        // cart".
                        PrefManager.setString(context, "CartList", "");
                        Toast.makeText(context, "Cart deleted successfully", Toast.LENGTH_SHORT).show();
                        setCartItemsCount();
                        // The retry runs after the local clear, so its own mirror step starts from
                        // an empty list.
                        addToCart();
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
                dialog.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes the product from the server cart and then drops one matching entry from the local
     * "CartList" mirror.
     */
    private void removeFromCart() {
        ACProgressFlower dialog = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        ApiExecutor.getApiService().postData("api/bazar/cart-delete?user-id=" + PrefManager.getString(context, "userId") + "&seller-product-id=" + productPOJO.seller_product_id).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    dialog.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                        // Resets the model only after success, though the remove listener has
                        // already swapped the UI back to the add button.
                        productPOJO.cart_quantity = 0;
                        productPOJO.isAddedToCart = false;
                        Toast.makeText(context, "Product deleted successfully", Toast.LENGTH_SHORT).show();

                        ArrayList<ProductPOJO> productList = new ArrayList<>();
                        if (!PrefManager.getString(context, "CartList").equals("")) {
                            productList.addAll(Arrays.asList(new Gson().fromJson(PrefManager.getString(context, "CartList"), ProductPOJO[].class)));
                            // The loop keeps overwriting index, so the last entry with this
                            // seller_product_id is removed; index stays -1 when none matches and
                            // nothing is removed.
                            int index = -1;
                            int position = 0;
                            for (ProductPOJO productPOJOCart : productList) {
                                if (productPOJOCart.seller_product_id.equals(productPOJO.seller_product_id)) {
                                    index = position;
                                }
                                position++;
                            }
                            if (index >= 0) {
                                productList.remove(index);
                            }
                        }
                        // Always rewrites the mirror, so an empty stored string becomes the JSON
                        // "[]".
                        PrefManager.setString(context, "CartList", new Gson().toJson(productList));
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
                dialog.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends productPOJO.cart_quantity, already set by the add or remove listener, and copies it
     * into the local mirror on success.
     */
    private void updateCart() {
        ACProgressFlower dialog = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        ApiExecutor.getApiService().postData("api/bazar/cart-update?user-id=" + PrefManager.getString(context, "userId") +
                "&seller-product-id=" + productPOJO.seller_product_id + "&product-quantity=" + productPOJO.cart_quantity).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    dialog.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                        Toast.makeText(context, "Quantity updated", Toast.LENGTH_SHORT).show();

                        ArrayList<ProductPOJO> productList = new ArrayList<>();
                        if (!PrefManager.getString(context, "CartList").equals("")) {
                            productList.addAll(Arrays.asList(new Gson().fromJson(PrefManager.getString(context, "CartList"), ProductPOJO[].class)));
                            // Every entry matching the seller_product_id gets the new quantity,
                            // not just the first.
                            for (ProductPOJO productPOJOCart : productList) {
                                if (productPOJOCart.seller_product_id.equals(productPOJO.seller_product_id)) {
                                    productPOJOCart.cart_quantity = productPOJO.cart_quantity;
                                }
                            }
                        }
                        PrefManager.setString(context, "CartList", new Gson().toJson(productList));
                        setCartItemsCount();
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
                dialog.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds the product to the server wishlist and, on success, flips the heart icon and appends
     * the product to the stored "WishList" JSON.
     */
    private void addToWishList() {
        ACProgressFlower dialog = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        ApiExecutor.getApiService().postData("api/bazar/wishlist/add?user-id=" + PrefManager.getString(context, "userId") +
                "&seller-product-id=" + productPOJO.seller_product_id).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    dialog.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                        Toast.makeText(context, "Product added successfully to wishlist", Toast.LENGTH_SHORT).show();
                        productPOJO.isAddedInWishList = true;
                        iv_favourite.setImageResource(R.drawable.ic_heart);

                        ArrayList<ProductPOJO> productList = new ArrayList<>();
                        if (!PrefManager.getString(context, "WishList").equals("")) {
                            productList.addAll(Arrays.asList(new Gson().fromJson(PrefManager.getString(context, "WishList"), ProductPOJO[].class)));
                        }
                        // Appends without checking for an existing entry, so stored duplicates are
                        // possible.
                        productList.add(productPOJO);
                        PrefManager.setString(context, "WishList", new Gson().toJson(productList));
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
                dialog.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes the product from the server wishlist and, on success, drops the last matching entry
     * from the stored "WishList" JSON.
     */
    private void removeFromWishList() {
        ACProgressFlower dialog = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        ApiExecutor.getApiService().postGetData("api/bazar/wishlist/delete?user-id=" + PrefManager.getString(context, "userId") +
                "&seller-product-id=" + productPOJO.seller_product_id).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    dialog.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                        Toast.makeText(context, "Product remove successfully from wishlist", Toast.LENGTH_SHORT).show();
                        productPOJO.isAddedInWishList = false;
                        iv_favourite.setImageResource(R.drawable.ic_empty_hear);

                        ArrayList<ProductPOJO> productList = new ArrayList<>();
                        // Both "" and "[]" skip parsing, since either means the stored wishlist is
                        // empty.
                        if (!PrefManager.getString(context, "WishList").equals("") && !PrefManager.getString(context, "WishList").equals("[]")) {
                            productList.addAll(Arrays.asList(new Gson().fromJson(PrefManager.getString(context, "WishList"), ProductPOJO[].class)));
                        }
                        if (productList.size() > 0) {
                            // null means no match; a boxed Integer is used so "not found" needs no
                            // sentinel number.
                            Integer index = null;
                            for (int i = 0; i < productList.size(); i++) {
                                if (productList.get(i).seller_product_id.equals(productPOJO.seller_product_id)) {
                                    index = i;
                                }
                            }
                            if (index != null) {
                                // intValue() selects ArrayList.remove(int), which removes by
                                // position; passing the Integer would call remove(Object) and look
                                // for an equal element instead.
                                productList.remove(index.intValue());
                            }
                        }
                        PrefManager.setString(context, "WishList", new Gson().toJson(productList));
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
                dialog.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
