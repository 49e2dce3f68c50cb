/*
 * Confirmation screen shown after a subscription succeeds. It reads the plan passed under
 * "TransferData" to show its name. Done restarts MainActivity with "ShowMyShop" and clears the
 * activities beneath it, while Back goes through gotoNextActivity instead.
 */
package com.ixrono.mart.Activities.subcription;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrono.mart.MainActivity;
import com.ixrono.mart.Models.response.SubcribePlanPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.BaseActivity;
import com.ixrono.mart.utils.UtilityFunction;

public class SuccessfullSubscription extends BaseActivity {
    Button btn_done;
    TextView tv_plan_name;
    SubcribePlanPOJO planPOJO;

    @Override
    protected void onLanchActivity() {
        btn_done = find(R.id.btn_done);
        tv_plan_name = find(R.id.tv_plan_name);
        try {
            // A missing or wrong-typed extra throws here and is caught, leaving the label with its
            // layout text; Done still works.
            planPOJO = (SubcribePlanPOJO) getIntent().getSerializableExtra("TransferData");
            UtilityFunction.checkTextViewSetValue("Your " + planPOJO.planName + " plan is active!", tv_plan_name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SuccessfullSubscription.this, MainActivity.class);
                intent.putExtra("TransferData", "ShowMyShop");
                startActivity(intent);
                // Finishes every activity in this task beneath this one, so Back from MainActivity
                // cannot return to the screens under it.
                finishAffinity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity through BaseActivity's helper; the super call then finishes this
        // screen.
        gotoNextActivity(MainActivity.class, true);
        super.onBackPressed();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_subcription_successfully;
    }
}
