/*
 * Lets a seller add catalog products to their shop. One fetch returns the whole catalog, the
 * products the seller already sells, and the categories. Products the seller already has are
 * removed from the catalog list by productId. The first ten that remain are shown in a horizontal
 * list, next to the categories those remaining products belong to. Tapping a product opens a price
 * dialog that posts to the product-add endpoint. On success the product moves into the static
 * alreadyAddedProducts list, is removed from allProductPOJOS, and both lists are rebuilt. Adapter
 * positions always index productPOJOS, so that list must not be rebuilt before a click has
 * finished reading its product.
 */
package com.ixrono.mart.Fragment;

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
import com.ixrono.mart.Adapters.CategoryAdapter;
import com.ixrono.mart.Adapters.MasterListAdapter;
import com.ixrono.mart.Models.response.CategoryPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements MasterListAdapter.OnAddClick, so the adapter reports the tapped row's position back
 * to onAdd.
 */
public class MasterListFragment extends Fragment implements MasterListAdapter.OnAddClick{


    TextView tv_category_title;
    View rootView;
    Context context;
    RecyclerView rv_category;
    RecyclerView.LayoutManager RecyclerViewLayoutManager1;
    CategoryAdapter categoryAdapter;
    ArrayList<String>source1;
    RecyclerView.LayoutManager RecyclerViewLayoutManager;
    RecyclerView recyclerView;
    MasterListAdapter adapter;
    ArrayList<String>source;
    LinearLayoutManager HorizontalLayout ;
    LinearLayoutManager VerticalLayout;
    Activity activity;
    /**
     * The subset on screen: at most the first ten entries of allProductPOJOS. Row positions from
     * the adapter index into this list.
     */
    ArrayList<ProductPOJO>productPOJOS;
    /**
     * The catalog minus every product whose productId the seller already sells. Rebuilt on each
     * fetch and shrunk after each successful add.
     */
    ArrayList<ProductPOJO>allProductPOJOS;
    /**
     * Static, so it is shared by every instance. It is replaced by the server's seller list on
     * each fetch and grows by one on each successful add.
     */
    public static ArrayList<ProductPOJO>alreadyAddedProducts=new ArrayList<>();
    ACProgressFlower acProgressFlower;
    Dialog dialog;
    AppCompatButton save_btn_green;
    AppCompatButton cancel_btn_red;
    TextView tv_productName,tv_product_unit,tv_percent_off;
    EditText et_mrp,et_selling;
    CheckBox ch_availablity;
    /**
     * Only the categories that at least one remaining product belongs to, while allCategoryPOJOS
     * keeps every category the server sent.
     */
    ArrayList<CategoryPOJO> categoryPOJOS;
    ArrayList<CategoryPOJO> allCategoryPOJOS;
    ImageView iv_product;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_master_list, container, false);
        context=activity=getActivity();

        recyclerView =  rootView. findViewById(R.id.recycler_view);
        rv_category =  rootView. findViewById(R.id.rv_category);
        tv_category_title =  rootView. findViewById(R.id.tv_category_title);
        RecyclerViewLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(RecyclerViewLayoutManager);
        rv_category.setLayoutManager(new LinearLayoutManager(context));

        HorizontalLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Replaces the vertical manager set a few lines earlier, so products scroll horizontally
        // while categories stay vertical.
        recyclerView.setLayoutManager(HorizontalLayout);

        getProductList();

        return rootView;
    }

    private void getProductList() {

        // Progress Start
        acProgressFlower = new ACProgressFlower.Builder(getActivity())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        // The user id is appended to the query, so the stored id "42" gives
        // "api/seller/product?user-id=42".
        ApiExecutor.getApiService().getProductList("api/seller/product?user-id="+PrefManager.getString(context, "userId")).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                acProgressFlower.dismiss();
                try {
                // Fresh lists are needed before reading the response.
                allProductPOJOS = new ArrayList<>();
                categoryPOJOS=new ArrayList<>();
                allCategoryPOJOS = new ArrayList<>();
                    if (response.isSuccessful() && !response.body().getError()) {
                        allProductPOJOS = response.body().getProducts();
                        alreadyAddedProducts=response.body().getSellerproduct();
                        allCategoryPOJOS=response.body().getCategory();

                        // Removes each product the seller already sells from the catalog list
                        // before the display lists are built from that catalog.
                        for (ProductPOJO pojo:response.body().getSellerproduct()){
                            removeFromList(pojo);
                        }
                        setModifiedData();

                        // Logs each remaining catalog product as JSON, tagged with its index.
                        int i=0;
                        for (ProductPOJO pojo:allProductPOJOS){
                            Log.e("MasterListFragment"+i,new Gson().toJson(pojo));
                            i++;
                        }
                    }else {
                        Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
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
     * Takes the first ten catalog products for display; 15 products give indexes 0 to 9, and 7
     * products give all 7. A category is added once for every product whose categoryName matches
     * its englishName, ignoring case. A category with three matching products is therefore added
     * three times, which is why the HashSet step follows. That step follows CategoryPOJO's equals
     * and hashCode and does not keep the list order.
     */
    private void setModifiedData() {
        productPOJOS=new ArrayList<>();
        categoryPOJOS=new ArrayList<>();
        if (allProductPOJOS.size()>10){

            // Runs over the whole list but adds only indexes below ten.
            for (int i=0;i<allProductPOJOS.size();i++){
                if (i<10){
                    productPOJOS.add(allProductPOJOS.get(i));
                }
            }
        }else {
            productPOJOS.addAll(allProductPOJOS);
        }

        setDataInAdapter();

        for (CategoryPOJO categoryPOJO:allCategoryPOJOS){
            for (ProductPOJO productPOJO:allProductPOJOS){
                if (productPOJO.categoryName.equalsIgnoreCase(categoryPOJO.englishName)){
                    categoryPOJOS.add(categoryPOJO);
                }
            }
        }
        // Drop duplicate categories
        HashSet<CategoryPOJO> set=new HashSet<>();
        set.addAll(categoryPOJOS);
        categoryPOJOS.clear();
        categoryPOJOS.addAll(set);
        setCategoryData();
    }

    /**
     * Removes every entry whose productId equals the argument's productId, so duplicates in the
     * catalog all go. It locks on the list object itself. Iterator.remove is used because removing
     * through the list while iterating it would throw ConcurrentModificationException.
     */
    public void removeFromList(ProductPOJO productPOJO) {

        synchronized (allProductPOJOS) {


            if (allProductPOJOS.isEmpty()) {
                System.out.println("user is empty");
            } else {
                Iterator<ProductPOJO> iterator = allProductPOJOS.iterator();

                while (iterator.hasNext()) {
                    ProductPOJO element = iterator.next();

                    if (productPOJO.productId.equals(element.productId)) {

                        iterator.remove();
                        System.out.println("remove it");
                    }
                }
                System.out.println(" this user removed");

            }

        }

    }

    private void setDataInAdapter() {
        // A new adapter is created on each rebuild, and the "Suggetion" mode string is passed
        // through as is.
        adapter=new MasterListAdapter(context,productPOJOS,this,"Suggetion");
        recyclerView.setAdapter(adapter);
    }

    private void setCategoryData() {
        categoryAdapter = new CategoryAdapter(context,categoryPOJOS,"FromMasterList");
        rv_category.setAdapter(categoryAdapter);
    }


    /**
     * Any exception while building the dialog is printed and swallowed, so a failed tap shows
     * nothing.
     */
    @Override
    public void onAdd(int position) {
        try {
            add(position);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds a new dialog on each tap. It is not cancelable, so only the Cancel button or a
     * successful save closes it.
     */
    public void add(int position) {
        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.add_product_dialog);
        save_btn_green = dialog.findViewById(R.id.save_btn_green);
        cancel_btn_red = dialog.findViewById(R.id.cancel_btn_red);
        tv_productName = dialog.findViewById(R.id.tv_productName);
        tv_product_unit = dialog.findViewById(R.id.tv_product_unit);
        et_mrp = dialog.findViewById(R.id.et_mrp);
        et_selling = dialog.findViewById(R.id.et_selling);
        iv_product = dialog.findViewById(R.id.iv_product);
        tv_percent_off = dialog.findViewById(R.id.tv_percent_off);
        ch_availablity = dialog.findViewById(R.id.ch_availablity);
        // New products default to available.
        ch_availablity.setChecked(true);
        dialog.setCancelable(false);
        dialog.show();
        try {
            // The title is the brand name and the product name joined by one space.
            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).brand_name + " " + productPOJOS.get(position).productName, tv_productName);
            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).unit, tv_product_unit);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.product_placeholder);
            requestOptions.error(R.drawable.product_placeholder);
            // Loads the image only when image1 is non-null, with spaces encoded as %20.
            // Placeholders cover loading and errors.
            if (productPOJOS.get(position).image1 != null) {

                Glide.with(context)
                        .setDefaultRequestOptions(requestOptions)
                        .load("https://store.example/" + productPOJOS.get(position).image1.replace(" ", "%20"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_product);

            }
            // Integer math, truncated. For MRP 120 and selling price 90, (30 * 100) / 120 gives
            // 25, shown as "25%OFF". Both prices are truncated to int before subtracting. An MRP
            // of 0 throws ArithmeticException, which is caught, and the label keeps its layout
            // text.
            int percent = ((productPOJOS.get(position).mrp.intValue() - productPOJOS.get(position).selling_price.intValue()) * 100) / productPOJOS.get(position).mrp.intValue();
            tv_percent_off.setText(percent + "%OFF");

        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Recomputes the discount only when both fields are non-empty, using doubles. For MRP
            // 99.5 and selling price 80, 19.5 * 100 / 99.5 is about 19.6, truncated to 19. A
            // selling price above MRP shows "0%OFF". Text that is not a number throws and is
            // caught, leaving the label unchanged.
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
                        if (!et_selling.getText().toString().equals("") && editable.toString().length()>0) {
                            double mrp=Double.parseDouble(editable.toString());
                            double selling=Double.parseDouble(et_selling.getText().toString());
                            double off=mrp-selling;
                            if (off>=0) {
                                int percent = (int) ((off * 100) / mrp);
                                // With a positive MRP, the percent reaches 100 only when the
                                // selling price is zero or less, and that case also shows "0%OFF".
                                if (percent < 100) {
                                    tv_percent_off.setText(percent + "%OFF");
                                } else {
                                    tv_percent_off.setText("0%OFF");
                                }
                            }else {
                                tv_percent_off.setText("0%OFF");
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Mirrors the MRP watcher with the roles of the two fields swapped, so editing either
            // field updates the same label.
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
                            double selling=Double.parseDouble(editable.toString());
                            double mrp=Double.parseDouble(et_mrp.getText().toString());
                            double off=mrp-selling;
                            if (off>=0) {
                                int percent = (int) ((off * 100) / mrp);
                                if (percent < 100) {
                                    tv_percent_off.setText(percent + "%OFF");
                                } else {
                                    tv_percent_off.setText("0%OFF");
                                }
                            }else {
                                tv_percent_off.setText("0%OFF");
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        // Checks MRP first, then the selling price, putting the error on the first empty field.
        // The dialog stays open here and is closed only by a successful response.
        save_btn_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (et_mrp.getText().toString().equalsIgnoreCase("")) {
                    et_mrp.requestFocus();
                    et_mrp.setError("Please enter MRP");
                } else if (et_selling.getText().toString().equalsIgnoreCase("")) {
                    et_selling.requestFocus();
                    et_selling.setError("Please enter Selling");
                } else {
                    String status;
                    if (ch_availablity.isChecked()) {
                        status = "Available";
                    } else {
                        status = "Not Available";
                    }

                    addProducts(position,et_mrp.getText().toString(),et_selling.getText().toString(), status);

                }

            }
        });
        cancel_btn_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Checks connectivity before any request. The query is built from the raw field text, then
     * every space becomes %20, so the status "Not Available" is sent as "Not%20Available".
     */
    private void addProducts(int position,String mrp, String selling, String status) {

        if (UtilityFunction.isNetworkConnected(context)) {

            String url = "api/product-add?user-id=" + PrefManager.getString(context, "userId") + "&product_id=" +
                        productPOJOS.get(position).productId + "&mrp=" + mrp + "&selling_price="
                        + selling + "&status=" + status;


            // Progress Start
            acProgressFlower = new ACProgressFlower.Builder(getActivity())
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            acProgressFlower.show();

            Call<ShopRegResponse> registerCall = ApiExecutor.getApiService().addProducts(url.replaceAll(" ", "%20"));
            registerCall.enqueue(new Callback<ShopRegResponse>() {
                @Override
                public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                    acProgressFlower.dismiss();
                    try {
                        if (response.isSuccessful() && !response.body().getError()) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            UtilityFunction.showToast(activity, "Product Added Successfully.");
                            // Both calls read productPOJOS.get(position) before setModifiedData
                            // replaces productPOJOS. After the rebuild, the next catalog product
                            // moves into the visible ten.
                            alreadyAddedProducts.add(productPOJOS.get(position));
                            removeFromList(productPOJOS.get(position));
                            setModifiedData();
                        } else {
                            // Shows the server's message and leaves the dialog open, so the seller
                            // can correct the values and save again.
                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                    // The dialog stays open after a network failure, so the seller can press save
                    // again.
                    acProgressFlower.dismiss();
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, "Network is not available", Toast.LENGTH_SHORT).show();
        }

    }
}
