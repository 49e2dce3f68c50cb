/*
 * Lists a seller's past orders. On launch and on every swipe-to-refresh, getOrderList fetches the
 * order history through Retrofit for the seller id stored under "userId", then builds a new
 * adapter from the result. The list and the iv_nodata image are shown one at a time, and every
 * onResponse path leaves exactly one of them visible. A network failure only shows a toast and
 * leaves the current view as it was.
 */
package com.ixrono.mart.Activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.PrefManager;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderHistoryActivity extends BaseActivity {
    RecyclerView rv_manage_order;
    Context context;
    Activity activity;
    ACProgressFlower acProgressFlower;
    ArrayList<OrderPOJO> orderPOJOS = new ArrayList<>();
    ManageOrderAdapter adapter;
    ImageView iv_nodata;
    SwipeRefreshLayout refereshLayout;

    @Override
    protected int setLayout() {
        return R.layout.activity_order_history;
    }

    @Override
    protected void onLanchActivity() {
        setBackListiner();
        setTitle("Order History");
        activity = this;
        context = this;
        refereshLayout = find(R.id.refereshLayout);
        rv_manage_order = find(R.id.rv_manage_order);
        iv_nodata = find(R.id.iv_nodata);
        // A RecyclerView with no layout manager lays out no items, so the vertical
        // LinearLayoutManager is set before any adapter is attached.
        rv_manage_order.setLayoutManager(new LinearLayoutManager(context));
        getOrderList();

        // A pull runs the same load as launch does; getOrderList clears the swipe spinner itself,
        // so this listener does not have to.
        refereshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderList();
            }
        });
    }

    private void getOrderList() {
        // The swipe indicator is hidden at once and the modal progress flower takes its place;
        // both onResponse and onFailure dismiss it.
        refereshLayout.setRefreshing(false);
        acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        // The seller id is appended as the query value, and the body is parsed as ProductHomePOJO,
        // whose getOrders_history holds the orders.
        ApiExecutor.getApiService().getProductList("api/seller/orders-history?seller-id=" + PrefManager.getString(this, "userId")).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                acProgressFlower.dismiss();
                try {
                    orderPOJOS = new ArrayList<>();
                    // A null body makes this line throw, and so does a null order list in the next
                    // lines; the catch below turns either case, like an error flag, into the
                    // empty-state image.
                    if (response.isSuccessful() && !response.body().getError()) {
                        orderPOJOS = response.body().getOrders_history();
                        // Reverses the returned list in place, so the server's last entry shows
                        // first: orders A, B, C are displayed C, B, A.
                        Collections.reverse(orderPOJOS);
                        // A fresh adapter is attached on every load rather than updating the old
                        // one, and the mode string "FromOrderHistory" is passed to it.
                        adapter = new ManageOrderAdapter(context, orderPOJOS, "FromOrderHistory");
                        rv_manage_order.setAdapter(adapter);
                        if (orderPOJOS.size() == 0) {
                            rv_manage_order.setVisibility(View.GONE);
                            iv_nodata.setVisibility(View.VISIBLE);
                        } else {
                            rv_manage_order.setVisibility(View.VISIBLE);
                            iv_nodata.setVisibility(View.GONE);
                        }
                    } else {
                        rv_manage_order.setVisibility(View.GONE);
                        iv_nodata.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    rv_manage_order.setVisibility(View.GONE);
                    iv_nodata.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                acProgressFlower.dismiss();
                // The list and the empty-state image keep whatever state the previous load left
                // them in.
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
