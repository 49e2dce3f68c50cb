/*
 * Shows search results for a text passed in at construction, split into matching shops and
 * matching products. On launch it binds the views, shows the text in both section headers and
 * sends a local "INPUT" broadcast carrying the text and the TransferData argument, with the
 * progress bar visible. Results come back as a "SearchDataReciver" broadcast handled by getData,
 * which is registered in onStart and removed in onStop. The receiver filters shops by delivery
 * range and sorts them by distance. It passes products to setSuggestionAdapter, which keeps only
 * those from the shops in filterShop, and it switches between the result lists and the empty-state
 * views.
 */
package com.ixrono.mart.customer_app.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixrono.mart.Models.response.BazarShopPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.customer_app.adapter.SearchItemsAdapter;
import com.ixrono.mart.customer_app.adapter.SearchStoreAdapter;
import com.ixrono.mart.utils.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class SearchBazarFragment extends BaseFragment {
    Context context;
    Activity activity;
    LinearLayout ll_search_store;
    TextView tv_search_store;
    private ImageView iv_no_shops;
    RecyclerView rv_search_store;
    ProductHomePOJO homePOJO;
    /**
     * Static, so one reference is shared by every instance and by other classes; each launch
     * overwrites it with the bar from the newest view.
     */
    public static ProgressBar progressBar;
    private ImageView iv_nodata;
    LinearLayout ll_search_items;
    TextView tv_search_items;
    NestedScrollView nestedScrollView;
    TextView tv_no_result;
    SearchItemsAdapter itemsAdapter;
    SearchStoreAdapter storeAdapter;
    private RecyclerView rv_search_suggestion;

    /**
     * Shops that passed the range check in the latest results; it keeps its old contents when a
     * result carries no store list, and the empty checks in getData read it.
     */
    ArrayList<BazarShopPOJO> searchStorePOJOS = new ArrayList<>();
    /**
     * Shops whose names decide which products are shown; when null, no product passes
     * setSuggestionAdapter.
     */
    ArrayList<BazarShopPOJO> filterShop = new ArrayList<>();
    /**
     * Products from the latest results, replaced by the filtered list once setSuggestionAdapter
     * runs, and reset to empty each time a search starts.
     */
    ArrayList<ProductPOJO> search_suggestionList = new ArrayList<>();
    String searchText;

    /**
     * Keeps the caller's shop list by reference rather than copying it.
     */
    public SearchBazarFragment(String searchText, ArrayList<BazarShopPOJO> filterShop) {
        this.searchText = searchText;
        this.filterShop = filterShop;
    }

    /** For the system to recreate the fragment, with no search text and no shops. */
    public SearchBazarFragment() {
    }

    @Override
    protected int setLayout() {
        return R.layout.frag_search_shop;
    }

    @Override
    protected void onLanchFragment(View view) {
        // Both fields hold the same hosting activity, which the layout managers and adapters use
        // as their context.
        context = activity = getActivity();
        ll_search_store = find(R.id.ll_search_store);
        tv_search_store = find(R.id.tv_search_store);
        iv_no_shops = find(R.id.iv_no_shops);
        rv_search_store = find(R.id.rv_search_store);
        ll_search_items = find(R.id.ll_search_items);
        tv_search_items = find(R.id.tv_search_items);
        iv_nodata = find(R.id.iv_nodata);
        progressBar = find(R.id.progressBar);
        rv_search_suggestion = find(R.id.rv_search_items);
        nestedScrollView = find(R.id.nestedScrollView);
        tv_no_result = find(R.id.tv_no_result);

        rv_search_store.setLayoutManager(new LinearLayoutManager(context));
        rv_search_suggestion.setLayoutManager(new GridLayoutManager(context, 2));
        tv_search_store.setText(searchText);
        tv_search_items.setText(searchText);
        // Runs after the views are bound, since startSuggestions shows the progress bar.
        startSuggestions(searchText);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Not exported, so other apps cannot send to getData; any failure is only printed, and
            // the fragment then never receives results.
            ContextCompat.registerReceiver(getActivity(), getData, new IntentFilter("SearchDataReciver"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which the catch absorbs.
            getActivity().unregisterReceiver(getData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles search results; an intent without the DataRecieve extra only refreshes the
     * empty-state views from the previous shop list.
     */
    public BroadcastReceiver getData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Log.d("SEARCH BAZAAR Fragment", "Inside BroadcastReceiver - getData");
                if (intent.hasExtra("DataRecieve")) {
                    homePOJO = (ProductHomePOJO) intent.getSerializableExtra("DataRecieve");
                    nestedScrollView.setVisibility(View.VISIBLE);
                    tv_no_result.setVisibility(View.GONE);
                    Log.e("SEARCH BAZAAR Fragment", searchText + "\nSearchData :  " + new Gson().toJson(homePOJO));
                    // Products are taken only from a non-empty list; otherwise the previous
                    // search_suggestionList stays in place.
                    if (homePOJO != null && homePOJO.getProductPOJOArrayList() != null && homePOJO.getProductPOJOArrayList().size() > 0) {
                        search_suggestionList = homePOJO.getProductPOJOArrayList();
                        Log.e("SearchList", new Gson().toJson(search_suggestionList));
                        setSuggestionAdapter();
                    }
                    if (homePOJO != null && homePOJO.getStoreList() != null && homePOJO.getStoreList().size() > 0) {
                        searchStorePOJOS = new ArrayList<>();
                        // keep only shops whose delivery range covers their distance
                        for (BazarShopPOJO searchStorePOJO : homePOJO.getStoreList()) {
                            // A shop with a null distance or delivery_range throws on unboxing or
                            // on equals, and the catch skips that shop.
                            try {
                                Double currentDistance = searchStorePOJO.distance;
                                // Maps the range label to kilometres and any other label to 0:
                                // with "Within 3km", a shop 2.4 away is kept and one 3.2 away is
                                // dropped, while an unknown label keeps only a distance of 0 or
                                // less.
                                int range = searchStorePOJO.delivery_range.equals("Within 1km") ? 1 :
                                        searchStorePOJO.delivery_range.equals("Within 2km") ? 2 :
                                                searchStorePOJO.delivery_range.equals("Within 3km") ? 3 :
                                                        searchStorePOJO.delivery_range.equals("Within 4km") ? 4 :
                                                                searchStorePOJO.delivery_range.equals("Within 5km") ? 5 : 0;
                                if (currentDistance <= range) {
                                    searchStorePOJOS.add(searchStorePOJO);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            // Sorts nearest first; every kept shop has a non-null distance,
                            // because a null one already failed the range check.
                            Comparator<BazarShopPOJO> comparator = new Comparator<BazarShopPOJO>() {
                                @Override
                                public int compare(BazarShopPOJO left, BazarShopPOJO right) {
                                    return left.distance.compareTo(right.distance);
                                }
                            };
                            Collections.sort(searchStorePOJOS, comparator);
                            storeAdapter = new SearchStoreAdapter(context, searchStorePOJOS);
                            rv_search_store.setAdapter(storeAdapter);
                            // A list left empty by filtering shows the no-shops image in place of
                            // the list.
                            if (searchStorePOJOS.size() == 0) {
                                rv_search_store.setVisibility(View.GONE);
                                iv_no_shops.setVisibility(View.VISIBLE);
                            } else {
                                rv_search_store.setVisibility(View.VISIBLE);
                                iv_no_shops.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            rv_search_store.setVisibility(View.GONE);
                            iv_no_shops.setVisibility(View.VISIBLE);
                        }
                    }
                    // No shops in range hides the whole result area, products included, and shows
                    // the no-result text.
                    if (searchStorePOJOS.size() == 0) {
                        nestedScrollView.setVisibility(View.GONE);
                        tv_no_result.setVisibility(View.VISIBLE);
                    }
                    // Also reached when filtering in setSuggestionAdapter left no product, which
                    // swaps the grid it just showed for the no-data image.
                    if (search_suggestionList == null || search_suggestionList.size() == 0) {
                        progressBar.setVisibility(View.GONE);
                        iv_nodata.setVisibility(View.VISIBLE);
                        rv_search_suggestion.setVisibility(View.GONE);
                    }
                } else {
                    // Without result data, the previous shop list decides: none shows the
                    // no-result text, otherwise only the product section is marked empty.
                    if (searchStorePOJOS.size() == 0) {
                        nestedScrollView.setVisibility(View.GONE);
                        tv_no_result.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        iv_nodata.setVisibility(View.VISIBLE);
                        rv_search_suggestion.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Clears the old products before asking for new ones; getArguments() must be non-null, since
     * TransferData is read from it and forwarded as is.
     */
    private void startSuggestions(String input) {
        search_suggestionList = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        Intent suggestionIntent = new Intent("INPUT");
        suggestionIntent.putExtra("INPUT", input);
        suggestionIntent.putExtra("TransferData", getArguments().getString("TransferData"));

        // Sent through LocalBroadcastManager, so only receivers registered with it in this process
        // see the request.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(suggestionIntent);
    }

    /**
     * Keeps each product whose shop_name equals a shop name in filterShop; a product is added once
     * per matching shop, so a repeated shop name adds it again.
     */
    private void setSuggestionAdapter() {
        ArrayList<ProductPOJO> filteredList = new ArrayList<>();
        for (ProductPOJO productPOJO : search_suggestionList) {
            if (filterShop != null) {
                for (BazarShopPOJO shopPOJO : filterShop) {
                    if (shopPOJO.shopName.equals(productPOJO.shop_name)) {
                        filteredList.add(productPOJO);
                    }
                }
            }
        }
        Log.e("SearchBazarFragment", new Gson().toJson(search_suggestionList));
        Log.e("SearchBazarFragment", new Gson().toJson(filteredList));
        // Removes duplicates through the HashSet, which relies on ProductPOJO's equals and
        // hashCode and does not keep the list order.
        Set<ProductPOJO> uniqueProducts = new HashSet<>();
        uniqueProducts.addAll(filteredList);
        filteredList.clear();
        filteredList.addAll(uniqueProducts);
        search_suggestionList = filteredList;
        Log.e("SearchBazarFragment", new Gson().toJson(filterShop));
        Log.e("SearchBazarFragment", new Gson().toJson(search_suggestionList));

        // Builds a new adapter for each result set; the grid shown here can still be hidden again
        // by the empty check that getData runs afterwards.
        itemsAdapter = new SearchItemsAdapter(context, search_suggestionList);
        rv_search_suggestion.setAdapter(itemsAdapter);
        itemsAdapter.notifyDataSetChanged();
        iv_nodata.setVisibility(View.GONE);
        rv_search_suggestion.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
