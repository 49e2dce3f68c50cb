/*
 * Runs a new seller through the manage-subscription screen on a small phone. The seller first buys
 * plan 0 through SubscribeSteps, and the test checks the plan and invoice rows against the stored
 * subscription. It then opens the bill receipt and saves it as a PDF, renews the plan with an
 * offline payment, and cancels the renewal. Each screen change is picked up with
 * SubscribeSteps.follow, and on-screen text is compared with what SubscribeSteps.subscriptions()
 * and invoices() return, so the backing store is the state that links the steps. At the end a
 * recycled plan row is rebound to check that its Cancel button and status follow whichever plan it
 * is bound to.
 */
package com.ixrono.mart;

import static com.ixrono.mart.SubscribeSteps.rows;
import static com.ixrono.mart.SubscribeSteps.tap;
import static com.ixrono.mart.SubscribeSteps.text;
import static com.ixrono.mart.SubscribeSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Activities.BillRecieptActivity;
import com.ixrono.mart.Activities.subcription.ManageSubcriptionActivity;
import com.ixrono.mart.Activities.subcription.PaymentActivity;
import com.ixrono.mart.Activities.subcription.SubcriptionActivity;
import com.ixrono.mart.Activities.subcription.SuccessfullSubscription;
import com.ixrono.mart.Models.response.MySubcriptionPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 32: the seller's subscription: current plans with renew and cancel, invoices, the bill receipt saved as a PDF.
 * On a phone of 360x640dp, where the invoice list shows under the plans once the page scrolls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ManageSubscriptionJobsTest {

    @Test
    public void sellerSavesTheReceiptRenewsThePlanAndCancelsTheRenewal() throws Exception {
        ShopRegistrationSteps.newSeller("Manage Plan Mart");
        SubscribeSteps.paidPlan(0);
        // Read before any screen opens, so its end date is the reference for the expiry shown
        // below and for the renewal's start date later.
        MySubcriptionPOJO current = SubscribeSteps.subscriptions().get(0);
        ManageSubcriptionActivity manage = SubscribeSteps.openFromMyShop(ManageSubcriptionActivity.class);
        // The store name fills in asynchronously, so the rows are read only after it matches.
        SubscribeSteps.waitFor(() -> text(manage, R.id.tv_store_name).equals("Manage Plan Mart"));
        View plan = rows(manage.findViewById(R.id.rv_my_plan), 1).get(0);
        assertEquals("Basic", text(plan, R.id.tv_period_type));
        assertEquals("299", text(plan, R.id.tv_plan_price));
        assertEquals("Active", text(plan, R.id.tv_status));
        assertEquals(current.endDate, text(plan, R.id.tv_exp_date));
        View invoice = rows(manage.findViewById(R.id.rv_bill_activity), 1).get(0);
        assertEquals("Basic subscription", text(invoice, R.id.tv_desc));
        // The invoice total carries the rupee sign, while the plan row shows the bare price "299".
        assertEquals("\u20B9299", text(invoice, R.id.tv_total));

        // Download on an invoice row opens the receipt screen; the file is saved only by the
        // receipt's own download button further on.
        tap(invoice, R.id.fl_download);
        BillRecieptActivity receipt = SubscribeSteps.follow(BillRecieptActivity.class);
        // The heading is checked against the invoice number the store reports, not against
        // anything read from the list row.
        String number = SubscribeSteps.invoices().get(0).invoiceNo;
        assertEquals("Invoice # " + number, text(receipt, R.id.tv_invoice));
        assertEquals("\u20B9299", text(receipt, R.id.tv_total_amount));
        Host.click(receipt, R.id.fl_download);
        SubscribeSteps.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("File save successfully at "));
        // The PDF goes into a folder named after app_name under the app's external files
        // directory, and exactly one file must be there, so a second save in this test would break
        // the count.
        File[] saved = new File(receipt.getExternalFilesDir(null), receipt.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertEquals("File save successfully at " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // ISO-8859-1 maps each byte to one char, so the binary PDF decodes without loss, and both
        // the "%PDF" header check and the text search run on the raw bytes.
        String pdf = new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("Invoice # " + number));

        // Renew leads to the plan list, and the test waits until the Continue bar shows the same
        // 299 price before going on.
        tap(plan, R.id.btn_renew_plan);
        SubcriptionActivity plans = SubscribeSteps.follow(SubcriptionActivity.class);
        SubscribeSteps.waitFor(() -> text(plans.findViewById(R.id.ll_continue), R.id.tv_price).equals("299"));
        Host.click(plans, R.id.btn_continue);
        PaymentActivity payment = SubscribeSteps.follow(PaymentActivity.class);
        assertEquals("Basic", text(payment, R.id.tv_plan_name));
        // The offline checkbox is found through the whole window, and the transaction reference
        // typed next goes with that mode.
        tap(payment.getWindow().getDecorView(), R.id.ch_offline);
        Host.type(payment, R.id.et_transaction_id, "UTR4455");
        Host.click(payment, R.id.btn_done);
        toast("Your payment is under verification");
        SubscribeSteps.follow(SuccessfullSubscription.class);
        // Index 0 is now the renewal, so the store lists the newest subscription first.
        MySubcriptionPOJO renewal = SubscribeSteps.subscriptions().get(0);
        assertEquals("Basic", renewal.planName);
        // If the current plan ends on day D, the renewal must start on D plus one.
        assertEquals(LocalDate.parse(current.endDate).plusDays(1).toString(), renewal.startDate);

        ManageSubcriptionActivity again = SubscribeSteps.openFromMyShop(ManageSubcriptionActivity.class);
        // Two rows are shown now, and the renewal's expiry on the first row confirms it comes
        // first.
        ArrayList<View> plansShown = rows(again.findViewById(R.id.rv_my_plan), 2);
        assertEquals(renewal.endDate, text(plansShown.get(0), R.id.tv_exp_date));
        tap(plansShown.get(0), R.id.btn_cancel);
        toast("Subscription cancelled successfully");
        // Cancelling rebinds the list, so the test waits until the first row hides its Cancel
        // button before reading its status.
        SubscribeSteps.waitFor(() -> rows(again.findViewById(R.id.rv_my_plan), 2).get(0)
                .findViewById(R.id.btn_cancel).getVisibility() == View.GONE);
        assertEquals("Cancelled", text(rows(again.findViewById(R.id.rv_my_plan), 2).get(0), R.id.tv_status));
        // Both subscriptions are kept: only the renewal is cancelled, and the original stays
        // active.
        List<MySubcriptionPOJO> kept = SubscribeSteps.subscriptions();
        assertEquals("Cancelled", kept.get(0).status);
        assertEquals("Active", kept.get(1).status);

        // The cancelled plan's row, recycled for the active plan, shows Cancel again.
        RecyclerView list = again.findViewById(R.id.rv_my_plan);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Binds the holder that showed position 0 to position 1, which checks that binding sets
        // Cancel visible again rather than leaving it GONE from the cancelled plan.
        SubscribeSteps.rebind(list, row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals("Active", text(row.itemView, R.id.tv_status));
    }
}
