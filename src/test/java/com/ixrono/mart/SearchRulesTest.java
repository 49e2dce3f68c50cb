package com.ixrono.mart;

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
}
