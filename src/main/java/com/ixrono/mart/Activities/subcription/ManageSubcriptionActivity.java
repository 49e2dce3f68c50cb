/*
 * Shows a seller's store details, their subscribed plans and their invoices, and lets them renew
 * or cancel a plan. Setup binds the views and fills the store name, phone and ID either from a
 * business profile cached in preferences or, if that is missing, from the server. It then queues
 * the subscription and invoice requests. All three requests are enqueued with Retrofit, so their
 * callbacks can arrive in any order and each one fills only its own views. The plan adapter calls
 * back into onRenew and onCancel. A successful cancel reloads the subscription list.
 */
package com.ixrono.mart.Activities.subcription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.gson.Gson;
import com.ixrono.mart.Adapters.BillActivityAdapter;
import com.ixrono.mart.Adapters.MySubcribedPlanAdapter;
import com.ixrono.mart.Models.response.BillActivityPOJO;
import com.ixrono.mart.Models.response.BusinessProfilePOJO;
import com.ixrono.mart.Models.response.MySubcriptionPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.Models.response.UnderReviewHome;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.ui.Profile.MyShopRegistered;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements the plan adapter's click interface because getMySubcription passes this activity to
 * the adapter as its listener.
 */
public class ManageSubcriptionActivity extends BaseActivity implements MySubcribedPlanAdapter.OnItemClick {
    Context context;
    Activity activity;
    RecyclerView rv_my_plan,rv_bill_activity;
    LinearLayout ll_subscibe;
    Button btn_subscribe;
    TextView tv_store_name,tv_store_id,tv_phone;
    /**
     * Reassigned in both the invoice and the profile callbacks; only the profile callback reads
     * what it holds.
     */
    ArrayList<BusinessProfilePOJO> businessProfilePOJOS;
    /**
     * Only getMySubcription assigns this field; the other requests build their own local dialogs
     * that shadow it.
     */
    ACProgressFlower acProgressFlower;
    ArrayList<MySubcriptionPOJO> mySubcriptionPOJOS;
    ArrayList<BillActivityPOJO> billActivityPOJOS;
    MySubcribedPlanAdapter adapter;
    @Override
    protected void onLanchActivity() {
        activity=this;
        context=this;

        setBackListiner();
        setTitle("My Subscription");
        ll_subscibe=find(R.id.ll_subscibe);
        btn_subscribe=find(R.id.btn_subcribe_now);

        tv_store_name=find(R.id.tv_store_name);
        tv_store_id=find(R.id.tv_store_id);
        tv_phone=find(R.id.tv_phone);

        rv_my_plan=find(R.id.rv_my_plan);
        // Plans scroll sideways, while the bill list below uses the default vertical layout.
        rv_my_plan.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));

        rv_bill_activity=find(R.id.rv_bill_activity);
        rv_bill_activity.setLayoutManager(new LinearLayoutManager(this));

        try {
            String businessprofile = PrefManager.getString(context, "BusinessProfile");
            // An empty string or JSON text without "shop_name" counts as no usable cache, so the
            // profile is fetched from the server instead.
            if (!businessprofile.equals("") && businessprofile.contains("shop_name")) {
                // Malformed cached text throws here, which lands in the catch below and also falls
                // back to fetching the profile.
                JSONObject job = new JSONObject(businessprofile);
                BusinessProfilePOJO businessProfilePOJO = new Gson().fromJson(job.toString(), BusinessProfilePOJO.class);

                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.shopName,tv_store_name);
                UtilityFunction.checkTextViewSetValue(businessProfilePOJO.contactNo,tv_phone);

                // On this cached path the store ID comes from MyShopRegistered.storeId, while the
                // network path shows the profile's seller_id.
                UtilityFunction.checkTextViewSetValue(MyShopRegistered.storeId,tv_store_id);

            } else {
                getBussinessProfile();
            }
        }catch (Exception e){
            e.printStackTrace();
            getBussinessProfile();
        }

        // These two requests are queued whether the profile came from the cache or the network.
        getMySubcription();
        getInvoiceList();

    }

    private void getInvoiceList() {
        ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
        // Shows the dialog only while the activity is still alive; the dialog is still dismissed
        // in both callbacks.
        if (!isFinishing())
            acProgressFlower.show();
        // Reuses the generic getProductList call with a full relative path; the seller ID is the
        // "userId" value from preferences.
        Call<ProductHomePOJO> call = ApiExecutor.getApiService().getProductList("api/seller/invoice?seller-id="+PrefManager.getString(context,"userId"));
        call.enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, retrofit2.Response<ProductHomePOJO> response) {
                // Dismissed before parsing so the dialog closes even if the code below throws.
                acProgressFlower.dismiss();
                try {
                    businessProfilePOJOS = new ArrayList<>();
                    // The check short-circuits, so body() is read only for a successful HTTP
                    // response; a server error flag leaves the bill list without an adapter.
                    if (response.isSuccessful() && !response.body().getError()) {
                        billActivityPOJOS=response.body().getBillActivityPOJOS();
                        // A new adapter is built for each response rather than updating an
                        // existing one.
                        rv_bill_activity.setAdapter(new BillActivityAdapter(context,billActivityPOJOS));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                acProgressFlower.dismiss();
            }
        });
    }

    private void getBussinessProfile() {
        ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
        if (!isFinishing())
            acProgressFlower.show();
        // Uses the same generic call as the invoice request, here pointed at the business profile
        // path.
        Call<ProductHomePOJO> call = ApiExecutor.getApiService().getProductList("api/seller/business-profile?user-id="+PrefManager.getString(context,"userId"));
        call.enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, retrofit2.Response<ProductHomePOJO> response) {
                acProgressFlower.dismiss();
                try {
                    businessProfilePOJOS = new ArrayList<>();
                    if (response.isSuccessful() && !response.body().getError()) {
                        businessProfilePOJOS = response.body().getBusiness_profile();
                        // Only the first profile is used; an empty list leaves the store views as
                        // they were and writes no cache.
                        if(businessProfilePOJOS.size()>0){
                            BusinessProfilePOJO businessProfilePOJO=businessProfilePOJOS.get(0);
                            // Caching the profile as JSON lets the next launch take the preference
                            // path in onLanchActivity instead of calling the server.
                            PrefManager.setString(context,"BusinessProfile",new Gson().toJson(businessProfilePOJO));
                            UtilityFunction.checkTextViewSetValue(businessProfilePOJO.shopName,tv_store_name);
                            UtilityFunction.checkTextViewSetValue(businessProfilePOJO.contactNo,tv_phone);
                            UtilityFunction.checkTextViewSetValue(businessProfilePOJO.seller_id,tv_store_id);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                acProgressFlower.dismiss();
            }
        });
    }

    private void getMySubcription() {
        // Each call replaces the field with a new dialog, including the reload after a cancel.
        acProgressFlower = new ACProgressFlower.Builder(context).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        Call<UnderReviewHome> call = ApiExecutor.getApiService().getUnderReviewProducts("api/seller/my-subscription?seller-id="+PrefManager.getString(context,"userId"));
        call.enqueue(new Callback<UnderReviewHome>() {
            @Override
            public void onResponse(Call<UnderReviewHome> call, retrofit2.Response<UnderReviewHome> response) {
                acProgressFlower.dismiss();
                try {
                    mySubcriptionPOJOS = new ArrayList<>();
                    if (response.isSuccessful() && !response.body().getError()) {
                        mySubcriptionPOJOS = response.body().getMy_subscriptions();
                        // The activity is passed as the listener, so renew and cancel taps in each
                        // plan card reach onRenew and onCancel.
                        adapter=new MySubcribedPlanAdapter(context,mySubcriptionPOJOS,ManageSubcriptionActivity.this);
                        rv_my_plan.setAdapter(adapter);
                        // With no subscriptions, the plan list is hidden and the subscribe panel
                        // is shown; its button opens SubcriptionActivity with no extras.
                        if(mySubcriptionPOJOS.size()==0){
                            rv_my_plan.setVisibility(View.GONE);
                            ll_subscibe.setVisibility(View.VISIBLE);
                            btn_subscribe.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i =new Intent(context,SubcriptionActivity.class);
                                    startActivity(i);
                                }
                            });
                        }
                    }
                    else {
                        // Covers both a failed HTTP status and a response whose error flag is set.
                        Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Exceptions from parsing, such as a null body, are logged and reported with
                    // the same toast as a server error.
                    e.printStackTrace();
                    Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<UnderReviewHome> call, Throwable t) {
                acProgressFlower.dismiss();
                // Reached on network or conversion failures, where no response exists at all.
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_manage_subcription;
    }

    @Override
    public void onRenew(int position, MySubcriptionPOJO subscription) {
        Intent i =new Intent(context,SubcriptionActivity.class);
        // This opens the same screen as the subscribe button, but passes the chosen subscription
        // under "TransferData", where that screen preselects its plan. The subscribe button sends
        // no extra.
        i.putExtra("TransferData",subscription);
        startActivity(i);
    }

    @Override
    public void onCancel(int position, MySubcriptionPOJO subscription) {
        // The position is not used; the plan is identified by its own IDs.
        cancelPlan(subscription);
    }
    private void cancelPlan(MySubcriptionPOJO subscription) {
        ACProgressFlower acProgressFlower=new ACProgressFlower.Builder(context).direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        try {
            // The cancel request carries the stored user ID, the plan ID and the subscription
            // record ID.
            Call<ShopRegResponse> call=ApiExecutor.getApiService().cancelPlan(PrefManager.getString(context,"userId"),subscription.planId,subscription.subscribed_id);
            call.enqueue(new Callback<ShopRegResponse>() {
                @Override
                public void onResponse(Call<ShopRegResponse> call, retrofit2.Response<ShopRegResponse> response) {
                    acProgressFlower.dismiss();
                    try {
                        if(response.isSuccessful() && !response.body().getError()){
                            // Refetches the plans so the list reflects the server's state after
                            // the cancel, which also shows a fresh dialog.
                            getMySubcription();
                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_LONG).show();
                        }else {
                            // Shows the server's message when the request completed but reported
                            // an error.
                            Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        // Parsing problems are only logged, so no toast appears in that case.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                    acProgressFlower.dismiss();
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
