/*
 * Drives the add-products flow end to end under Robolectric for a seller whose shop already holds
 * product 101. The seller adds from the suggestion list, from a subcategory tab reached through a
 * category, and from the catalogue search, each time through the price dialog. Then a manual
 * request with a camera photo is submitted and found under review. Each add is confirmed by
 * polling the stored products for the new id, so every later step sees a shop grown by one. The
 * helpers below fill the dialog, look up stored products and locate categories and the page on
 * screen.
 */
package com.ixrono.mart;

import static com.ixrono.mart.ShopRegistrationSteps.clickLabelled;
import static com.ixrono.mart.ShopRegistrationSteps.clickRowButton;
import static com.ixrono.mart.ShopRegistrationSteps.openHub;
import static com.ixrono.mart.ShopRegistrationSteps.shownDialogWith;
import static com.ixrono.mart.ShopRegistrationSteps.storedProducts;
import static com.ixrono.mart.ShopRegistrationSteps.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrono.mart.Activities.AddProduct;
import com.ixrono.mart.Activities.ProductListActivity;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.UnderReviewPOJO;
import com.ixrono.mart.Service.ApiExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.List;

/** Job 25: a seller adds products from the suggestions, a category's subcategory tab and the catalogue search, and asks for one by hand. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AddProductsJobsTest {

    @Test
    public void sellerAddsProductsFromSuggestionsTabsAndSearchAndRequestsOneByHand() {
        ShopRegistrationSteps.newSeller("Jaya Provisions");
        // Seeding product 101 before the screen opens gives the shop something to exclude from the
        // suggestions and searches below.
        ShopRegistrationSteps.addProduct("101", "650", "620");
        MainActivity hub = openHub(new Intent());
        Host.click(hub, R.id.nav_myshop);
        clickLabelled(hub, "Add Products");
        AddProduct addProduct = Host.follow(AddProduct.class);

        // Suggestions: the first ten catalogue products the shop lacks; add the first with a price.
        RecyclerView suggestions = addProduct.findViewById(R.id.recycler_view);
        Host.waitFor(() -> suggestions.getAdapter() != null);
        assertEquals(10, suggestions.getAdapter().getItemCount());
        assertEquals("Golden Harvest Sona Masoori Rice", titles(suggestions).get(0));
        // The row's button opens the add dialog, which saveDialog fills and saves.
        clickRowButton(suggestions, 0);
        saveDialog("420", "399");
        Host.waitFor(() -> hasProduct("102"));
        // Once 102 is stored the suggestions come back without it, so the next missing product
        // moves to the top.
        assertEquals("Golden Harvest Whole Wheat Atta", titles(suggestions).get(0));

        // A category of the missing products, its subcategory tabs, and an add from the Pulses tab.
        RecyclerView categories = addProduct.findViewById(R.id.rv_category);
        // categoryPosition scrolls row by row because off-screen rows have no view holder to read.
        int staples = categoryPosition(categories, "Staples");
        categories.findViewHolderForAdapterPosition(staples).itemView.performClick();
        ProductListActivity tabs = Host.follow(ProductListActivity.class);
        TabLayout tabLayout = tabs.findViewById(R.id.tabLayout);
        // Waiting for all three tabs lets the subcategory load finish. Tab index 2 is the third
        // tab.
        Host.waitFor(() -> tabLayout.getTabCount() == 3);
        assertEquals("Pulses", tabLayout.getTabAt(2).getText().toString());
        ((ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        Host.waitFor(() -> true);
        RecyclerView pulses = pageList(tabs);
        assertEquals(Arrays.asList("Farm Fresh Toor Dal", "Farm Fresh Moong Dal"), titles(pulses));
        clickRowButton(pulses, 0);
        saveDialog("160", "150");
        // The first row of the Pulses tab is stored as product 104.
        Host.waitFor(() -> hasProduct("104"));

        // The catalogue search: three letters start it, products the shop has are left out.
        ServiceController<?>[] search = new ServiceController<?>[1];
        // Three letters are enough to start the search. Typing starts it in a service, which
        // runStartedServices then runs before the result list is awaited.
        Host.type(addProduct, R.id.et_search, "dal");
        ShopRegistrationSteps.runStartedServices(search);
        RecyclerView results = addProduct.findViewById(R.id.rv_search_suggestion);
        Host.waitFor(() -> results.getAdapter() != null && results.isShown());
        // Toor Dal was added from the tab, so only Moong Dal is left among the "dal" matches.
        assertEquals(Arrays.asList("Farm Fresh Moong Dal"), titles(results));
        clickRowButton(results, 0);
        saveDialog("140", "135");
        Host.waitFor(() -> hasProduct("105"));

        // Add manually, with a photo from the camera, then the request is under review.
        Host.click(addProduct, R.id.iv_search);
        // Tab 1 holds the manual request form. Its submit button exists only once the tab's view
        // is built, hence the wait.
        addProduct.tabLayout.getTabAt(1).select();
        Host.waitFor(() -> addProduct.findViewById(R.id.btn_submit) != null);
        Host.click(addProduct, R.id.tv_upload_image);
        Dialog picker = shownDialogWith(R.id.card_view_dialog_open_camera);
        // The seller said no to the camera once; the next tap asks again.
        shadowOf(addProduct.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertTrue(((FrameLayout) picker.findViewById(R.id.card_view_dialog_open_camera)).performClick());
        // The first tap only requests the camera permission. The second tap, after the grant,
        // starts the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(addProduct).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(addProduct.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(((FrameLayout) picker.findViewById(R.id.card_view_dialog_open_camera)).performClick());
        Intent camera = Host.app().getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The camera answer carries a 64x48 bitmap in the "data" extra, the shape of a thumbnail
        // capture result.
        shadowOf(addProduct).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Host.type(addProduct, R.id.et_brand, "Local");
        Host.type(addProduct, R.id.et_product_name, "Jaggery Block");
        Host.type(addProduct, R.id.et_mrp, "90");
        Host.type(addProduct, R.id.et_selling_price, "85");
        Host.type(addProduct, R.id.et_quantity, "1");
        Host.type(addProduct, R.id.et_uom, "kg");
        Host.click(addProduct, R.id.btn_submit);
        // The form clears its product name after the request is accepted, which is what marks the
        // submit as done.
        Host.waitFor(() -> ((EditText) addProduct.findViewById(R.id.et_product_name)).getText().length() == 0);
        addProduct.tabLayout.getTabAt(2).select();
        Host.waitFor(() -> {
            RecyclerView review = addProduct.findViewById(R.id.rv_under_review);
            return review != null && review.getAdapter() != null && review.getAdapter().getItemCount() == 1;
        });
        RecyclerView review = addProduct.findViewById(R.id.rv_under_review);
        Host.waitFor(() -> review.findViewHolderForAdapterPosition(0) != null);
        // The under-review row shows the brand and the name joined by one space.
        assertEquals("Local Jaggery Block", ((TextView) review.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString());
        List<UnderReviewPOJO> requests = ShopRegistrationSteps.call(ApiExecutor.getApiService()
                .getUnderReviewProducts("api/seller/view-product-request?user-id=" + ShopRegistrationSteps.userId())).getProducts();
        // The backend keeps the uploaded photo under a .jpg path, so the bitmap was turned into a
        // file and sent.
        assertTrue(requests.get(0).image.endsWith(".jpg"));
    }

    /**
     * Fills MRP, then selling price, in the add dialog on screen and saves. It waits until the
     * dialog closes, which it only does after a save that passed its checks.
     */
    private static void saveDialog(String mrp, String sellingPrice) {
        Dialog dialog = shownDialogWith(R.id.save_btn_green);
        ((EditText) dialog.findViewById(R.id.et_mrp)).setText(mrp);
        ((EditText) dialog.findViewById(R.id.et_selling)).setText(sellingPrice);
        dialog.findViewById(R.id.save_btn_green).performClick();
        Host.waitFor(() -> !dialog.isShowing());
    }

    /**
     * Linear scan of the shop's stored products by id. It is polled from waitFor until the backend
     * has the new product.
     */
    static boolean hasProduct(String productId) {
        for (ProductPOJO product : storedProducts()) {
            if (product.productId.equals(productId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each row is scrolled into view before its holder is read, since a RecyclerView binds only
     * rows near the screen. It fails the test when no row carries the name.
     */
    private static int categoryPosition(RecyclerView categories, String name) {
        Host.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0);
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            int p = i;
            categories.scrollToPosition(p);
            Host.waitFor(() -> categories.findViewHolderForAdapterPosition(p) != null);
            if (ShopRegistrationSteps.labelledIn(categories.findViewHolderForAdapterPosition(p).itemView, name)) {
                return p;
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** The product list of the tab on screen. */
    static RecyclerView pageList(ProductListActivity tabs) {
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View page = pager.getChildAt(i);
            // A ViewPager keeps neighbouring pages as children too. The one whose left edge minus
            // the pager's scroll is zero is on screen: with page width w, page 2 sits at left 2w
            // while scrollX is 2w.
            if (page.getLeft() - pager.getScrollX() == 0) {
                return page.findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no page on screen");
    }
}
