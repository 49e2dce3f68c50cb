/*
 * Fires two independent requests when the view is created and publishes their results through
 * static fields and MainActivity's views. The business-profile reply stores its first entry as
 * JSON under "BusinessProfile", sets storeId from its seller_id, and shows it in MainActivity's
 * store-id text only while the fragment is attached. The subscription reply, awaited behind a
 * progress dialog, sets hasSubCription to whether the list is non-empty; a failed or erroneous
 * reply leaves the previous value.
 */
package com.ixrono.mart.ui.Profile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.ixrono.mart.MainActivity;
import com.ixrono.mart.Models.response.BusinessProfilePOJO;
import com.ixrono.mart.Models.response.MySubcriptionPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.UnderReviewHome;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.PrefManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "My Shop" tab of a registered seller. Its buttons call MainActivity's public click methods
 * through android:onClick. It loads the business profile (for the store id) and the seller's
 * subscriptions (for hasSubCription, which MainActivity.manage_subcription reads).
 */
public class MyShopRegistered extends Fragment {

    /**
     * Static, so the values outlive this fragment and are read without an instance; they hold ""
     * and false until a reply arrives, then the last successful result.
     */
    public static String storeId = "";
    public static boolean hasSubCription = false;

    View rootView;
    Activity activity;
    Context context;
    MainActivity mainActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_shop_registered, container, false);
        mainActivity = ((MainActivity) getActivity());
        // Cleared here, whereas HomeFragment sets it, so MainActivity knows the profile tab is no
        // longer the one open.
        MainActivity.isProfileOpen = false;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.activity = getActivity();
        // context must be set before the two calls, because both read userId from preferences
        // through it.
        this.context = getActivity();
        getBussinessProfile();
        getMySubcription();
    }

    private void getBussinessProfile() {
        ApiExecutor.getApiService().getProductList("api/seller/business-profile?user-id=" + PrefManager.getString(context, "userId")).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                try {
                    // A reply with its error flag set skips storing, any exception while reading
                    // it is printed and ignored, and an empty business_profile list leaves storeId
                    // unchanged.
                    if (response.isSuccessful() && !response.body().getError()) {
                        ArrayList<BusinessProfilePOJO> businessProfilePOJOS = response.body().getBusiness_profile();
                        if (businessProfilePOJOS.size() > 0) {
                            BusinessProfilePOJO businessProfilePOJO = businessProfilePOJOS.get(0);
                            PrefManager.setString(context, "BusinessProfile", new Gson().toJson(businessProfilePOJO));
                            storeId = businessProfilePOJO.seller_id;
                            // The reply can arrive after the fragment is detached; preferences and
                            // storeId are still updated, only the views are skipped.
                            if (isAdded()) {
                                mainActivity.tv_store_id.setText("StoreId : " + storeId);
                                mainActivity.tv_store_id.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {

            }
        });
    }

    private void getMySubcription() {
        ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        ApiExecutor.getApiService().getUnderReviewProducts("api/seller/my-subscription?seller-id=" + PrefManager.getString(context, "userId")).enqueue(new Callback<UnderReviewHome>() {
            @Override
            public void onResponse(Call<UnderReviewHome> call, Response<UnderReviewHome> response) {
                // Dismissed first, so the dialog closes even when reading the body throws below.
                acProgressFlower.dismiss();
                try {
                    if (response.isSuccessful() && !response.body().getError()) {
                        ArrayList<MySubcriptionPOJO> mySubcriptionPOJOS = response.body().getMy_subscriptions();
                        // A null list counts as no subscription: an empty array gives false, one
                        // entry gives true.
                        hasSubCription = mySubcriptionPOJOS != null && mySubcriptionPOJOS.size() > 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UnderReviewHome> call, Throwable t) {
                // On network failure hasSubCription keeps its last value.
                acProgressFlower.dismiss();
            }
        });
    }
}
