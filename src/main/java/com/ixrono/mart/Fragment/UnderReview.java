/*
 * Shows the current seller's products that are waiting for review, in a vertical list. When the
 * view is created, and again on each pull-to-refresh, getProductList asks the server for the list
 * belonging to the user id kept in preferences. A progress spinner stays up until the call ends. A
 * successful, error-free reply is reversed and bound through setDataInAdapter, and every other
 * outcome shows a short toast.
 */
package com.ixrono.mart.Fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.ixrono.mart.Adapters.UnderReviewAdapter;
import com.ixrono.mart.Models.response.UnderReviewHome;
import com.ixrono.mart.Models.response.UnderReviewPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.PrefManager;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnderReview extends Fragment {


    View  rootView;
    RecyclerView rv_under_review;
    /**
     * Holds the server's list after each successful load, and the adapter is built around whatever
     * list this holds at that moment.
     */
    ArrayList<UnderReviewPOJO> productPOJOS;
    UnderReviewAdapter adapter;
    Context context;
    Activity activity;
    ACProgressFlower acProgressFlower;
    SwipeRefreshLayout refereshLayout;

    public UnderReview() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_under_review, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        activity = getActivity();
        context = getActivity();

     refereshLayout = v.findViewById(R.id.refereshLayout);

        rv_under_review = v.findViewById(R.id.rv_under_review);
        rv_under_review.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Loads once when the view appears, and the refresh listener below repeats the same
        // request.
        getProductList();

        refereshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
              getProductList();
            }
        });


    }

    private void getProductList() {
        // The swipe indicator is stopped at once because the flower dialog below shows progress
        // for the rest of the call.
        if (refereshLayout.isRefreshing()) {
            refereshLayout.setRefreshing(false);
        }

         // A new dialog is built on each call, and the callbacks dismiss whichever dialog the
         // field holds when they run.
         acProgressFlower = new ACProgressFlower.Builder(getActivity())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        // The stored user id is appended to the query string, and the reply is parsed into
        // UnderReviewHome and handed to the callback.
        ApiExecutor.getApiService().getUnderReviewProducts("api/seller/view-product-request?user-id="+PrefManager.getString(context,"userId")).enqueue(new Callback<UnderReviewHome>() {
            @Override
            public void onResponse(Call<UnderReviewHome> call, Response<UnderReviewHome> response) {
             acProgressFlower.dismiss();

                try {
                    productPOJOS = new ArrayList<>();
                    // A null body on a successful status throws here and is caught below, which
                    // ends in the same toast as an error reply.
                    if(response.isSuccessful() && !response.body().getError()) {
                        productPOJOS = response.body().getProducts();
                        // Reverses the server's order in place, so [a, b, c] is shown as [c, b,
                        // a].
                        Collections.reverse(productPOJOS);
                        setDataInAdapter();
                    }
                    else
                        Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                    }
                catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<UnderReviewHome> call, Throwable t) {
                acProgressFlower.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A fresh adapter is built each time, so a refresh replaces the whole list instead of updating
     * single items.
     */
    private void setDataInAdapter() {
        adapter = new UnderReviewAdapter(context,productPOJOS);
        rv_under_review.setAdapter(adapter);
    }


}
