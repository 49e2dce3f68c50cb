/*
 * Runs one subscription purchase end to end for a freshly registered seller: choose a plan in the
 * list, go on to payment, pay offline with a transaction id, reach the success screen and return
 * to the hub's my-shop tab. It checks what each screen shows and also what the backend has
 * recorded, read back through SubscribeSteps.subscriptions.
 */
package com.ixrono.mart;

import static com.ixrono.mart.SubscribeSteps.tap;
import static com.ixrono.mart.SubscribeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixrono.mart.Activities.subcription.PaymentActivity;
import com.ixrono.mart.Activities.subcription.SubcriptionActivity;
import com.ixrono.mart.Activities.subcription.SuccessfullSubscription;
import com.ixrono.mart.Models.response.MySubcriptionPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 31: a seller without a plan subscribes: plans, payment offline with a transaction id, success. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeJobsTest {

    @Test
    public void sellerChoosesAPlanAndPaysOfflineWithATransactionId() {
        ShopRegistrationSteps.newSeller("Subscribe Job Mart");
        SubcriptionActivity plans = SubscribeSteps.openFromMyShop(SubcriptionActivity.class);
        ArrayList<View> rows = SubscribeSteps.rows(plans.findViewById(R.id.rv_subcription), 3);
        tap(rows.get(0), R.id.ch_plan);
        // The continue bar shows the chosen plan's total: row 0 (Basic) gives 299, and ticking row
        // 1 (Standard) switches it to 1499.
        assertEquals("299", text(plans.findViewById(R.id.ll_continue), R.id.tv_price));
        // Rows are looked up again after each tap, so the checks below read the views the list now
        // shows for positions 0 and 1, not ones captured before the tap.
        rows = SubscribeSteps.rows(plans.findViewById(R.id.rv_subcription), 3);
        tap(rows.get(1), R.id.ch_plan);
        assertEquals("1499", text(plans.findViewById(R.id.ll_continue), R.id.tv_price));
        rows = SubscribeSteps.rows(plans.findViewById(R.id.rv_subcription), 3);
        // Ticking Standard cleared Basic's tick, so only one plan can be chosen at a time.
        assertFalse(((CheckBox) rows.get(0).findViewById(R.id.ch_plan)).isChecked());
        assertTrue(((CheckBox) rows.get(1).findViewById(R.id.ch_plan)).isChecked());
        Host.click(plans, R.id.btn_continue);

        PaymentActivity payment = SubscribeSteps.follow(PaymentActivity.class);
        assertEquals("Standard", text(payment, R.id.tv_plan_name));
        // The per-month line matches 1499 over the plan's six months, 249.83, shown as whole
        // rupees with the rupee sign.
        assertEquals("\u20B9249 per month.", text(payment, R.id.tv_per_month));
        assertEquals("1499", text(payment, R.id.tv_payble));
        SubscribeSteps.tap(payment.getWindow().getDecorView(), R.id.ch_offline);
        Host.click(payment, R.id.btn_done);
        // Done with offline chosen and no transaction id only flags the field; the empty list
        // below shows nothing was recorded.
        assertEquals("Please enter transactionId", ((EditText) payment.findViewById(R.id.et_transaction_id)).getError().toString());
        assertTrue(SubscribeSteps.subscriptions().isEmpty());
        Host.type(payment, R.id.et_transaction_id, "UTR20240611");
        Host.click(payment, R.id.btn_done);

        SuccessfullSubscription success = SubscribeSteps.follow(SuccessfullSubscription.class);
        assertEquals("Your Standard plan is active!", text(success, R.id.tv_plan_name));
        List<MySubcriptionPOJO> kept = SubscribeSteps.subscriptions();
        assertEquals(1, kept.size());
        assertEquals("Standard", kept.get(0).planName);
        assertEquals("1499", kept.get(0).totalPay);
        // An offline payment is kept as Pending, not Active, with the plan's full 1499 as its
        // total because no coupon was applied.
        assertEquals("Pending", kept.get(0).status);
        Host.click(success, R.id.btn_done);
        // Done on the success screen returns to the hub with TransferData set to ShowMyShop, the
        // same extra SubscribeSteps uses to open the hub on the my-shop tab.
        assertEquals("ShowMyShop", SubscribeSteps.started(MainActivity.class).getStringExtra("TransferData"));
    }
}
