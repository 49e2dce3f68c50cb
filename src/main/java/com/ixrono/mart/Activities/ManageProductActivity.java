/*
 * Lets a seller review and edit their listed products. On launch it loads the seller's products
 * into a horizontal list, then loads categories and keeps only those that match a loaded product.
 * When the adapter reports a tap through onAdd, a dialog opens prefilled with that product's
 * prices and availability. The dialog either saves through an edit request and reloads both lists,
 * or deletes the product after a confirmation and removes it from the list. Typing three or more
 * characters in the search box starts SearchService and swaps the list area for a SearchFragment,
 * and edits broadcast locally under "UpdateReciever" are copied into matching loaded products.
 * productPOJOS is shared by the adapter, the dialog, the receiver and the category filter, so none
 * of them has data until getProductList has succeeded.
 */
package com.ixrono.mart.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrono.mart.Adapters.CategoryAdapter;
import com.ixrono.mart.Adapters.MasterListAdapter;
import com.ixrono.mart.Models.response.CategoryPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.search_module.SearchFragment;
import com.ixrono.mart.search_module.SearchService;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The list adapter calls onAdd with the tapped row's position, and that position is used as an
 * index into productPOJOS throughout the dialog, save and delete paths.
 */
public class ManageProductActivity extends BaseActivity implements MasterListAdapter.OnAddClick {
    LinearLayoutManager VerticalLayout, HorizontalLayout;
    Activity activity;
    Context context;
    RecyclerView.LayoutManager RecyclerViewLayoutManager1, RecyclerViewLayoutManager;
    RecyclerView recyclerView, rv_category;
    AppCompatButton save_btn_green, cancel_btn_red;
    MasterListAdapter adapter;
    CategoryAdapter categoryAdapter;
    ACProgressFlower acProgressFlower;
    /**
     * After a successful load this is the same list object as allProductPOJOS, so a removal in
     * deleteProduct also changes the list handed to searches.
     */
    ArrayList<ProductPOJO> productPOJOS;
    ArrayList<CategoryPOJO> categoryPOJOS;
    ArrayList<String> source, source1;
    Dialog dialog;
    EditText et_mrp, et_selling,et_search;
    TextView tv_product_unit, tv_productName, tv_percent_off, tv_category_title;
    CheckBox ch_availablity;
    ImageView iv_delete, iv_product,iv_search;
    private FragmentManager fragmentManager;
    LinearLayout masterLayout;
    private String searchInput;
    /**
     * Public and static, holding the last loaded product list; searchProducts passes it to the
     * search fragment only when it is non-empty.
     */
    public static ArrayList<ProductPOJO> allProductPOJOS;
    /**
     * Kept so that the same service Intent can be passed to stopService later.
     */
    Intent searchService;
    /**
     * Tracks whether SearchService is running, so typing more characters does not start it again
     * and shorter input stops it only once.
     */
    Boolean isServiceStarted = false;

    @Override
    protected void onLanchActivity() {
        setBackListiner();
        setTitle("Manage product");
        activity = this;
        context = this;
        recyclerView = findViewById(R.id.recycler_view);
        rv_category = findViewById(R.id.rv_category);
        masterLayout = findViewById(R.id.masterLayout);
        tv_category_title = findViewById(R.id.tv_category_title);
        tv_category_title.setText("Manage By Category");

        // This vertical manager is replaced at the horizontal step below, so the product list ends
        // up scrolling horizontally.
        RecyclerViewLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(RecyclerViewLayoutManager);
        rv_category.setLayoutManager(new LinearLayoutManager(context));
        // The receiver is registered before any products load, so an early broadcast finds
        // productPOJOS null; the receiver's try block absorbs that case.
        LocalBroadcastManager.getInstance(this).
                registerReceiver(receiver, new IntentFilter("UpdateReciever"));
        HorizontalLayout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(HorizontalLayout);

        // Loading products also chains the category request, so the categories are filtered
        // against the freshly loaded products.
        getProductList();
        setSearchProducts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both unregister calls sit in one try, so an exception from either is printed and
        // destruction continues.
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires the search box: text length decides between showing results and restoring the list,
     * the icon clears the search, and the keyboard's search action re-runs the last query.
     */
    private void setSearchProducts() {
        iv_search = findViewById(R.id.iv_search);
        et_search = findViewById(R.id.et_search);

        fragmentManager = getSupportFragmentManager();
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopSearch();

            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Three or more characters trigger a search on every keystroke; each search adds
                // another back-stack entry named "INPUT".
                if (editable.toString().length() > 2) {
                    searchInput = editable.toString();
                    iv_search.setVisibility(View.VISIBLE);
                    // The service is started only on the first qualifying keystroke, not on each
                    // one.
                    if (!isServiceStarted) {
                        searchService = new Intent(ManageProductActivity.this, SearchService.class);
                        startService(searchService);
                        isServiceStarted = true;
                    }
                    searchProducts(searchInput);

                } else {

                    iv_search.setVisibility(View.GONE);
                    iv_search.setVisibility(View.GONE);
                    // The keyboard is hidden only when the box is fully cleared, not when input
                    // drops to one or two characters.
                    if (editable.toString().length() == 0) {
                        hideKeyboard();
                    }
                    // Popping by name with the inclusive flag removes every stacked "INPUT" search
                    // entry in one call, however many keystrokes added them.
                    fragmentManager.popBackStack("INPUT", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    masterLayout.setVisibility(View.VISIBLE);

                    if (isServiceStarted) {
                        stopService(searchService);
                        isServiceStarted = false;
                    }

                }

            }

        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This reuses the last stored input of three or more characters, not the current
                // text, so after trimming to "ab" it repeats the earlier query.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    searchProducts(searchInput);
                    return true;
                }


                return false;
            }

        });
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }

    /**
     * Each call replaces whatever fragment is in the container with a new SearchFragment and
     * records it under the back-stack name that the short-input branch pops.
     */
    private void searchProducts(String searchInput) {
        //start search fragment
        SearchFragment searchFragment = new SearchFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("INPUT", searchInput);
        bundle.putString("TransferData", "AddedProduct");
        // The local list is attached only when it is non-empty; before a successful load the
        // fragment gets just the query and the "AddedProduct" tag.
        if (allProductPOJOS != null && allProductPOJOS.size() > 0) {
            bundle.putSerializable("TransferLocalData", allProductPOJOS);
        }
        searchFragment.setArguments(bundle);
        ft.replace(R.id.fragment_container, searchFragment);
        ft.addToBackStack("INPUT");
        ft.commit();

        // Hiding masterLayout is the signal that onBackPressed checks to decide that a search is
        // showing.
        masterLayout.setVisibility(View.GONE);
    }

    /**
     * Ends a search from the icon or the back key.
     */
    private void stopSearch() {


        // Clearing the text runs the watcher's short-input branch, which hides the keyboard, pops
        // the search fragments, shows the list and stops the service, so the lines after it mostly
        // set the same state again.
        et_search.setText("");
        et_search.clearFocus();

        iv_search.setVisibility(View.GONE);

        masterLayout.setVisibility(View.VISIBLE);
        if (isServiceStarted) {
            stopService(searchService);
            isServiceStarted = false;
        }
    }

    /**
     * Back while a search is shown ends the search, as the search icon does, instead of stepping
     * through the searches of earlier keystrokes.
     */
    @Override
    public void onBackPressed() {
        if (masterLayout.getVisibility() != View.VISIBLE) {
            stopSearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fetches the seller's products for the stored userId, shows them, and then requests the
     * categories. It is also called after a successful edit to refresh everything.
     */
    private void getProductList() {
        acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        // The user id is read from preferences and placed in the query string of the relative
        // path.
        Call<ProductHomePOJO> call = ApiExecutor.getApiService().getProductList("api/seller/manage-product?user-id=" + PrefManager.getString(context, "userId"));
        call.enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {

                acProgressFlower.dismiss();
                try {

                    // Both lists are reset before the check, so an error reply leaves them empty
                    // rather than holding the previous load.
                    productPOJOS = new ArrayList<>();
                    allProductPOJOS = new ArrayList<>();
                    // isSuccessful is checked first, so body() is read only for a successful HTTP
                    // reply; an error flag in the body shows "Try again".
                    if (response.isSuccessful() && !response.body().getError()) {
                        allProductPOJOS = response.body().getProducts();
                        // Both names now refer to one list, so there is no separate copy.
                        productPOJOS = allProductPOJOS;
                        setDataInAdapter();
                    } else {
                        Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                }
                // Categories are requested after any reply, even an error, because they are
                // filtered against whatever productPOJOS now holds (an empty list yields no
                // categories). They are not requested when the product call itself fails.
                getCategoryList();
            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                acProgressFlower.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();


            }
        });
    }

    /**
     * A new adapter is built on each load, so a reload after an edit replaces the old adapter
     * rather than updating it.
     */
    private void setDataInAdapter() {
        adapter = new MasterListAdapter(context, productPOJOS, this, "Manage");
        recyclerView.setAdapter(adapter);

    }

    /**
     * Loads all product categories and keeps those that at least one loaded product belongs to,
     * comparing the product's categoryName with the category's englishName without regard to case.
     */
    private void getCategoryList() {
        final ACProgressFlower acProgressFlowerTemp = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        // The progress dialog is not shown while the activity is finishing, so it is never
        // attached to a window that is going away.
        if (!isFinishing()) {
            acProgressFlowerTemp.show();
        }

        Call<ProductHomePOJO> call = ApiExecutor.getApiService().getProductList("api/seller/product-category?user-id=" + PrefManager.getString(context, "userId"));
        call.enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {

                acProgressFlowerTemp.dismiss();
                try {
                    categoryPOJOS = new ArrayList<>();

                    if (response.isSuccessful() && !response.body().getError()) {
                        // keep only categories that the seller has products in
                        for (CategoryPOJO category : response.body().getProduct_category()) {
                            // A category is added once for every matching product. For example,
                            // three dairy products add the dairy category three times.
                            for (ProductPOJO product : productPOJOS) {
                                if (product.categoryName.equalsIgnoreCase(category.englishName)) {
                                    categoryPOJOS.add(category);
                                }
                            }
                        }
                        // The list is rebuilt from a set. Whether repeats collapse depends on how
                        // CategoryPOJO defines equality, and the resulting order is the set's
                        // iteration order, which setCategoryData then sorts.
                        HashSet hs = new HashSet();
                        hs.addAll(categoryPOJOS);
                        categoryPOJOS.clear();
                        categoryPOJOS.addAll(hs);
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
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                acProgressFlowerTemp.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();


            }
        });
    }

    private void setCategoryData() {
        // Sorting ignores case, so "bakery" comes before "Dairy".
        Collections.sort(categoryPOJOS, new Comparator<CategoryPOJO>() {
            @Override
            public int compare(CategoryPOJO o1, CategoryPOJO o2) {
                // Each side is compared by its own category_name when it has one, otherwise by its
                // englishName, which every kept category has.
                if (o1.category_name != null) {
                    return o1.category_name.compareToIgnoreCase(o2.category_name != null ? o2.category_name : o2.englishName);
                } else {
                    return o1.englishName.compareToIgnoreCase(o2.category_name != null ? o2.category_name : o2.englishName);
                }
            }
        });
        // The "FromManageProduct" tag is passed to the shared category adapter along with the
        // sorted list.
        categoryAdapter = new CategoryAdapter(context, categoryPOJOS, "FromManageProduct");
        rv_category.setAdapter(categoryAdapter);
    }

    // applies product edits broadcast from elsewhere to the matching list entries
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // An Intent without a "TransferData" product, or a broadcast before products load,
                // throws here and is only printed.
                ProductPOJO editedProduct = (ProductPOJO) intent.getSerializableExtra("TransferData");
                for (ProductPOJO pojo : productPOJOS) {
                    // A row is updated only when both the id and the name match, and only its MRP,
                    // selling price and status are copied; other fields keep their loaded values.
                    if (editedProduct.productId.equals(pojo.productId) && editedProduct.productName.equals(pojo.productName)) {
                        pojo.mrp = editedProduct.mrp;
                        pojo.selling_price = editedProduct.selling_price;
                        pojo.status = editedProduct.status;
                    }
                }
                // This refreshes the existing adapter in place without reloading from the server.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected int setLayout() {
        return R.layout.activity_manage_products;
    }

    @Override
    public void onAdd(int position) {
        try {
            add(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the edit dialog for the product at position: prefills prices and availability, shows
     * the discount, keeps it current while typing, and wires save, cancel and delete.
     */
    public void add(final int position) {

        // Only one edit dialog is kept; a new tap closes any earlier one, whose views the fields
        // stop pointing to.
        if (dialog !=null)
            dialog.dismiss();

        // The view fields below are reassigned for each dialog, so the watchers and buttons always
        // act on the dialog currently showing.
        dialog = new Dialog(context);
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
        // Only a status equal to "Available" (ignoring case) checks the box; save writes back
        // either "Available" or "Not Available", matching this test.
        if (productPOJOS.get(position).status.equalsIgnoreCase("Available")) {

            ch_availablity.setChecked(true);
        } else {
            ch_availablity.setChecked(false);
        }


        // Prefilled without trailing zeros, so an MRP of 99.9 shows as 99.9 and 60.0 as 60.
        et_mrp.setText("" + UtilityFunction.plainAmount(productPOJOS.get(position).mrp) + "");
        et_selling.setText("" + UtilityFunction.plainAmount(productPOJOS.get(position).selling_price) + "");

        // With cancelling disabled, only the cancel button, a successful save or a successful
        // delete closes the dialog.
        dialog.setCancelable(false);
        dialog.show();

        try {
            // The brand and product name are joined with a space for the title line.
            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).brand_name + " " + productPOJOS.get(position).productName, tv_productName);
            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).unit, tv_product_unit);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.product_placeholder);
            requestOptions.error(R.drawable.product_placeholder);
            // Spaces in the stored image path are encoded as %20 before loading; a null path
            // leaves the ImageView with its layout image.
            if (productPOJOS.get(position).image1 != null) {
                Glide.with(context).setDefaultRequestOptions(requestOptions).load("https://store.example/"+productPOJOS.get(position).image1.replace(" ","%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            }
            // Integer arithmetic on truncated prices: MRP 120 and selling 90 give (120-90)*100/120
            // = 25, shown as "25%OFF". A zero MRP throws, the catch prints it, and the label keeps
            // its layout text.
            int percentOff = (productPOJOS.get(position).mrp.intValue() - productPOJOS.get(position).selling_price.intValue()) * 100 / productPOJOS.get(position).mrp.intValue();
            tv_percent_off.setText(percentOff + "%OFF");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The watchers are attached after the prices were prefilled, so prefilling does not fire
        // them; the label set just above covers the opening values.
        try {
            et_mrp.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // The label is recalculated only when both fields have text; text that
                        // does not parse as a number is caught and leaves the label as it was.
                        if (!et_selling.getText().toString().equals("") && s.toString().length() > 0) {
                            double mrp = Double.parseDouble(s.toString());
                            double selling = Double.parseDouble(et_selling.getText().toString());

                            double diff = mrp - selling;
                            if (diff >= 0) {
                                // Unlike the opening label this uses doubles, then truncates: MRP
                                // 100 and selling 33.5 give 66.5, shown as "66%OFF".
                                int percentOff = (int) ((diff * 100) / mrp);
                                // A selling price of 0 gives exactly 100, which is shown as
                                // "0%OFF". The MRP watcher only updates the label and never
                                // changes the selling field.
                                if (percentOff < 100) {
                                    tv_percent_off.setText(percentOff + "%OFF");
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
            et_selling.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // This mirrors the MRP watcher, reading MRP from its field and the selling
                        // price from the edited text.
                        if (!et_mrp.getText().toString().equals("") && s.toString().length() > 0) {
                            double mrp = Double.parseDouble(et_mrp.getText().toString());
                            double selling = Double.parseDouble(s.toString());

                            double diff = mrp - selling;
                            if (diff >= 0) {
                                int percentOff = (int) ((diff * 100) / mrp);
                                if (percentOff < 100) {
                                    tv_percent_off.setText(percentOff + "%OFF");
                                } else {
                                    tv_percent_off.setText("0%OFF");
                                }
                            } else {
                                tv_percent_off.setText("0%OFF");
                                // selling price may not exceed the MRP
                                if (mrp < selling) {
                                    // Setting the text fires this watcher again; on that pass mrp
                                    // equals selling, so this branch is skipped and the loop ends.
                                    // Example: MRP 120, typed 150, and the field becomes "120.0",
                                    // which is what save then sends.
                                    et_selling.setText("" + mrp);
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


        // Save checks that both fields are non-empty, then sends the fields' raw text; non-numeric
        // text is not rejected here.
        save_btn_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_mrp.getText().toString().equalsIgnoreCase("")) {
                    et_mrp.requestFocus();
                    et_mrp.setError("Please enter MRP");
                } else if (et_selling.getText().toString().equalsIgnoreCase("")) {
                    et_selling.requestFocus();
                    et_selling.setError("Please enter Selling");
                } else {

                    // The checkbox maps to one of exactly two status strings.
                    String availability = "Not Available";
                    if (ch_availablity.isChecked()) {
                        availability = "Available";
                    }

                    updateProducts(position, et_mrp.getText().toString(), et_selling.getText().toString(), availability);

                }
            }
        });


        cancel_btn_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Delete asks for confirmation first; the edit dialog stays open until the delete
        // succeeds.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertGenerate(position);
            }
        });
    }

    /**
     * Shows a Yes/No confirmation that cannot be dismissed by tapping outside; only Yes calls
     * deleteProduct, with the same position.
     */
    public void alertGenerate(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage("Are you sure you want to delete this product.");

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();


                    }
                });

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        deleteProduct(position);
                    }
                });


        AlertDialog alertDialog = builder.create();

        alertDialog.setCancelable(false);
        // Showing Alert Message
        alertDialog.show();


        // The message view is looked up after show(), because the dialog's views exist only once
        // it has been shown.
        TextView messageText = alertDialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);

    }

    /**
     * Asks the server to delete the product at position using both its product id and seller
     * product id. On success it closes the edit dialog and removes that row locally, without
     * reloading.
     */
    private void deleteProduct(final int position) {
        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        Call<ShopRegResponse> call = ApiExecutor.getApiService().postData("api/seller/delete-product?user-id=" + PrefManager.getString(context, "userId") + "&product_id=" + productPOJOS.get(position).productId + "&seller_product_id=" + productPOJOS.get(position).seller_product_id);
        call.enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    // isSuccessful is checked before body() is read; on an error flag the server's
                    // message is shown and the list is left unchanged.
                    if (response.isSuccessful() && !response.body().getError()) {
                        if (dialog != null)
                            dialog.dismiss();
                        Toast.makeText(context, "Product deleted successfully", Toast.LENGTH_SHORT).show();

                        // The row is removed by index, so it assumes the list has not been
                        // reordered or reloaded since the dialog opened.
                        productPOJOS.remove(position);
                        adapter.notifyDataSetChanged();


                    } else {
                        // Reading the body on an unsuccessful reply throws; the catch then shows
                        // "Try Again".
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
     * Sends the edited MRP, selling price and status for the product at position as query
     * parameters, after checking that a network is available. On success the whole product and
     * category lists are reloaded.
     */
    private void updateProducts(int position, String mrp, String sell, String status) {
        // Without a network no request is made and the dialog stays open with the entered values.
        if (UtilityFunction.isNetworkConnected(context)) {
            String url = "api/seller/edit-product?user-id=" + PrefManager.getString(context, "userId") + "&product_id=" + productPOJOS.get(position).productId + "&seller_product_id=" + productPOJOS.get(position).seller_product_id + "&mrp=" + mrp + "&selling_price=" + sell + "&status=" + status + "";
            acProgressFlower = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            acProgressFlower.show();
            Call<ShopRegResponse> call = ApiExecutor.getApiService().addProducts(url);
            call.enqueue(new Callback<ShopRegResponse>() {
                @Override
                public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                    // The progress dialog is dismissed before getProductList assigns a new one to
                    // the same field, so the dismissal still reaches this request's dialog.
                    acProgressFlower.dismiss();
                    try {
                        if (response.isSuccessful() && !response.body().getError()) {
                            if (dialog != null)
                                dialog.dismiss();

                            UtilityFunction.showToast(activity, "Product Updated Successfully.");
                            // A full reload replaces the adapter and rebuilds the categories, so
                            // changes made on the server are shown too.
                            getProductList();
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

}
