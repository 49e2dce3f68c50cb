/*
 * Lists the products of one category, received as a serialized intent extra, and lets the seller
 * add any listed product at a chosen MRP and selling price. The category's products are fetched
 * with Retrofit, cut down to the first ten and handed to MasterListAdapter. The adapter's add
 * callback opens a dialog for that row's position, and the dialog's text watchers keep a discount
 * label in step with both price fields. Saving sends the prices and availability to the server
 * and, on success, closes the dialog and fetches the list again. The dialog's views are held in
 * fields that each add call reassigns, so the listeners read the views of the dialog opened most
 * recently.
 */
package com.ixrono.mart.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrono.mart.Adapters.MasterListAdapter;
import com.ixrono.mart.Models.response.CategoryPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the adapter's OnAddClick listener, so taps on a row's add control come back
 * through onAdd with that row's index into productPOJOS.
 */
public class AddProductByCategory extends BaseActivity implements MasterListAdapter.OnAddClick {

    Context context;
    Activity activity;
    RecyclerView rv_product_list;
    CategoryPOJO categoryPOJO;
    /**
     * productPOJOS holds only the rows shown, at most ten, and adapter positions index into it;
     * allProductPOJOS keeps the full server list.
     */
    ArrayList<ProductPOJO> productPOJOS, allProductPOJOS;
    MasterListAdapter adapter;
    ACProgressFlower acProgressFlower;
    AppCompatButton save_btn_green, cancel_btn_red;
    /**
     * Only one dialog exists at a time, because add dismisses the previous one before building a
     * new one.
     */
    Dialog dialog;
    EditText et_mrp, et_selling;
    ImageView iv_product;
    TextView tv_productName, tv_percent_off, tv_product_unit;
    CheckBox ch_availablity;


    @Override
    protected void onLanchActivity() {
        activity = this;
        context = this;

        setBackListiner();
        setTitle("Add Products");

        // The category must be present before getProductList runs, since its categoryId is read
        // while the request URL is built.
        categoryPOJO = (CategoryPOJO) getIntent().getSerializableExtra("TransferData");

        rv_product_list = find(R.id.rv_product_list);
        rv_product_list.setLayoutManager(new LinearLayoutManager(this));

        // Loads the list on launch; a successful addProducts calls this again to refresh the
        // screen.
        getProductList();
    }

    /**
     * Shows a progress spinner, requests the category's products and, on a good response, rebuilds
     * the adapter; any failure dismisses the spinner and shows a toast.
     */
    private void getProductList() {
        acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        // The category id goes into the query string as is, so the path is relative to the base
        // URL that ApiExecutor configures.
        String url = "api/seller/categorywise-product?category-id=" + categoryPOJO.categoryId;
        ApiExecutor.getApiService().getProductList(url).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                acProgressFlower.dismiss();
                try {
                    // Both lists are replaced on every response, so a refresh never adds to rows
                    // left over from an earlier load.
                    productPOJOS = new ArrayList<>();
                    allProductPOJOS = new ArrayList<>();
                    if (response.isSuccessful()) {
                        if (!response.body().getError()) {
                            allProductPOJOS = response.body().getProducts();
                            // For example, 25 products from the server leave indices 0 to 9 in
                            // productPOJOS, while all 25 stay in allProductPOJOS.
                            if (response.body().getProducts().size() > 10) {
                                // show only the first 10 products
                                for (int i = 0; i < response.body().getProducts().size(); i++) {
                                    if (i < 10) {
                                        productPOJOS.add(response.body().getProducts().get(i));
                                    }
                                }
                            } else {
                                productPOJOS.addAll(response.body().getProducts());
                            }
                            // Only reached when the server reports no error, so an error response
                            // leaves any existing adapter untouched.
                            setDataInAdapter();
                        } else {
                            Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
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
     * Builds a fresh adapter on each load instead of updating the old one; the "ProductByCategory"
     * tag is passed to MasterListAdapter as it stands.
     */
    private void setDataInAdapter() {

        adapter = new MasterListAdapter(context, productPOJOS, this, "ProductByCategory");
        rv_product_list.setAdapter(adapter);

    }

    /**
     * Entry point from the adapter; any exception while building the dialog is logged rather than
     * thrown back to the adapter.
     */
    @Override
    public void onAdd(int postion) {

        try {
            add(postion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the price dialog for productPOJOS at the given position and wires its fields,
     * discount label and buttons.
     */
    public void add(final int position) {

        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new Dialog(context);
        // A transparent window background lets the rounded shape of the dialog layout show instead
        // of the default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.add_product_dialog);

        save_btn_green = dialog.findViewById(R.id.save_btn_green);
        cancel_btn_red = dialog.findViewById(R.id.cancel_btn_red);

        tv_productName = dialog.findViewById(R.id.tv_productName);
        tv_percent_off = dialog.findViewById(R.id.tv_percent_off);
        tv_product_unit = dialog.findViewById(R.id.tv_product_unit);

        et_mrp = dialog.findViewById(R.id.et_mrp);
        et_selling = dialog.findViewById(R.id.et_selling);
        ch_availablity = dialog.findViewById(R.id.ch_availablity);
        iv_product = dialog.findViewById(R.id.iv_product);

        // Not cancelable, so a back press or an outside tap does nothing; only the cancel button
        // or a successful save closes it.
        dialog.setCancelable(false);
        dialog.show();

        try {
            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).brand_name + " " + productPOJOS.get(position).productName, tv_productName);
            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).unit, tv_product_unit);
            // New entries start as available, and saving sends "Available" unless the seller
            // unticks the box.
            ch_availablity.setChecked(true);

            // The placeholder shows while the image loads and also when loading fails.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.product_placeholder);
            options.error(R.drawable.product_placeholder);

            // Uses the first non-null image of image1 to image4; spaces in the path become %20 so
            // the URL stays valid. With no image at all, the view keeps whatever the layout sets.
            if (productPOJOS.get(position).image1 != null) {
                Glide.with(context).setDefaultRequestOptions(options)
                        .load("https://shop.example/" + productPOJOS.get(position).image1.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_product);
            } else if (productPOJOS.get(position).image2 != null) {
                Glide.with(context).setDefaultRequestOptions(options)
                        .load("https://shop.example/" + productPOJOS.get(position).image2.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_product);
            } else if (productPOJOS.get(position).image3 != null) {
                Glide.with(context).setDefaultRequestOptions(options)
                        .load("https://shop.example/" + productPOJOS.get(position).image3.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_product);
            } else if (productPOJOS.get(position).image4 != null) {
                Glide.with(context).setDefaultRequestOptions(options)
                        .load("https://shop.example/" + productPOJOS.get(position).image4.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_product);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Both watchers share one rule: the label is recomputed only when both fields hold
            // text, so clearing either field leaves the last label showing.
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
                        if (!(et_selling.getText().toString().equals(""))) {
                            if (s.toString().length() > 0) {
                                // Text such as "." fails to parse; the NumberFormatException is
                                // caught and the label stays unchanged.
                                double mrp_double = Double.parseDouble(s.toString());
                                double selling_double = Double.parseDouble(et_selling.getText().toString());

                                // Worked example: MRP 200 and selling 150 give off 50, then 50 *
                                // 100 / 200 = 25.0, shown as "25%OFF"; MRP 3 and selling 2 give
                                // 33.33, cast down to 33.
                                double off = mrp_double - selling_double;
                                if (off >= 0) {
                                    double discount_in_percentage = (off * 100) / mrp_double;
                                    int off_percent = (int) discount_in_percentage;
                                    // A value of 100 or more, as with a selling price of 0, is
                                    // shown as "0%OFF".
                                    if (off_percent < 100) {
                                        tv_percent_off.setText(off_percent + "%OFF");
                                    } else {
                                        tv_percent_off.setText("0%OFF");
                                    }

                                } else {
                                    // A selling price above the MRP makes off negative, so no
                                    // discount is shown.
                                    tv_percent_off.setText("0%OFF");
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // Mirror of the MRP watcher with the roles of the two fields swapped, so editing
            // either field gives the same label.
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
                        if (!(et_mrp.getText().toString().equals(""))) {
                            if (s.toString().length() > 0) {
                                double selling_double = Double.parseDouble(s.toString());
                                double mrp_double = Double.parseDouble(et_mrp.getText().toString());

                                double off = mrp_double - selling_double;
                                if (off >= 0) {
                                    double discount_in_percentage = (off * 100) / mrp_double;
                                    int off_percent = (int) discount_in_percentage;
                                    if (off_percent < 100) {
                                        tv_percent_off.setText(off_percent + "%OFF");
                                    } else {
                                        tv_percent_off.setText("0%OFF");
                                    }

                                } else {
                                    tv_percent_off.setText("0%OFF");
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
                // MRP is checked before selling price, so only the first empty field gets focus
                // and an error at a time.
                if (et_mrp.getText().toString().equalsIgnoreCase("")) {
                    et_mrp.requestFocus();
                    et_mrp.setError("Please enter MRP");
                } else if (et_selling.getText().toString().equalsIgnoreCase("")) {
                    et_selling.requestFocus();
                    et_selling.setError("Please enter Selling");
                } else {
                    // The server receives availability as one of these two strings, not as a
                    // boolean.
                    String available;

                    if (ch_availablity.isChecked()) {
                        available = "Available";
                    } else {
                        available = "Not Available";
                    }
                    addProducts(position, et_mrp.getText().toString(), et_selling.getText().toString(), available);
                }


            }
        });

        cancel_btn_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Sends the product with its prices and status to the server, only when a network is
     * available; the dialog stays open on failure so the seller can retry.
     */
    private void addProducts(int position, String mrp, String seling_price, String available) {

        if (UtilityFunction.isNetworkConnected(context)) {
            // All values are appended to the query string as typed; the user id comes from the
            // saved "userId" preference, and position must still be valid in productPOJOS.
            String url = "api/product-add?user-id=" + PrefManager.getString(context, "userId") + "&product_id=" + productPOJOS.get(position).productId + "&mrp=" + mrp + "&selling_price=" + seling_price + "&status=" + available;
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
                        // Both the HTTP status and the body's error flag must pass before the add
                        // counts as done.
                        if (response.isSuccessful() && !response.body().getError()) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            UtilityFunction.showToast(activity, "Product Added Successfully.");
                            // Reloading rebuilds the list from the server, which again shows only
                            // the first ten products.
                            getProductList();
                        } else {
                            // A failed response with a null body throws here; the catch shows
                            // "Try again".
                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                    acProgressFlower.dismiss();
                    // Network or parsing failures end here; the dialog stays open with the entered
                    // prices.
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, "Network is not available", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Supplies the layout resource for this screen.
     */
    @Override
    protected int setLayout() {
        return R.layout.activity_add_product;
    }


}
