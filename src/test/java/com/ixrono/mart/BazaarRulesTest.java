/*
 * Robolectric tests drive the bazaar home the way a user would, through the BazaarSteps and Host
 * helpers. A guest or a signed-in seller reaches MainActivity, a MapsActivity result gives it a
 * place, and the assertions read which views are shown and the texts in list rows. One test
 * instead builds ProductsByCategory directly from a category it reads from the backend's
 * shop-details call. The @After step clears LocalBroadcastManager's shared instance after every
 * test, so receivers that one test registers cannot answer in the next.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixrono.mart.Activities.LoginActivity;
import com.ixrono.mart.Activities.MapsActivity;
import com.ixrono.mart.Models.response.CategoryPOJO;
import com.ixrono.mart.customer_app.activity.ProductsByCategory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rules the bazaar home rests on: no place yet, the category filter, and the seller's branch. */
@RunWith(RobolectricTestRunner.class)
public class BazaarRulesTest {

    /**
     * JUnit runs this after each test, whether it passed or failed, so a failing test still leaves
     * no registered receivers behind.
     */
    @After
    public void forgetLocalBroadcasts() {
        BazaarSteps.forgetLocalBroadcasts();
    }

    /** Backing out of the first place pick leaves the bazaar empty; a place picked later from the header fills it, categories too. */
    @Test
    public void withoutAPlaceNoShopsShowUntilOneIsPickedFromTheHeader() {
        MainActivity main = BazaarSteps.guest();
        // With no place stored, the hub asks MapsActivity for a result. The result is answered
        // with this same intent so that receiveResult can match it to that request.
        Intent pick = Host.nextStarted(MapsActivity.class);
        // A cancel with no data stands for backing out of the map, so the hub has no place to list
        // shops for.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        Host.waitFor(() -> true);
        // isShown is true only when the view and all its ancestors are visible, so this checks
        // what the user would actually see.
        assertTrue(main.findViewById(R.id.tv_no_shop).isShown());
        assertFalse(main.findViewById(R.id.recyclerVertical).isShown());

        // The pencil in the header is the later way to set a place. pickLocation expects
        // MapsActivity to be the next activity started.
        Host.click(main, R.id.iv_edit_location);
        BazaarSteps.pickLocation(main);
        // Shops arrive after the result is handled, so the test waits for the list before checking
        // the empty-state text.
        Host.waitFor(() -> main.findViewById(R.id.recyclerVertical).isShown());
        assertFalse(main.findViewById(R.id.tv_no_shop).isShown());
        assertTrue("category strip", main.findViewById(R.id.recyclerHorizontal).isShown());
        // "Grocery" in the strip shows that the picked place also filled the categories, not just
        // the shops.
        assertTrue(BazaarSteps.rows(main.getWindow().getDecorView(), R.id.recyclerHorizontal, R.id.tv).contains("Grocery"));
    }

    /** A category's page, opened for a category that has its name and an English name, is titled by its name. */
    @Test
    public void aCategoryPageIsTitledByTheCategorysName() {
        // This stays null if no category matches, and the page would then get a null extra.
        CategoryPOJO staples = null;
        // The list is read from the backend through ApiExecutor, not from any screen. If several
        // categories match, the loop keeps the last one.
        for (CategoryPOJO category : BazaarSteps.get("api/bazar/shop-details?seller-id=1").getSeller_details().getCategory()) {
            if ("Staples".equals(category.category_name) && category.englishName != null) {
                staples = category;
            }
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductsByCategory.class).putExtra("TransferData", staples);
        // setup() takes the activity through create, start and resume, so the title read here is
        // the one set while the page is built.
        assertEquals("Staples", Robolectric.buildActivity(ProductsByCategory.class, open).setup().get().getTitle().toString());
    }

    /** A category keeps only its own shops, nearest first; "All" brings every shop back. */
    @Test
    public void aCategoryShowsOnlyItsShopsNearestFirst() {
        MainActivity main = BazaarSteps.guest();
        // The hub's first-run MapsActivity request is still pending, so pickLocation answers it
        // directly.
        BazaarSteps.pickLocation(main);
        Host.waitFor(() -> main.findViewById(R.id.recyclerVertical).isShown());
        View root = main.getWindow().getDecorView();

        // clickRow lays the strip out, finds the row that reads this label, taps it and waits, so
        // the list below has already been filtered when it is read.
        BazaarSteps.clickRow(root, R.id.recyclerHorizontal, R.id.tv, "Fruits & Vegetables");
        List<String> shops = BazaarSteps.rows(root, R.id.recyclerVertical, R.id.tvShopName);
        // The rows are the failure message, so a failure shows which shops were listed.
        assertTrue(shops.toString(), shops.contains("Anita Fresh Mart") && !shops.contains("Ravi General Store"));

        BazaarSteps.clickRow(root, R.id.recyclerHorizontal, R.id.tv, "Grocery");
        shops = BazaarSteps.rows(root, R.id.recyclerVertical, R.id.tvShopName);
        assertTrue(shops.toString(), shops.contains("Ravi General Store") && !shops.contains("Anita Fresh Mart"));
        // Each "x KM" text is parsed and compared with the one before. Equal distances pass, and
        // only a drop fails.
        BazaarSteps.assertNearestFirst(BazaarSteps.rows(root, R.id.recyclerVertical, R.id.tvKm));

        BazaarSteps.clickRow(root, R.id.recyclerHorizontal, R.id.tv, "All");
        shops = BazaarSteps.rows(root, R.id.recyclerVertical, R.id.tvShopName);
        assertTrue(shops.toString(), shops.contains("Ravi General Store") && shops.contains("Anita Fresh Mart"));
        BazaarSteps.assertNearestFirst(BazaarSteps.rows(root, R.id.recyclerVertical, R.id.tvKm));
    }

    /** A seller already has a shop: no become-a-seller banner, and its button leads to the sign-in screen. */
    @Test
    public void aSellerSeesNoBecomeASellerBanner() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This number signs in as a seller. The hub is then reached by following what
        // LoginActivity starts.
        Host.type(login, R.id.et_mobile, "9000000004");
        Host.click(login, R.id.btn_login);
        MainActivity main = Host.follow(MainActivity.class);
        BazaarSteps.pickLocation(main);
        Host.waitFor(() -> main.findViewById(R.id.recyclerVertical).isShown());

        assertFalse(main.findViewById(R.id.rl_become_seller).isShown());
        // This drains every intent started so far, so the next call returns only what the button
        // starts.
        BazaarSteps.lastStarted();
        main.findViewById(R.id.btn_register_shop).performClick();
        Intent opened = BazaarSteps.lastStarted();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        // "FromHomePage" tells the sign-in screen that it was opened from the home page.
        assertEquals("FromHomePage", opened.getStringExtra("TransferData"));
    }
}
