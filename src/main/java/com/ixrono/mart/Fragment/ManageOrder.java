/*
 * Shows one seller's orders in a vertical list. The list holds either active orders or new orders,
 * chosen by the name kept in the fragment's arguments. A fetch runs each time the fragment
 * resumes, on a swipe-to-refresh, and on a local "UpdateReciever" broadcast whose "TransferData"
 * extra is "FromManageOrder". The broadcast receiver is registered only between onResume and
 * onPause. Each fetch shows a progress dialog, replaces the adapter with the reversed result, and
 * switches between the list and the no-data image.
 */
package com.ixrono.mart.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.ixrono.mart.Adapters.ManageOrderAdapter;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.customer_app.model.OrderPOJO;
import com.ixrono.mart.utils.BaseFragment;
import com.ixrono.mart.utils.PrefManager;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageOrder extends BaseFragment {

    Context context;
    Activity activity;
    SwipeRefreshLayout refereshLayout;
    RecyclerView rv_manage_order;
    ManageOrderAdapter adapter;
    ACProgressFlower acProgressFlower;
    /**
     * Each response assigns a new list to this field rather than changing the old one, so the
     * adapter built for the previous load keeps its own list.
     */
    ArrayList<OrderPOJO> orderPOJOS=new ArrayList<>();
    String fragmentName;
    ImageView iv_nodata;
    public ManageOrder() {
    }

    /**
     * Stores the name under the "fragmentName" argument key. "ActiveOrder", in any letter case,
     * selects active orders, and any other value selects new orders.
     */
    public ManageOrder(String fragmentName) {
        this.fragmentName=fragmentName;
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", fragmentName);
        setArguments(bundle);
    }


    /**
     * Binds the views and wires the swipe gesture only. The first load happens in onResume, not
     * here.
     */
    @Override
    protected void onLanchFragment(View view) {
        context=activity=getActivity();
        // The framework recreates this fragment with the no-argument constructor, so the choice
        // is read back from the arguments.
        fragmentName = getArguments().getString("fragmentName");
        refereshLayout = find(R.id.refereshLayout);
        rv_manage_order = find(R.id.rv_manage_order);
        iv_nodata = find(R.id.iv_nodata);

        refereshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (fragmentName.equalsIgnoreCase("ActiveOrder")) {
                    getOrderList("api/seller/active-orders?seller-id=");
                } else {
                    getOrderList("api/seller/new-order?seller-id=");
                }
                // The request is asynchronous and shows its own progress dialog, so the swipe
                // spinner is stopped at once instead of waiting for the reply.
                refereshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Both endpoint prefixes end in "seller-id=", and the stored user id is appended to them. With
     * prefix "api/seller/active-orders?seller-id=" and user id "42", the path becomes
     * "api/seller/active-orders?seller-id=42".
     */
    private void getOrderList(String urlPrefix) {
        // Progress Start
        acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        ApiExecutor.getApiService().getProductList(urlPrefix + PrefManager.getString(context, "userId")).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
               acProgressFlower.dismiss();
                try {
                    // Resets to an empty list first, so the error branch and the catch branch
                    // never leave the previous result in this field.
                    orderPOJOS=new ArrayList<>();
                    // An unsuccessful status or a true error flag shows the no-data image. A null
                    // body throws inside the try, and the catch gives the same result.
                    if (response.isSuccessful() && !response.body().getError()) {
                        orderPOJOS = response.body().getOrderList();
                        // Reverses the server's order, so the last order returned appears at the
                        // top.
                        Collections.reverse(orderPOJOS);
                        adapter = new ManageOrderAdapter(context, orderPOJOS,fragmentName);
                        rv_manage_order.setLayoutManager(new LinearLayoutManager(context));
                        rv_manage_order.setAdapter(adapter);
                        if (orderPOJOS.size() == 0) {
                            rv_manage_order.setVisibility(View.GONE);
                            iv_nodata.setVisibility(View.VISIBLE);
                        } else {
                            rv_manage_order.setVisibility(View.VISIBLE);
                            iv_nodata.setVisibility(View.GONE);
                        }
                    }else {
                        rv_manage_order.setVisibility(View.GONE);
                        iv_nodata.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    rv_manage_order.setVisibility(View.GONE);
                    iv_nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                // On a network failure only the dialog and a toast change, and whatever list or
                // image was shown before stays on screen.
                acProgressFlower.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected int setLayout() {
        return R.layout.frag_manage_order;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits refresh broadcasts to the time the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,new IntentFilter("UpdateReciever"));
        if (fragmentName.equalsIgnoreCase("ActiveOrder")){
            getOrderList("api/seller/active-orders?seller-id=");
        }else {
            getOrderList("api/seller/new-order?seller-id=");
        }
    }

    /**
     * Reloads only when the "TransferData" extra equals "FromManageOrder". Other intents with the
     * same action are ignored.
     */
    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.hasExtra("TransferData")){
                    if (intent.getStringExtra("TransferData").equals("FromManageOrder")){
                        if (fragmentName.equalsIgnoreCase("ActiveOrder")){
                            getOrderList("api/seller/active-orders?seller-id=");
                        }else {
                            getOrderList("api/seller/new-order?seller-id=");
                        }

                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
