package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.ixrono.mart.SubscribeSteps.waitFor;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrono.mart.Activities.ManageBanners;
import com.ixrono.mart.Fragment.banners.BannerList;
import com.ixrono.mart.Fragment.banners.ExistingsBanners;
import com.ixrono.mart.Models.response.MyBannerPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.UtilityFunction;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * For the banner tests (job 30): the seller's way into ManageBanners from the my-shop tab, its tabs and rows, the
 * banner renewal's date picker, and the seller's banners as the backend keeps them.
 */
final class BannersSteps {
    private BannersSteps() {
    }

    /** The hub on the my-shop tab, as after a shop registration, and its Manage Banners button. */
    static ManageBanners openManageBanners() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("TransferData", "ShowMyShop")).setup().get();
        waitFor(() -> main.findViewById(R.id.btn_manage_banner) != null);
        Host.click(main, R.id.btn_manage_banner);
        return SubscribeSteps.follow(ManageBanners.class);
    }


    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Chooses a tab of My Banners (0 Active, 1 Under Review, 2 Previous) and returns its list. */
    static BannerList tab(ManageBanners screen, int index) {
        View existing = fragment(screen, ExistingsBanners.class).getView();
        TabLayout tabs = existing.findViewById(R.id.tabLayout);
        tabs.getTabAt(index).select();
        ViewPager pager = existing.findViewById(R.id.viewPager);
        BannerList list = (BannerList) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        waitFor(() -> list.getView() != null);
        return list;
    }

    /** Waits until the list shows a new load of this many rows (after the one it showed before), and returns them. */
    static ArrayList<View> rows(BannerList list, RecyclerView.Adapter<?> before, int count) {
        RecyclerView rv = list.getView().findViewById(R.id.rv_banner);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter() != before && rv.getAdapter().getItemCount() == count
                && (count == 0 || rv.getChildCount() == count));
        ArrayList<View> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(rv.getLayoutManager().findViewByPosition(i));
        }
        return rows;
    }

    static ArrayList<View> rows(BannerList list, int count) {
        return rows(list, null, count);
    }

    static RecyclerView.Adapter<?> adapter(BannerList list) {
        return ((RecyclerView) list.getView().findViewById(R.id.rv_banner)).getAdapter();
    }

    /** Picks a day in the date picker a renewal row opened. */
    static void pickDate(ManageBanners screen, Calendar day) {
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("TimePickerDialog") != null);
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("TimePickerDialog");
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("TimePickerDialog") == null);
    }




    /** The signed-in seller's banners as the backend keeps them. */
    static ProductHomePOJO stored() {
        ProductHomePOJO lists = ShopRegistrationSteps.call(ApiExecutor.getApiService()
                .getProductList("api/seller/view-banner?user-id=" + ShopRegistrationSteps.userId()));
        assertFalse(lists.getError());
        return lists;
    }

    /** All the signed-in seller's banners, whatever their state, oldest first. */
    static List<MyBannerPOJO> all() {
        ProductHomePOJO lists = stored();
        List<MyBannerPOJO> all = new ArrayList<>(lists.getMy_banners());
        all.addAll(lists.getActive_banners());
        all.addAll(lists.getApproved_banners());
        all.sort(Comparator.comparingLong(b -> Long.parseLong(b.banner_id)));
        return all;
    }

    /** Waits for the backend's reviewer to approve the seller's pending banners (review_seconds after they came). */
    static void reviewed() {
        Host.waitFor(() -> {
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return stored().getMy_banners().isEmpty();
        });
    }

    /** A text banner on the store page sent as NewBannerUpload sends it, approved, then switched off: a previous banner. */
    static MyBannerPOJO previousBanner(String text) {
        int before = stored().getApproved_banners().size();
        Map<String, RequestBody> map = new HashMap<>();
        map.put("user-id", UtilityFunction.toRequestBody(ShopRegistrationSteps.userId()));
        map.put("banner-content", UtilityFunction.toRequestBody(text));
        map.put("transaction-id", UtilityFunction.toRequestBody("T" + System.nanoTime()));
        map.put("banner-type", UtilityFunction.toRequestBody("Store Page"));
        map.put("payment-mode", UtilityFunction.toRequestBody("Offline"));
        map.put("payment_by", UtilityFunction.toRequestBody("Paytm"));
        map.put("amount", UtilityFunction.toRequestBody("0"));
        ShopRegResponse sent = ShopRegistrationSteps.call(ApiExecutor.getApiService().uploadBanner(null, map));
        assertFalse(sent.getMsg(), sent.getError());
        reviewed();
        MyBannerPOJO banner = stored().getActive_banners().get(0);
        ShopRegResponse off = ShopRegistrationSteps.call(ApiExecutor.getApiService().postData("api/seller/banner-status-update?seller-id="
                + ShopRegistrationSteps.userId() + "&banner-id=" + banner.banner_id + "&status=Deactive"));
        assertFalse(off.getMsg(), off.getError());
        assertEquals(before + 1, stored().getApproved_banners().size());
        return banner;
    }
}
