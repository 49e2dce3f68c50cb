/*
 * Shows one shop's storefront. It reads the shop from a launch extra, then fetches the shop's
 * details, products, categories and banners, the user's wishlist for that shop, and whether the
 * shop is a favourite, and uses them to fill the header, carousel and lists. The static fields
 * sellerId, profilePOJO, context, tv_cart_count and itemsCount let static helpers and other
 * screens reach the shop page in front, so each resume takes them back. A local broadcast receiver
 * keeps the wishlist and cart state of the shown products in step with changes made on other
 * screens. Searching swaps a search fragment into the page and starts a background search service,
 * which stopSearch ends.
 */
package com.ixrono.mart.customer_app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixrono.mart.Adapters.CategoryAdapter;
import com.ixrono.mart.MainActivity;
import com.ixrono.mart.Models.response.BazarHomePOJO;
import com.ixrono.mart.Models.response.BazarShopPOJO;
import com.ixrono.mart.Models.response.BusinessProfilePOJO;
import com.ixrono.mart.Models.response.CategoryPOJO;
import com.ixrono.mart.Models.response.MyBannerPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.customer_app.adapter.ProductsBannerAdapter;
import com.ixrono.mart.customer_app.adapter.TopSellingAdapter;
import com.ixrono.mart.search_module.SearchFragment;
import com.ixrono.mart.search_module.SearchService;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

/**
 * Layout, view lookup and back handling come from BaseActivity: setLayout names the layout, find
 * looks up views, and onLanchActivity is where this page does its setup.
 */
public class ViewShopProductsActivity extends BaseActivity {

    SwipeRefreshLayout refereshLayout;
    /**
     * rv_category is a vertical list, while rv_my_wishlist and rv_banner scroll horizontally;
     * their layout managers are set in onLanchActivity.
     */
    RecyclerView rv_category,rv_my_wishlist,rv_banner;
    /**
     * rv_top_selling gets a two-column grid, and rv_offer_products is the horizontal row that
     * shows the shop's products from the shop-details call.
     */
    RecyclerView rv_top_selling, rv_offer_products;
    CategoryAdapter categoryAdapter;
    ImageView iv_call,iv_whatsapp, iv_map, iv_share;
    /**
     * Set from the TransferData launch extra and then replaced by the first seller profile that
     * shop-details returns. setTiming and convertAddress read this static field rather than a
     * local copy, so they must run after it holds this shop.
     */
    public static BusinessProfilePOJO profilePOJO;
    TextView tv_distance, tv_address, tv_delivery_freq, tv_min_delivery,tv_delivery_charge;
    LinearLayout ll_delivery_freq,ll_delivery_charge;
    LinearLayout tv_wishlist_hint;
    TopSellingAdapter sellingAdapter;
    /**
     * The wishlist items for this shop. Each wishlist fetch replaces it, and the receiver adds,
     * removes or updates entries in place before notifying the wishlist adapter.
     */
    ArrayList<ProductPOJO> productPOJOS;
    ArrayList<MyBannerPOJO> myBannerPOJOS;
    ArrayList<CategoryPOJO> categoryPOJOS;
    TextView tv_category_wise, tv_timing;
    ProductsBannerAdapter bannerAdapter;
    /**
     * Taken from the TransferAnotherData launch extra. When present, its ShopTiming and
     * totalDistance are shown in place of the timing and distance computed from the fetched
     * profile.
     */
    BazarShopPOJO shopPOJO;
    CarouselView carouselView;
    /**
     * Total quantity across all cart entries, not the number of distinct products; setItemsCount
     * rebuilds it from the stored cart each time.
     */
    public static int itemsCount = 0;
    public static TextView tv_cart_count;
    FrameLayout fl_cart;
    /**
     * This is static and shared across instances. It is overwritten by each launch that carries a
     * shop extra, and set back to its page's shop on each resume.
     */
    public static String sellerId = "";
    /** This page's shop: sellerId is set back to it on resume, after a page of another shop. */
    String pageSellerId = "";
    /**
     * Mean Earth radius in kilometres. The haversine formula multiplies the central angle in
     * radians by it to turn the angle into a distance.
     */
    public static final double AVERAGE_RADIUS_OF_EARTH_KM = 6371;
    /**
     * Holds the one fallback carousel image. Its length, 1, becomes the carousel page count
     * whenever no banners are available.
     */
    int[] sampleImages = {R.drawable.store_page};
    Activity activity;
    ImageView iv_favourite;
    /**
     * Decides which call a tap on the heart makes. getFavourite sets it from the server list, and
     * each successful add or remove updates it.
     */
    Boolean isFavourite=false;
    TextView tv_title;
    /**
     * The user's favourite shops from the last getFavourite response, scanned for an entry
     * matching sellerId.
     */
    ArrayList<BazarShopPOJO> bazarShopPOJOS=new ArrayList<>();
    private FragmentManager fragmentManager;
    TopSellingAdapter topSellingAdapter;
    ImageView iv_search;
    EditText et_search;
    TextView tv_suggetion_hint;
    private String searchInput;
    Intent searchService;
    /**
     * Guards the search service so that repeated searches start it once; stopSearch stops it and
     * clears the flag.
     */
    Boolean isServiceStarted=false;

    /**
     * This is static so the broadcast receiver and other callers can refresh the badge. It relies
     * on the static context and tv_cart_count that onLanchActivity and onPostResume assign.
     */
    public static void setItemsCount() {
        // The sum is reset because it is rebuilt from the whole stored cart each time. For
        // example, entries with cart_quantity 2 and 3 give a badge of 5.
        itemsCount = 0;
        try {
            // When the skip preference is "skip" and an added-cart list exists, that list is
            // summed; otherwise the list from getCartList is summed. Any exception stops the loop,
            // leaves the partial sum, and is logged.
            if (PrefManager.getSkipClcik(context).equals("skip") && PrefManager.GetAddedCartList(context) != null) {
                for (ProductPOJO pojo : PrefManager.GetAddedCartList(context)) {
                    itemsCount = itemsCount + pojo.cart_quantity;
                }

            } else {
                for (ProductPOJO pojo : PrefManager.getCartList(context)) {
                    itemsCount = itemsCount + pojo.cart_quantity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // tv_cart_count is null after the page that set it is destroyed, so the count is still
        // computed but no view is touched.
        if (tv_cart_count != null) {
            tv_cart_count.setText(String.valueOf(itemsCount));
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Another shop page opened on top of this one took over the statics; they are this page's again.
        context = this;
        tv_cart_count = find(R.id.tv_cart_count);
        sellerId = pageSellerId;
        // The badge, wishlist and favourite heart are fetched again on each resume, since other
        // screens can change the cart, wishlist or favourites while this page is hidden.
        setItemsCount();
        getWishListProducts();
        getFavourite();
    }

    /**
     * Set in onLanchActivity and on every resume, and cleared when that page is destroyed. The
     * static helpers read it, so it refers to the shop page in front.
     */
    static Context context;

    @Override
    protected int setLayout() {
        // Supplies the layout that BaseActivity inflates before onLanchActivity looks up views by
        // id.
        return R.layout.activity_view_shop_products;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // LocalBroadcastManager.getInstance resolves to one application-wide manager, so the
            // static context can reach the receiver this page registered. A failure here is logged
            // and does not stop the destroy.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The statics let go of this page once it is gone.
        if (context == this) {
            context = null;
            tv_cart_count = null;
        }
    }

    @Override
    protected void onLanchActivity() {
        activity = this;
        // context is assigned before any progress dialog, adapter or layout manager is built,
        // because those all read the static field.
        context = this;
        setBackListiner();
        tv_title = find(R.id.tv_title);

        tv_address = find(R.id.tv_address);
        tv_timing = find(R.id.tv_mon_timing);
        tv_distance = find(R.id.tv_distance);
        tv_delivery_freq = find(R.id.tv_delivery_freq);
        ll_delivery_freq = find(R.id.ll_delivery_freq);

        iv_call = find(R.id.iv_call);
        iv_whatsapp = find(R.id.iv_whatsapp);
        iv_map = find(R.id.iv_map);
        carouselView = find(R.id.carouselView);
        refereshLayout=  find(R.id.refereshLayout);
        rv_offer_products = find(R.id.rv_offer_products);
        rv_category = find(R.id.rv_category);
        // Categories stack vertically; the other lists get their layout managers after the extras
        // are read.
        rv_category.setLayoutManager(new LinearLayoutManager(context));
        rv_top_selling = find(R.id.rv_top_selling);
        rv_my_wishlist = find(R.id.rv_my_wishlist);
        rv_banner = find(R.id.rv_banner);
        fl_cart = find(R.id.fl_cart);
        tv_cart_count = find(R.id.tv_cart_count);
        iv_favourite=find(R.id.iv_favourite);
        iv_share=find(R.id.iv_share);
        ll_delivery_charge=find(R.id.ll_delivery_charges);
        tv_min_delivery=find(R.id.tv_min_order_amount);
        tv_delivery_charge=find(R.id.tv_delivery_charge);

        //Registering receiver for wishlist and cart updates
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("UpdateReciever"));
        iv_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap trusts isFavourite, so the heart's icon and the server call stay matched
                // only after getFavourite or an earlier add or remove has set the flag.
                if(isFavourite){
                    removeFromFavourite();
                }else {
                    addToFavouriteShop();
                }
            }
        });
        fl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart lives in MainActivity, opened with the ShowCartItem marker.
                // finishAffinity then closes this page and the activities below it in the task, so
                // back does not return here.
                Intent intent = new Intent(ViewShopProductsActivity.this, MainActivity.class);
                intent.putExtra("TransferData", "ShowCartItem");
                startActivity(intent);
                finishAffinity();
            }
        });

        try {
            // TransferData carries a BusinessProfilePOJO. Its name, address and seller id fill the
            // header at once, before the network details arrive.
            if (getIntent().hasExtra("TransferData")) {
                profilePOJO = (BusinessProfilePOJO) getIntent().getSerializableExtra("TransferData");
                UtilityFunction.checkTextViewSetValue(profilePOJO.shopName, tv_title);
                sellerId = profilePOJO.seller_id;
                if (profilePOJO != null && profilePOJO.address1 != null)
                    UtilityFunction.checkTextViewSetValue(profilePOJO.address1 + " " + profilePOJO.address2 + " " + profilePOJO.city + " " + profilePOJO.state + " " + profilePOJO.pinCode, tv_address);
                // These call, chat and share listeners last only until shop details load, because
                // getShopDetails installs new ones built from the fetched profile.
                iv_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL opens the dialler with the number filled in but does not
                        // place the call, so no call permission is needed.
                        intent.setData(Uri.parse("tel:" + profilePOJO.contactNo));
                        startActivity(intent);
                    }
                });
                iv_whatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent waIntent = new Intent(Intent.ACTION_MAIN);
                            // The intent is aimed at one chat app's conversation screen through
                            // its package and component, and the number is passed in the jid
                            // extra.
                            waIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                            waIntent.setAction(Intent.ACTION_SEND);
                            waIntent.setType("text/plain");
                            waIntent.putExtra(Intent.EXTRA_TEXT, "");

                            String toNumber = "";
                            // A 10-character number gets the country prefix 91 in front, so ten
                            // digits become twelve; any other length keeps its digits and gets the
                            // chat suffix appended instead.
                            if (profilePOJO.whatsappNo.length() == 10) {
                                toNumber = "91" + profilePOJO.whatsappNo;
                            } else {
                                toNumber = profilePOJO.whatsappNo + "@s.whatsapp.net";
                            }

                            waIntent.putExtra("jid", toNumber);
                            waIntent.setPackage("com.whatsapp");
                            activity.startActivity(waIntent);
                        } catch (Exception e) {
                            // If the chat app is not installed, starting the intent throws, and
                            // the exception text is shown in a short toast.
                            Toast.makeText(activity, "Error/n" + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                                    getString(R.string.app_name));
                            // The shared text names the shop and adds the store listing link;
                            // createChooser lets the user pick the app to send it with.
                            String sAux="\nYou can order online from "+profilePOJO.shopName+" using EPIMART app.\n\n";
                            sAux = sAux + "https://play.google.com/store/apps/details?id=com.ixrono.mart\n\n";
                            sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                            startActivity(Intent.createChooser(sendIntent, "choose one"));
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // TransferAnotherData carries a BazarShopPOJO. If both extras are present, this block
            // runs second, so its seller id and listeners replace those set above.
            if (getIntent().hasExtra("TransferAnotherData")) {
                shopPOJO = (BazarShopPOJO) getIntent().getSerializableExtra("TransferAnotherData");
                UtilityFunction.checkTextViewSetValue(shopPOJO.shopName, tv_title);
                UtilityFunction.checkTextViewSetValue(shopPOJO.address1, tv_address);
                sellerId = shopPOJO.sellerId;
                iv_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + shopPOJO.contactNo));
                        startActivity(intent);
                    }
                });
                iv_whatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent waIntent = new Intent(Intent.ACTION_MAIN);
                            waIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                            waIntent.setAction(Intent.ACTION_SEND);
                            waIntent.setType("text/plain");
                            waIntent.putExtra(Intent.EXTRA_TEXT, "");

                            String toNumber = "";
                            // The same length rule as above applies: 10 characters get 91 in
                            // front, and any other length gets the chat suffix appended.
                            if (shopPOJO.whatsappNo.length() == 10) {
                                toNumber = "91" + shopPOJO.whatsappNo;
                            } else {
                                toNumber = shopPOJO.whatsappNo + "@s.whatsapp.net";
                            }

                            waIntent.putExtra("jid", toNumber);
                            waIntent.setPackage("com.whatsapp");
                            activity.startActivity(waIntent);
                        } catch (Exception e) {
                            Toast.makeText(activity, "Error/n" + e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                                    getString(R.string.app_name));
                            String sAux="\nYou can order online from "+shopPOJO.shopName+" using EPIMART app.\n\n";
                            sAux = sAux + "https://play.google.com/store/apps/details?id=com.ixrono.mart\n\n";
                            sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                            startActivity(Intent.createChooser(sendIntent, "choose one"));
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // Recorded after both extras are read, so onPostResume can restore this shop's id once
            // another shop page has overwritten the static. With neither extra, the earlier static
            // value becomes this page's shop.
            pageSellerId = sellerId;
            // An exception while reading the extras skips both the record above and this fetch;
            // the catch below only logs it.
            getShopDetails(sellerId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rv_offer_products.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv_my_wishlist.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv_banner.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Top-selling products are laid out two per row.
        rv_top_selling.setLayoutManager(new GridLayoutManager(context, 2));
        setSearchProducts();
         // Pull-to-refresh fetches the details and wishlist again. The spinner is cleared at once,
         // and the progress dialogs of those calls show the loading instead.
         refereshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
             @Override
             public void onRefresh() {
                 getShopDetails(sellerId);
                 getWishListProducts();
                 refereshLayout.setRefreshing(false);
             }
         });
    }

    /**
     * Loads every favourite shop of the stored user and fills the heart if any entry's sellerId
     * equals the current sellerId. A failed or erroneous response leaves the icon and the flag as
     * they were.
     */
    private void getFavourite() {
        try {
            final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
            acProgressFlower.show();
            Call<BazarHomePOJO> call = ApiExecutor.getApiService().getBazarData("api/bazar/favorite-shops?user-id="+ PrefManager.getString(context,"userId"));
            call.enqueue(new Callback<BazarHomePOJO>() {
                @Override
                public void onResponse(Call<BazarHomePOJO> call, Response<BazarHomePOJO> response) {
                    acProgressFlower.dismiss();
                    try {
                        bazarShopPOJOS=new ArrayList<>();
                        if (response.isSuccessful() && ! response.body().getError()) {
                            bazarShopPOJOS=response.body().getFavorite_shops();
                            // The flag is cleared before the scan so that a shop removed from
                            // favourites elsewhere shows an empty heart.
                            isFavourite=false;
                            if(bazarShopPOJOS.size()>0){
                                for(BazarShopPOJO pojo:bazarShopPOJOS){
                                        // Each entry has its own try, so an entry whose sellerId
                                        // is null is logged and skipped instead of ending the
                                        // scan.
                                        try {
                                            if(pojo.sellerId.equals(sellerId)){
                                                isFavourite=true;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                }
                            }else {
                                isFavourite=false;
                            }
                            if (isFavourite) {
                                iv_favourite.setImageResource(R.drawable.ic_heart);
                            } else {
                                iv_favourite.setImageResource(R.drawable.ic_empty_hear);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<BazarHomePOJO> call, Throwable e) {
                    try {
                        acProgressFlower.dismiss();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the user id and sellerId to the add endpoint. On success the heart fills and the flag
     * is set; in both outcomes the server's message is shown.
     */
    private void addToFavouriteShop() {
        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        String url="api/bazar/favorite-shops/add?user-id="+PrefManager.getString(context,"userId")+"&shop-id="+sellerId;
        Call<ShopRegResponse> call=ApiExecutor.getApiService().postData(url);
        call.enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && ! response.body().getError()) {
                        iv_favourite.setImageResource(R.drawable.ic_heart);
                        isFavourite=true;
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }else {
                        // An unsuccessful response usually has no body, so reading its message
                        // throws here, and the catch logs it without a toast.
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable e) {
                // A network failure only closes the dialog; the heart and the flag keep their
                // earlier state.
                acProgressFlower.dismiss();
            }
        });
    }

    /**
     * Sends the same two ids to the delete endpoint through postGetData. On success it clears the
     * flag and empties the heart, and the server's message is shown.
     */
    private void removeFromFavourite() {
        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        String url="api/bazar/favorite-shops/delete?user-id="+PrefManager.getString(context,"userId")+"&shop-id="+sellerId;
        Call<ShopRegResponse> call=ApiExecutor.getApiService().postGetData(url);
        call.enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try{
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && ! response.body().getError()) {
                        isFavourite=false;
                        iv_favourite.setImageResource(R.drawable.ic_empty_hear);
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable e) {
                acProgressFlower.dismiss();
            }
        });
    }


    /**
     * Runs on the worker thread that getShopDetails starts. It geocodes the static profile's
     * address to at most one match, measures from the coordinates stored under ShopLatitude and
     * ShopLongitude, and posts the distance to the label.
     */
    public void convertAddress() {
        try {
            // Without a profile or a first address line there is nothing to geocode, so the
            // distance label keeps whatever text it had.
            if (profilePOJO != null && profilePOJO.address1 != null && !profilePOJO.address1.isEmpty()) {
                Geocoder gc = new Geocoder(this);
                // The query joins first line, city, state and pin code; the second address line is
                // left out. The 1 limits the geocoder to its best match.
                List<Address> list = gc.getFromLocationName(profilePOJO.address1 + "," + profilePOJO.city + "," + profilePOJO.state + " " + profilePOJO.pinCode, 1);
                if (list != null) {
                    if (list.size() > 0) {
                        double lat = list.get(0).getLatitude();
                        double lng = list.get(0).getLongitude();
                        // A missing or non-numeric stored coordinate makes parseDouble throw,
                        // which the outer catch logs, leaving the label unchanged.
                        double currentlat = Double.parseDouble(PrefManager.getString(context, "ShopLatitude"));
                        double currentlng = Double.parseDouble(PrefManager.getString(context, "ShopLongitude"));
                        final double distance = calculateDistanceInKilometer(currentlat, currentlng, lat, lng);
                        // Views may only be touched on the main thread, so the label update is
                        // posted there from the worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_distance.setText(UtilityFunction.round(distance, 2) + "KM");
                            }
                        });
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Haversine distance, rounded to whole kilometres
    public double calculateDistanceInKilometer(double userLat, double userLng, double venueLat, double venueLng) {

        // Worked example: from 0,0 to 0,1 the latitude difference is 0 and the longitude
        // difference is about -0.017453 radians. That gives a as about 7.615e-5 and c as about
        // 0.017453, so 6371 times c is 111.19, returned as 111.
        double latDistance = Math.toRadians(userLat - venueLat);
        double lngDistance = Math.toRadians(userLng - venueLng);

        // a is the square of half the chord length between the points on a unit sphere; the
        // cosines scale the longitude term for latitude.
        double a = sin(latDistance / 2) * sin(latDistance / 2) + cos(Math.toRadians(userLat)) * cos(Math.toRadians(venueLat))
                * sin(lngDistance / 2) * sin(lngDistance / 2);

        // c is the central angle in radians. atan2 keeps it accurate for both very close and
        // nearly opposite points.
        double c = 2 * atan2(sqrt(a), sqrt(1 - a));

        return (Math.round(AVERAGE_RADIUS_OF_EARTH_KM * c));
    }

    /**
     * Shows today's hours from the static profile. Calendar.DAY_OF_WEEK runs from SUNDAY as 1 to
     * SATURDAY as 7, and each case reads that weekday's status and times. A status equal to
     * "Closed" is shown in red; otherwise the from and to times are formatted and joined with a
     * dash.
     */
    private void setTiming() {
        try {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            System.out.print("Today is ");
            switch (day) {
                case Calendar.SUNDAY:
                    System.out.print("Sunday");
                    // The comparison is case-sensitive, so only the exact text "Closed" counts as
                    // closed; a null status throws, and the catch below logs it.
                    if (profilePOJO.sundayStatus.equals("Closed")) {
                        tv_timing.setText(profilePOJO.sundayStatus);
                        tv_timing.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        // For an open day, each of the two times is passed through
                        // changeTimeFormat before joining, giving text such as from-time, dash,
                        // to-time.
                        tv_timing.setText(UtilityFunction.changeTimeFormat(profilePOJO.sundayFromTime) + "-" + UtilityFunction.changeTimeFormat(profilePOJO.sundayToTime));
                    }
                    break;
                case Calendar.MONDAY:
                    if (profilePOJO.mondayStatus.equals("Closed")) {
                        tv_timing.setText(profilePOJO.mondayStatus);
                        tv_timing.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        tv_timing.setText(UtilityFunction.changeTimeFormat(profilePOJO.mondayFromTime) + "-" + UtilityFunction.changeTimeFormat(profilePOJO.mondayToTime));
                    }
                    System.out.print("Monday");
                    break;
                case Calendar.TUESDAY:
                    if (profilePOJO.tuesdayStatus.equals("Closed")) {
                        tv_timing.setText(profilePOJO.tuesdayStatus);
                        tv_timing.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        tv_timing.setText(UtilityFunction.changeTimeFormat(profilePOJO.tuesdayFromTime) + "-" + UtilityFunction.changeTimeFormat(profilePOJO.tuesdayToTime));
                    }
                    System.out.print("Tuesday");
                    break;
                case Calendar.WEDNESDAY:
                    if (profilePOJO.wednesdayStatus.equals("Closed")) {
                        tv_timing.setText(profilePOJO.wednesdayStatus);
                        tv_timing.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        tv_timing.setText(UtilityFunction.changeTimeFormat(profilePOJO.wednesdayFromTime) + "-" + UtilityFunction.changeTimeFormat(profilePOJO.wednesdayToTime));
                    }
                    System.out.print("Wednesday");
                    break;
                case Calendar.THURSDAY:
                    if (profilePOJO.thursdayStatus.equals("Closed")) {
                        tv_timing.setText(profilePOJO.thursdayStatus);
                        tv_timing.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        tv_timing.setText(UtilityFunction.changeTimeFormat(profilePOJO.thursdayFromTime) + "-" + UtilityFunction.changeTimeFormat(profilePOJO.thursdayToTime));
                    }
                    System.out.print("Thursday");
                    break;
                case Calendar.FRIDAY:
                    if (profilePOJO.fridayStatus.equals("Closed")) {
                        tv_timing.setText(profilePOJO.fridayStatus);
                        tv_timing.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        tv_timing.setText(UtilityFunction.changeTimeFormat(profilePOJO.fridayFromTime) + "-" + UtilityFunction.changeTimeFormat(profilePOJO.fridayToTime));
                    }
                    System.out.print("Friday");
                    break;
                case Calendar.SATURDAY:
                    if (profilePOJO.saturdayStatus.equals("Closed")) {
                        tv_timing.setText(profilePOJO.saturdayStatus);
                        tv_timing.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        tv_timing.setText(UtilityFunction.changeTimeFormat(profilePOJO.saturdayFromTime) + "-" + UtilityFunction.changeTimeFormat(profilePOJO.saturdayToTime));
                    }
                    System.out.print("Saturday");
                    break;
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Fetches one shop's profile, products, categories and banners. It fills the header, delivery,
     * timing and distance, marks products already in the stored cart, and sets up the product row
     * and categories. It then shows shop banners or falls back to getBannerList. The parameter
     * shadows the static sellerId, and callers pass the current value.
     */
    private void getShopDetails(String sellerId) {

        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        Call<ProductHomePOJO> call = ApiExecutor.getApiService().getProductList("api/bazar/shop-details?seller-id=" + sellerId);
        call.enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                acProgressFlower.dismiss();
                try {
                    // A body with the error flag, or an unsuccessful status, only shows "Try
                    // again"; the banner step after the try still runs.
                    if (response.isSuccessful() && ! response.body().getError()) {
                        ArrayList<BusinessProfilePOJO> pojoArrayList = response.body().getSeller_details().getSeller_details();
                            categoryPOJOS = new ArrayList<>();
                            // Only the first profile is used. An empty list leaves the page as it
                            // was, and the code still goes on to the banner step below.
                            if (pojoArrayList.size() > 0) {
                                BusinessProfilePOJO profilePOJO = pojoArrayList.get(0);
                                // The static is updated so setTiming and convertAddress see the
                                // fetched profile. The listeners below capture the local variable
                                // instead.
                                ViewShopProductsActivity.profilePOJO = profilePOJO;
                                iv_call.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        intent.setData(Uri.parse("tel:" + profilePOJO.contactNo));
                                        startActivity(intent);
                                    }
                                });

                                iv_map.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The map link passes the shop's coordinates as the
                                        // destination, so the maps app or browser that handles it
                                        // can plan a route there.
                                        String mapUrl = "http://maps.google.com/maps?&daddr=" + profilePOJO.latitude + "," + profilePOJO.longitude;
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl));
                                        context.startActivity(intent);
                                    }
                                });
                                iv_whatsapp.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            Intent waIntent = new Intent(Intent.ACTION_MAIN);
                                            waIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                                            waIntent.setAction(Intent.ACTION_SEND);
                                            waIntent.setType("text/plain");
                                            waIntent.putExtra(Intent.EXTRA_TEXT, "");

                                            // Unlike the launch-time listeners, this one always
                                            // adds 91 in front and the chat suffix after, whatever
                                            // the number's length.
                                            String toNumber = "91" + profilePOJO.whatsappNo+ "@s.whatsapp.net";

                                            waIntent.putExtra("jid", toNumber);
                                            waIntent.setPackage("com.whatsapp");
                                            activity.startActivity(waIntent);
                                        } catch (Exception e) {
                                            Toast.makeText(activity, "Error/n" + e.toString(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                iv_share.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                                            sendIntent.setType("text/plain");
                                            sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                                                    getString(R.string.app_name));
                                            String sAux="\nYou can order online from "+profilePOJO.shopName+" using EPIMART app.\n\n";
                                            sAux = sAux + "https://play.google.com/store/apps/details?id=com.ixrono.mart\n\n";
                                            sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                                            startActivity(Intent.createChooser(sendIntent, "choose one"));
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // The delivery block is shown first and hidden again below when
                                // the delivery method is not home delivery.
                                ll_delivery_charge.setVisibility(View.VISIBLE);
                                // A null or "Free" deliveryCharge is treated as "0" so the comparison below
                                // cannot fail on parsing.
                                Double charge=Double.valueOf(profilePOJO.deliveryCharge!=null&&!profilePOJO.deliveryCharge.equalsIgnoreCase("Free")?profilePOJO.deliveryCharge:"0");
                                // Example: deliveryCharge "20" with minFreeDeliveyAmount 500 gives
                                // "Delivery charge ₹20 upto order value of ₹500". "Free", null, or
                                // "0" gives "Free Home Delivery", and a missing minimum amount
                                // also falls to that text.
                                if(profilePOJO.deliveryCharge!=null&& (Double.compare(charge,0)!=0) && profilePOJO.minFreeDeliveyAmount!=null){
                                    tv_delivery_charge.setText("\u20B9"+profilePOJO.deliveryCharge);
                                    // The raw charge text is set on tv_delivery_charge, but that
                                    // view is hidden; the minimum-order line carries the message.
                                    tv_delivery_charge.setVisibility(View.GONE);
                                    // intValue drops any fraction, so a charge of "20.5" is shown
                                    // as ₹20.
                                    tv_min_delivery.setText("Delivery charge \u20B9"+Double.valueOf(profilePOJO.deliveryCharge).intValue()+" upto order value of \u20B9"+profilePOJO.minFreeDeliveyAmount.intValue());
                                }else{
                                    tv_min_delivery.setText("Free Home Delivery");
                                }

                                // The check ignores case and looks for "home" anywhere in the
                                // text. "Home Delivery" keeps the block; "Pickup" hides it.
                                if(profilePOJO.deliveryMethod!=null&&!profilePOJO.deliveryMethod.toLowerCase().contains("home")){
                                    ll_delivery_charge.setVisibility(View.GONE);
                                }
                                // Timing supplied by the launching shop card takes precedence;
                                // otherwise setTiming works it out from the fetched profile for
                                // today.
                                if(shopPOJO!=null && shopPOJO.ShopTiming !=null){
                                    tv_timing.setText(shopPOJO.ShopTiming);
                                }else{
                                    setTiming();
                                }
                                UtilityFunction.checkTextViewSetValue(profilePOJO.address1 + " " + profilePOJO.address2 + " " + profilePOJO.city + " " + profilePOJO.state + " " + profilePOJO.pinCode, tv_address);
                                UtilityFunction.checkTextViewSetValue(profilePOJO.deliveryFrequency, tv_delivery_freq);
                                if (profilePOJO.deliveryMethod != null && !profilePOJO.deliveryMethod.toLowerCase().contains("home")) {
                                    ll_delivery_freq.setVisibility(View.GONE);
                                }

                                // A distance supplied by the launching shop card is shown as
                                // given. Only without one is the address geocoded.
                                if(shopPOJO!=null && shopPOJO.totalDistance !=null){
                                    tv_distance.setText(shopPOJO.totalDistance);
                                }else{
                                    // The geocoder looks the address up over the network, so it runs
                                    // off the main thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            convertAddress();
                                        }
                                    }).start();
                                }
                                // Both lists are read from the same seller_details object as the
                                // profile, and categories are appended to the list reset above.
                                productPOJOArrayList = response.body().getSeller_details().getProducts();
                                topBanners = response.body().getSeller_details().getBanners();
                                categoryPOJOS.addAll(response.body().getSeller_details().getCategory());
                                // When a cart is stored, each product is first marked as not in
                                // the cart, then flagged for each cart entry with the same
                                // seller_product_id. Both seller_id values must be non-null for
                                // the match, and the last match's quantity wins.
                                if (!PrefManager.getString(context, "CartList").equals("")) {
                                    ArrayList<ProductPOJO> cartItemList = new ArrayList<>();
                                    Gson gson = new Gson();
                                    ProductPOJO[] cartItems = gson.fromJson(PrefManager.getString(context, "CartList"), ProductPOJO[].class);
                                    cartItemList.addAll(Arrays.asList(cartItems));
                                    for (ProductPOJO pojo : productPOJOArrayList) {
                                        pojo.isAddedToCart = false;
                                        for (ProductPOJO cartItem : cartItemList) {
                                            if (cartItem.seller_id!=null&&pojo.seller_id!=null && cartItem.seller_product_id.equals(pojo.seller_product_id)) {
                                                pojo.isAddedToCart = true;
                                                pojo.cart_quantity = cartItem.cart_quantity;
                                            }
                                        }
                                    }
                                }
                                // This local adapter shadows the sellingAdapter field. It shares
                                // productPOJOArrayList, so the receiver's in-place flag changes
                                // show after notifyDataSetChanged.
                                TopSellingAdapter sellingAdapter = new TopSellingAdapter(context, productPOJOArrayList);
                                rv_offer_products.setAdapter(sellingAdapter);
                                // With no products, the suggestion hint above the row is hidden.
                                if(productPOJOArrayList.size()==0){
                                    tv_suggetion_hint=find(R.id.sugg_text_id);
                                    tv_suggetion_hint.setVisibility(View.GONE);
                                }
                                // setCategoryData sorts the appended categories and builds the
                                // category adapter.
                                setCategoryData();
                            }

                    } else {
                        Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                }
                // This runs after both the success and the error paths. Banners from the shop
                // details take priority; only when there are none does getBannerList fetch the
                // seller's own banners.
                if (topBanners != null && topBanners.size() > 0) {
                    carouselView.setImageListener(imageListener);
                    carouselView.setPageCount(topBanners.size());
                } else {
                    getBannerList();
                }
            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable e) {
                acProgressFlower.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                // On network failure the carousel shows the single fallback image, and the page
                // count matches sampleImages.
                carouselView.setImageListener(imageListener);
                carouselView.setPageCount(sampleImages.length);
            }
        });
    }


    /**
     * Fills one carousel page. With no banners it uses sampleImages at that position. Otherwise
     * Glide loads the banner path under the backend base URL, with a placeholder and an error
     * image, and with disk and memory caches off, so each bind downloads again.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            try {
                if (topBanners.size() == 0) {
                    imageView.setImageResource(sampleImages[position]);
                } else {
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.product_placeholder);
                    options.error(R.drawable.product_placeholder);
                    if (topBanners.get(position).bannerImage != null) {
                        // Spaces in the stored path are replaced with %20 so the URL parses; a
                        // null path leaves the ImageView untouched.
                        Glide.with(context).setDefaultRequestOptions(options).load("https://shop-backend.example/" + topBanners.get(position).bannerImage.replace(" ", "%20")).
                                diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Declared after imageListener, but the listener reads it only when a page is bound, after the
     * field is set up.
     */
    ArrayList<BazarHomePOJO.TopBanner> topBanners = new ArrayList<>();

    /**
     * Fetches the seller's own banners, using sellerId as the user-id parameter. It keeps only
     * those that are approved and active and copies them into topBanners for the carousel.
     */
    private void getBannerList() {
        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
        // The dialog is not shown if the activity is already finishing, since showing it over a
        // closing window can fail.
        if (!isFinishing())
            acProgressFlower.show();
        Call<ProductHomePOJO> call = ApiExecutor.getApiService().getProductList("api/seller/view-banner?user-id=" + sellerId);
        call.enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                acProgressFlower.dismiss();
                try {
                    if (response.isSuccessful() && ! response.body().getError()) {
                        myBannerPOJOS = new ArrayList<>();
                        topBanners = new ArrayList<>();
                        for (MyBannerPOJO pojo : response.body().getMy_banners()) {
                            // Both strings are compared exactly and case-sensitively; a banner
                            // with a null status throws, and the catch below logs it.
                            if (pojo.approvedStatus.equals("Approved") && pojo.status.equals("Active")) {
                                myBannerPOJOS.add(pojo);
                                BazarHomePOJO.TopBanner banner = new BazarHomePOJO.TopBanner();
                                banner.bannerImage = pojo.bannerImage;
                                // Each converted banner is tagged with the current shop's id.
                                banner.seller_id = sellerId;
                                topBanners.add(banner);
                            }
                        }
                        if (topBanners != null && topBanners.size() > 0) {
                            carouselView.setImageListener(imageListener);
                            carouselView.setPageCount(topBanners.size());
                        } else {
                            // When no banner passes the filter, the carousel falls back to the one
                            // sample image.
                            carouselView.setImageListener(imageListener);
                            carouselView.setPageCount(sampleImages.length);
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
            public void onFailure(Call<ProductHomePOJO> call, Throwable e) {
                acProgressFlower.dismiss();
                carouselView.setImageListener(imageListener);
                carouselView.setPageCount(sampleImages.length);
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * Wires the search box: a search action with at least 3 characters starts the search service
     * once and opens the search fragment, and the search icon clears the search.
     */
    private void setSearchProducts() {
        try {
            iv_search = findViewById(R.id.iv_search);
            et_search = findViewById(R.id.et_search);
            //Initialize Fragment Manager
            fragmentManager = getSupportFragmentManager();
            iv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopSearch();
                }
            });

            // Example: "ab " trims to "ab", length 2, so a toast asks for more and false leaves
            // the action unhandled. Returning true consumes the search action.
            et_search.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (v.getText().toString().trim().length() < 3) {
                        Toast.makeText(context, "Enter atleast 3 characters", Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        searchInput = v.getText().toString().trim();
                        // The icon shown here is the one that clears the search, since its click
                        // calls stopSearch.
                        iv_search.setVisibility(View.VISIBLE);
                        if(!isServiceStarted){
                            searchService=new Intent(getApplicationContext(), SearchService.class);
                            getApplicationContext().startService(searchService);
                            isServiceStarted=true;
                        }
                        searchProducts(searchInput);
                        return true;
                    }
                }
                return false;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideKeyboard() {
        // The keyboard is hidden through the search box's window token, so et_search must already
        // be bound.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }

    /**
     * Opens a new SearchFragment in fragment_container with the query, a marker for this screen,
     * and the current sellerId. Each search adds one back stack entry, so back returns to the
     * previous search and then to the shop.
     */
    private void searchProducts(String input) {
        SearchFragment fragment = new SearchFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("INPUT", input);
        bundle.putString("TransferData","FromViewShopProduct");
        bundle.putSerializable("TransferAnotherData",sellerId);
        fragment.setArguments(bundle);
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack("INPUT");
        transaction.commit();
    }

    /**
     * Empties and unfocuses the box, hides the clear icon and keyboard, and stops the search
     * service if this page started it.
     */
    private void stopSearch() {
        et_search.setText("");
        et_search.clearFocus();
        iv_search.setVisibility(View.GONE);
        hideKeyboard();
        if(isServiceStarted){
            // The application context stops the service that was started through it, and the flag
            // reset lets the next search start it again.
            context.getApplicationContext().stopService(searchService);
            isServiceStarted=false;
        }
    }




    /**
     * Fetches product categories for the stored user id, replaces categoryPOJOS with them, and
     * rebuilds the category list through setCategoryData.
     */
    private void getCategoryList() {


        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        Call<ProductHomePOJO> call = ApiExecutor.getApiService().getProductList("api/seller/product-category?user-id=" + PrefManager.getString(context, "userId"));
        call.enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                acProgressFlower.dismiss();
                try {
                    categoryPOJOS = new ArrayList<>();
                    if (response.isSuccessful() && ! response.body().getError()) {
                        categoryPOJOS = response.body().getProduct_category();
                        setCategoryData();
                    } else {
                        Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable e) {
                acProgressFlower.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The shop's products from shop-details. The product-row adapter holds this same list, so the
     * receiver's in-place changes appear on notify.
     */
    ArrayList<ProductPOJO> productPOJOArrayList = new ArrayList<>();

    // Receives wishlist and cart updates
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The extra carries the changed product, and TransferAnotherData names the change:
                // FromAddWishList, FromRemoveWishList, FromAddToCart or FromRemoveFromCart.
                ProductPOJO productPOJO = (ProductPOJO)intent.getSerializableExtra("TransferData");
                Log.e("ViewShopProductsActivity", new Gson().toJson(productPOJO));
                Log.e("ViewShopProductsActivity", intent.getStringExtra("TransferAnotherData"));
                // A wishlist add appends the product as sent, without checking for duplicates, and
                // redraws the wishlist row if it has an adapter.
                if (intent.hasExtra("TransferAnotherData") && intent.getStringExtra("TransferAnotherData").equalsIgnoreCase("FromAddWishList")) {
                    productPOJOS.add(productPOJO);
                    if (rv_my_wishlist.getAdapter() != null)
                        rv_my_wishlist.getAdapter().notifyDataSetChanged();
                }else if (intent.hasExtra("TransferAnotherData") && intent.getStringExtra("TransferAnotherData").equals("FromRemoveWishList")) {
                    // index ends at the last wishlist entry whose seller_product_id matches, and only
                    // that single entry is removed.
                    int index = -1, position = 0;
                    for (ProductPOJO pojo : productPOJOS) {
                        if (productPOJO.seller_product_id.equals(pojo.seller_product_id)) {
                            index = position;
                        }
                        position++;
                    }
                    if (index >= 0)
                        productPOJOS.remove(index);
                    if (rv_my_wishlist.getAdapter() != null)
                        rv_my_wishlist.getAdapter().notifyDataSetChanged();
                } else if (intent.hasExtra("TransferAnotherData") && intent.getStringExtra("TransferAnotherData").equals("FromAddToCart")) {
                    // With the skip preference empty, the badge is recounted from the stored cart
                    // and both rows are redrawn. Otherwise matching entries in the product row and
                    // wishlist are flagged with the broadcast quantity.
                    if (PrefManager.getSkipClcik(context).equals("")) {
                        setItemsCount();
                        rv_offer_products.getAdapter().notifyDataSetChanged();
                        rv_my_wishlist.getAdapter().notifyDataSetChanged();
                    } else {
                        if(productPOJOArrayList.size()>0){
                        for (ProductPOJO pojo : productPOJOArrayList) {
                            // A match needs both productId and seller_product_id equal, and it
                            // copies the broadcast quantity onto the entry.
                            if (productPOJO.productId.equals(pojo.productId) && productPOJO.seller_product_id.equals(pojo.seller_product_id)) {
                                pojo.isAddedToCart = true;
                                pojo.cart_quantity=productPOJO.cart_quantity;
                            }
                        }
                            if (rv_offer_products.getAdapter() != null)
                                rv_offer_products.getAdapter().notifyDataSetChanged();
                        }
                        if(productPOJOS.size() >0){
                            for (ProductPOJO pojo : productPOJOS) {
                                if (productPOJO.productId.equals(pojo.productId) && productPOJO.seller_product_id.equals(pojo.seller_product_id)) {
                                    pojo.isAddedToCart = true;
                                    pojo.cart_quantity=productPOJO.cart_quantity;
                                }
                            }
                            if (rv_my_wishlist.getAdapter() != null)
                                rv_my_wishlist.getAdapter().notifyDataSetChanged();
                        }
                    }
                } else if (intent.hasExtra("TransferAnotherData") && intent.getStringExtra("TransferAnotherData").equals("FromRemoveFromCart")) {
                    // Removal mirrors the add. With the skip preference empty it recounts and
                    // redraws; otherwise matching entries in both lists are unflagged and their
                    // quantity is set to 0.
                    if (PrefManager.getSkipClcik(context).equals("")) {
                        setItemsCount();
                        rv_offer_products.getAdapter().notifyDataSetChanged();
                        rv_my_wishlist.getAdapter().notifyDataSetChanged();
                    } else {
                        if(productPOJOS.size() >0) {
                            for (ProductPOJO pojo : productPOJOS) {
                                if (productPOJO.productId.equals(pojo.productId) && productPOJO.seller_product_id.equals(pojo.seller_product_id)) {
                                    pojo.isAddedToCart = false;
                                    pojo.cart_quantity=0;
                                }
                            }
                            rv_my_wishlist.getAdapter().notifyDataSetChanged();
                        }
                    if(productPOJOArrayList.size()>0){
                        for (ProductPOJO pojo : productPOJOArrayList) {
                            if (productPOJO.productId.equals(pojo.productId) && productPOJO.seller_product_id.equals(pojo.seller_product_id)) {
                                pojo.isAddedToCart = false;
                                pojo.cart_quantity=0;
                            }
                        }
                        rv_offer_products.getAdapter().notifyDataSetChanged();
                    }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Loads the user's wishlist for the current sellerId, stores it as JSON under WishList, marks
     * items already in the stored cart, and shows the row through setProductList.
     */
    private void getWishListProducts() {
        try {
            final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
            acProgressFlower.show();
            Call<ProductHomePOJO> call = ApiExecutor.getApiService().getProductList("api/bazar/wishlist/sellerwise?user-id=" + PrefManager.getString(context, "userId")+"&seller-id="+sellerId);
            call.enqueue(new Callback<ProductHomePOJO>() {
                @Override
                public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                    acProgressFlower.dismiss();
                    try {
                        // The list is emptied before the status check. A failed response therefore
                        // leaves an empty list for the receiver, while the shown row keeps its old
                        // adapter.
                        productPOJOS = new ArrayList<>();
                        if (response.isSuccessful() && ! response.body().getError()) {
                            productPOJOS = response.body().getWishlist();
                            // The stored JSON lets other screens read the wishlist without another
                            // call.
                            PrefManager.setString(context, "WishList", new Gson().toJson(productPOJOS));
                            if (!PrefManager.getString(context, "CartList").equals("")) {
                                ArrayList<ProductPOJO> cartItemList = new ArrayList<>();
                                Gson gson = new Gson();
                                ProductPOJO[] cartItems = gson.fromJson(PrefManager.getString(context, "CartList"), ProductPOJO[].class);
                                cartItemList.addAll(Arrays.asList(cartItems));
                                for (ProductPOJO pojo : productPOJOS) {
                                    pojo.isAddedToCart = false;
                                    for (ProductPOJO cartItem : cartItemList) {
                                        // Here the match uses seller_product_id alone; the last
                                        // matching cart entry sets the quantity.
                                        if (cartItem.seller_product_id.equals(pojo.seller_product_id)) {
                                            pojo.isAddedToCart = true;
                                            pojo.cart_quantity=cartItem.cart_quantity;
                                        }
                                    }
                                }
                            }
                            setProductList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ProductHomePOJO> call, Throwable e) {
                    acProgressFlower.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setProductList() {
        // The wishlist section is made visible only when items exist. An empty result hides the
        // section.
        if (!productPOJOS.isEmpty()) {
            findViewById(R.id.ll_favorite_product).setVisibility(View.VISIBLE);
            // A new adapter is built on each fetch, bound to the fresh productPOJOS list that the
            // receiver later edits.
            topSellingAdapter = new TopSellingAdapter(context, productPOJOS);
            rv_my_wishlist.setAdapter(topSellingAdapter);
        } else {
            findViewById(R.id.ll_favorite_product).setVisibility(View.GONE);
        }
    }


    private void setCategoryData() {
        // Names are sorted ignoring case, so "apple", "Banana" and "cherry" keep that order; a
        // null name throws.
        Collections.sort(categoryPOJOS, new Comparator<CategoryPOJO>() {
            @Override
            public int compare(CategoryPOJO category1, CategoryPOJO category2) {
                return category1.category_name.compareToIgnoreCase(category2.category_name);
            }
        });

        // The "FromStore" tag is passed so the adapter can tell it is listing this shop's
        // categories.
        categoryAdapter = new CategoryAdapter(context, categoryPOJOS,"FromStore");
        rv_category.setAdapter(categoryAdapter);
        // With no categories, the adapter is still set but the category heading is hidden.
        if (categoryPOJOS == null || categoryPOJOS.size() == 0) {
            tv_category_wise = find(R.id.tv_category_wise);
            tv_category_wise.setVisibility(View.GONE);
        }
    }
}
