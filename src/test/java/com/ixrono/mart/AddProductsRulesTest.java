/*
 * Checks two rules of adding products under Robolectric. The first seeds products 102, 112 and
 * 113, then verifies that the suggestions, the category list, the catalogue search and a
 * category's Rice tab all leave held products out. The second walks the add dialog through its
 * missing-field errors, the percent-off label, the selling-above-MRP refusal and the availability
 * checkbox, then checks what was stored. Loads finish asynchronously, so every read is preceded by
 * a Host.waitFor poll.
 */
package com.ixrono.mart;

import static com.ixrono.mart.ShopRegistrationSteps.clickRowButton;
import static com.ixrono.mart.ShopRegistrationSteps.shownDialogWith;
import static com.ixrono.mart.ShopRegistrationSteps.storedProducts;
import static com.ixrono.mart.ShopRegistrationSteps.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixrono.mart.Activities.AddProduct;
import com.ixrono.mart.Activities.ProductListActivity;
import com.ixrono.mart.Models.response.ProductPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules adding products rests on: what the shop has is not offered again, and the add dialog's checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AddProductsRulesTest {

    @Test
    public void productsTheShopHasAreLeftOutOfSuggestionsCategoriesTabsAndSearch() {
        ShopRegistrationSteps.newSeller("Mala Stores");
        // These three ids make each exclusion visible below. 102 drops out of the suggestions and
        // the Rice tab, and Personal Care no longer appears among the categories.
        for (String id : new String[]{"102", "112", "113"}) {
            ShopRegistrationSteps.addProduct(id, "500", "450");
        }
        AddProduct addProduct = Robolectric.buildActivity(AddProduct.class).setup().get();
        RecyclerView suggestions = addProduct.findViewById(R.id.recycler_view);
        Host.waitFor(() -> suggestions.getAdapter() != null);
        List<String> offered = titles(suggestions);
        assertEquals(10, offered.size());
        // With 102 held, the first two offered are 101 and the product that comes after 102.
        assertEquals("Golden Harvest Basmati Rice", offered.get(0));
        assertEquals("Golden Harvest Whole Wheat Atta", offered.get(1));

        List<String> categories = categoryNames(addProduct.findViewById(R.id.rv_category));
        assertTrue(categories.contains("Staples"));
        assertFalse(categories.contains("Personal Care"));

        ServiceController<?>[] search = new ServiceController<?>[1];
        Host.type(addProduct, R.id.et_search, "golden");
        ShopRegistrationSteps.runStartedServices(search);
        RecyclerView results = addProduct.findViewById(R.id.rv_search_suggestion);
        Host.waitFor(() -> results.getAdapter() != null && results.isShown());
        // Only the two unheld products matching "golden" come back, in the same order as the
        // suggestions.
        assertEquals(Arrays.asList("Golden Harvest Basmati Rice", "Golden Harvest Whole Wheat Atta"), titles(results));

        Host.click(addProduct, R.id.iv_search);
        RecyclerView categoryList = addProduct.findViewById(R.id.rv_category);
        Host.waitFor(() -> categoryList.getAdapter() != null && categoryList.getAdapter().getItemCount() > 0);
        // categoryNames reads names in adapter order, so indexOf gives the adapter position of the
        // row to tap.
        categoryList.findViewHolderForAdapterPosition(categoryNames(categoryList).indexOf("Staples")).itemView.performClick();
        ProductListActivity tabs = Host.follow(ProductListActivity.class);
        TabLayout tabLayout = tabs.findViewById(R.id.tabLayout);
        Host.waitFor(() -> tabLayout.getTabCount() == 3);
        assertEquals("Rice", tabLayout.getTabAt(0).getText().toString());
        // The Rice tab lists only the rice product the shop lacks.
        assertEquals(Arrays.asList("Golden Harvest Basmati Rice"), titles(AddProductsJobsTest.pageList(tabs)));
    }

    @Test
    public void addDialogWantsBothPricesAtMostTheMrpAndSendsTheAvailability() {
        ShopRegistrationSteps.newSeller("Nanda Needs");
        AddProduct addProduct = Robolectric.buildActivity(AddProduct.class).setup().get();
        RecyclerView suggestions = addProduct.findViewById(R.id.recycler_view);
        Host.waitFor(() -> suggestions.getAdapter() != null);
        clickRowButton(suggestions, 0);
        Dialog dialog = shownDialogWith(R.id.save_btn_green);
        EditText mrp = dialog.findViewById(R.id.et_mrp);
        EditText selling = dialog.findViewById(R.id.et_selling);

        // Saving with both fields empty flags only MRP. The selling field is checked next, so each
        // empty field stops the save in turn.
        dialog.findViewById(R.id.save_btn_green).performClick();
        assertEquals("Please enter MRP", mrp.getError().toString());
        mrp.setText("650");
        dialog.findViewById(R.id.save_btn_green).performClick();
        assertEquals("Please enter Selling", selling.getError().toString());
        selling.setText("700");
        // A selling price above the MRP shows 0%OFF rather than a negative figure.
        assertEquals("0%OFF", ((TextView) dialog.findViewById(R.id.tv_percent_off)).getText().toString());
        dialog.findViewById(R.id.save_btn_green).performClick();
        Host.waitFor(() -> true);
        Host.waitFor(() -> ShadowToastText.latest().equals("Selling price can not be more than MRP"));
        assertTrue(dialog.isShowing());
        // A refused save keeps the dialog open and sends nothing to the backend.
        assertTrue(storedProducts().isEmpty());

        selling.setText("585");
        // 650 less 585 is 65, which is 10% of 650, so the label reads 10%OFF.
        assertEquals("10%OFF", ((TextView) dialog.findViewById(R.id.tv_percent_off)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.ch_availablity)).setChecked(false);
        dialog.findViewById(R.id.save_btn_green).performClick();
        Host.waitFor(() -> !dialog.isShowing());
        ProductPOJO added = storedProducts().get(0);
        // In a shop with no products, the first suggestion is product 101.
        assertEquals("101", added.productId);
        assertEquals(585.0, added.selling_price, 0.001);
        // Clearing the availability box stores the status "Not Available".
        assertEquals("Not Available", added.status);
    }

    /**
     * Collects every row's name in adapter order. Each row is first scrolled into view so its
     * holder exists to be read.
     */
    private static List<String> categoryNames(RecyclerView categories) {
        Host.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            int p = i;
            categories.scrollToPosition(p);
            Host.waitFor(() -> categories.findViewHolderForAdapterPosition(p) != null);
            names.add(((TextView) categories.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** The text of the newest toast. */
    private static final class ShadowToastText {
        /**
         * Returns "" when no toast has been shown, so the equals check in a waitFor poll cannot
         * fail on null.
         */
        static String latest() {
            CharSequence text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
            return text == null ? "" : text.toString();
        }
    }
}
