/*
 * Checks that renewing with the online payment mode stores the renewal as a second subscription
 * that starts the day after the current plan ends. A seller on plan 1 opens manage subscription,
 * taps renew, waits for the 1499 price, picks the payment-mode option and pays through
 * SubscribeSteps.payPaid. The stored list is then read back and checked.
 */
package com.ixrono.mart;

import static com.ixrono.mart.SubscribeSteps.rows;
import static com.ixrono.mart.SubscribeSteps.tap;
import static com.ixrono.mart.SubscribeSteps.text;
import static org.junit.Assert.assertEquals;

import com.ixrono.mart.Activities.subcription.ManageSubcriptionActivity;
import com.ixrono.mart.Activities.subcription.PaymentActivity;
import com.ixrono.mart.Activities.subcription.SubcriptionActivity;
import com.ixrono.mart.Models.response.MySubcriptionPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

/** The rules job 32 rests on: a plan renewed online is sent as a renewal, which starts the day after the plan ends. */
@RunWith(RobolectricTestRunner.class)
public class ManageSubscriptionRulesTest {

    @Test
    public void aPlanRenewedOnlineStartsTheDayAfterItEnds() {
        ShopRegistrationSteps.newSeller("Renewal Mart");
        SubscribeSteps.paidPlan(1);
        MySubcriptionPOJO current = SubscribeSteps.subscriptions().get(0);
        ManageSubcriptionActivity manage = SubscribeSteps.openFromMyShop(ManageSubcriptionActivity.class);
        // Renew on the only plan row leads to the plan list with the same plan ready to continue.
        tap(rows(manage.findViewById(R.id.rv_my_plan), 1).get(0), R.id.btn_renew_plan);
        SubcriptionActivity plans = SubscribeSteps.follow(SubcriptionActivity.class);
        SubscribeSteps.waitFor(() -> text(plans.findViewById(R.id.ll_continue), R.id.tv_price).equals("1499"));
        Host.click(plans, R.id.btn_continue);
        PaymentActivity payment = SubscribeSteps.follow(PaymentActivity.class);
        // Unlike the offline path, this option leads into SubscribeSteps.payPaid, and the renewal
        // is expected to be Active straight away.
        tap(payment.getWindow().getDecorView(), R.id.ch_payment_mode);
        SubscribeSteps.payPaid(payment);

        List<MySubcriptionPOJO> kept = SubscribeSteps.subscriptions();
        // The new entry comes first, and the earlier plan is the second of the two.
        assertEquals(2, kept.size());
        assertEquals("Standard", kept.get(0).planName);
        assertEquals("Active", kept.get(0).status);
        assertEquals(LocalDate.parse(current.endDate).plusDays(1).toString(), kept.get(0).startDate);
        // If the old plan ends on day D, the renewal runs from D+1 through D+180.
        assertEquals(LocalDate.parse(current.endDate).plusDays(180).toString(), kept.get(0).endDate);
    }
}
