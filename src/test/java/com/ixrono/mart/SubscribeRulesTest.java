/*
 * Pins down, one rule per test, what a subscription purchase rests on: how the three plans show
 * their period and amounts and that one must be picked, that a recycled list row keeps the right
 * tick, how a coupon percentage changes the payable amount, and which payment paths produce a
 * subscription and an invoice. Plan screens are built directly with Robolectric, while payment
 * screens come from SubscribeSteps.payment with the plan fetched from the backend. Outcomes are
 * read back from the backend's subscription and invoice lists rather than from the screens alone.
 */
package com.ixrono.mart;

import static com.ixrono.mart.SubscribeSteps.text;
import static com.ixrono.mart.SubscribeSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Activities.subcription.PaymentActivity;
import com.ixrono.mart.Activities.subcription.SubcriptionActivity;
import com.ixrono.mart.Activities.subcription.SuccessfullSubscription;
import com.ixrono.mart.Models.response.BillActivityPOJO;
import com.ixrono.mart.Models.response.MySubcriptionPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The rules job 31 rests on: plan periods and amounts, the coupon discount, and which payments make a plan. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeRulesTest {

    @Test
    public void plansShowTheirPeriodAndWholeRupeeAmountsAndOneMustBeChosen() {
        SubcriptionActivity plans = Robolectric.buildActivity(SubcriptionActivity.class).setup().get();
        ArrayList<View> rows = SubscribeSteps.rows(plans.findViewById(R.id.rv_subcription), 3);
        // Per row: the checkbox label, the plan name, the per-month price and the period's total.
        // Per-month figures match the total over the period's months with the fraction dropped:
        // 1499 / 6 = 249.83 gives 249, 2499 / 12 = 208.25 gives 208.
        String[][] shown = {{"Monthly", "Basic", "299 per month", "299"}, {"Half Yearly", "Standard", "249 per month", "1499"},
                {"Annual", "Premium", "208 per month", "2499"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(shown[i][0], ((CheckBox) rows.get(i).findViewById(R.id.ch_plan)).getText().toString());
            assertEquals(shown[i][1], text(rows.get(i), R.id.tv_period));
            assertEquals(shown[i][2], text(rows.get(i), R.id.tv_price));
            assertEquals(shown[i][3], text(rows.get(i), R.id.tv_annual_price));
        }
        // Continue with no plan ticked only shows a toast; no Activity is started.
        Host.click(plans, R.id.btn_continue);
        toast("Please select a plan");
        assertNull(Host.app().getNextStartedActivity());
    }

    /** Plan rows recycled on a scroll show their own plan's tick and choose no other plan. */
    @Test
    public void aRecycledPlanRowShowsItsOwnTickAndChoosesNoOtherPlan() {
        SubcriptionActivity plans = Robolectric.buildActivity(SubcriptionActivity.class).setup().get();
        RecyclerView list = plans.findViewById(R.id.rv_subcription);
        // Standard (position 1) is ticked, then the list goes back to the top so both first rows
        // have view holders to reuse.
        SubscribeSteps.tap(SubscribeSteps.rows(list, 3).get(1), R.id.ch_plan);
        list.scrollToPosition(0);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && list.findViewHolderForAdapterPosition(1) != null);
        RecyclerView.ViewHolder basic = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder standard = list.findViewHolderForAdapterPosition(1);
        // Standard's holder rebound to position 2 must show Premium's state, unticked; a tick that
        // stayed on the view instead of following the plan would fail here.
        SubscribeSteps.rebind(list, standard, 2);
        assertFalse(((CheckBox) standard.itemView.findViewById(R.id.ch_plan)).isChecked());
        // Basic's holder rebound to position 1 now shows Standard's tick, and the total still
        // reads 1499, so neither rebind changed the chosen plan.
        SubscribeSteps.rebind(list, basic, 1);
        assertTrue(((CheckBox) basic.itemView.findViewById(R.id.ch_plan)).isChecked());
        assertEquals("1499", text(plans.findViewById(R.id.ll_continue), R.id.tv_price));
    }

    @Test
    public void aCouponTakesItsPercentOffThePlanPrice() {
        ShopRegistrationSteps.newSeller("Coupon Mart");
        // Basic's 299 keeps the percentages easy to trace: SHOP20 takes 20% (59.8) off for 239.2
        // payable, WELCOME10 takes 10% (29.9) off for 269.1.
        PaymentActivity payment = SubscribeSteps.payment("Basic");
        assertEquals("299", text(payment, R.id.tv_payble));
        Host.type(payment, R.id.et_promo_code, "NOPE10");
        Host.click(payment, R.id.btn_apply);
        // An unknown code shows a toast and leaves the discount at 0 and the full price payable.
        toast("Invalid coupon code");
        assertEquals("0", text(payment, R.id.tv_discount));
        assertEquals("299", text(payment, R.id.tv_payble));

        Host.type(payment, R.id.et_promo_code, "SHOP20");
        Host.click(payment, R.id.btn_apply);
        toast("Coupon applied successfully");
        assertEquals("59.8", text(payment, R.id.tv_discount));
        assertEquals("239.2", text(payment, R.id.tv_payble));
        // While a coupon is applied the code field is disabled; the remove icon resets discount,
        // payable amount and field text so another code can be entered.
        assertFalse(payment.findViewById(R.id.et_promo_code).isEnabled());
        Host.click(payment, R.id.iv_remove);
        assertEquals("0", text(payment, R.id.tv_discount));
        assertEquals("299", text(payment, R.id.tv_payble));
        assertEquals("", text(payment, R.id.et_promo_code));

        Host.type(payment, R.id.et_promo_code, "WELCOME10");
        Host.click(payment, R.id.btn_apply);
        toast("Coupon applied successfully");
        assertEquals("29.9", text(payment, R.id.tv_discount));
        assertEquals("269.1", text(payment, R.id.tv_payble));
        // Paying offline with WELCOME10 still applied stores the discounted figures as the same
        // strings the screen shows.
        SubscribeSteps.tap(payment.getWindow().getDecorView(), R.id.ch_offline);
        Host.type(payment, R.id.et_transaction_id, "UTR77");
        Host.click(payment, R.id.btn_done);
        SubscribeSteps.follow(SuccessfullSubscription.class);
        MySubcriptionPOJO kept = SubscribeSteps.subscriptions().get(0);
        assertEquals("29.9", kept.discountAmount);
        assertEquals("269.1", kept.totalPay);
    }

    /**
     * The stand-ins grant nothing unpaid: an unpaid online attempt leaves no plan, a paid one is an active plan with
     * an invoice, and an offline payment (only a typed transaction id) stays Pending past the backend's review time.
     */
    @Test
    public void onlyAPaidOnlinePaymentMakesAnActivePlan() throws InterruptedException {
        ShopRegistrationSteps.newSeller("Online Pay Mart");
        PaymentActivity payment = SubscribeSteps.payment("Premium");
        // Ticking ch_payment_mode selects online payment, which is sent with btn_paynow rather
        // than btn_done.
        SubscribeSteps.tap(payment.getWindow().getDecorView(), R.id.ch_payment_mode);
        // Logs are cleared first, so the Error Response entry read below can only come from this
        // attempt.
        ShadowLog.clear();
        Host.click(payment, R.id.btn_paynow);
        toast("Payment cancelled by user");
        // An unpaid attempt gives a toast and a logged error, but no subscription is kept and no
        // success screen is started.
        assertTrue(ShadowLog.getLogsForTag("Error Response").get(0).msg.contains("Payment not made"));
        assertTrue(SubscribeSteps.subscriptions().isEmpty());
        assertNull(Host.app().getNextStartedActivity());

        // payPaid switches billing to paid for one Pay Now and back, so this second attempt on the
        // same screen makes an Active Premium plan with one invoice for its full 2499.
        assertEquals("Your Premium plan is active!", text(SubscribeSteps.payPaid(payment), R.id.tv_plan_name));
        List<MySubcriptionPOJO> kept = SubscribeSteps.subscriptions();
        assertEquals(1, kept.size());
        assertEquals("Active", kept.get(0).status);
        List<BillActivityPOJO> invoices = SubscribeSteps.invoices();
        assertEquals(1, invoices.size());
        assertEquals("Premium subscription", invoices.get(0).description);
        assertEquals("2499", invoices.get(0).totalAmount);

        PaymentActivity offline = SubscribeSteps.payment("Basic");
        SubscribeSteps.tap(offline.getWindow().getDecorView(), R.id.ch_offline);
        Host.type(offline, R.id.et_transaction_id, "UTR31337");
        Host.click(offline, R.id.btn_done);
        SubscribeSteps.follow(SuccessfullSubscription.class);
        // The wait is real time, not looper time, because the status is read from the backend and
        // idling Robolectric's clock would not move it.
        Thread.sleep(6000);
        kept = SubscribeSteps.subscriptions();
        // The list is newest first, so index 0 is the offline Basic plan; the invoice count
        // staying at 1 shows a Pending plan adds no invoice.
        assertEquals("Basic", kept.get(0).planName);
        assertEquals("Pending", kept.get(0).status);
        assertEquals(1, SubscribeSteps.invoices().size());
    }
}
