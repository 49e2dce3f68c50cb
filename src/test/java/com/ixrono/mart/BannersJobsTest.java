/*
 * Follows one seller's banner through its whole life. The banner is sent from the NewBannerUpload
 * form and shown under review. It is then approved by the backend's reviewer, switched off from
 * the Active tab, and renewed from the Previous tab with a page and a date range. Each stage
 * checks both the screen (row text, status, visibility) and what the backend stores, read through
 * BannersSteps.stored. Tab indexes follow BannersSteps.tab: 0 Active, 1 Under Review, 2 Previous.
 */
package com.ixrono.mart;

import static com.ixrono.mart.BannersSteps.rows;
import static com.ixrono.mart.BannersSteps.tab;
import static com.ixrono.mart.SubscribeSteps.tap;
import static com.ixrono.mart.SubscribeSteps.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Activities.ManageBanners;
import com.ixrono.mart.Fragment.banners.BannerList;
import com.ixrono.mart.Fragment.banners.NewBannerUpload;
import com.ixrono.mart.Models.response.MyBannerPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/** Job 30: the seller's banners: upload, review, active with deactivate, previous with renew by page and dates. */
@RunWith(RobolectricTestRunner.class)
public class BannersJobsTest {

    @Test
    public void sellerUploadsABannerSwitchesItOffAndRenewsIt() {
        ShopRegistrationSteps.newSeller("Banner Job Mart");
        ManageBanners screen = BannersSteps.openManageBanners();
        View form = BannersSteps.fragment(screen, NewBannerUpload.class).getView();
        ((EditText) form.findViewById(R.id.et_banner_content)).setText("Fresh mangoes every morning");
        tap(form, R.id.rb_store_page);
        tap(form, R.id.tv_start_date);
        // screen is reassigned later, so the lambda below needs this effectively final copy.
        ManageBanners first = screen;
        SubscribeSteps.waitFor(() -> first.getSupportFragmentManager().findFragmentByTag("MATERIAL_DATE_PICKER") != null);
        // Confirms the material picker without choosing days, so its preset range is what gets
        // sent.
        first.getSupportFragmentManager().findFragmentByTag("MATERIAL_DATE_PICKER").getView()
                .findViewById(com.google.android.material.R.id.confirm_button).performClick();
        tap(form, R.id.btn_paynow);
        SubscribeSteps.toast("Banner request submitted successfully.");

        // Sending reopens ManageBanners, so the newly started activity is followed.
        screen = SubscribeSteps.follow(ManageBanners.class);
        ArrayList<View> rows = rows(tab(screen, 1), 1);
        assertEquals("Store Page", text(rows.get(0), R.id.tv_banner_type));
        assertEquals("Pending", text(rows.get(0), R.id.tv_status));
        // The picker's range (today and a week on) goes with the banner.
        MyBannerPOJO sent = BannersSteps.stored().getMy_banners().get(0);
        assertEquals(LocalDate.now(ZoneOffset.UTC).toString(), sent.startDate);
        assertEquals(LocalDate.now(ZoneOffset.UTC).plusDays(7).toString(), sent.endDate);

        // reviewed polls until no banner is pending. The screen is then reopened so its lists load
        // afresh.
        BannersSteps.reviewed();
        screen = BannersSteps.openManageBanners();
        BannerList active = tab(screen, 0);
        rows = rows(active, 1);
        assertEquals("Approved", text(rows.get(0), R.id.tv_status));
        // The adapter is captured before the tap, so rows(active, shown, 0) waits for a new load
        // rather than reading the old list.
        RecyclerView.Adapter<?> shown = BannersSteps.adapter(active);
        tap(rows.get(0), R.id.switchButton);
        SubscribeSteps.toast("Banner deactivated successfully");
        rows(active, shown, 0);
        // With no active banner left, the list shows its no-data image.
        assertEquals(View.VISIBLE, active.getView().findViewById(R.id.iv_nodata).getVisibility());

        BannerList previous = tab(screen, 2);
        rows(previous, 1);
        shown = BannersSteps.adapter(previous);
        // Choosing to activate reloads the list with a new adapter, so the row is read again from
        // that new load.
        tap(rows(previous, 1).get(0), R.id.rb_activate_banner);
        View row = rows(previous, shown, 1).get(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_activate_banner).getVisibility());
        tap(row, R.id.rb_store_page);
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // The end is six days after the start, both picked below through the renewal row's date
        // picker.
        end.add(Calendar.DAY_OF_MONTH, 6);
        tap(row, R.id.ll_start_date);
        BannersSteps.pickDate(screen, start);
        tap(row, R.id.ll_end_date);
        BannersSteps.pickDate(screen, end);
        // Captured again just before paying, so the wait below sees the reload in which the
        // renewed banner has left Previous.
        shown = BannersSteps.adapter(previous);
        tap(row, R.id.btn_paynow);
        SubscribeSteps.toast("Banner renewal request submitted successfully");
        rows(previous, shown, 0);

        // The renewal is pending again. It keeps its text and page, and its dates are stored as
        // yyyy-MM-dd, matched here with Locale.US so digits do not depend on the device locale.
        MyBannerPOJO renewed = BannersSteps.stored().getMy_banners().get(0);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        assertEquals("Fresh mangoes every morning", renewed.bannerContent);
        assertEquals("Store Page", renewed.type);
        assertEquals(day.format(start.getTime()), renewed.startDate);
        assertEquals(day.format(end.getTime()), renewed.endDate);
    }
}
