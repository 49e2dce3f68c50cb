package com.ixrono.mart;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Activities.subcription.PaymentActivity;
import com.ixrono.mart.Activities.subcription.SubcriptionActivity;
import com.ixrono.mart.Activities.subcription.SuccessfullSubscription;
import com.ixrono.mart.Models.response.BillActivityPOJO;
import com.ixrono.mart.Models.response.MySubcriptionPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.SubcribePlanPOJO;
import com.ixrono.mart.Models.response.UnderReviewHome;
import com.ixrono.mart.Service.ApiExecutor;
import com.razorpay.SubscribeBilling;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cc.cloudist.acplibrary.ACProgressFlower;

/**
 * For the subscription tests (jobs 31 and 32): the seller's way in from the my-shop tab, the rows of the plan lists,
 * the payment screen for a plan, and the plans, subscriptions and invoices as the backend keeps them.
 */
final class SubscribeSteps {
    private SubscribeSteps() {
    }

    /** The hub on the my-shop tab once it has loaded the seller's subscriptions; My Subscription opens this screen. */
    static <T extends Activity> T openFromMyShop(Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("TransferData", "ShowMyShop")).setup().get();
        waitFor(() -> main.findViewById(R.id.btn_manage_subcription) != null);
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ACProgressFlower && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
        Host.click(main, R.id.btn_manage_subcription);
        return follow(screen);
    }

    /**
     * Waits for the app to start this Activity and opens it, as the system would; Activities the hub started on its
     * own meanwhile (the bazaar tab's location pick) are passed over.
     */
    static <T extends Activity> T follow(Class<T> expected) {
        return Robolectric.buildActivity(expected, started(expected)).setup().get();
    }

    static Intent started(Class<? extends Activity> expected) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = Host.app().getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(expected.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the main looper, frames included, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        Host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Waits until the list holds this many rows and returns them, scrolling each into view. */
    static ArrayList<View> rows(RecyclerView list, int count) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        ArrayList<View> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int position = i;
            list.scrollToPosition(position);
            waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
            rows.add(list.getLayoutManager().findViewByPosition(position));
        }
        return rows;
    }

    static void tap(View view, int id) {
        view.findViewById(id).performClick();
        waitFor(() -> true);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the app to show this message, then forgets the messages shown so far. */
    static void toast(String expected) {
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    static SubcribePlanPOJO plan(String name) {
        UnderReviewHome home = ShopRegistrationSteps.call(ApiExecutor.getApiService().getUnderReviewProducts("api/seller/subscription-plan"));
        for (SubcribePlanPOJO plan : home.getPlans()) {
            if (plan.planName.equals(name)) {
                return plan;
            }
        }
        throw new AssertionError("no plan " + name);
    }

    /** The payment screen for a plan, opened as the plans screen's Continue opens it. */
    static PaymentActivity payment(String planName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("TransferData", plan(planName));
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    /** The signed-in seller's subscriptions as the backend keeps them, newest first. */
    static List<MySubcriptionPOJO> subscriptions() {
        UnderReviewHome home = ShopRegistrationSteps.call(ApiExecutor.getApiService()
                .getUnderReviewProducts("api/seller/my-subscription?seller-id=" + ShopRegistrationSteps.userId()));
        assertFalse(home.getError());
        return home.getMy_subscriptions();
    }

    static List<BillActivityPOJO> invoices() {
        ProductHomePOJO home = ShopRegistrationSteps.call(ApiExecutor.getApiService()
                .getProductList("api/seller/invoice?seller-id=" + ShopRegistrationSteps.userId()));
        assertFalse(home.getError());
        return home.getBillActivityPOJOS();
    }

    /**
     * A plan the signed-in seller, with none yet, pays online from the my-shop tab: the plans screen, the plan at this
     * row, the payment screen, with the billing stand-in switched to paid for this payment only.
     */
    static void paidPlan(int row) {
        SubcriptionActivity plans = openFromMyShop(SubcriptionActivity.class);
        tap(rows(plans.findViewById(R.id.rv_subcription), 3).get(row), R.id.ch_plan);
        Host.click(plans, R.id.btn_continue);
        PaymentActivity payment = follow(PaymentActivity.class);
        tap(payment.getWindow().getDecorView(), R.id.ch_payment_mode);
        payPaid(payment);
    }

    /** Pay Now on a payment screen set to online, with the billing stand-in switched to paid for this payment only. */
    static SuccessfullSubscription payPaid(PaymentActivity payment) {
        SubscribeBilling.answerPaid(true);
        try {
            Host.click(payment, R.id.btn_paynow);
            toast("Payment Completed Successfully");
            return follow(SuccessfullSubscription.class);
        } finally {
            SubscribeBilling.answerPaid(false);
        }
    }

    /** Binds a shown row to another position of its list, as the list does when it recycles the row on a scroll. */
    @SuppressWarnings("unchecked")
    static void rebind(RecyclerView list, RecyclerView.ViewHolder row, int position) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(row, position);
    }
}
