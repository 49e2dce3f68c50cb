/*
 * Shows a list of products in a RecyclerView and lets the seller either add a catalogue product to
 * their shop with MRP, selling price and availability, or, in manage mode, edit or delete one they
 * already sell. onCreateView reads the list from the fragment arguments, in add mode drops
 * products already in MasterListFragment.alreadyAddedProducts, and binds it through setDataInList.
 * Taps in the adapter come back through onAdd, which opens the add or the edit dialog. Saving
 * sends the entered values to the server through ApiExecutor and, on success, updates the shared
 * list or alreadyAddedProducts. The static FROM string picks the mode for every instance, and
 * isDiglogShowing keeps one dialog open at a time while that dialog's views sit in fields each new
 * dialog replaces.
 */
package com.ixrono.mart.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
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
import com.ixrono.mart.Adapters.MasterListAdapter;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's OnAddClick listener, so a row tap arrives in onAdd with a position that is
 * used directly as an index into productPOJOS; that index must match the order the adapter shows.
 */
public class SubCategoryItems extends Fragment implements MasterListAdapter.OnAddClick {


    /**
     * The list every dialog and request indexes by position; any removal shifts the positions of
     * all later rows.
     */
    ArrayList<ProductPOJO> productPOJOS;

    /**
     * The list is kept by reference, not copied. The removals in removeFromList and deleteProduct,
     * and the price write-back in updateProducts, therefore also change the caller's list.
     */
    public SubCategoryItems(ArrayList<ProductPOJO> productPOJOS) {
        this.productPOJOS = productPOJOS;
        Bundle bundle = new Bundle();
        bundle.putSerializable("products", productPOJOS);
        setArguments(bundle);
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; such an
     * instance gets its list only from the restored arguments Bundle in onCreateView.
     */
    public SubCategoryItems() {
    }

    private RecyclerView recyclerviewitem;
    private MasterListAdapter mAdapter;
    ImageView iv_no_data;
    /**
     * Static, so one value is shared by every instance and must be set before onCreateView runs.
     * "FromAddProduct" filters out products already added and opens the add dialog;
     * "FromManageProduct" uses the AddedProduct row style and opens the edit dialog; any other
     * value behaves as add mode without the filtering.
     */
    public static String FROM="";
    Activity activity;
    Context context;
    /**
     * The dialog currently open; add and update replace it and rebind all the view fields below to
     * its layout, so those fields always point at the latest dialog.
     */
    Dialog dialog;
    AppCompatButton save_btn_green, cancel_btn_red;
    TextView tv_productName, tv_product_unit, tv_percent_off;
    ImageView iv_product, iv_delete;
    CheckBox ch_availablity;
    EditText et_mrp, et_selling;
    /**
     * Progress indicator for add and update requests; deleteProduct builds a local one instead.
     */
    ACProgressFlower acProgressFlower;
    /**
     * True while an add or edit dialog is up. It is cleared only by Cancel or by a request the
     * server accepts, so a rejected or failed save leaves the dialog open and further row taps are
     * ignored.
     */
    Boolean isDiglogShowing=false;

    ArrayList<ProductPOJO> allProductsList;

    /**
     * Declares add and remove callbacks that carry the product; the fragment itself implements
     * MasterListAdapter.OnAddClick instead.
     */
    public interface OnProductClick{
        public void onAdd(int position, ProductPOJO pojo);
        public void onRemove(int position, ProductPOJO pojo);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_slideshow, container, false);
        // context and activity are the same host activity, used for dialogs, toasts, image loading
        // and preferences.
        context = activity = getActivity();
        // The framework recreates this fragment with the no-argument constructor, so the list is
        // read back from the arguments (the same list object until the state is restored).
        productPOJOS = (ArrayList<ProductPOJO>) getArguments().getSerializable("products");
        recyclerviewitem = root.findViewById(R.id.recycler_view);
        iv_no_data = root.findViewById(R.id.text_slideshow);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerviewitem.setLayoutManager(layoutManager);
        // Filtering runs before the adapter is built and mutates the list in place, so in add mode
        // products the seller already sells never reach the adapter. Each entry of
        // alreadyAddedProducts costs one full pass over the list.
        if(FROM.equals("FromAddProduct")){
            if(MasterListFragment.alreadyAddedProducts!=null&&MasterListFragment.alreadyAddedProducts.size()>0){
                for(ProductPOJO product: MasterListFragment.alreadyAddedProducts){
                    removeFromList(product);
                }
            }
        }
        setDataInList();
        return root;
    }
    /**
     * Drops every entry whose productId equals product.productId, so duplicates all go.
     * product.productId must be non-null because equals is called on it. An empty list is left as it
     * is.
     */
    public void removeFromList(ProductPOJO product) {

        // Locks on the list object itself, which only excludes other code that synchronizes on
        // this same list.
        synchronized (productPOJOS){
            Iterator<ProductPOJO> iterator;
            if (productPOJOS.isEmpty()){
                System.out.println("user is empty");
            } else{
                // remove every product with the same id from the list
                iterator = productPOJOS.iterator();
                while(iterator.hasNext()){
                    ProductPOJO pojo = iterator.next();
                    // An entry whose own productId is null is skipped rather than failing, since
                    // it is only the argument of equals.
                    if(product.productId.equals(pojo.productId)){
                        iterator.remove();
                        System.out.println("remove it");
                    }
                }
                System.out.println(" this user removed");
            }
        }
    }
    private void setDataInList() {

        // The last constructor argument picks the row style: only FromManageProduct gets
        // AddedProduct, every other FROM value gets SubCategory.
        if (FROM.equals("FromManageProduct")) {
            mAdapter = new MasterListAdapter(getActivity(),productPOJOS, this,"AddedProduct");
        }
        else{
            mAdapter = new MasterListAdapter(getActivity(),productPOJOS, this,"SubCategory");
        }
        recyclerviewitem.setAdapter(mAdapter);
        // An empty list hides the RecyclerView and shows the no-data image instead, for example
        // when filtering in add mode removes every product.
        if(productPOJOS.size()==0){
            recyclerviewitem.setVisibility(View.GONE);
            iv_no_data.setVisibility(View.VISIBLE);
        }else{
            recyclerviewitem.setVisibility(View.VISIBLE);
            iv_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the adapter with the tapped row's index. Any exception while building a dialog,
     * such as a null status in update, is caught here, so the tap then has no visible effect.
     */
    @Override
    public void onAdd(int position) {
        try {
            if (FROM.equals("FromManageProduct")) {
                update(position);
            } else {
                add(position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the add dialog for the product at position with empty price fields. Save checks only
     * that both fields are non-empty and hands the raw texts to addProducts; Cancel closes the
     * dialog and clears the flag.
     */
    public void add(int position){
        // Ignores the tap while another add or edit dialog is shown.
        if(isDiglogShowing){
            return;
        }
        // Dismissing a dialog that is already closed does nothing, so this is harmless after
        // Cancel or a successful save.
        if(dialog!=null){ dialog.dismiss(); }
        dialog = new Dialog(context);
        // A transparent window background removes the default dialog background, so only the
        // layout's own views are drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.add_product_dialog);
        save_btn_green =dialog.findViewById(R.id.save_btn_green);
        cancel_btn_red =dialog.findViewById(R.id.cancel_btn_red);
        tv_productName =dialog.findViewById(R.id.tv_productName);
        tv_product_unit =dialog.findViewById(R.id.tv_product_unit);
        iv_product =dialog.findViewById(R.id.iv_product);
        iv_delete =dialog.findViewById(R.id.iv_delete);
        et_mrp =dialog.findViewById(R.id.et_mrp);
        et_selling =dialog.findViewById(R.id.et_selling);
        tv_percent_off =dialog.findViewById(R.id.tv_percent_off);
        ch_availablity =dialog.findViewById(R.id.ch_availablity);
        // New products default to Available.
        ch_availablity.setChecked(true);

        // Not cancelable, so back presses and outside taps cannot close it; only Cancel or a
        // successful save do, and both reset isDiglogShowing.
        dialog.setCancelable(false);
        dialog.show();
        isDiglogShowing=true;
        try {
            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).brand_name+" "+productPOJOS.get(position).productName, tv_productName);
            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).unit,tv_product_unit);
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.product_placeholder);
            options.error(R.drawable.product_placeholder);
            // Shows the first non-null of image1 to image4, in that order. Only spaces are
            // escaped, as %20. If all four are null, Glide is not called and the image view stays
            // as inflated; otherwise the placeholder shows while loading and on error.
            if (productPOJOS.get(position).image1!= null) {
                String ImageUrl = "https://shop.example/" + productPOJOS.get(position).image1.replace(" ", "%20");
                Glide.with(context).setDefaultRequestOptions(options).load(ImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            } else if (productPOJOS.get(position).image2 != null) {
                String ImageUrl = "https://shop.example/" + productPOJOS.get(position).image2.replace(" ", "%20");
                Glide.with(context).setDefaultRequestOptions(options).load(ImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            } else if (productPOJOS.get(position).image3 != null) {
                String ImageUrl = "https://shop.example/" + productPOJOS.get(position).image3.replace(" ", "%20");
                Glide.with(context).setDefaultRequestOptions(options).load(ImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            } else if (productPOJOS.get(position).image4 != null) {
                String ImageUrl = "https://shop.example/" + productPOJOS.get(position).image4.replace(" ", "%20");
                Glide.with(context).setDefaultRequestOptions(options).load(ImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            }
            // Initial label from the stored prices, each truncated to int first: mrp 120.0 and
            // selling 90.0 give (120 - 90) * 100 / 120 = 25, shown as 25%OFF, and mrp 99.9 counts
            // as 99. An mrp below 1 makes the divisor 0; the ArithmeticException is caught below
            // and the label is not set.
            int percentOff = (productPOJOS.get(position).mrp.intValue() - productPOJOS.get(position).selling_price.intValue()) * 100 / productPOJOS.get(position).mrp.intValue();
            tv_percent_off.setText(percentOff + "%OFF");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Recomputes the label whenever MRP changes, using the current selling text; nothing
            // changes while either field is empty.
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
                        if (!et_selling.getText().toString().equals("") && s.toString().length() > 0) {
                            // Text that is not a number, such as a lone ".", throws
                            // NumberFormatException, which the catch swallows, leaving the
                            // previous label.
                            double mrp = Double.parseDouble(s.toString());
                            double dis = mrp - Double.parseDouble(et_selling.getText().toString());
                            if (dis >= 0) {
                                // Example: MRP 200 and selling 150 give dis 50 and (int)(5000 /
                                // 200.0) = 25. The cast truncates, so 33.3 shows as 33. MRP 0 with
                                // selling 0 gives 0 / 0.0 = NaN, which the cast turns into 0.
                                int percentOff = (int) (dis * 100 / mrp);
                                // A selling price of 0 gives exactly 100, which is shown as 0%OFF.
                                if (percentOff < 100) {
                                    tv_percent_off.setText(percentOff + "%OFF");
                                } else {
                                    tv_percent_off.setText("0%OFF");
                                }
                            } else {
                                // Selling above MRP makes dis negative; the label shows 0%OFF and
                                // both fields are left as typed.
                                tv_percent_off.setText("0%OFF");
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Mirror of the MRP watcher, driven by the selling field and reading MRP from its
            // text.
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
                        if (!et_mrp.getText().toString().equals("") && s.toString().length() > 0) {
                            double selling_price = Double.parseDouble(s.toString());
                            double mrp = Double.parseDouble(et_mrp.getText().toString());
                            double dis = mrp - selling_price;
                            if (dis >= 0) {
                                int percentOff = (int) (dis * 100 / mrp);
                                if (percentOff < 100) {
                                    tv_percent_off.setText(percentOff + "%OFF");
                                } else {
                                    tv_percent_off.setText("0%OFF");
                                }
                            } else {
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
        save_btn_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; a selling price above MRP or non-numeric text is sent
                // as typed.
                if (et_mrp.getText().toString().equalsIgnoreCase("")) {
                    et_mrp.requestFocus();
                    et_mrp.setError("Please enter MRP");
                }
                else if (et_selling.getText().toString().equalsIgnoreCase("")) {
                    et_selling.requestFocus();
                    et_selling.setError("Please enter Selling");
                }
                else {
                    // The checkbox is sent as the literal status text Available or Not Available,
                    // the same text update compares against when prefilling the checkbox.
                    String available="";
                    if(ch_availablity.isChecked()){
                        available="Available";
                    }else{
                        available="Not Available";
                    }
                    addProducts(position,et_mrp.getText().toString(),et_selling.getText().toString(),available);
                }
            }
        });
        cancel_btn_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                isDiglogShowing=false;
            }
        });
    }

    /**
     * Asks for confirmation before deleteProduct; No just closes the alert, and the edit dialog
     * behind it stays open.
     */
    public void alertGenerate(int position){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Alert").setMessage("Are you sure you want to delete this product.");
        alert.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                deleteProduct(position);
                            }
                        });
        AlertDialog alertDialog = alert.create();
        // Not cancelable, so the seller must pick Yes or No.
        alertDialog.setCancelable(false);
        alertDialog.show();
        // The message view exists only once the dialog is shown, so the lookup must come after
        // show() to center the text.
        TextView messageText = alertDialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
    }
    /**
     * Sends the delete request for the product at position, identified by productId and
     * seller_product_id. On success it closes the edit dialog, removes the row from the shared
     * list and refreshes the adapter.
     */
    private void deleteProduct(int position) {
        // A local indicator that shadows the field, so an add or update indicator held there is
        // not replaced.
        ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        ApiExecutor.getApiService().postData("api/seller/delete-product?user-id=" + PrefManager.getString(context,"userId") + "&product_id=" + productPOJOS.get(position).productId+"&seller_product_id=" + productPOJOS.get(position).seller_product_id).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(@NotNull Call<ShopRegResponse> call, @NotNull Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    // Success needs both a 2xx status and getError() false in the body.
                    if (response.isSuccessful() && !response.body().getError()) {
                        // The edit dialog that started the delete is closed too and the flag
                        // cleared, so rows can be tapped again.
                        if(dialog!=null){
                            isDiglogShowing=false;
                            dialog.dismiss();
                        }
                        Toast.makeText(context, "Product deleted successfully", Toast.LENGTH_SHORT).show();
                        // Removes by index from the list shared with the caller; every later row's
                        // position shifts down by one.
                        productPOJOS.remove(position);
                        recyclerviewitem.getAdapter().notifyDataSetChanged();
                    } else {
                        // For a non-2xx response Retrofit's body() is null, so getMsg throws and
                        // the catch below shows Try Again instead of a server message.
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NotNull Call<ShopRegResponse> call, @NotNull Throwable t) {
                acProgressFlower.dismiss();
                // On a network or conversion failure the dialog and the flag stay as they were.
                Log.e("MyShopLog", t.toString());
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Opens the edit dialog for a product the seller already sells, prefilled with its prices and
     * status and showing a delete icon. Save passes the texts to updateProducts; the delete icon
     * asks for confirmation before deleteProduct.
     */
    public void update(int position){
        if(isDiglogShowing){
            return;
        }
        if(dialog!=null){ dialog.dismiss(); }
        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.add_product_dialog);
        save_btn_green =dialog.findViewById(R.id.save_btn_green);
        cancel_btn_red =dialog.findViewById(R.id.cancel_btn_red);
        tv_productName =dialog.findViewById(R.id.tv_productName);
        tv_product_unit =dialog.findViewById(R.id.tv_product_unit);
        et_mrp =dialog.findViewById(R.id.et_mrp);
        et_selling =dialog.findViewById(R.id.et_selling);
        iv_product =dialog.findViewById(R.id.iv_product);
        iv_delete =dialog.findViewById(R.id.iv_delete);
        // The delete icon is made visible only in the edit dialog.
        iv_delete.setVisibility(View.VISIBLE);
        tv_percent_off =dialog.findViewById(R.id.tv_percent_off);
        ch_availablity =dialog.findViewById(R.id.ch_availablity);
        // Status is compared case-insensitively with Available. A null status throws here before
        // the dialog is shown; onAdd catches it, so the flag stays false.
        ch_availablity.setChecked(productPOJOS.get(position).status.equalsIgnoreCase("Available"));
        // Prices are prefilled without trailing zeros, so 99.5 shows as "99.5" and 60.0 as "60".
        // This happens before the watchers are attached, so prefilling does not trigger them.
        et_mrp.setText(""+UtilityFunction.plainAmount(productPOJOS.get(position).mrp));
        et_selling.setText(""+UtilityFunction.plainAmount(productPOJOS.get(position).selling_price));

        dialog.setCancelable(false);
        dialog.show();
        isDiglogShowing=true;
        try {
            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).brand_name+" "+productPOJOS.get(position).productName, tv_productName);
            UtilityFunction.checkTextViewSetValue(productPOJOS.get(position).unit,tv_product_unit);
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.product_placeholder);
            options.error(R.drawable.product_placeholder);
            // Unlike the add dialog, the edit dialog tries image before image1 to image4.
            if (productPOJOS.get(position).image!= null) {
                String ImageUrl = "https://shop.example/" + productPOJOS.get(position).image.replace(" ", "%20");
                Glide.with(context).setDefaultRequestOptions(options).load(ImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            }else if (productPOJOS.get(position).image1!= null) {
                String ImageUrl = "https://shop.example/" + productPOJOS.get(position).image1.replace(" ", "%20");
                Glide.with(context).setDefaultRequestOptions(options).load(ImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            } else if (productPOJOS.get(position).image2 != null) {
                String ImageUrl = "https://shop.example/" + productPOJOS.get(position).image2.replace(" ", "%20");
                Glide.with(context).setDefaultRequestOptions(options).load(ImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            } else if (productPOJOS.get(position).image3 != null) {
                String ImageUrl = "https://shop.example/" + productPOJOS.get(position).image3.replace(" ", "%20");
                Glide.with(context).setDefaultRequestOptions(options).load(ImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            } else if (productPOJOS.get(position).image4 != null) {
                String ImageUrl = "https://shop.example/" + productPOJOS.get(position).image4.replace(" ", "%20");
                Glide.with(context).setDefaultRequestOptions(options).load(ImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_product);
            }
            // Same integer formula as in add, applied to the stored prices.
            int percentOff = (productPOJOS.get(position).mrp.intValue() - productPOJOS.get(position).selling_price.intValue()) * 100 / productPOJOS.get(position).mrp.intValue();
            tv_percent_off.setText(percentOff + "%OFF");
        }catch (Exception e){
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

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        if (!et_selling.getText().toString().equals("") && s.toString().length() > 0) {
                            double mrp = Double.parseDouble(s.toString());
                            double dis = mrp - Double.parseDouble(et_selling.getText().toString());
                            if (dis >= 0) {
                                int percentOff = (int) (dis * 100 / mrp);
                                if (percentOff < 100) {
                                    tv_percent_off.setText(percentOff + "%OFF");
                                } else {
                                    tv_percent_off.setText("0%OFF");
                                }
                            } else {
                                tv_percent_off.setText("0%OFF");
                            }
                        }
                    }catch (Exception e){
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
                        if (!et_mrp.getText().toString().equals("") && s.toString().length() > 0) {
                            double selling_price = Double.parseDouble(s.toString());
                            double mrp = Double.parseDouble(et_mrp.getText().toString());
                            double dis = mrp - selling_price;
                            if (dis >= 0) {
                                int percentOff = (int) (dis * 100 / mrp);
                                if (percentOff < 100) {
                                    tv_percent_off.setText(percentOff + "%OFF");
                                } else {
                                    tv_percent_off.setText("0%OFF");
                                }
                            } else {
                                tv_percent_off.setText("0%OFF");
                                // Only the edit dialog clamps the selling price. Typing 60 with
                                // MRP 50 sets the field to "50.0", the double's string form; that
                                // setText runs this watcher again, where dis is 0 and the label
                                // stays 0%OFF. Lowering MRP below selling in the other watcher
                                // does not clamp.
                                if(mrp<selling_price){
                                    et_selling.setText(mrp+"");
                                }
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
        // Same checks as in add, but saving goes to updateProducts.
        save_btn_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_mrp.getText().toString().equalsIgnoreCase("")) {
                    et_mrp.requestFocus();
                    et_mrp.setError("Please enter MRP");
                }
                else if (et_selling.getText().toString().equalsIgnoreCase("")) {
                    et_selling.requestFocus();
                    et_selling.setError("Please enter Selling");
                }
                else {
                    String available="";
                    if(ch_availablity.isChecked()){
                        available="Available";
                    }else{
                        available="Not Available";
                    }
                    updateProducts(position,et_mrp.getText().toString(),et_selling.getText().toString(),available);
                }
            }
        });
        cancel_btn_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                isDiglogShowing=false;
            }
        });

        // Confirmation comes first; this dialog closes only if the server accepts the delete.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertGenerate(position);
            }
        });
    }
    /**
     * The query string is built by plain concatenation and the values are not URL-encoded here. On
     * success the dialog closes and the product joins MasterListFragment.alreadyAddedProducts, so
     * the catalogue search leaves it out; it stays in this list.
     */
    private void addProducts(int position,String mrp,String price,String available) {
        // With no network only a toast appears, and the dialog stays open for another try.
        if (UtilityFunction.isNetworkConnected(context)) {
            String userId=PrefManager.getString(context,"userId");
            String add_product = "api/product-add?user-id="+userId+"&product_id=" + productPOJOS.get(position).productId+"&mrp="+mrp+"&selling_price="+price+"&status="+available;
            // Kept in the field so the callback dismisses this same indicator; getActivity() here
            // is the same activity as context.
            acProgressFlower= new ACProgressFlower.Builder(getActivity())
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            acProgressFlower.show();

            ApiExecutor.getApiService().addProducts(add_product).enqueue(new Callback<ShopRegResponse>() {
                @Override
                public void onResponse(@NotNull Call<ShopRegResponse> call, @NotNull Response<ShopRegResponse> response) {
                    // Dismissed before the body is read, so the indicator goes away on any
                    // response.
                    acProgressFlower.dismiss();
                    try {
                        if (response.isSuccessful() && !response.body().getError()) {
                            if(dialog!=null){
                                dialog.dismiss();
                                isDiglogShowing=false;
                            }
                            UtilityFunction.showToast(activity,"Product Added Successfully.");
                            // Appended after the toast; if alreadyAddedProducts is null, the
                            // NullPointerException is caught after the dialog has already closed.
                            MasterListFragment.alreadyAddedProducts.add(productPOJOS.get(position));
                        } else {
                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NotNull Call<ShopRegResponse> call, @NotNull Throwable t) {
                    // The dialog and flag stay as they were, so the seller can retry.
                    acProgressFlower.dismiss();
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, "Network is not available", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sends the edited prices and status for an existing seller product and, on success, writes
     * them back into the row so it refreshes in place.
     */
    private void updateProducts(int position,String mrp,String price,String available) {
        if (UtilityFunction.isNetworkConnected(context)) {
            String userId=PrefManager.getString(context,"userId");
            // Same form as the add query plus seller_product_id, which selects the seller's entry
            // to change.
            String up_product = "api/seller/edit-product?user-id="+userId+"&product_id=" + productPOJOS.get(position).productId+"&seller_product_id="+productPOJOS.get(position).seller_product_id+"&mrp="+mrp+"&selling_price="+price+"&status="+available;
            acProgressFlower= new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            acProgressFlower.show();

            // Goes through the same addProducts service call as adding; only the path string
            // differs.
            ApiExecutor.getApiService().addProducts(up_product).enqueue(new Callback<ShopRegResponse>() {
                @Override
                public void onResponse(@NotNull Call<ShopRegResponse> call, @NotNull Response<ShopRegResponse> response) {
                    acProgressFlower.dismiss();
                    try {
                        if (response.isSuccessful() && !response.body().getError()) {
                            if(dialog!=null){
                                dialog.dismiss();
                                isDiglogShowing=false;
                            }
                            UtilityFunction.showToast(activity,"Product Updated Successfully.");
                            // Written back only after the server accepts. The same strings it
                            // accepted are parsed, so the row shows the new prices and status
                            // without a reload. A parse failure here is caught after the dialog
                            // has already closed.
                            productPOJOS.get(position).selling_price=Double.parseDouble(price);
                            productPOJOS.get(position).mrp=Double.parseDouble(mrp);
                            productPOJOS.get(position).status=available;
                            // Refreshes every row, not just the one changed.
                            mAdapter.notifyDataSetChanged();
                        }
                        else {
                            // A non-2xx response has a null body, so this throws and the catch
                            // only prints it, with no toast.
                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NotNull Call<ShopRegResponse> call, @NotNull Throwable t) {
                    acProgressFlower.dismiss();
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, "Network is not available", Toast.LENGTH_SHORT).show();
        }
    }
}
