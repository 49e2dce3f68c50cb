/*
 * Fetches the seller subscription plans from the server, shows them in a selectable two-column
 * grid and hands the chosen one to the payment screen. onLanchActivity wires the views and starts
 * getPlanList. The response callback fills subcribePlanPOJOS and preselects the plan matching a
 * subscription passed in under "TransferData", and only then builds the adapter. The adapter
 * reports taps through onPlanSelect, which keeps the flags and planPOJO in step. The Continue
 * listener reads planPOJO and mySubcriptionPOJO only when clicked, so it acts on whatever the
 * latest callback left in them.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.ixrono.mart.Adapters.SubcriptionAdapter;
import com.ixrono.mart.Models.response.MySubcriptionPOJO;
import com.ixrono.mart.Models.response.SubcribePlanPOJO;
import com.ixrono.mart.Models.response.UnderReviewHome;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen listing seller subscription plans in a two-column grid. The chosen plan is passed on to
 * PaymentActivity under "TransferData", or, when it is the plan of the subscription this screen
 * was opened to renew, that subscription under "TransferAnotherData".
 */
public class SubcriptionActivity extends BaseActivity implements SubcriptionAdapter.OnItemSelect {
    RecyclerView rv_subcription;
    LinearLayout ll_continue;
    Button bnt_continue;
    /**
     * Shared by reference with the adapter, so flag changes made here appear after
     * notifyDataSetChanged; null until the first response arrives.
     */
    ArrayList<SubcribePlanPOJO> subcribePlanPOJOS;
    /**
     * Currently chosen plan; null means nothing is selected, and Continue then shows a toast
     * instead of opening payment.
     */
    SubcribePlanPOJO planPOJO;
    /**
     * Set only when the opening intent carries "TransferData"; used both to preselect a plan and
     * to choose which extra PaymentActivity receives.
     */
    MySubcriptionPOJO mySubcriptionPOJO;
    Activity activity;
    Context context;
    SubcriptionAdapter adapter;
    ACProgressFlower acProgressFlower;
    TextView tv_price;

    @Override
    protected void onLanchActivity() {
        setBackListiner();
        setTitle("Subscribe");
        activity = this;
        context = this;
        rv_subcription = find(R.id.rv_subcription);
        ll_continue = find(R.id.ll_continue);
        tv_price = find(R.id.tv_price);
        bnt_continue = find(R.id.btn_continue);
        rv_subcription.setLayoutManager(new GridLayoutManager(context, 2));

        getPlanList();
        bnt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (planPOJO != null) {
                    Intent intent = new Intent(context, PaymentActivity.class);
                    // If the selected plan has the same planId as the passed subscription, the
                    // subscription object itself goes to payment; picking any other plan sends the
                    // bare plan instead.
                    if (mySubcriptionPOJO != null && mySubcriptionPOJO.planId.equals(planPOJO.planId))
                        intent.putExtra("TransferAnotherData", mySubcriptionPOJO);
                    else
                        intent.putExtra("TransferData", planPOJO);
                    startActivity(intent);
                } else {
                    //show toast
                    Toast.makeText(context, "Please select a plan", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getPlanList() {
        // Built anew for each request and dismissed in both callbacks, so it disappears on
        // success, on an error body and on a network failure alike.
        acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        String getPlanUrl = "api/seller/subscription-plan";
        // The plans path is fetched through the generic getUnderReviewProducts call, and its
        // UnderReviewHome response carries the plan list.
        Call<UnderReviewHome> apiRequest = ApiExecutor.getApiService().getUnderReviewProducts(getPlanUrl);
        apiRequest.enqueue(new Callback<UnderReviewHome>() {
            @Override
            public void onResponse(Call<UnderReviewHome> call, Response<UnderReviewHome> response) {
                acProgressFlower.dismiss();
                try {
                    // Reset before the check so a rejected response leaves an empty list rather
                    // than null, although the adapter is only created on success.
                    subcribePlanPOJOS = new ArrayList<>();
                    // A success status with a missing body throws here and lands in the catch,
                    // showing the same "Try again" toast.
                    if (response.isSuccessful() && !response.body().getError()) {
                        subcribePlanPOJOS = response.body().getPlans();
                        if (getIntent().hasExtra("TransferData")) {
                            mySubcriptionPOJO = (MySubcriptionPOJO) getIntent().getSerializableExtra("TransferData");
                            if (mySubcriptionPOJO != null) {
                                // Every flag is cleared and only plans whose planId equals the
                                // subscription's are set; if several match, the last one becomes
                                // planPOJO. For example, with plan ids 1, 2 and 3 and a
                                // subscription on 2, only plan 2 is flagged and its price shown.
                                for (SubcribePlanPOJO subcribePlan : subcribePlanPOJOS) {
                                    subcribePlan.isSelect = false;
                                    if (subcribePlan.planId.equals(mySubcriptionPOJO.planId)) {
                                        subcribePlan.isSelect = true;
                                        planPOJO = subcribePlan;
                                        // intValue drops any fractional part of the price before
                                        // it is shown.
                                        UtilityFunction.checkTextViewSetValue(planPOJO.price.intValue() + "", tv_price);
                                    }
                                }
                            }
                        }
                        // The adapter is created after the preselection loop, so the first draw
                        // already shows the preselected card.
                        setDataInList();
                    } else {
                        Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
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

    private void setDataInList() {
        adapter = new SubcriptionAdapter(context, subcribePlanPOJOS, this);
        rv_subcription.setAdapter(adapter);
    }

    @Override
    public void onPlanSelect(int postion, Boolean isSelected) {
        try {
            for (SubcribePlanPOJO subcribePlan : subcribePlanPOJOS) {
                // Matches by planId, not by index. Tapping position 1 with id "B" sets every plan
                // with id "B" to isSelected and clears all others, so at most one id stays
                // selected.
                if (subcribePlanPOJOS.get(postion).planId.equals(subcribePlan.planId)) {
                    subcribePlan.isSelect = isSelected;
                } else {
                    subcribePlan.isSelect = false;
                }
            }
            // Redraws the whole grid because any other card may have lost its flag.
            adapter.notifyDataSetChanged();
            // A selection updates planPOJO and the price; deselecting clears planPOJO, so Continue
            // asks for a plan again.
            if (isSelected) {
                planPOJO = subcribePlanPOJOS.get(postion);
                UtilityFunction.checkTextViewSetValue(planPOJO.price.intValue() + "", tv_price);
            } else {
                planPOJO = null;
            }
        } catch (Exception e) {
            // A tap before the list or adapter exists, or an out-of-range position, ends here and
            // leaves planPOJO unchanged.
            e.printStackTrace();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_subcription_plan;
    }
}
