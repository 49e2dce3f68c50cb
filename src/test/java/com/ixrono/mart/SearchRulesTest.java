package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules the searches rest on: which shops the bazaar search keeps. */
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
        assertTrue(BazaarSteps.rows(root, R.id.recyclerVertical, R.id.tvShopName).contains("Anita Fresh Mart"));

        Host.type(main, R.id.et_search, "fresh");
        main.findViewById(R.id.iv_dosearch).performClick();
        BazaarSteps.runSearchService();
        Host.waitFor(() -> !BazaarSteps.rows(root, R.id.rv_search_store, R.id.tv_store_name).isEmpty());
        List<String> stores = BazaarSteps.rows(root, R.id.rv_search_store, R.id.tv_store_name);
        assertTrue(stores.toString(), stores.contains("Ravi General Store") && !stores.contains("Anita Fresh Mart"));
        BazaarSteps.assertNearestFirst(BazaarSteps.rows(root, R.id.rv_search_store, R.id.tv_distance));
    }

    /** A search after the search was closed gets one answer: the stopped SearchService no longer listens. */
    @Test
    public void aSearchAfterTheSearchWasClosedGetsOneAnswer() {
        MainActivity main = BazaarSteps.guest();
        BazaarSteps.pickLocation(main);
        Host.waitFor(() -> main.findViewById(R.id.recyclerVertical).isShown());
        View root = main.getWindow().getDecorView();
        for (int search = 0; search < 2; search++) {
            if (search > 0) {
                Host.click(main, R.id.iv_cancelsearch);
                BazaarSteps.runSearchService();
            }
            Host.type(main, R.id.et_search, "fresh");
            main.findViewById(R.id.iv_dosearch).performClick();
            BazaarSteps.runSearchService();
            Host.waitFor(() -> !BazaarSteps.rows(root, R.id.rv_search_store, R.id.tv_store_name).isEmpty());
        }
        long settled = System.currentTimeMillis() + 1000;
        Host.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(2, Host.app().getBroadcastIntents().stream().filter(i -> "SearchDataReciver".equals(i.getAction())).count());
    }
}
