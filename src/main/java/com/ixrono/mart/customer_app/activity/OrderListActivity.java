/*
 * Lists the signed-in user's orders. getOrderList fetches "api/bazar/user-order" with the stored
 * userId, reverses the result and gives it to OrderAdatper, and shows the no-data image when the
 * list is empty or the call reports an error. The list reloads on pull-to-refresh and on resume
 * when the static isUpdated flag is set, which OrderDetailsActivity does after a successful
 * cancel. When opened with the "TransferAnotherData" extra, back goes to a fresh MainActivity
 * instead of the previous screen.
 */
package com.ixrono.mart.customer_app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.ixrono.mart.MainActivity;
import com.ixrono.mart.Models.response.CategoryPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.customer_app.adapter.OrderAdatper;
import com.ixrono.mart.customer_app.model.OrderPOJO;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.PrefManager;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderListActivity extends BaseActivity {
    Activity activity;
    Context context;
    CategoryPOJO item_model;
    SwipeRefreshLayout refereshLayout;
    ArrayList<OrderPOJO> orderPOJOS = new ArrayList<>();
    OrderAdatper adatper;
    ACProgressFlower acProgressFlower;
    /**
     * Static flag shared with OrderDetailsActivity: set there after a cancel and cleared here on
     * every response, success or not.
     */
    public static Boolean isUpdated = false;
    ImageView no_data;
    RecyclerView rv_order_list;

    @Override
    protected int setLayout() {
        return R.layout.activity_order_history;
    }

    @Override
    protected void onLanchActivity() {
        activity = this;
        context = this;
        setBackListiner();
        setTitle("My Order");
        initializeData();
    }

    @Override
    public void onBackPressed() {
        // OrderSuccessActivity opens this screen with this extra after calling finishAffinity, so
        // there is no earlier screen to return to; MainActivity is started with "FromCheckout" and
        // this task's activities are finished.
        if (getIntent().hasExtra("TransferAnotherData")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("TransferAnotherData", "FromCheckout");
            startActivity(intent);
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    void initializeData() {
        refereshLayout = find(R.id.refereshLayout);
        no_data = find(R.id.iv_nodata);
        rv_order_list = find(R.id.rv_manage_order);
        rv_order_list.setVisibility(View.VISIBLE);
        rv_order_list.setLayoutManager(new LinearLayoutManager(OrderListActivity.this));
        // The first load runs before the refresh listener is attached; later loads come from
        // swipes or onPostResume.
        getOrderList();
        refereshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderList();
            }
        });

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Reloads only when a cancel has flagged the list as stale, avoiding a fetch on every
        // return to this screen.
        if (isUpdated) {
            getOrderList();
        }
    }

    private void getOrderList() {
        // The swipe spinner is stopped at once and the progress dialog is shown for the duration
        // of the call instead.
        refereshLayout.setRefreshing(false);
        acProgressFlower = new ACProgressFlower.Builder(context).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        String url = "api/bazar/user-order?user-id=" + PrefManager.getString(context, "userId");
        ApiExecutor.getApiService().getProductList(url).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                acProgressFlower.dismiss();
                try {
                    // The list is reset and the flag cleared before the success check, so a failed
                    // response still counts as handled.
                    orderPOJOS = new ArrayList<>();
                    isUpdated = false;
                    if (response.isSuccessful() && !response.body().getError()) {
                        orderPOJOS = response.body().getOrderList();
                        // Reverses the server's order in place, e.g. A, B, C is shown as C, B, A.
                        Collections.reverse(orderPOJOS);
                        // A new adapter is built on every load rather than updating the old one.
                        adatper = new OrderAdatper(context, orderPOJOS);
                        rv_order_list.setAdapter(adatper);
                        // An empty list hides the recycler and shows the no-data image; a list
                        // with orders shows them again.
                        if(orderPOJOS.size()==0){
                            rv_order_list.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        } else {
                            rv_order_list.setVisibility(View.VISIBLE);
                            no_data.setVisibility(View.GONE);
                        }

                    } else {
                        rv_order_list.setVisibility(View.GONE);
                        no_data.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // Exceptions such as a null body on an unsuccessful response fall back to the
                    // no-data image.
                    e.printStackTrace();
                    rv_order_list.setVisibility(View.GONE);
                    no_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                // On a network failure the earlier list and visibility stay as they were and only
                // a toast is shown.
                acProgressFlower.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
