/*
 * Runs product searches in an Android Service that cannot be bound. A local-broadcast receiver for
 * action "INPUT" takes the query and a "TransferData" tag, picks one of four search endpoints and
 * enqueues the request through ApiExecutor. The callbacks put their result in the shared
 * search_suggestionList field, or for the near-shop search into a ProductHomePOJO, and announce it
 * with a global SEARCH_DATA_RECIEVER broadcast under "DataRecieve". The receiver is registered in
 * onCreate and unregistered in onDestroy, so inputs are only handled while the service exists.
 */
package com.ixrono.mart.search_module;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixrono.mart.Fragment.MasterListFragment;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.PrefManager;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchService extends Service {
    private static final String LOAD_MORE_DATA = "LoadMoreData";
    /**
     * Action of every result broadcast; the payload key "DataRecieve" equals DATA_RECIEVE.
     */
    public final static String SEARCH_DATA_RECIEVER = "SearchDataReciver";
    public final static String DATA_RECIEVE = "DataRecieve";
    /**
     * Extra key of the boolean flag sent by updateNoDataRecieve.
     */
    public final static String NO_DATA_RECIEVE = "NO_DATA_RECIEVE";
    /**
     * Action sent by sendDataToHome.
     */
    public final static String PRODUCT_RECIEVER = "ProductReciver";
    public final static String PRODUCT_LIST = "Productist";
    public final static String CALL_PRODUCT_API = "CallProductReciver";
    /**
     * Set in onCreate to the service itself and used for PrefManager lookups and toasts.
     */
    Context context;
    /**
     * Latest list result, shared by all list searches and read by updateDataBrodcast; each new
     * search replaces it, so with two searches in flight a broadcast carries whichever value was
     * set last.
     */
    ArrayList<ProductPOJO> search_suggestionList;
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through the "INPUT" broadcast.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the receiver is registered, so any search it triggers already has a
        // context.
        context=SearchService.this;
        Log.e("CallMethod", "ServiceCreated");
        LocalBroadcastManager.getInstance(this).registerReceiver(getInputs,
                new IntentFilter("INPUT"));



    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it the LocalBroadcastManager singleton
        // keeps a reference to this destroyed service.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(getInputs);
        super.onDestroy();
    }

    /**
     * Routes each "INPUT" broadcast by its "TransferData" value: "FromViewShopProduct" searches
     * one seller's products with the seller id from "TransferAnotherData", "FromNearShop" searches
     * nearby shops, and "AddProduct" searches products to add. "AddedProduct", any other value or
     * a missing tag all search the products already added. Intents without an "INPUT" extra are
     * ignored.
     */
    public BroadcastReceiver getInputs = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equalsIgnoreCase("INPUT")) {
                    if (intent.hasExtra("INPUT")) {
                        String inputData = intent.getStringExtra("INPUT");
                        // hasExtra is tested first in each branch so that a missing tag falls
                        // through to the default search.
                        if (intent.hasExtra("TransferData") && intent.getStringExtra("TransferData").equals("FromViewShopProduct")) {
                            String sellerID = intent.getStringExtra("TransferAnotherData");
                            searchShopProducts(inputData, sellerID);
                        } else if (intent.hasExtra("TransferData") && intent.getStringExtra("TransferData").equals("FromNearShop")) {
                            searchNearShopAndProducts(inputData);
                        } else if (intent.hasExtra("TransferData") && intent.getStringExtra("TransferData").equals("AddProduct")) {
                            searchProducts(inputData);
                        } else if (intent.hasExtra("TransferData") && intent.getStringExtra("TransferData").equals("AddedProduct")) {
                            searchAddedProducts(inputData);
                        } else {
                            searchAddedProducts(inputData);
                        }
                    }
                }
            }
        }
    };

    /**
     * Logs a marker for each non-null intent and does nothing else.
     */
    public BroadcastReceiver productApi = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Log.e("CallMethod", "ProductApi");
            }
        }
    };


    private void delayLoadData() {

        // new Handler() binds to the calling thread's looper, so sendDataToHome runs on that
        // thread about 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendDataToHome();
            }
        }, 2000);
    }


    /**
     * Removes every entry whose productId equals the given one while holding the list's lock. The
     * list and toRemove.productId must be non-null, or this throws NullPointerException.
     */
    public void removeSuggestion(ProductPOJO toRemove) {

        synchronized (search_suggestionList) {

            Iterator<ProductPOJO> iter = search_suggestionList.iterator();

            if (search_suggestionList.isEmpty()) {
                System.out.println("user is empty");
            } else {
                while (iter.hasNext()) {
                    ProductPOJO suggestion = iter.next();

                    // Example: suggestions with productId 5, 7 and 5 and toRemove.productId 5
                    // leave only 7; removing through iter.remove() avoids
                    // ConcurrentModificationException during the loop.
                    if (toRemove.productId.equals(suggestion.productId)) {
                        iter.remove();
                        System.out.println("remove it");
                    }
                }
                System.out.println(" this user removed");
            }
        }

    }

    private void searchProducts(String query) {
        // Reset before the request, so a failed or rejected call broadcasts an empty list rather
        // than the previous search's results.
        search_suggestionList = new ArrayList<>();

        ApiExecutor.getApiService().getProductList("api/seller/search-product?user-id=" + PrefManager.getString(context, "userId") + "&keyword=" + query).
                enqueue(new Callback<ProductHomePOJO>() {
                    @Override
                    public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                        try {
                            // isSuccessful() is checked first, so body() is only read on a 2xx
                            // reply; a null body lands in the catch and an error flag in the else,
                            // and both show a toast.
                            if (response.isSuccessful() && !response.body().getError()) {
                                search_suggestionList = response.body().getSearchproducts();
                                // Drops products already on the master list by productId with one
                                // removeSuggestion pass per added product; for example, 3 added
                                // products mean 3 full scans of the results.
                                if (MasterListFragment.alreadyAddedProducts != null && MasterListFragment.alreadyAddedProducts.size() > 0) {
                                    for (ProductPOJO mproduct : MasterListFragment.alreadyAddedProducts) {
                                        removeSuggestion(mproduct);
                                    }
                                }
                            } else {
                                Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                        }
                        // The broadcast is sent on every outcome, so the listening screen always
                        // gets a reply.
                        updateDataBrodcast();
                    }

                    @Override
                    public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                        Log.e("SearchService", t.toString());
                        updateDataBrodcast();
                    }
                });

    }


    private void searchNearShopAndProducts(String query) {
        search_suggestionList = new ArrayList<>();

        // Location comes from the stored ShopLatitude and ShopLongitude strings; no user id is
        // sent for this search.
        ApiExecutor.getApiService().getProductList("api/bazar/search?keyword=" + query + "&latitude="+ PrefManager.getString(context, "ShopLatitude")+"&longitude="+ PrefManager.getString(context, "ShopLongitude")).
                enqueue(new Callback<ProductHomePOJO>() {
                    @Override
                    public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                        // The whole body is broadcast as received, unlike the list searches; on a
                        // non-2xx reply body() is null and that null goes into the extra.
                        sendNearShopData(response.body());
                    }

                    @Override
                    public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                        Log.e("SearchService", t.toString());
                        // On network failure only the error flag is set, so receivers can tell a
                        // failure from an empty result.
                        ProductHomePOJO error = new ProductHomePOJO();
                        error.setError(true);
                        sendNearShopData(error);
                    }
                });

    }

    private void searchShopProducts(String query, String sellerID) {
        search_suggestionList = new ArrayList<>();

        // Scoped to one seller through seller-id, plus the user id from preferences.
        ApiExecutor.getApiService().getProductList("api/bazar/product/search?user-id=" + PrefManager.getString(context, "userId") + "&seller-id=" + sellerID + "&keyword=" +query).
                enqueue(new Callback<ProductHomePOJO>() {
                    @Override
                    public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                        try {
                            if (response.isSuccessful() && !response.body().getError()) {
                                search_suggestionList = response.body().getSearchproducts();

                            } else {
                                Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                        }
                        updateDataBrodcast();
                    }

                    @Override
                    public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                        Log.e("SearchService", t.toString());
                        updateDataBrodcast();
                    }
                });

    }

    private void searchAddedProducts(String query) {
        search_suggestionList = new ArrayList<>();

        // Searches the products this user already manages; this is also the route for unknown or
        // missing tags.
        ApiExecutor.getApiService().getProductList("api/seller/manage-product/search?user-id=" + PrefManager.getString(context, "userId") + "&keyword=" + query).
                enqueue(new Callback<ProductHomePOJO>() {
                    @Override
                    public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                        try {
                            if (response.isSuccessful() && !response.body().getError()) {
                                search_suggestionList = response.body().getSearchproducts();

                            } else {
                                Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                        }
                        updateDataBrodcast();
                    }

                    @Override
                    public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                        Log.e("SearchService", t.toString());
                        updateDataBrodcast();
                    }
                });

    }


    private void updateDataBrodcast() {

        Intent intent = new Intent(SEARCH_DATA_RECIEVER);
        // The ArrayList goes in as a Serializable extra: either the empty list set before the
        // request or the list from getSearchproducts().
        intent.putExtra("DataRecieve", search_suggestionList);
        // This is the system-wide Context broadcast, not LocalBroadcastManager, so a receiver must
        // be registered on a Context to get it.
        sendBroadcast(intent);
        Log.e("CallMethod", "DataFound");
    }

    private void sendNearShopData(ProductHomePOJO  data) {

        Intent intent = new Intent(SEARCH_DATA_RECIEVER);
        // Uses the same action and key as updateDataBrodcast but carries a ProductHomePOJO, so a
        // SEARCH_DATA_RECIEVER receiver must check the extra's type before casting.
        intent.putExtra("DataRecieve", data);
        sendBroadcast(intent);
        Log.e("CallMethod", "DataFound");
    }

    private void updateNoDataRecieve() {

        Intent intent = new Intent(SEARCH_DATA_RECIEVER);
        // Carries only the boolean flag under NO_DATA_RECIEVE, with no result list.
        intent.putExtra("NO_DATA_RECIEVE", true);
        sendBroadcast(intent);
        Log.e("CallMethod", "NoSearchData");

    }

    private void sendDataToHome() {
        // Carries no extras; the action alone is the signal.
        Intent intent = new Intent(PRODUCT_RECIEVER);
        sendBroadcast(intent);
        Log.e("CallMethod", "SendDataHome");
    }


}
