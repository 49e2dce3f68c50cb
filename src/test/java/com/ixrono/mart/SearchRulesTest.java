/*
 * Pins down how the bazaar search filters and delivers its results. Shops beyond their own
 * delivery range are left out and the rest come nearest first. Results still land after a pause
 * and resume or a recreate. A recycled shop row drops the closed colour, and a search after a
 * cancelled one gets a single answer broadcast. Each test picks a location, waits for the shop
 * list, types a keyword and clicks search, then runs SearchService before waiting on result rows.
 * The shop helper registers extra sellers' shops through the server API for the test that needs
 * them.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.LongSupplier;

/** The rules the searches rest on: which shops the bazaar search keeps, and how its results reach the screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    @After
    public void forgetLocalBroadcasts() {
        BazaarSteps.forgetLocalBroadcasts();
    }

    /** The bazaar search shows only the shops that deliver as far as the user, nearest first. */
    @Test
    public void theBazaarSearchKeepsTheShopsThatDeliverThatFar() {
        // Ravi General Store (within 5 km) is 3.5 km away, Anita Fresh Mart (within 3 km) 4.9 km.
        MainActivity main = BazaarSteps.guest();
        BazaarSteps.pickLocation(main, 28.59, 77.20);
        Host.waitFor(() -> main.findViewById(R.id.recyclerVertical).isShown());
        View root = main.getWindow().getDecorView();
        // Anita Fresh Mart is still in the plain shop list, so its absence from the search below
        // comes from the delivery-range rule, not from a missing shop.
        assertTrue(BazaarSteps.rows(root, R.id.recyclerVertical, R.id.tvShopName).contains("Anita Fresh Mart"));

        Host.type(main, R.id.et_search, "fresh");
        main.findViewById(R.id.iv_dosearch).performClick();
        BazaarSteps.runSearchService();
        Host.waitFor(() -> !BazaarSteps.rows(root, R.id.rv_search_store, R.id.tv_store_name).isEmpty());
        List<String> stores = BazaarSteps.rows(root, R.id.rv_search_store, R.id.tv_store_name);
        assertTrue(stores.toString(), stores.contains("Ravi General Store") && !stores.contains("Anita Fresh Mart"));
        // The distance texts are handed over in row order for the nearest-first check.
        BazaarSteps.assertNearestFirst(BazaarSteps.rows(root, R.id.rv_search_store, R.id.tv_distance));
    }

    /** The results still arrive when the screen is paused and resumed while they load (a dialog over it). */
    @Test
    public void theBazaarSearchAnswersAfterAPauseWhileItLoads() {
        // The activity is built here rather than through BazaarSteps.guest so the controller is
        // kept for pause and resume; cleanup and skipping sign-in come first.
        BazaarSteps.forgetLocalBroadcasts();
        CartSteps.skipSignIn();
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = hub.get();
        BazaarSteps.pickLocation(main);
        Host.waitFor(() -> main.findViewById(R.id.recyclerVertical).isShown());

        Host.type(main, R.id.et_search, "apple");
        main.findViewById(R.id.iv_dosearch).performClick();
        BazaarSteps.runSearchService();
        // Pause and resume fall after the service has run but before the results are awaited, the
        // moment a dialog would cover the screen.
        hub.pause().resume();
        Host.waitFor(() -> BazaarSteps.rows(main.getWindow().getDecorView(), R.id.rv_search_store, R.id.tv_store_name).contains("Anita Fresh Mart"));
    }

    /** A search's screen survives the system recreating it (a rotation). */
    @Test
    public void theBazaarSearchSurvivesARecreate() {
        BazaarSteps.forgetLocalBroadcasts();
        CartSteps.skipSignIn();
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
        BazaarSteps.pickLocation(hub.get());
        Host.waitFor(() -> hub.get().findViewById(R.id.recyclerVertical).isShown());
        Host.type(hub.get(), R.id.et_search, "apple");
        hub.get().findViewById(R.id.iv_dosearch).performClick();
        BazaarSteps.runSearchService();
        Host.waitFor(() -> !BazaarSteps.rows(hub.get().getWindow().getDecorView(), R.id.rv_search_store, R.id.tv_store_name).isEmpty());

        // recreate swaps in a new activity, so hub.get() afterwards returns the new instance; the
        // test asks only that it comes back with its search box.
        hub.recreate();
        Host.waitFor(() -> hub.get().findViewById(R.id.et_search) != null);
    }

    /** A row that showed a shop closed today, recycled for a shop open today, shows the open hours in the row's own colour. */
    @Test
    public void aRecycledShopRowLosesTheClosedRed() {
        // Appends one pair per weekday, giving &sunday_status=Closed&monday_status=Closed and so
        // on through saturday, so the shop is closed on whatever day the test runs.
        String closed = "";
        for (String day : new String[]{"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"}) {
            closed += "&" + day + "_status=Closed";
        }
        // Both shops sit on longitude 77.59 and the user at 12.97, 77.59. Closed Corner is on the
        // user's spot and Open Corner 0.005° of latitude away, about 0.56 km, so nearest first
        // puts Closed Corner in row 0.
        shop("Closed Corner", "12.9700", closed);
        shop("Open Corner", "12.9750", "");
        MainActivity main = BazaarSteps.guest();
        BazaarSteps.pickLocation(main, 12.97, 77.59);
        Host.waitFor(() -> main.findViewById(R.id.recyclerVertical).isShown());
        Host.type(main, R.id.et_search, "corner");
        main.findViewById(R.id.iv_dosearch).performClick();
        BazaarSteps.runSearchService();
        View root = main.getWindow().getDecorView();
        Host.waitFor(() -> BazaarSteps.rows(root, R.id.rv_search_store, R.id.tv_store_name).size() == 2);
        RecyclerView list = root.findViewById(R.id.rv_search_store);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // The closed shop's timing text reads Closed.
        assertEquals("Closed", CartSteps.text(row.itemView, R.id.tv_timing));

        // The same holder is bound again to position 1, Open Corner, the way a scroll would reuse
        // it.
        SubscribeSteps.rebind(list, row, 1);
        assertEquals("Open Corner", CartSteps.text(row.itemView, R.id.tv_store_name));
        // The open shop's timing must take the address line's colour, so a red left behind by the
        // closed shop fails here.
        assertEquals(((TextView) row.itemView.findViewById(R.id.tv_store_address)).getCurrentTextColor(),
                ((TextView) row.itemView.findViewById(R.id.tv_timing)).getCurrentTextColor());
    }

    /** A search after the search was closed gets one answer: the stopped SearchService no longer listens. */
    @Test
    public void aSearchAfterTheSearchWasClosedGetsOneAnswer() {
        MainActivity main = BazaarSteps.guest();
        BazaarSteps.pickLocation(main);
        Host.waitFor(() -> main.findViewById(R.id.recyclerVertical).isShown());
        View root = main.getWindow().getDecorView();
        // Counts every broadcast sent so far whose action is SearchDataReciver.
        LongSupplier answers = () -> Host.app().getBroadcastIntents().stream().filter(i -> "SearchDataReciver".equals(i.getAction())).count();
        long before = 0;
        // The first pass searches once. The second cancels, runs the service so the stop goes
        // through, records the count, then searches again.
        for (int search = 0; search < 2; search++) {
            if (search > 0) {
                Host.click(main, R.id.iv_cancelsearch);
                BazaarSteps.runSearchService();
                before = answers.getAsLong();
            }
            Host.type(main, R.id.et_search, "fresh");
            main.findViewById(R.id.iv_dosearch).performClick();
            BazaarSteps.runSearchService();
            Host.waitFor(() -> !BazaarSteps.rows(root, R.id.rv_search_store, R.id.tv_store_name).isEmpty());
        }
        // A one-second wall-clock wait gives any late extra answer time to be broadcast before
        // counting.
        long settled = System.currentTimeMillis() + 1000;
        Host.waitFor(() -> System.currentTimeMillis() > settled);
        // Exactly one answer more than before the second search; a second extra one would come
        // from the stopped SearchService.
        assertEquals(before + 1, answers.getAsLong());
    }

    /** A new seller's shop at the given latitude (longitude 77.59), delivering within 5 km. */
    private static void shop(String name, String latitude, String days) {
        // Signs in a new seller named after the shop and registers the shop through the API.
        // Spaces in the name are sent as %20, and the given days are appended as extra query
        // pairs.
        Host.signIn(name + " Seller");
        CartSteps.post("api/shop-registration?user-id=" + CartSteps.userId() + "&shop_name=" + name.replace(" ", "%20") + "&category_name=1&address1=1%20MG%20Road"
                + "&city=Bengaluru&state=Karnataka&pin_code=560001&contact_no=9811133333&latitude=" + latitude + "&longitude=77.5900"
                + "&delivery_method=Home%20Delivery&delivery_range=Within%205km&delivery_type=Free" + days);
    }
}
