package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixrono.mart.Fragment.MasterListFragment;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.search_module.SearchService;
import com.ixrono.mart.utils.PrefManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The rules the searches rest on: where SearchService sends a search, and which shops the bazaar search keeps. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    @After
    public void forgetLocalBroadcasts() {
        BazaarSteps.forgetLocalBroadcasts();
    }

    private final List<Serializable> answers = new ArrayList<>();

    /**
     * TransferData picks the search: one shop's products, the nearby shops and their products, the
     * catalogue less what the seller already sells, or the seller's own products.
     */
    @Test
    public void theCallersTransferDataPicksTheSearch() {
        BazaarSteps.forgetLocalBroadcasts();
        Context app = RuntimeEnvironment.getApplication();
        PrefManager.setString(app, "userId", "1");
        PrefManager.setString(app, "ShopLatitude", BazaarSteps.LATITUDE + "");
        PrefManager.setString(app, "ShopLongitude", BazaarSteps.LONGITUDE + "");
        ContextCompat.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent.getSerializableExtra("DataRecieve"));
            }
        }, new IntentFilter(SearchService.SEARCH_DATA_RECIEVER), ContextCompat.RECEIVER_NOT_EXPORTED);
        Robolectric.buildService(SearchService.class).create();

        List<ProductPOJO> shopProducts = list(search("rice", "FromViewShopProduct", "4"));
        assertEquals("[Sona Masoori Rice]", BazaarSteps.names(shopProducts).toString());
        assertEquals("4", shopProducts.get(0).seller_id);

        ProductHomePOJO nearby = (ProductHomePOJO) search("rice", "FromNearShop", null);
        List<String> stores = new ArrayList<>();
        nearby.getStoreList().forEach(store -> stores.add(store.shopName));
        assertTrue(stores.toString(), stores.contains("Ravi General Store") && !stores.contains("Sea View Stores"));
        for (ProductPOJO product : nearby.getProductPOJOArrayList()) {
            assertFalse("a far shop's product", product.shop_name.equals("Sea View Stores"));
        }

        ProductPOJO basmati = new ProductPOJO();
        basmati.productId = "101";
        MasterListFragment.alreadyAddedProducts = new ArrayList<>();
        MasterListFragment.alreadyAddedProducts.add(basmati);
        assertEquals("[Sona Masoori Rice]", BazaarSteps.names(list(search("rice", "AddProduct", null))).toString());

        assertEquals("[Basmati Rice]", BazaarSteps.names(list(search("rice", "AddedProduct", null))).toString());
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
        Host.click(main, R.id.iv_dosearch);
        BazaarSteps.runSearchService();
        Host.waitFor(() -> !BazaarSteps.rows(root, R.id.rv_search_store, R.id.tv_store_name).isEmpty());
        List<String> stores = BazaarSteps.rows(root, R.id.rv_search_store, R.id.tv_store_name);
        assertTrue(stores.toString(), stores.contains("Ravi General Store") && !stores.contains("Anita Fresh Mart"));
        BazaarSteps.assertNearestFirst(BazaarSteps.rows(root, R.id.rv_search_store, R.id.tv_distance));
    }

    private Serializable search(String keyword, String transferData, String sellerId) {
        answers.clear();
        Intent input = new Intent("INPUT").putExtra("INPUT", keyword).putExtra("TransferData", transferData);
        if (sellerId != null) {
            input.putExtra("TransferAnotherData", sellerId);
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(input);
        Host.waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @SuppressWarnings("unchecked")
    private static List<ProductPOJO> list(Serializable answer) {
        return (List<ProductPOJO>) answer;
    }
}
