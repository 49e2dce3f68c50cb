/*
 * Walks one seller through product management under Robolectric. Products added through
 * ShopRegistrationSteps appear in ManageProductActivity, opened from the hub's Manage Products
 * entry, and each dialog edit or delete is checked both in the backend (stored) and in the rows on
 * screen (rowText). The steps share one screen and its lists, so their order matters: the banana's
 * early edit is what the search dialog later shows, and the rice deletion happens on the category
 * screen opened from the categories list.
 */
package com.ixrono.mart;

import static com.ixrono.mart.ShopRegistrationSteps.clickLabelled;
import static com.ixrono.mart.ShopRegistrationSteps.clickRowButton;
import static com.ixrono.mart.ShopRegistrationSteps.openHub;
import static com.ixrono.mart.ShopRegistrationSteps.shownDialogWith;
import static com.ixrono.mart.ShopRegistrationSteps.storedProducts;
import static com.ixrono.mart.ShopRegistrationSteps.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrono.mart.Activities.ManageProductActivity;
import com.ixrono.mart.Activities.ProductListActivity;
import com.ixrono.mart.Models.response.ProductPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Job 26: a seller manages the shop's products: all and by category, edit price, MRP and availability, delete, search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ManageProductsJobsTest {

    @Test
    public void sellerEditsDeletesAndSearchesTheShopsProducts() {
        ShopRegistrationSteps.newSeller("Lata Mart");
        ShopRegistrationSteps.addProduct("101", "650", "620");
        ShopRegistrationSteps.addProduct("102", "420", "400");
        ShopRegistrationSteps.addProduct("106", "60", "55");
        MainActivity hub = openHub(new Intent());
        Host.click(hub, R.id.nav_myshop);
        clickLabelled(hub, "Manage Products");
        ManageProductActivity manage = Host.follow(ManageProductActivity.class);

        // All products, and the categories they are in.
        RecyclerView all = manage.findViewById(R.id.recycler_view);
        RecyclerView categories = manage.findViewById(R.id.rv_category);
        // The three products fall into two categories, so the category list is polled until it has
        // two rows before the titles are read.
        Host.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Golden Harvest Basmati Rice", "Golden Harvest Sona Masoori Rice", "Farm Fresh Banana"), titles(all));

        // Edit price, MRP and availability of the banana.
        clickRowButton(all, 2);
        // Position 2 is the banana, and its dialog opens with the MRP of 60 given when it was
        // added.
        Dialog edit = shownDialogWith(R.id.save_btn_green);
        assertEquals("60", ((EditText) edit.findViewById(R.id.et_mrp)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_mrp)).setText("70");
        ((EditText) edit.findViewById(R.id.et_selling)).setText("52");
        ((CheckBox) edit.findViewById(R.id.ch_availablity)).setChecked(false);
        edit.findViewById(R.id.save_btn_green).performClick();
        // The backend gets the new prices and, with availability unticked, the status Not
        // Available. The row then shows the price as 52 with no fraction and shows the
        // not-available mark.
        Host.waitFor(() -> stored("106") != null && stored("106").selling_price == 52.0);
        assertEquals(70.0, stored("106").mrp, 0.001);
        assertEquals("Not Available", stored("106").status);
        Host.waitFor(() -> all.getAdapter().getItemCount() == 3 && all.findViewHolderForAdapterPosition(2) != null
                && "₹52".equals(rowText(all, 2, R.id.tv_price)));
        assertTrue(all.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_not_available).isShown());

        // By category: the Rice tab of Staples; delete one product there, after confirming.
        Host.waitFor(() -> categories.findViewHolderForAdapterPosition(1) != null);
        // Position 1 of the category list opens the category screen, whose first tab is Rice with
        // the two rice products.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        ProductListActivity byCategory = Host.follow(ProductListActivity.class);
        TabLayout tabs = byCategory.findViewById(R.id.tabLayout);
        Host.waitFor(() -> tabs.getTabCount() > 0);
        assertEquals("Rice", tabs.getTabAt(0).getText().toString());
        RecyclerView rice = AddProductsJobsTest.pageList(byCategory);
        assertEquals(Arrays.asList("Golden Harvest Basmati Rice", "Golden Harvest Sona Masoori Rice"), titles(rice));
        // Deleting Sona Masoori takes the confirm alert's positive button. Afterwards product 102
        // is gone from the backend and the tab's list drops to one row.
        clickRowButton(rice, 1);
        Dialog riceEdit = shownDialogWith(R.id.iv_delete);
        riceEdit.findViewById(R.id.iv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> stored("102") == null);
        Host.waitFor(() -> rice.getAdapter().getItemCount() == 1);

        // Search the shop's products; an edit made there reaches the list behind it.
        Host.type(manage, R.id.et_search, "banana");
        // waitFor(() -> true) lets the typed search run. While its results show, the main layout
        // is hidden.
        Host.waitFor(() -> true);
        RecyclerView results = manage.findViewById(R.id.rv_search_suggestion);
        Host.waitFor(() -> results != null && results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, manage.findViewById(R.id.masterLayout).getVisibility());
        clickRowButton(results, 0);
        Dialog searchEdit = shownDialogWith(R.id.save_btn_green);
        // The search dialog still shows the banana as unavailable from the earlier edit.
        assertFalse(((CheckBox) searchEdit.findViewById(R.id.ch_availablity)).isChecked());
        ((EditText) searchEdit.findViewById(R.id.et_selling)).setText("49");
        searchEdit.findViewById(R.id.save_btn_green).performClick();
        Host.waitFor(() -> stored("106").selling_price == 49.0);
        // Clicking the search icon leaves the search. The full list shows again, with the price
        // set from the search dialog.
        Host.click(manage, R.id.iv_search);
        assertTrue(all.isShown());
        Host.waitFor(() -> "₹49".equals(rowText(all, 2, R.id.tv_price)));
    }

    /**
     * Looks up a product in the backend's list by catalogue product id. It returns null when the
     * product is absent, which is what the deletion wait looks for.
     */
    private static ProductPOJO stored(String productId) {
        for (ProductPOJO product : storedProducts()) {
            if (product.productId.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Returns null while the row isn't laid out, so a waitFor around it retries instead of failing
     * on a missing holder.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
