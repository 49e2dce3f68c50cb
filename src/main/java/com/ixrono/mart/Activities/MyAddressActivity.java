/*
 * Fetches the user's addresses for the userId preference with the callback-style Retrofit client
 * and rebuilds the adapter on every result. It switches between the list and the empty-state text.
 * It refetches on resume only when Add_AddressActivity has set its static flag, and clears the
 * flag first so that one save causes one reload. The adapter gets the from value and calls
 * onSelected back, and a selection ends the screen only in the checkout flow.
 */
package com.ixrono.mart.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.ixrono.mart.Adapters.MyAddressAdapter;
import com.ixrono.mart.Models.MyAddress.MyAddressModel;
import com.ixrono.mart.Models.MyAddress.UserAddress;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.Api;
import com.ixrono.mart.utils.PrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The user's saved addresses: set the default, edit, remove and add through the adapter and
 * Add_AddressActivity. Opened by checkout with "TransferAnotherData"="FromCheckout", a tapped row
 * becomes the "MyAddress" preference and the screen closes with an OK result.
 */
public class MyAddressActivity extends AppCompatActivity implements MyAddressAdapter.OnItemSelect {
    Context context;
    RecyclerView rv_address;
    TextView tv_no_address;
    Button btn_add_address;
    ACProgressFlower acProgressFlower;
    /**
     * Replaced on every fetch; onSelected indexes into it, so it must hold the same rows the
     * adapter shows.
     */
    List<UserAddress> userAddressList = new ArrayList<>();
    MyAddressAdapter adapter;
    /**
     * Empty unless the screen is opened with TransferAnotherData; it is passed to the adapter and
     * checked in onSelected.
     */
    String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        context = this;

        if (getIntent().hasExtra("TransferAnotherData") && getIntent().getStringExtra("TransferAnotherData") != null) {
            from = getIntent().getStringExtra("TransferAnotherData");
        }

        rv_address = findViewById(R.id.rv_address);
        tv_no_address = findViewById(R.id.tv_no_address);
        btn_add_address = findViewById(R.id.btn_add_address);
        rv_address.setLayoutManager(new LinearLayoutManager(context));

        btn_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Add_AddressActivity.class));
            }
        });

        getAddressList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Add_AddressActivity sets the flag after a save or an update.
        if (Add_AddressActivity.isAddedAddress) {
            // Cleared before the reload, so a later resume does not refetch again.
            Add_AddressActivity.isAddedAddress = false;
            getAddressList();
        }
    }

    private void getAddressList() {
        acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        Api.getClient().myAddress(PrefManager.getString(context, "userId"), new Callback<MyAddressModel>() {
            @Override
            public void success(MyAddressModel myAddressModel, Response response) {
                acProgressFlower.dismiss();
                try {
                    userAddressList = new ArrayList<>();
                    // An error flag or a null list leaves userAddressList empty, which shows the
                    // no-address text.
                    if (!myAddressModel.getError() && myAddressModel.getAddress() != null) {
                        userAddressList.addAll(myAddressModel.getAddress());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs outside the try, so even a failed parse replaces the adapter with an empty
                // one.
                adapter = new MyAddressAdapter(context, userAddressList, MyAddressActivity.this, from);
                rv_address.setAdapter(adapter);
                if (userAddressList.size() == 0) {
                    rv_address.setVisibility(View.GONE);
                    tv_no_address.setVisibility(View.VISIBLE);
                } else {
                    rv_address.setVisibility(View.VISIBLE);
                    tv_no_address.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                acProgressFlower.dismiss();
                // On failure the previous adapter and list stay as they were.
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSelected(int position) {
        // Only checkout picks an address by tapping its row; checkout reads it back from the
        // "MyAddress" preference.
        if (from.equals("FromCheckout") && position < userAddressList.size()) {
            // The chosen address is stored as Gson JSON, and the screen closes with RESULT_OK and
            // no data intent.
            PrefManager.setString(context, "MyAddress", new Gson().toJson(userAddressList.get(position)));
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Closes without a result, which a checkout caller receives as RESULT_CANCELED.
     */
    public void back(View view) {
        finish();
    }
}
