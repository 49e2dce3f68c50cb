/*
 * Checks the rules the shop page and its category list hang on: a free-delivery shop's text, and
 * wishlist hearts on category tabs and in the shop's search. It also covers recycled rows that
 * must forget the previous product's cart state, tabs coming back after a recreate, and a page
 * returning from a pause or from another shop's page. Tests needing category tabs go through
 * fruitsAndVegetables, which signs in a new buyer, opens Anita Fresh Mart's Fruits & Vegetables
 * list and waits for the second tab. The heart helpers find a row by product name, and a tap's
 * effect is read back from the server after waitForServer.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrono.mart.Activities.ProductListActivity;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.customer_app.activity.ProductDetailsActivity;
import com.ixrono.mart.customer_app.activity.ViewShopProductsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/** The rules the shop page rests on: its delivery text, product rows, and wishlist hearts on its category tabs and in its search. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageRulesTest {

    @After
    public void forgetLocalBroadcasts() {
        BazaarSteps.forgetLocalBroadcasts();
    }

    /** A shop that delivers free keeps "Free" as its charge: its page says so and still lists its products. */
    @Test
    public void aShopThatDeliversFreeSaysSoAndListsItsProducts() {
        ViewShopProductsActivity shop = ShopPageSteps.openShop(BazaarSteps.guest(), "Anita Fresh Mart");
        // The charge is the literal Free, so the page prints the free-delivery text and its
        // product rows still load.
        assertEquals("Free Home Delivery", ((TextView) shop.findViewById(R.id.tv_min_order_amount)).getText().toString());
        assertTrue(BazaarSteps.rows(shop.getWindow().getDecorView(), R.id.rv_offer_products, R.id.tv_product_name).contains("Farm Fresh Apple"));
    }

    /** A heart on the second tab of a category wishes for that product alone; a second tap takes it back for good. */
    @Test
    public void aHeartOnACategoryTabChangesOnlyItsOwnProduct() {
        ActivityController<ProductListActivity> products = fruitsAndVegetables("Tab Wisher");
        // The second tab lists exactly tomato and potato, in that order.
        assertEquals("[Farm Fresh Tomato, Farm Fresh Potato]", ShopPageSteps.tabRows(products.get(), 1).toString());

        // The heart is looked up again before each tap, so the tap hits whichever row shows tomato
        // at that moment.
        heart(ShopPageSteps.tab(products.get(), 1), "Farm Fresh Tomato").performClick();
        BazaarSteps.waitForServer();
        // After one tap only Tomato is on the server wishlist; after the second tap the wishlist
        // is empty.
        assertEquals("[Tomato]", BazaarSteps.serverWishlist(BazaarSteps.userId(), "2").toString());

        heart(ShopPageSteps.tab(products.get(), 1), "Farm Fresh Tomato").performClick();
        BazaarSteps.waitForServer();
        assertEquals("[]", BazaarSteps.serverWishlist(BazaarSteps.userId(), "2").toString());
        // Its condition is true at once, so the call adds only what Host.waitFor does before
        // returning. The heart is then read after the resume, and it must stay empty rather than
        // come back.
        products.pause().resume();
        Host.waitFor(() -> true);
        assertEquals(R.drawable.ic_empty_hear, shadowOf(heart(ShopPageSteps.tab(products.get(), 1), "Farm Fresh Tomato").getDrawable()).getCreatedFromResId());
    }

    /** A row that showed a product in the cart, recycled for one that is not, shows Add again, not the stepper. */
    @Test
    public void aRecycledRowShowsAddForAProductNotInTheCart() {
        // Waits for both rows so that positions 0 and 1 exist before holders are looked up.
        ProductListActivity products = fruitsAndVegetables("Row Scroller").get();
        Host.waitFor(() -> ShopPageSteps.tabRows(products, 1).size() == 2);
        RecyclerView list = ShopPageSteps.tab(products, 1).findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.btn_add).performClick();
        Host.waitFor(() -> row.itemView.findViewById(R.id.card_add_remove).getVisibility() == View.VISIBLE);

        // Rebinding the holder to position 1, a product not in the cart, must show Add again and
        // hide the stepper.
        SubscribeSteps.rebind(list, row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.btn_add).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.card_add_remove).getVisibility());
    }

    /** Add on a recycled row whose count label still reads another product's count puts its own product at 1. */
    @Test
    public void aRecycledRowAddsItsProductAtOne() {
        ProductListActivity products = fruitsAndVegetables("Row Adder").get();
        Host.waitFor(() -> ShopPageSteps.tabRows(products, 1).size() == 2);
        RecyclerView list = ShopPageSteps.tab(products, 1).findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.btn_add).performClick();
        BazaarSteps.waitForServer();
        // Add and then plus leave tomato at quantity 2 on the server, so the row's count label
        // reads 2 before the rebind.
        row.itemView.findViewById(R.id.iv_add).performClick();
        BazaarSteps.waitForServer();
        assertEquals("[Tomato x 2]", BazaarSteps.serverCart(BazaarSteps.userId()).toString());

        SubscribeSteps.rebind(list, row, 1);
        // Add on the rebound row must start potato at 1, not at the 2 still in the label. The
        // count is read from the child at potato's index in the tab rows.
        row.itemView.findViewById(R.id.btn_add).performClick();
        BazaarSteps.waitForServer();
        int potato = ShopPageSteps.tabRows(products, 1).indexOf("Farm Fresh Potato");
        assertEquals("1", ((TextView) list.getChildAt(potato).findViewById(R.id.tv_cart_count)).getText().toString());
    }

    /** A heart taken back on the product's own page is gone from the category tab on coming back. */
    @Test
    public void aHeartTakenBackInTheDetailsIsGoneFromTheTab() {
        ActivityController<ProductListActivity> products = fruitsAndVegetables("Details Unwisher");
        Host.waitFor(() -> ShopPageSteps.tabRows(products.get(), 1).size() == 2);
        heart(ShopPageSteps.tab(products.get(), 1), "Farm Fresh Tomato").performClick();
        BazaarSteps.waitForServer();

        // The tomato row opens its details. The list is paused by hand because its controller is
        // driven directly.
        BazaarSteps.clickRow(ShopPageSteps.tab(products.get(), 1), R.id.recycler_view, R.id.tv_services_name, "Farm Fresh Tomato");
        products.pause();
        Host.click(Host.follow(ProductDetailsActivity.class), R.id.iv_favourite);
        BazaarSteps.waitForServer();
        assertEquals("[]", BazaarSteps.serverWishlist(BazaarSteps.userId(), "2").toString());
        // On resume the tab must reload and show the empty heart for tomato.
        products.resume();
        Host.waitFor(() -> true);
        assertEquals(R.drawable.ic_empty_hear, shadowOf(heart(ShopPageSteps.tab(products.get(), 1), "Farm Fresh Tomato").getDrawable()).getCreatedFromResId());
    }

    /** The category tabs are rebuilt when the system recreates the screen (a rotation). */
    @Test
    public void theCategoryTabsComeBackOnARecreate() {
        ActivityController<ProductListActivity> products = fruitsAndVegetables("Tab Rotator");

        // recreate builds a new activity; once the server has answered, its view pager must hold
        // pages again.
        products.recreate();
        BazaarSteps.waitForServer();
        assertTrue(((ViewGroup) products.get().findViewById(R.id.viewPager)).getChildCount() > 0);
    }

    /** A heart given in the shop's search shows in the shop's wishlist once the search is closed. */
    @Test
    public void aHeartInTheShopSearchReachesTheShopsWishlist() throws IOException {
        MainActivity main = BazaarSteps.signedIn("Search Wisher");
        // Product 211, which the page lists as Farm Fresh Banana, is wished through the API before
        // the page opens.
        ApiExecutor.getApiService().postData("api/bazar/wishlist/add?user-id=" + BazaarSteps.userId() + "&seller-product-id=211").execute();
        ViewShopProductsActivity shop = ShopPageSteps.openShop(main, "Anita Fresh Mart");
        View page = shop.getWindow().getDecorView();
        Host.waitFor(() -> BazaarSteps.rows(page, R.id.rv_my_wishlist, R.id.tv_product_name).contains("Farm Fresh Banana"));

        EditText search = shop.findViewById(R.id.et_search);
        search.setText("potato");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BazaarSteps.runSearchService();
        Host.waitFor(() -> BazaarSteps.rows(page, R.id.rv_search_suggestion, R.id.tv_services_name).contains("Farm Fresh Potato"));
        heart(page.findViewById(R.id.rv_search_suggestion), "Farm Fresh Potato").performClick();
        BazaarSteps.waitForServer();
        // Back closes the search, after which the page's own wishlist must pick up the potato.
        shop.onBackPressed();

        Host.waitFor(() -> BazaarSteps.rows(page, R.id.rv_my_wishlist, R.id.tv_product_name).contains("Farm Fresh Potato"));
    }

    /** A heart taken back in the shop's search stays off in the next search, where only the shown search listens. */
    @Test
    public void aHeartTakenBackInTheShopSearchStaysOffInTheNextSearch() {
        ViewShopProductsActivity shop = ShopPageSteps.openShop(BazaarSteps.signedIn("Search Unwisher"), "Anita Fresh Mart");
        View page = shop.getWindow().getDecorView();
        EditText search = shop.findViewById(R.id.et_search);
        // The first pass wishes the potato and the second takes the wish back.
        for (int tap = 0; tap < 2; tap++) {
            search.setText("potato");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            BazaarSteps.runSearchService();
            Host.waitFor(() -> BazaarSteps.rows(page, R.id.rv_search_suggestion, R.id.tv_services_name).contains("Farm Fresh Potato"));
            heart(page.findViewById(R.id.rv_search_suggestion), "Farm Fresh Potato").performClick();
            BazaarSteps.waitForServer();
        }

        search.setText("potato");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BazaarSteps.runSearchService();
        Host.waitFor(() -> BazaarSteps.rows(page, R.id.rv_search_suggestion, R.id.tv_services_name).contains("Farm Fresh Potato"));
        // A third search must show that heart empty.
        assertEquals(R.drawable.ic_empty_hear, shadowOf(heart(page.findViewById(R.id.rv_search_suggestion), "Farm Fresh Potato").getDrawable()).getCreatedFromResId());
        // After three searches exactly one receiver listens for SearchDataReciver.
        assertEquals(1, Host.app().getRegisteredReceivers().stream().filter(r -> r.intentFilter.hasAction("SearchDataReciver")).count());
    }

    /** Favourite and wishlist changed elsewhere, or another shop's page opened on top and closed: the page shows and changes its own shop's. */
    @Test
    public void aShopPageComingBackShowsAndChangesItsOwnShop() throws IOException {
        MainActivity main = BazaarSteps.signedIn("Returning Visitor");
        String user = BazaarSteps.userId();
        // Shops 1 and 2 are favourites and product 211 is wished before anything opens. The later
        // checks bear out that shop 2 is Anita Fresh Mart and shop 1 is Ravi General Store.
        ApiExecutor.getApiService().postData("api/bazar/favorite-shops/add?user-id=" + user + "&shop-id=1").execute();
        ApiExecutor.getApiService().postData("api/bazar/favorite-shops/add?user-id=" + user + "&shop-id=2").execute();
        ApiExecutor.getApiService().postData("api/bazar/wishlist/add?user-id=" + user + "&seller-product-id=211").execute();
        BazaarSteps.pickLocation(main);
        Host.waitFor(() -> main.findViewById(R.id.recyclerVertical).isShown());
        ActivityController<ViewShopProductsActivity> anita = open(main, "Anita Fresh Mart");
        Host.waitFor(() -> BazaarSteps.rows(anita.get().getWindow().getDecorView(), R.id.rv_my_wishlist, R.id.tv_product_name).contains("Farm Fresh Banana"));
        Host.waitFor(() -> heart(anita.get()) == R.drawable.ic_heart);

        // Removed behind the page's back; the page must notice on resume, with an empty heart and
        // the wishlist section gone.
        ApiExecutor.getApiService().postGetData("api/bazar/favorite-shops/delete?user-id=" + user + "&shop-id=2").execute();
        ApiExecutor.getApiService().postGetData("api/bazar/wishlist/delete?user-id=" + user + "&seller-product-id=211").execute();
        anita.pause().resume();
        Host.waitFor(() -> heart(anita.get()) == R.drawable.ic_empty_hear);
        Host.waitFor(() -> anita.get().findViewById(R.id.ll_favorite_product).getVisibility() == View.GONE);
        // The tap makes Anita a favourite again.
        Host.click(anita.get(), R.id.iv_favourite);
        Host.waitFor(() -> BazaarSteps.serverFavouriteShops(user).contains("Anita Fresh Mart"));

        anita.pause();
        // Ravi's page is opened on top and fully destroyed; Anita must not be left pointing at its
        // views.
        ActivityController<ViewShopProductsActivity> ravi = open(main, "Ravi General Store");
        ravi.pause().stop().destroy();
        anita.resume();
        BazaarSteps.waitForServer();
        // After resume, the static tv_cart_count is Anita's own badge again.
        assertSame(anita.get().findViewById(R.id.tv_cart_count), ViewShopProductsActivity.tv_cart_count);
        Host.click(anita.get(), R.id.iv_favourite);
        // Only Ravi General Store is left afterwards, so the tap removed Anita and left Ravi
        // untouched.
        Host.waitFor(() -> BazaarSteps.serverFavouriteShops(user).equals(java.util.Collections.singletonList("Ravi General Store")));
        anita.pause().stop().destroy();
        // Destroying the last page clears the static badge reference.
        assertNull(ViewShopProductsActivity.tv_cart_count);
    }

    /** Opens a shop from the bazaar's list, loaded, and keeps its controller. */
    private static ActivityController<ViewShopProductsActivity> open(MainActivity main, String shopName) {
        // The shop row click starts the page, and the intent it started builds the page with a
        // kept controller; the wait holds until the categories load.
        BazaarSteps.clickRow(main.getWindow().getDecorView(), R.id.recyclerVertical, R.id.tvShopName, shopName);
        ActivityController<ViewShopProductsActivity> shop = Robolectric.buildActivity(ViewShopProductsActivity.class,
                Host.nextStarted(ViewShopProductsActivity.class)).setup();
        Host.waitFor(() -> !BazaarSteps.rows(shop.get().getWindow().getDecorView(), R.id.rv_category, R.id.name).isEmpty());
        return shop;
    }

    /**
     * Returns the resource id of the shop heart's current drawable.
     */
    private static int heart(ViewShopProductsActivity shop) {
        return shadowOf(((ImageView) shop.findViewById(R.id.iv_favourite)).getDrawable()).getCreatedFromResId();
    }

    /** A new user signed in opens Anita Fresh Mart's "Fruits & Vegetables" from its page, and the category's tabs show. */
    private static ActivityController<ProductListActivity> fruitsAndVegetables(String buyer) {
        ViewShopProductsActivity shop = ShopPageSteps.openShop(BazaarSteps.signedIn(buyer), "Anita Fresh Mart");
        BazaarSteps.clickRow(shop.getWindow().getDecorView(), R.id.rv_category, R.id.name, "Fruits & Vegetables");
        ActivityController<ProductListActivity> products = Robolectric.buildActivity(ProductListActivity.class,
                Host.nextStarted(ProductListActivity.class)).setup();
        Host.waitFor(() -> ShopPageSteps.tab(products.get(), 1) != null);
        return products;
    }

    /** The heart of the row that lists the product, in a list of AddProductsAdapter rows under root. */
    private static ImageView heart(View root, String product) {
        // Takes either the list itself or a parent holding recycler_view. It asserts the product
        // is listed, then returns the heart of the child at that index.
        RecyclerView list = root instanceof RecyclerView ? (RecyclerView) root : root.findViewById(R.id.recycler_view);
        int index = BazaarSteps.rows(list, list.getId(), R.id.tv_services_name).indexOf(product);
        assertTrue(product, index >= 0);
        return list.getChildAt(index).findViewById(R.id.iv_add_wishlist);
    }
}
