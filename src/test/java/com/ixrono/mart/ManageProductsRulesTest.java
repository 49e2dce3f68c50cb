/*
 * Checks the product-management rules under Robolectric, each test starting from a new seller
 * whose products are added through ShopRegistrationSteps and read back with storedProducts.
 * Screens are built directly: ManageProductActivity for the whole list, or ProductListActivity
 * with a category and the FromManageProduct marker for one category's tabs. Each edit goes through
 * the dialog found by shownDialogWith and is then checked in the backend and in the rows. The last
 * test binds a MasterListAdapter by hand to follow one view holder from one product to another.
 */
package com.ixrono.mart;

import static com.ixrono.mart.ShopRegistrationSteps.clickRowButton;
import static com.ixrono.mart.ShopRegistrationSteps.shownDialogWith;
import static com.ixrono.mart.ShopRegistrationSteps.storedProducts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.material.tabs.TabLayout;
import com.ixrono.mart.Activities.ManageProductActivity;
import com.ixrono.mart.Activities.ProductListActivity;
import com.ixrono.mart.Adapters.MasterListAdapter;
import com.ixrono.mart.Models.response.CategoryPOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Service.ApiExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The rules managing products rests on: the edit dialog's prices and availability, a delete that asks first, back from a search, recycled rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ManageProductsRulesTest {

    @Test
    public void editKeepsTheSellingPriceAtMostTheMrpAndDeleteAsksFirst() {
        ShopRegistrationSteps.newSeller("Om Dairy");
        ShopRegistrationSteps.addProduct("110", "56", "50.5");
        // The list screen is built directly, without the hub, and its one product is 110 at MRP 56
        // and price 50.5.
        ManageProductActivity manage = Robolectric.buildActivity(ManageProductActivity.class).setup().get();
        RecyclerView all = manage.findViewById(R.id.recycler_view);
        Host.waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 1);

        clickRowButton(all, 0);
        Dialog edit = shownDialogWith(R.id.save_btn_green);
        EditText mrp = edit.findViewById(R.id.et_mrp);
        EditText selling = edit.findViewById(R.id.et_selling);
        assertEquals("56", mrp.getText().toString());
        assertEquals("50.5", selling.getText().toString());
        assertTrue(((CheckBox) edit.findViewById(R.id.ch_availablity)).isChecked());
        // An empty MRP stops Save with an error on the field.
        mrp.setText("");
        edit.findViewById(R.id.save_btn_green).performClick();
        assertEquals("Please enter MRP", mrp.getError().toString());
        // With MRP 60, typing 75 as the selling price is cut down to 60.0, so the dialog shows 0%
        // off: (60 - 60) / 60 = 0.
        mrp.setText("60");
        selling.setText("75");
        assertEquals("60.0", selling.getText().toString());
        assertEquals("0%OFF", ((TextView) edit.findViewById(R.id.tv_percent_off)).getText().toString());
        edit.findViewById(R.id.save_btn_green).performClick();
        // The capped price 60 and the MRP 60 both reach the backend.
        Host.waitFor(() -> storedProducts().get(0).selling_price == 60.0);
        assertEquals(60.0, storedProducts().get(0).mrp, 0.001);

        // The first dialog must have closed before the row's button is clicked again, so that
        // shownDialogWith finds the new one.
        Host.waitFor(() -> all.getAdapter().getItemCount() == 1 && !edit.isShowing());
        clickRowButton(all, 0);
        Dialog again = shownDialogWith(R.id.iv_delete);
        // The negative button leaves the product in place. Only the positive one deletes it,
        // empties the list and closes the edit dialog.
        again.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.waitFor(() -> true);
        assertEquals(1, storedProducts().size());
        again.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> all.getAdapter().getItemCount() == 0);
        assertTrue(storedProducts().isEmpty());
        assertFalse(again.isShowing());
    }

    @Test
    public void aCategoryTabEditKeepsAndShowsTheProductsAvailability() {
        ShopRegistrationSteps.newSeller("Prem Fruits");
        ShopRegistrationSteps.addProduct("107", "180", "170");
        ProductPOJO apple = storedProducts().get(0);
        // The product is made unavailable through the backend's edit call, so the category screen
        // learns of it only from its own load.
        ShopRegistrationSteps.call(ApiExecutor.getApiService().addProducts("api/seller/edit-product?user-id=" + ShopRegistrationSteps.userId()
                + "&product_id=107&seller_product_id=" + apple.seller_product_id + "&mrp=180&selling_price=170&status=Not Available"));
        // Category 2 with the FromManageProduct marker opens the category screen on that
        // category's products.
        CategoryPOJO fruits = new CategoryPOJO();
        fruits.categoryId = "2";
        fruits.englishName = "Fruits & Vegetables";
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("TransferData", fruits).putExtra("TransferAnotherData", "FromManageProduct");
        ActivityController<ProductListActivity> screen = Robolectric.buildActivity(ProductListActivity.class, intent).setup();
        ProductListActivity byCategory = screen.get();
        TabLayout tabs = byCategory.findViewById(R.id.tabLayout);
        Host.waitFor(() -> tabs.getTabCount() > 0);
        RecyclerView fruitsTab = AddProductsJobsTest.pageList(byCategory);
        Host.waitFor(() -> fruitsTab.findViewHolderForAdapterPosition(0) != null);
        // Both the row and the dialog show the unavailable state that came from the backend.
        assertTrue(fruitsTab.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_not_available).isShown());

        clickRowButton(fruitsTab, 0);
        Dialog edit = shownDialogWith(R.id.save_btn_green);
        CheckBox available = edit.findViewById(R.id.ch_availablity);
        assertFalse(available.isChecked());
        ((EditText) edit.findViewById(R.id.et_selling)).setText("160.5");
        // Changing only the price keeps the status Not Available, and the price 160.5 is stored
        // with its fraction.
        edit.findViewById(R.id.save_btn_green).performClick();
        Host.waitFor(() -> storedProducts().get(0).selling_price == 160.5);
        assertEquals("Not Available", storedProducts().get(0).status);

        // A second edit that only ticks availability must store Available and show the available
        // mark in the row.
        clickRowButton(fruitsTab, 0);
        Dialog second = shownDialogWith(R.id.save_btn_green);
        ((CheckBox) second.findViewById(R.id.ch_availablity)).setChecked(true);
        second.findViewById(R.id.save_btn_green).performClick();
        Host.waitFor(() -> "Available".equals(storedProducts().get(0).status));
        // The prices the dialog showed went back unchanged, fraction and all.
        assertEquals(160.5, storedProducts().get(0).selling_price, 0.001);
        Host.waitFor(() -> fruitsTab.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_available).isShown());

        // Turning the device rebuilds the tabs, each with its products.
        screen.recreate();
        // After recreate, the wait holds until the new activity's pager has a page, before its
        // list is read.
        Host.waitFor(() -> ((ViewPager) screen.get().findViewById(R.id.viewPager)).getChildCount() > 0);
        RecyclerView turned = AddProductsJobsTest.pageList(screen.get());
        Host.waitFor(() -> turned.findViewHolderForAdapterPosition(0) != null);
        assertTrue(turned.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_available).isShown());
    }

    @Test
    public void aDeleteFromTheCategoryScreensOwnDialogLeavesItsTab() {
        ShopRegistrationSteps.newSeller("Gopal Fruits");
        // There are two fruit products, so the tab's list starts at two rows.
        ShopRegistrationSteps.addProduct("106", "60", "55");
        ShopRegistrationSteps.addProduct("107", "180", "170");
        CategoryPOJO fruits = new CategoryPOJO();
        fruits.categoryId = "2";
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("TransferData", fruits).putExtra("TransferAnotherData", "FromManageProduct");
        ProductListActivity byCategory = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        TabLayout tabs = byCategory.findViewById(R.id.tabLayout);
        Host.waitFor(() -> tabs.getTabCount() > 0);
        RecyclerView fruitsTab = AddProductsJobsTest.pageList(byCategory);
        Host.waitFor(() -> fruitsTab.getAdapter() != null && fruitsTab.getAdapter().getItemCount() == 2);

        // The screen is a MasterListAdapter.OnAddClick, but no list in the app calls it yet, so the test does.
        byCategory.onAdd(0);
        // Confirming the delete leaves one product in the backend, shows the success toast and
        // drops the tab's list to one row. waitFor(() -> true) lets the toast and list update run
        // first.
        shownDialogWith(R.id.iv_delete).findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> storedProducts().size() == 1);
        Host.waitFor(() -> true);
        assertEquals("Product deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AddProductsJobsTest.pageList(byCategory).getAdapter().getItemCount());
    }

    @Test
    public void backFromASearchShowsTheProductsAgain() {
        ShopRegistrationSteps.newSeller("Sita Dairy");
        ShopRegistrationSteps.addProduct("110", "56", "50");
        ManageProductActivity manage = Robolectric.buildActivity(ManageProductActivity.class).setup().get();
        RecyclerView all = manage.findViewById(R.id.recycler_view);
        Host.waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 1);
        // Two searches follow each other as typing would send them, and the main layout is hidden
        // while results show.
        Host.type(manage, R.id.et_search, "mil");
        Host.type(manage, R.id.et_search, "milk");
        Host.waitFor(() -> true);
        assertEquals(View.GONE, manage.findViewById(R.id.masterLayout).getVisibility());

        // The first back leaves the search, clearing its text and showing the list without
        // finishing. Only the second back finishes the screen.
        manage.onBackPressed();
        Host.waitFor(() -> true);
        assertTrue(all.isShown());
        assertEquals("", ((EditText) manage.findViewById(R.id.et_search)).getText().toString());
        assertFalse(manage.isFinishing());
        manage.onBackPressed();
        assertTrue(manage.isFinishing());
    }

    /** A product row recycled for a product with no image, unit or MRP shows none of the previous product's, and the price. */
    @Test
    public void aRecycledRowShowsOnlyItsOwnProduct() {
        ShopRegistrationSteps.newSeller("Row Mart");
        ShopRegistrationSteps.addProduct("101", "650", "620");
        ShopRegistrationSteps.addProduct("106", "60", "55");
        ManageProductActivity manage = Robolectric.buildActivity(ManageProductActivity.class).setup().get();
        // The list is a copy, and the banana's unit, MRP and images are cleared only on these
        // objects; nothing here sends them to the backend.
        ArrayList<ProductPOJO> products = new ArrayList<>(storedProducts());
        ProductPOJO banana = products.get(1);
        banana.qty = null;
        banana.mrp = null;
        banana.image = banana.image1 = banana.image2 = banana.image3 = banana.image4 = null;
        // The adapter runs in Manage mode with a click callback that does nothing. One holder is
        // created and bound first to rice, at position 0.
        MasterListAdapter adapter = new MasterListAdapter(manage, products, position -> { }, "Manage");
        MasterListAdapter.MyView row = adapter.createViewHolder(manage.findViewById(R.id.recycler_view), 0);
        ImageView image = row.itemView.findViewById(R.id.image);
        adapter.bindViewHolder(row, 0);
        // Waits for the image request Glide keeps on the view to complete, so rice's drawable is
        // in place before it is kept for comparison.
        Host.waitFor(() -> new DrawableImageViewTarget(image).getRequest().isComplete());
        Drawable rice = image.getDrawable();
        assertEquals("5 kg", ((TextView) row.itemView.findViewById(R.id.tv_unit)).getText().toString());

        // Rebound to the banana, the holder must clear the unit and MRP text, show 55, and replace
        // rice's image. waitFor(() -> true) lets the image update run first.
        adapter.bindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_unit)).getText().toString());
        assertEquals("\u20B955", ((TextView) row.itemView.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_mrp)).getText().toString());
        Host.waitFor(() -> true);
        assertNotSame(rice, image.getDrawable());
    }
}
