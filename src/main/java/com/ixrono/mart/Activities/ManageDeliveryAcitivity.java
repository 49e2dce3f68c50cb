/*
 * Loads the seller's delivery persons from the server on launch, keyed by the userId preference,
 * and draws them through setDataList. Adding a person posts the name and mobile as query
 * parameters. On success it clears the form and reloads the whole list from the server instead of
 * inserting the row locally. Removal touches only the local list, so a reload shows whatever the
 * server still holds.
 */
package com.ixrono.mart.Activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.ixrono.mart.Adapters.DeliveryPersonAdapter;
import com.ixrono.mart.Models.response.DeliveryBoyPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.PrefManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the seller's delivery persons, adds one by name and mobile, and removes one through the
 * row's remove button (DeliveryPersonAdapter removes it from deliveryBoyPOJOS and calls
 * setDataList).
 */
public class ManageDeliveryAcitivity extends BaseActivity implements DeliveryPersonAdapter.OnRemove {
    Context context;
    Activity activity;
    RecyclerView rv_delivery_person;
    ImageView iv_nodata;
    EditText et_name, et_mobile;
    Button btn_add;
    DeliveryPersonAdapter adapter;
    /**
     * Replaced wholesale by each server load; it starts empty so that setDataList works before any
     * response arrives.
     */
    public ArrayList<DeliveryBoyPOJO> deliveryBoyPOJOS = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_manage_delivery_acitivity;
    }

    @Override
    protected void onLanchActivity() {
        activity = this;
        context = this;
        setBackListiner();
        setTitle("Manage Delivery");
        rv_delivery_person = find(R.id.rv_delivery_person);
        iv_nodata = find(R.id.iv_nodata);
        et_name = find(R.id.et_name);
        et_mobile = find(R.id.et_mobile);
        btn_add = find(R.id.btn_add);
        rv_delivery_person.setLayoutManager(new LinearLayoutManager(context));

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked before the mobile, so only the first empty field gets the
                // error and the focus.
                if (et_name.getText().toString().trim().equals("")) {
                    et_name.requestFocus();
                    et_name.setError("Please enter name");
                } else if (et_mobile.getText().toString().trim().equals("")) {
                    et_mobile.requestFocus();
                    et_mobile.setError("Please enter mobile number");
                } else {
                    addDeliveryBoy(et_name.getText().toString().trim(), et_mobile.getText().toString().trim());
                }
            }
        });

        getDeliveryBoyList();
    }

    private void getDeliveryBoyList() {
        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        // Reuses the product-list service method with a relative path; the persons come back in
        // the delivery_boyList of the same response type.
        ApiExecutor.getApiService().getProductList("api/seller/delivery-boy?seller-id=" + PrefManager.getString(context, "userId")).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                acProgressFlower.dismiss();
                try {
                    // Reset before parsing, so an error response or a thrown exception shows an
                    // empty list with the no-data image instead of stale rows.
                    deliveryBoyPOJOS = new ArrayList<>();
                    if (response.isSuccessful() && !response.body().getError() && response.body().getDelivery_boyList() != null) {
                        deliveryBoyPOJOS = response.body().getDelivery_boyList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the screen is redrawn even when the body could not be
                // read.
                setDataList();
            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                // On a network failure the previous list stays on screen.
                acProgressFlower.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addDeliveryBoy(String name, String mobile) {
        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        // The trimmed name and mobile are put into the query string as typed.
        ApiExecutor.getApiService().postData("api/seller/delivery-boy/add?seller-id=" + PrefManager.getString(context, "userId") + "&name=" + name + "&mobile=" + mobile).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                acProgressFlower.dismiss();
                try {
                    // The server message is shown before the success check, so a rejection also
                    // reports its reason.
                    Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    if (response.isSuccessful() && !response.body().getError()) {
                        et_name.setText("");
                        et_mobile.setText("");
                        // Refetches instead of appending, so the shown list matches the server's
                        // copy.
                        getDeliveryBoyList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                acProgressFlower.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows deliveryBoyPOJOS, or the no-data image when it is empty.
     */
    public void setDataList() {
        // A new adapter is built on every call rather than notifying the old one, which keeps it
        // pointing at the current list object even after a reload replaces it.
        adapter = new DeliveryPersonAdapter(context, deliveryBoyPOJOS, this);
        rv_delivery_person.setAdapter(adapter);
        if (deliveryBoyPOJOS.size() == 0) {
            rv_delivery_person.setVisibility(View.GONE);
            iv_nodata.setVisibility(View.VISIBLE);
        } else {
            rv_delivery_person.setVisibility(View.VISIBLE);
            iv_nodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeItem(int pos) {
        // Only the local list changes here; pos must be a valid index or remove throws.
        deliveryBoyPOJOS.remove(pos);
        setDataList();
    }
}
