/*
 * Shows the items of one category, choosing one of four loads from the launching intent: catalog
 * subcategory tabs, the seller's own products grouped into tabs, a list of nearby shops, or a
 * shop's products marked with cart and wishlist state. Each load calls the API with a path built
 * from the category id and values stored in preferences, then fills productCategories and
 * productPOJOS and builds a ViewPager with one fragment per subcategory, or fills the RecyclerView
 * with shops. A search box, wired only after a successful load, replaces the list with a
 * SearchFragment once three characters are typed and runs SearchService while searching. Item
 * callbacks return a position into productPOJOS and lead either to a price editor that updates or
 * deletes the seller's product, or to cart additions that also keep a JSON copy of the cart in
 * preferences.
 */
package com.ixrono.mart.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixrono.mart.Adapters.BazarShopAdapter;
import com.ixrono.mart.Adapters.MasterListAdapter;
import com.ixrono.mart.Fragment.SubCategoryItems;
import com.ixrono.mart.Models.response.BazarShopPOJO;
import com.ixrono.mart.Models.response.CategoryPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.Models.response.SubCategoryPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.customer_app.activity.ViewShopProductsActivity;
import com.ixrono.mart.customer_app.adapter.OnAddToCart;
import com.ixrono.mart.customer_app.fragments.AddProdcucts;
import com.ixrono.mart.search_module.SearchFragment;
import com.ixrono.mart.search_module.SearchService;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements MasterListAdapter.OnAddClick and OnAddToCart; onAdd and onAddClick treat their
 * position as an index into productPOJOS, while onAddToWishList, onRemoveFromWishList and onRemove
 * have empty bodies.
 */
public class ProductListActivity extends BaseActivity implements MasterListAdapter.OnAddClick, OnAddToCart {

    /**
     * activity and context both hold this activity once onLanchActivity runs; context feeds
     * dialogs, toasts, preferences and progress views, activity only the update toast.
     */
    Activity activity;
    Context context;
    AppCompatButton save_btn_green, cancel_btn_red;
    /**
     * The edit dialog currently open from add(); add() dismisses the previous one before replacing
     * it, and deleteProduct and updateProducts dismiss it on success.
     */
    Dialog dialog;
    TextView tv_productName, tv_product_unit, tv_percent_off;
    /**
     * et_mrp and et_selling belong to the edit dialog and are re-pointed by each add() call;
     * et_search is the activity's own search field.
     */
    EditText et_mrp, et_selling, et_search;
    /**
     * iv_search is the search box's clear icon, visible only while three or more characters are
     * typed; iv_product and iv_delete live in the edit dialog.
     */
    ImageView iv_product, iv_delete, iv_search;
    /**
     * Shared progress indicator used by getProductList, getProductsOfShop and updateProducts; the
     * other requests build a local one, so they never dismiss this one.
     */
    ACProgressFlower acProgressFlower;
    CheckBox ch_availablity;
    /**
     * Source of the tabs: each SubCategoryPOJO carries its own product list, either as received or
     * as filled by the grouping loops.
     */
    ArrayList<SubCategoryPOJO> productCategories = new ArrayList<>();
    /**
     * Flat product list from the last manage-product or shop-product load; every position handled
     * by add, addToCart, deleteProduct, updateProducts, addToWishList and removeFromWishList
     * indexes this list. getProductList never fills it, so it stays empty in catalog mode.
     */
    ArrayList<ProductPOJO> productPOJOS = new ArrayList<>();
    /**
     * Shops shown when opened with FromShopCategory; null until that load's response arrives.
     */
    ArrayList<BazarShopPOJO> bazarShopPOJOS;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Category passed in under the TransferData extra; its categoryId goes into every load path
     * and its names give the title.
     */
    CategoryPOJO item_model;
    RecyclerView rv_product_list;
    LinearLayout ll_data_available;
    ImageView no_data;
    LinearLayout ll_product_list;
    /**
     * Intent kept so stopSearch can stop the same service; isServiceStarted makes the start happen
     * at most once until stopSearch resets it.
     */
    Intent searchService;
    Boolean isServiceStarted = false;
    /**
     * Assigned by each search setup method; the methods here call getSupportFragmentManager()
     * directly instead of reading it.
     */
    private FragmentManager fragmentManager;
    /**
     * Last search text of three or more characters; null until the first such input, and kept
     * after the box is shortened or cleared.
     */
    private String searchInput;
    /**
     * fragment_container holds the search results and is shown in place of ll_product_list while
     * searching; fl_search wraps the search box and stays hidden until a load succeeds.
     */
    FrameLayout fragment_container, fl_search;

    @Override
    protected int setLayout() {
        return R.layout.activity_sub_category;
    }

    @Override
    protected void onLanchActivity() {
        // context and activity must be set before initializeData, because the load it starts
        // builds progress views and reads preferences through context.
        activity = this;
        context = this;
        setBackListiner();
        initializeData();
    }

    /**
     * Finds the views, reads the category from the intent and starts exactly one load. The
     * TransferAnotherData extra picks it: FromStore loads a shop's products with cart state,
     * FromManageProduct the seller's own products, FromShopCategory nearby shops, and any other
     * value or a missing extra the catalog subcategories.
     */
    void initializeData() {
        iv_search = findViewById(R.id.iv_search);
        et_search = findViewById(R.id.et_search);
        fl_search = findViewById(R.id.fl_search);
        fragment_container = findViewById(R.id.fragment_container);
        ll_product_list = findViewById(R.id.ll_product_list);

        ll_data_available = find(R.id.ll_data_available);
        no_data = find(R.id.no_data);
        tabLayout = find(R.id.tabLayout);
        rv_product_list = find(R.id.rv_product_list);
        viewPager = find(R.id.viewPager);
        // The list is vertical; only getShopByCategory gives it an adapter.
        rv_product_list.setLayoutManager(new LinearLayoutManager(this));
        // Every launch must carry a CategoryPOJO under TransferData, since the next line
        // dereferences it without a check.
        item_model = (CategoryPOJO) getIntent().getSerializableExtra("TransferData");

        // category_name wins over englishName; when both are null the title is left as it was.
        if (item_model.category_name != null) {
            setTitle(item_model.category_name);
        } else if (item_model.englishName != null) {
            setTitle(item_model.englishName);
        }

        // hasExtra is tested before each getStringExtra so equals only runs when the extra exists;
        // for example "FromManageProduct" fails the first test and runs
        // getAddedProductsByCategory.
        if (getIntent().hasExtra("TransferAnotherData") && getIntent().getStringExtra("TransferAnotherData").equals("FromStore")) {
            // setCartItemsCount runs only in the two customer branches, not in the seller or
            // catalog ones.
            setCartItemsCount();
            getProductsOfShop();
        } else if (getIntent().hasExtra("TransferAnotherData") && getIntent().getStringExtra("TransferAnotherData").equals("FromManageProduct")) {
            getAddedProductsByCategory();
        } else if (getIntent().hasExtra("TransferAnotherData") && getIntent().getStringExtra("TransferAnotherData").equals("FromShopCategory")) {
            getShopByCategory();
            setCartItemsCount();
        } else
            getProductList();
    }

    /**
     * Loads the catalog subcategories of item_model and shows them as tabs. Each subcategory's
     * products arrive inside the response as delivered; unlike the other two product loads,
     * nothing is grouped here and productPOJOS is left untouched.
     */
    private void getProductList() {

        acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        // The category id is appended as a query parameter, so category 12 gives
        // api/seller/product-subcategory?category-id=12.
        ApiExecutor.getApiService().getProductList("api/seller/product-subcategory?category-id=" + item_model.categoryId).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {

                // The progress view is dismissed first, so it closes even when the body handling
                // below throws.
                acProgressFlower.dismiss();
                try {
                    // Reset before the success check so a failed response leaves no stale
                    // subcategories behind.
                    productCategories = new ArrayList<>();

                    // isSuccessful is checked first, so getError is read only on a success; a
                    // success with an empty body throws and lands in the catch with a Try again
                    // toast.
                    if (response.isSuccessful() && !response.body().getError()) {

                        productCategories = response.body().getProduct_subcategory();
                        // The search box is wired only after a successful load; a failed load
                        // leaves it hidden.
                        setSearchProducts();
                        // The static mode flag is set before setupViewPager creates the
                        // SubCategoryItems tabs.
                        SubCategoryItems.FROM = "FromAddProduct";
                        setupViewPager(viewPager);
                        // Binding the tab strip after the adapter is set makes it take its titles
                        // from ViewPagerAdapter.getPageTitle.
                        tabLayout.setupWithViewPager(viewPager);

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
                // On a network or parsing failure no tabs are built and the search box stays
                // hidden.
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wires the search box for catalog mode. The clear icon empties the text and closes the
     * results; three or more characters open results through searchProducts on every change, an
     * empty box hides the keyboard, and shortening to exactly two characters closes the results.
     */
    private void setSearchProducts() {

        try {

            fl_search.setVisibility(View.VISIBLE);
            fragmentManager = getSupportFragmentManager();
            iv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // setText("") fires the watcher below with length 0, which hides the keyboard;
                    // stopSearch then restores the list and stops the service.
                    et_search.setText("");
                    stopSearch();
                }
            });

            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Trace for typing "milk": "m" and "mi" only hide the clear icon (two
                    // characters also runs stopSearch, which just resets views when nothing is
                    // open), "mil" starts SearchService and opens results, "milk" opens results
                    // again. Deleting back to "mi" closes them.
                    if (s.toString().length() > 2) {
                        searchInput = s.toString();
                        iv_search.setVisibility(View.VISIBLE);
                        // Started only on the first qualifying change; later changes reuse the
                        // running service until stopSearch.
                        if (!isServiceStarted) {
                            searchService = new Intent(ProductListActivity.this, SearchService.class);
                            startService(searchService);
                            isServiceStarted = true;
                        }
                        searchProducts(searchInput);
                    } else if (s.toString().length() == 0) {
                        iv_search.setVisibility(View.GONE);
                        hideKeyboard();
                    } else {
                        iv_search.setVisibility(View.GONE);
                        // One character only hides the icon; exactly two also closes the results,
                        // which is where deleting back from three characters lands.
                        if (s.toString().length() == 2) {
                            stopSearch();
                        }
                    }
                }
            });

            et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // The IME search key reuses the last input of three or more characters.
                        // Until such input exists searchInput is null, and null is what gets
                        // passed.
                        searchProducts(searchInput);
                        // Returning true consumes the search action so the default editor handling
                        // does not run.
                        return true;
                    }
                    // Other editor actions are left to the default handling.
                    return false;
                }
            });
        } catch (Exception e) {
            // A failure while wiring only prints the trace; the box is already visible by then.
            e.printStackTrace();
        }

    }

    /**
     * Seller-mode twin of setSearchProducts with the same thresholds and clear behaviour, but
     * results come from searchAddeProducts, which also hands the fragment the seller's locally
     * held product list.
     */
    private void setSearchAddedProducts() {

        try {

            fl_search.setVisibility(View.VISIBLE);
            fragmentManager = getSupportFragmentManager();
            iv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    et_search.setText("");
                    stopSearch();
                }
            });

            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (s.toString().length() > 2) {
                        searchInput = s.toString();
                        iv_search.setVisibility(View.VISIBLE);
                        if (!isServiceStarted) {
                            searchService = new Intent(ProductListActivity.this, SearchService.class);
                            startService(searchService);
                            isServiceStarted = true;
                        }
                        // Each qualifying change replaces the fragment in the container but still
                        // pushes another back-stack entry named INPUT.
                        searchAddeProducts(searchInput);
                    } else if (s.toString().length() == 0) {
                        iv_search.setVisibility(View.GONE);
                        hideKeyboard();
                    } else {
                        iv_search.setVisibility(View.GONE);
                        if (s.toString().length() == 2) {
                            stopSearch();
                        }
                    }
                }
            });

            et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Same reuse of the last qualifying input as in catalog mode, including
                        // null before there is any.
                        searchAddeProducts(searchInput);
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a SearchFragment for the seller's added products in place of the tabs. The fragment
     * gets the query under INPUT, the fixed mode AddedProduct under TransferData, and
     * ManageProductActivity.allProductPOJOS under TransferLocalData only when that static list is
     * non-null and non-empty.
     */
    private void searchAddeProducts(String searchInput) {

        ll_product_list.setVisibility(View.GONE);
        fragment_container.setVisibility(View.VISIBLE);
        SearchFragment fragment = new SearchFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("INPUT", searchInput);
        bundle.putString("TransferData", "AddedProduct");
        if (ManageProductActivity.allProductPOJOS != null && ManageProductActivity.allProductPOJOS.size() > 0)
            bundle.putSerializable("TransferLocalData", ManageProductActivity.allProductPOJOS);

        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        // Back pops this entry; the visibility of ll_product_list and fragment_container changes
        // only in stopSearch and the search methods.
        fragmentTransaction.addToBackStack("INPUT");
        fragmentTransaction.commit();

    }

    /**
     * Customer shop-mode twin of the search wiring, sending each search to searchProductsForCart
     * with the shop's seller id.
     */
    private void setSearchProductsforCart() {
        try {
            fl_search.setVisibility(View.VISIBLE);
            fragmentManager = getSupportFragmentManager();
            iv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    et_search.setText("");
                    stopSearch();
                }
            });

            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (s.toString().length() > 2) {
                        searchInput = s.toString();
                        iv_search.setVisibility(View.VISIBLE);
                        if (!isServiceStarted) {
                            searchService = new Intent(ProductListActivity.this, SearchService.class);
                            startService(searchService);
                            isServiceStarted = true;
                        }
                        // Same three-character threshold as the other modes; each qualifying
                        // change replaces the result fragment.
                        searchProductsForCart(searchInput);
                    } else if (s.toString().length() == 0) {
                        iv_search.setVisibility(View.GONE);
                        hideKeyboard();
                    } else {
                        iv_search.setVisibility(View.GONE);
                        if (s.toString().length() == 2) {
                            stopSearch();
                        }
                    }
                }
            });

            et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchProductsForCart(searchInput);
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard using the search field's window token; the watchers call it when the
     * search text becomes empty.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }

    /**
     * Catalog-mode search: shows a SearchFragment with the query under INPUT and, when the
     * activity was launched with TransferAnotherData, that value re-keyed as TransferData; without
     * the extra the fragment gets no mode string at all.
     */
    private void searchProducts(String searchInput) {

        ll_product_list.setVisibility(View.GONE);
        fragment_container.setVisibility(View.VISIBLE);
        SearchFragment fragment = new SearchFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("INPUT", searchInput);

        if (getIntent().hasExtra("TransferAnotherData")) {
            bundle.putString("TransferData", getIntent().getStringExtra("TransferAnotherData"));
        }
        fragment.setArguments(bundle);
        // add, unlike replace in the other two search paths, stacks a new fragment over earlier
        // ones, so typing "rice" leaves two SearchFragments and two back-stack entries.
        fragmentTransaction.add(R.id.fragment_container, fragment);
        fragmentTransaction.addToBackStack("INPUT");
        fragmentTransaction.commit();

    }

    /**
     * Shop search: the fragment gets mode FromViewShopProduct and the static
     * ViewShopProductsActivity.sellerId under TransferAnotherData, so it receives whatever seller
     * id that screen last stored.
     */
    private void searchProductsForCart(String searchInput) {

        ll_product_list.setVisibility(View.GONE);
        fragment_container.setVisibility(View.VISIBLE);
        SearchFragment fragment = new SearchFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("INPUT", searchInput);
        bundle.putString("TransferData", "FromViewShopProduct");
        bundle.putSerializable("TransferAnotherData", ViewShopProductsActivity.sellerId);

        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.addToBackStack("INPUT");
        fragmentTransaction.commit();

    }

    /**
     * Closes the search view by dropping focus, hiding the clear icon, showing the list and hiding
     * the result container; result fragments stay attached and on the back stack. The service is
     * stopped only if this activity started it, and the flag is reset so the next qualifying input
     * starts it again.
     */
    private void stopSearch() {

        et_search.clearFocus();
        iv_search.setVisibility(View.GONE);
        ll_product_list.setVisibility(View.VISIBLE);
        fragment_container.setVisibility(View.GONE);

        if (isServiceStarted) {
            stopService(searchService);
            isServiceStarted = false;
        }
    }

    /**
     * Loads the signed-in seller's products for this category. The response carries a flat product
     * list and the subcategories separately; the loop below fills each subcategory's list from the
     * flat one, then seller search and the tabs are set up.
     */
    private void getAddedProductsByCategory() {

        // A local progress view shadows the field, and the callback captures this one, so it is
        // dismissed even if another request reassigns the field meanwhile.
        ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        // userId comes from preferences and is joined as text, so user 7 and category 12 give
        // ...bycategory?user-id=7&category-id=12.
        ApiExecutor.getApiService().getProductList("api/seller/manage-product/bycategory?user-id=" + PrefManager.getString(context, "userId") + "&category-id=" + item_model.categoryId).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {

                acProgressFlower.dismiss();
                try {
                    // Both lists are reset before the success check, so a failed response clears
                    // them.
                    productPOJOS = new ArrayList<>();
                    productCategories = new ArrayList<>();
                    if (response.isSuccessful() && !response.body().getError()) {

                        productPOJOS = response.body().getProducts();
                        productCategories = response.body().getSub_category();

                        // Products are grouped under a subcategory only when both the id and the
                        // name match (two missing names match, so such a subcategory gets its
                        // englishName tab). A product whose pair matches no subcategory appears in
                        // no tab. The cost is subcategories times products, so 5 subcategories and
                        // 200 products mean 1000 comparisons.
                        for (SubCategoryPOJO subCategory : productCategories) {

                            ArrayList<ProductPOJO> products = new ArrayList<>();
                            for (ProductPOJO productPOJO : productPOJOS) {
                                // sub_category_id is dereferenced on the subcategory, so a null id
                                // there throws and the catch ends the load before any tab is
                                // built; Objects.equals accepts null names on either side.
                                if (subCategory.sub_category_id.equals(productPOJO.sub_category_id) && Objects.equals(subCategory.sub_category_name, productPOJO.subCategoryName))
                                    products.add(productPOJO);
                            }
                            // Every subcategory gets a non-null list, even an empty one, which
                            // deleteProduct relies on when it removes from each.
                            subCategory.setProducts(products);
                            // The JSON dumps only go to the error log.
                            Log.e("ProductListActivity", new Gson().toJson(products));
                            Log.e("ProductListActivity", new Gson().toJson(subCategory));
                        }
                        setSearchAddedProducts();
                        Log.e("ProductListActivity", new Gson().toJson(productCategories));
                        // Seller mode flag for SubCategoryItems, set before setupViewPager creates
                        // the tabs.
                        SubCategoryItems.FROM = "FromManageProduct";
                        setupViewPager(viewPager);
                        tabLayout.setupWithViewPager(viewPager);
                    } else {

                        Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Exceptions here only print the trace, with no toast, unlike the other loads.
                    e.printStackTrace();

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
     * Loads the shops that carry this category near the location stored under ShopLatitude and
     * ShopLongitude and lists them in the RecyclerView instead of tabs; the search box is not
     * wired in this mode.
     */
    private void getShopByCategory() {

        ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        ApiExecutor.getApiService().getProductList("api/bazar/category/shop?latitude=" + PrefManager.getString(context, "ShopLatitude") + "&longitude=" + PrefManager.getString(context, "ShopLongitude") + "&category-id=" + item_model.categoryId).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {

                acProgressFlower.dismiss();
                try {
                    bazarShopPOJOS = new ArrayList<>();

                    if (response.isSuccessful() && !response.body().getError()) {

                        bazarShopPOJOS = response.body().getStoreList();
                        // The adapter is set before the empty check; a null store list throws on
                        // size() and falls into the catch with a Try again toast.
                        rv_product_list.setAdapter(new BazarShopAdapter(context, bazarShopPOJOS));

                        // An empty list shows no_data alone, a non-empty one shows the list;
                        // ll_data_available is hidden in both cases.
                        if (bazarShopPOJOS.size() == 0) {
                            rv_product_list.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                            ll_data_available.setVisibility(View.GONE);
                        } else {
                            no_data.setVisibility(View.GONE);
                            ll_data_available.setVisibility(View.GONE);
                            rv_product_list.setVisibility(View.VISIBLE);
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
     * Loads one shop's products in this category for the customer, with the seller taken from the
     * static ViewShopProductsActivity.sellerId and the user from preferences. Products are first
     * marked from the stored cart and wishlist JSON, then grouped into subcategory tabs whose
     * AddProdcucts pages report back through OnAddToCart.
     */
    private void getProductsOfShop() {

        acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        ApiExecutor.getApiService().getProductList("api/bazar/product/categorywise?user-id=" + PrefManager.getString(context, "userId") + "&seller-id=" + ViewShopProductsActivity.sellerId + "&category-id=" + item_model.categoryId).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {

                acProgressFlower.dismiss();
                try {
                    productPOJOS = new ArrayList<>();
                    productCategories = new ArrayList<>();
                    if (response.isSuccessful() && !response.body().getError()) {

                        productPOJOS = response.body().getProducts();

                        // CartList is a JSON array of ProductPOJO kept in preferences; when it is
                        // the empty string there is no stored cart and the flags stay as the
                        // server sent them.
                        if (!PrefManager.getString(context, "CartList").equals("")) {

                            ArrayList<ProductPOJO> products = new ArrayList<>();
                            products.addAll(Arrays.asList(new Gson().fromJson(PrefManager.getString(context, "CartList"), ProductPOJO[].class)));
                            for (ProductPOJO productPOJO : productPOJOS) {

                                // Each product is cleared, then matched by seller_product_id, and
                                // a match copies the stored quantity; if the cart holds the same
                                // id twice the later entry wins. With 30 products and 4 cart
                                // entries this is 120 comparisons.
                                productPOJO.isAddedToCart = false;
                                for (ProductPOJO cartProduct : products) {
                                    if (cartProduct.seller_product_id.equals(productPOJO.seller_product_id)) {
                                        productPOJO.isAddedToCart = true;
                                        productPOJO.cart_quantity = cartProduct.cart_quantity;
                                    }

                                }
                            }
                        }
                        if (!PrefManager.getString(context, "WishList").equals("")) {

                            ArrayList<ProductPOJO> products = new ArrayList<>();
                            products.addAll(Arrays.asList(new Gson().fromJson(PrefManager.getString(context, "WishList"), ProductPOJO[].class)));
                            for (ProductPOJO productPOJO : productPOJOS) {

                                // Same matching for the wishlist, which sets only the flag and
                                // copies no quantity.
                                productPOJO.isAddedInWishList = false;
                                for (ProductPOJO wishListProduct : products) {
                                    if (wishListProduct.seller_product_id.equals(productPOJO.seller_product_id)) {
                                        productPOJO.isAddedInWishList = true;

                                    }

                                }
                            }
                        }

                        // An inner try keeps grouping and tab failures apart: they print the trace
                        // only, while failures above it also show Try again.
                        try {
                            productCategories = response.body().getSub_category();

                            // Same id-and-name grouping as in getAddedProductsByCategory, over the
                            // product objects just marked, so the tabs show those cart and
                            // wishlist flags.
                            for (SubCategoryPOJO subCategory : productCategories) {

                                ArrayList<ProductPOJO> products = new ArrayList<>();
                                for (ProductPOJO productPOJO : productPOJOS) {
                                    if (subCategory.sub_category_id.equals(productPOJO.sub_category_id) && Objects.equals(subCategory.sub_category_name, productPOJO.subCategoryName))
                                        products.add(productPOJO);
                                }
                                subCategory.setProducts(products);
                                Log.e("ProductListActivity", new Gson().toJson(products));
                                Log.e("ProductListActivity", new Gson().toJson(subCategory));
                            }

                            setSearchProductsforCart();
                            Log.e("ProductListActivity", new Gson().toJson(productCategories));
                            // Unlike setupViewPager, this builds a tab for every named
                            // subcategory, including empty ones.
                            setupViewPagerWithAddToCart(viewPager);
                            tabLayout.setupWithViewPager(viewPager);

                        } catch (Exception e) {
                            e.printStackTrace();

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
     * Adds nothing to the inherited back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds a fresh adapter with one SubCategoryItems page per subcategory that holds at least
     * one product; the title prefers sub_category_name, then englishName, and a subcategory with
     * neither name, or with a null or empty list, gets no page. Three subcategories with 4, 0 and
     * 2 products give two tabs, so tab indices need not match positions in productCategories.
     */
    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (SubCategoryPOJO subCategory : productCategories) {

            if (subCategory.sub_category_name != null && subCategory.getProducts() != null && subCategory.getProducts().size() > 0) {
                adapter.addFrag(new SubCategoryItems(subCategory.getProducts()), subCategory.sub_category_name);
            } else if (subCategory.englishName != null && subCategory.getProducts() != null && subCategory.getProducts().size() > 0) {
                adapter.addFrag(new SubCategoryItems(subCategory.getProducts()), subCategory.getEnglishName());
            }
        }
        // All pages are added before the adapter is set, since ViewPager requires
        // notifyDataSetChanged when the count changes afterwards.
        viewPager.setAdapter(adapter);
    }

    /**
     * Customer variant: each subcategory with a non-null sub_category_name gets an AddProdcucts
     * page with this activity as its OnAddToCart listener, even when its list is empty;
     * englishName is never used as a title here.
     */
    private void setupViewPagerWithAddToCart(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (SubCategoryPOJO subCategory : productCategories) {

            if (subCategory.sub_category_name != null) {
                adapter.addFrag(new AddProdcucts(subCategory.getProducts(), this), subCategory.sub_category_name);
            }
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Opens the edit dialog for position pos in productPOJOS; an out-of-range position or a dialog
     * failure is caught and only printed.
     */
    @Override
    public void onAdd(int pos) {

        try {
            add(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same indexing for the cart path; any exception from addToCart is printed and swallowed.
     */
    @Override
    public void onAddClick(int pos) {

        try {
            addToCart(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAddToWishList(int position) {
        // The tab (AddProdcucts) has already added its product; position indexes the tab's list,
        // not productPOJOS, so nothing is sent again here.
    }

    /**
     * Adds productPOJOS[position] to the cart with quantity 1. When getSkipClcik returns "skip" it
     * is stored locally only, through PrefManager.addToCart. Otherwise the server is asked first
     * and the local CartList copy grows only on success; the one-shop reply leads to a dialog that
     * can clear the cart and retry.
     */
    private void addToCart(int position) {

        if (PrefManager.getSkipClcik(context).equals("skip")) {
            // The quantity is set on the shared product object, so the tab holding that object
            // sees 1 as well.
            productPOJOS.get(position).cart_quantity = 1;
            PrefManager.addToCart(context, productPOJOS.get(position));
            Toast.makeText(context, "Product added successfully", Toast.LENGTH_SHORT).show();
        } else {

            ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            acProgressFlower.show();

            // Quantity is fixed at 1 in the path, and the product is identified by its
            // seller_product_id.
            ApiExecutor.getApiService().postData("api/bazar/cart-add?user-id=" + PrefManager.getString(context, "userId") + "&seller-product-id=" + productPOJOS.get(position).seller_product_id + "&product-quantity=1").enqueue(new Callback<ShopRegResponse>() {
                @Override
                public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {

                    try {
                        acProgressFlower.dismiss();
                        if (response.isSuccessful() && !response.body().getError()) {

                            Toast.makeText(context, "Product added successfully", Toast.LENGTH_SHORT).show();
                            // The stored list is read back, the product appended and the whole
                            // array rewritten as JSON; the appended object keeps whatever
                            // cart_quantity it already has, since this branch does not set it.
                            ArrayList<ProductPOJO> products = new ArrayList<>();
                            if (!PrefManager.getString(context, "CartList").equals(""))
                                products.addAll(PrefManager.getCartList(context));
                            products.add(productPOJOS.get(position));
                            PrefManager.setString(context, "CartList", new Gson().toJson(products));
                            setCartItemsCount();

                        } else if (response.body().getMsg().equalsIgnoreCase("You can add one shop item")) {

                            openAlertToDeleteCart(position);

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

    /**
     * Asks whether to empty the cart. The dialog ignores Back and outside taps, so one of its two
     * buttons must close it; Clear passes the original position on to clearCart.
     */
    private void openAlertToDeleteCart(final int position) {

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
                clearCart(position);
            }
        });
    }

    /**
     * Empties the user's whole server cart, then clears the local CartList, refreshes the count
     * and calls addToCart again with the same position; if the server still answers with the
     * one-shop message the dialog opens again.
     */
    private void clearCart(final int position) {

        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        ApiExecutor.getApiService().postData("api/bazar/full-cart-delete?user-id=" + PrefManager.getString(context, "userId")).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {

                try {
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {

                        // The empty string is what the cart code reads as no stored cart.
                        PrefManager.setString(context, "CartList", "");
                        Toast.makeText(context, "Cart deleted successfully", Toast.LENGTH_SHORT).show();
                        setCartItemsCount();
                        addToCart(position);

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
     * Adds productPOJOS[position] to the server wishlist and, on success, appends it to the
     * WishList JSON array in preferences, which getProductsOfShop reads to set isAddedInWishList.
     */
    private void addToWishList(int position) {

        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        ApiExecutor.getApiService().postData("api/bazar/wishlist/add?user-id=" + PrefManager.getString(context, "userId") + "&seller-product-id=" + productPOJOS.get(position).seller_product_id).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {

                try {
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {

                        Toast.makeText(context, "Product added successfully to wishlist", Toast.LENGTH_SHORT).show();
                        ArrayList<ProductPOJO> products = new ArrayList<>();
                        if (!PrefManager.getString(context, "WishList").equals(""))
                            products.addAll(Arrays.asList(new Gson().fromJson(PrefManager.getString(context, "WishList"), ProductPOJO[].class)));
                        products.add(productPOJOS.get(position));
                        PrefManager.setString(context, "WishList", new Gson().toJson(products));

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
     * Removes productPOJOS[position] from the server wishlist through postGetData; success only
     * shows a toast, and the WishList copy in preferences stays as it was.
     */
    private void removeFromWishList(int position) {

        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        ApiExecutor.getApiService().postGetData("api/bazar/wishlist/delete?user-id=" + PrefManager.getString(context, "userId") + "&seller-product-id=" + productPOJOS.get(position).seller_product_id).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {

                try {
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {

                        Toast.makeText(context, "Product remove successfully from wishlist", Toast.LENGTH_SHORT).show();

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
    public void onRemoveFromWishList(int position) {
        // The tab (AddProdcucts) removes its product itself, as for onAddToWishList.
    }

    /**
     * Opens the price editor for productPOJOS[position]. The earlier dialog is dismissed and the
     * shared fields are pointed at the new dialog's views, so watchers never pile up on old
     * fields. Prices are filled before the watchers are attached, so the first discount label
     * comes from the integer computation below. Save sends the edited text to updateProducts; the
     * delete icon leads to a confirm and deleteProduct.
     */
    public void add(final int position) {

        if (dialog != null)
            dialog.dismiss();

        dialog = new Dialog(context);
        // A transparent window background leaves only the layout to draw the dialog's look.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.add_product_dialog);

        save_btn_green = dialog.findViewById(R.id.save_btn_green);
        cancel_btn_red = dialog.findViewById(R.id.cancel_btn_red);
        tv_productName = dialog.findViewById(R.id.tv_productName);
        tv_product_unit = dialog.findViewById(R.id.tv_product_unit);
        et_mrp = dialog.findViewById(R.id.et_mrp);
        et_selling = dialog.findViewById(R.id.et_selling);
        iv_product = dialog.findViewById(R.id.iv_product);
        iv_delete = dialog.findViewById(R.id.iv_delete);
        iv_delete.setVisibility(View.VISIBLE);
        tv_percent_off = dialog.findViewById(R.id.tv_percent_off);
        ch_availablity = dialog.findViewById(R.id.ch_availablity);
        // Availability starts checked; the save path never reads it.
        ch_availablity.setChecked(true);
        // Prices are shown without trailing zeros, so 99.5 shows as "99.5" and 60.0 as "60".
        et_mrp.setText("" + UtilityFunction.plainAmount(productPOJOS.get(position).mrp));
        et_selling.setText("" + UtilityFunction.plainAmount(productPOJOS.get(position).selling_price));
        dialog.setCancelable(false);
        dialog.show();
        try {

            // The shown name is brand, a space, then product name, so brand Fresh and name Rice
            // give Fresh Rice.
            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).brand_name + " " + productPOJOS.get(position).productName, tv_productName);
            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).unit, tv_product_unit);

            // The placeholder shows while loading and on error; if all four image fields are null
            // no load starts and the view keeps its layout image.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.product_placeholder);
            options.error(R.drawable.product_placeholder);
            // The first non-null of image1 to image4 is used, with spaces turned into %20 so the
            // name forms a valid URL path.
            if (productPOJOS.get(position).image1 != null) {
                Glide.with(context).setDefaultRequestOptions(options)
                        .load("https://media.example/" + productPOJOS.get(position).image1.replace(" ", "%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            } else if (productPOJOS.get(position).image2 != null) {
                Glide.with(context).setDefaultRequestOptions(options)
                        .load("https://media.example/" + productPOJOS.get(position).image2.replace(" ", "%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            } else if (productPOJOS.get(position).image3 != null) {
                Glide.with(context).setDefaultRequestOptions(options)
                        .load("https://media.example/" + productPOJOS.get(position).image3.replace(" ", "%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            } else if (productPOJOS.get(position).image4 != null) {
                Glide.with(context).setDefaultRequestOptions(options)
                        .load("https://media.example/" + productPOJOS.get(position).image4.replace(" ", "%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            }

            // Integer discount from truncated prices: MRP 99.9 and selling 79.5 become 99 and 79,
            // diff 20, 2000 / 99 = 20, so 20%OFF. An MRP below 1 truncates to 0, throws
            // ArithmeticException and the label keeps its layout text; the image load above has
            // already started.
            int diff = productPOJOS.get(position).mrp.intValue() - productPOJOS.get(position).selling_price.intValue();
            int percentOff = (diff * 100) / (productPOJOS.get(position).mrp.intValue());
            tv_percent_off.setText(percentOff + "%OFF");

        } catch (Exception e) {

            e.printStackTrace();
        }

        try {

            et_mrp.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Recomputes the label as the MRP changes, once both fields hold text: MRP 200 and
                // selling 150 give 50 * 100 / 200 = 25%OFF. A result of 100 or more, such as
                // selling 0, shows 0%OFF, as does a selling price above MRP; MRP and selling both
                // 0 give NaN, which casts to 0. Text that is not a number throws and leaves the
                // label unchanged.
                @Override
                public void afterTextChanged(Editable s) {

                    try {

                        if (!et_selling.getText().toString().equals("") && s.toString().length() > 0) {
                            double mrp = Double.parseDouble(s.toString());
                            double selling = Double.parseDouble(et_selling.getText().toString());
                            double diff = mrp - selling;
                            if (diff >= 0) {
                                int percentOff = (int) ((diff * 100) / mrp);
                                if (percentOff < 100)
                                    tv_percent_off.setText(percentOff + "%OFF");
                                else
                                    tv_percent_off.setText("0%OFF");
                            } else {
                                tv_percent_off.setText("0%OFF");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            et_selling.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Same computation from the selling side, plus a selling price above the MRP is
                // replaced by the MRP written as a double, so MRP 60 and selling 75 becomes 60.0.
                @Override
                public void afterTextChanged(Editable s) {

                    try {

                        if (!et_mrp.getText().toString().equals("") && s.toString().length() > 0) {
                            double selling = Double.parseDouble(s.toString());
                            double mrp = Double.parseDouble(et_mrp.getText().toString());
                            double diff = mrp - selling;
                            if (diff >= 0) {
                                int percentOff = (int) ((diff * 100) / mrp);
                                if (percentOff < 100)
                                    tv_percent_off.setText(percentOff + "%OFF");
                                else
                                    tv_percent_off.setText("0%OFF");
                            } else {
                                tv_percent_off.setText("0%OFF");
                                if (mrp < selling) {
                                    // This setText re-enters the watcher; the new text equals the
                                    // MRP, so diff is 0, the label reads 0%OFF and no further
                                    // replacement happens.
                                    et_selling.setText(mrp + "");
                                }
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

        save_btn_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only emptiness is checked; the texts reach updateProducts unparsed.
                if (et_mrp.getText().toString().equalsIgnoreCase("")) {

                    et_mrp.requestFocus();
                    et_mrp.setError("Please enter MRP");
                } else if (et_selling.getText().toString().equalsIgnoreCase("")) {

                    et_selling.requestFocus();
                    et_selling.setError("Please enter Selling");
                } else {

                    updateProducts(position, et_mrp.getText().toString(), et_selling.getText().toString());
                }
            }
        });

        cancel_btn_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel closes without sending anything, so the product keeps its prices.
                dialog.dismiss();
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The delete icon asks for confirmation first; the edit dialog stays open behind
                // the alert.
                alertGenerate(position);
            }
        });
    }

    /**
     * Confirms deletion in a non-cancelable AlertDialog: Yes closes it and calls deleteProduct
     * with the same position, No only closes it. The click parameter named dialog shadows the
     * edit-dialog field, so these handlers close only the alert.
     */
    public void alertGenerate(int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert").setMessage("Are you sure you want to delete this product.");
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                deleteProduct(position);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        // The message view exists only once the dialog is shown, so it is looked up and centred
        // afterwards.
        TextView textView = dialog.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
    }

    /**
     * Deletes the product at position on the server using both its productId and its
     * seller_product_id, then closes the edit dialog and drops the product locally.
     */
    private void deleteProduct(final int position) {

        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        ApiExecutor.getApiService().postData("api/seller/delete-product?user-id=" + PrefManager.getString(context, "userId") + "&product_id=" + productPOJOS.get(position).productId + "&seller_product_id=" + productPOJOS.get(position).seller_product_id).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {

                try {
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {

                        // The edit-dialog field is closed here because the alert handlers closed
                        // only the alert.
                        if (dialog != null)
                            dialog.dismiss();

                        Toast.makeText(context, "Product deleted successfully", Toast.LENGTH_SHORT).show();
                        // The product is removed from the full list and from its tab's list (the
                        // tab fragment holds that list), and setting the pager's adapter again
                        // rebuilds the tab pages from them.
                        ProductPOJO deleted = productPOJOS.remove(position);
                        for (SubCategoryPOJO subCategory : productCategories) {
                            subCategory.getProducts().remove(deleted);
                        }
                        viewPager.setAdapter(viewPager.getAdapter());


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
     * Sends the edited prices for productPOJOS[position] when the device is online; offline it
     * only shows a toast. On success the edit dialog closes, but productPOJOS keeps its old mrp
     * and selling_price.
     */
    private void updateProducts(int position, String mrp, String selling) {

        if (UtilityFunction.isNetworkConnected(context)) {
            // The raw field text goes straight into the query, so MRP 120 and selling 99.5 give
            // ...&mrp=120&selling_price=99.5.
            String url = "api/seller/edit-product?user-id=" + PrefManager.getString(context, "userId") + "&product_id=" + productPOJOS.get(position).productId + "&seller_product_id=" + productPOJOS.get(position).seller_product_id + "&mrp=" + mrp + "&selling_price=" + selling;

            // Reassigns the shared progress field; the callback reads the field when it runs.
            acProgressFlower = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            acProgressFlower.show();

            ApiExecutor.getApiService().addProducts(url).enqueue(new Callback<ShopRegResponse>() {
                @Override
                public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                    acProgressFlower.dismiss();
                    try {

                        if (response.isSuccessful() && !response.body().getError()) {

                            if (dialog != null)
                                dialog.dismiss();

                            UtilityFunction.showToast(activity, "Product Updated Successfully.");

                        } else {

                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                    acProgressFlower.dismiss();
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, "Network is not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing with the position it receives.
     */
    @Override
    public void onRemove(int pos) {

    }


    /**
     * Pager adapter over two parallel lists, where the fragment and title at index i form page i.
     * Pages are only appended through addFrag, and both setup methods finish appending before
     * calling setAdapter.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance itself, so every page fragment is created up front in
            // the setup methods rather than on demand.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Fragment and title are appended together, keeping both lists the same length.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
