/*
 * Shows a page of nearby shops. Once shop coordinates are stored in preferences, it requests
 * bazaar data for them, sorts the shops and each category's shops by distance, and fills a
 * category strip, a shop list and a banner carousel. Without stored coordinates it first tries the
 * device's cached last location, reverse-geocodes and saves it, or else opens the map screen,
 * whose OK result triggers the load. The bazarShopPOJOS field is the shared state: a load, a
 * category tap and a search all read or replace it, and setDataInAdapter redraws from it. A search
 * swaps the page for a child search fragment and starts a background service, which the cancel
 * icon stops. The fragment also drives the address header and bottom navigation owned by
 * MainActivity, so it needs that activity as its host.
 */
package com.ixrono.mart.Fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.ixrono.mart.Activities.LoginActivity;
import com.ixrono.mart.Activities.MapsActivity;
import com.ixrono.mart.Activities.ProductDetailActivity;
import com.ixrono.mart.Activities.ProductListActivity;
import com.ixrono.mart.Activities.RegisterYourShop;
import com.ixrono.mart.Adapters.BazarCategoryAdapter;
import com.ixrono.mart.Adapters.BazarShopAdapter;
import com.ixrono.mart.MainActivity;
import com.ixrono.mart.Models.response.BazarCategoryPOJO;
import com.ixrono.mart.Models.response.BazarHomePOJO;
import com.ixrono.mart.Models.response.BazarShopPOJO;
import com.ixrono.mart.Models.response.CategoryPOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.customer_app.activity.ProductsByCategory;
import com.ixrono.mart.customer_app.activity.ViewShopProductsActivity;
import com.ixrono.mart.customer_app.fragments.SearchBazarFragment;
import com.ixrono.mart.search_module.SearchService;
import com.ixrono.mart.utils.LocationUtil;
import com.ixrono.mart.utils.PrefManager;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives category taps from the category adapter through onCategoryClick, and passes itself as
 * that listener when it builds the adapter after a successful load.
 */
public class NearShopFragment extends Fragment implements BazarCategoryAdapter.OnCategoryItemClick {


    /**
     * Shop list now on screen. It starts empty and is reassigned, not filled, by a load or a
     * category tap, so after a tap it is the very same object as that category's own list.
     */
    ArrayList<BazarShopPOJO> bazarShopPOJOS=new ArrayList<>();
    /**
     * Categories from the latest response, after those with no shops are removed; adapter
     * positions and onCategoryClick index into this list.
     */
    ArrayList<BazarCategoryPOJO> bazarCategoryPOJOS;
    ArrayList<BazarCategoryPOJO> allBazarCategoryPOJOS;
    RecyclerView rv_bazarCategory, rv_bazarShop;
    Context context;
    Activity activity;
    ImageView iv_cancelsearch, iv_dosearch;
    TextView tv_phone;
    AppCompatButton btn_register_shop;
    Button btn_refer_fav_shop;
    EditText et_search;
    /**
     * Coordinates from the last device location read in loadBazaarWithLocation; static, so every
     * instance of the fragment shares them.
     */
    public static Double latitude;
    public static Double longitude;
    MainActivity mainActivity;
    /**
     * True while the service started by search() is running, so repeated searches start it only
     * once and cancel stops it only once.
     */
    Boolean isServiceStarted = false;
    /**
     * Fallback carousel image, indexed by page position; the carousel gets one page, so only index
     * 0 is read.
     */
    int[] sampleImages = {R.drawable.becomeicon};
    RelativeLayout rl_become_seller;
    LinearLayout tv_no_shop, ll_shop_layout;
    FrameLayout ll_near_shop;
    CarouselView carouselView;
    Toolbar toolbar;
    /**
     * Banners from the latest response that had any; a response without banners leaves the earlier
     * ones in place, and the image and click listeners both read this field.
     */
    ArrayList<BazarHomePOJO.TopBanner> topBanners;
   SwipeRefreshLayout refereshLayout;
    /**
     * The start intent is kept so the cancel icon can stop the same service.
     */
    Intent searchService;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_near_shop, container, false);
        activity=getActivity();
        context = getActivity();
        // The cast throws ClassCastException under any other host activity, and the header and
        // bottom navigation used below belong to MainActivity.
        mainActivity = ((MainActivity) getActivity());
        MainActivity.isProfileOpen = false;
        toolbar = root.findViewById(R.id.toolbar);
        refereshLayout=root.findViewById(R.id.refereshLayout);
        btn_register_shop = root.findViewById(R.id.btn_register_shop);
        btn_refer_fav_shop = root.findViewById(R.id.btn_refer_fav_shop);
        tv_phone = root.findViewById(R.id.tv_phone);
        rl_become_seller = root.findViewById(R.id.rl_become_seller);
        tv_no_shop = root.findViewById(R.id.tv_no_shop);
        rv_bazarCategory = root.findViewById(R.id.recyclerHorizontal);
        rv_bazarShop = root.findViewById(R.id.recyclerVertical);
        // A single-column staggered grid, so the shops stack as one vertical list.
        rv_bazarShop.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        et_search = root.findViewById(R.id.et_search);
        iv_cancelsearch = root.findViewById(R.id.iv_cancelsearch);
        iv_dosearch = root.findViewById(R.id.iv_dosearch);
        ll_shop_layout = root.findViewById(R.id.ll_shop_layout);
        ll_near_shop = root.findViewById(R.id.ll_near_shop);
        carouselView = root.findViewById(R.id.carouselView);
        mainActivity.tv_address.setVisibility(View.VISIBLE);
        mainActivity.tv_address.setTextSize(16);
        // The header shows the address last saved in preferences until a newly geocoded location
        // replaces it.
        mainActivity.tv_address.setText(PrefManager.getString(context, "LocationAddress"));
        mainActivity.iv_edit_location.setVisibility(View.VISIBLE);
        return root;
    }

    /**
     * Hides the soft keyboard through the window token of whichever view has focus; with no
     * focused view it does nothing.
     */
    private void closeKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An exception anywhere in this block skips the rest of its setup; only the refresh
        // listener after it is attached regardless.
        try {

                tv_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a share screen in the messaging app named by the package below,
                        // addressed to a fixed contact id; if that app is absent, startActivity
                        // throws and the catch shows the exception text in a toast.
                        try {
                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                            i.setAction(Intent.ACTION_SEND);
                            i.setType("text/plain");
                            i.putExtra(Intent.EXTRA_TEXT, "");
                            i.putExtra("jid", "910000000000" + "@s.whatsapp.net");
                            i.setPackage("com.whatsapp");
                            activity.startActivity(i);
                        } catch (Exception e) {
                            Toast.makeText(activity, "Error/n" + e.toString(), Toast.LENGTH_SHORT).show();

                        }
                    }
                });

            btn_refer_fav_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Shares an invitation text ending in the app's store link through a
                        // chooser, so the user picks which app sends it.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        String shareMessage= "\nBring your shop online on EPIMART to let me place orders at my convenience..\n Download Now: ";
                        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.ixrono.mart" + "\n\n";
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        startActivity(Intent.createChooser(sendIntent, "choose one"));

                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // The keyboard's search action runs the same trimmed search as the search icon.
            et_search.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                // Returning false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = textView.getText().toString().trim();
                    search(s);
                }
                return false;
            });
            et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On gaining focus it measures the keyboard at that instant, using the
                    // fragment's own view from onViewCreated; bottom navigation is hidden only if
                    // the keyboard already measures as shown, and is shown again whenever focus is
                    // lost.
                    if (hasFocus) {
                        if (isKeyboardShown(view)) {
                            if (getActivity() instanceof MainActivity) {
                                mainActivity.bottomNavigationView.setVisibility(View.GONE);
                            }
                        } else {
                            if (getActivity() instanceof MainActivity) {
                                mainActivity.bottomNavigationView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (getActivity() instanceof MainActivity) {
                            mainActivity.bottomNavigationView.setVisibility(View.VISIBLE);
                        }
                    }
                }

            });

            iv_dosearch.setOnClickListener(v -> {
                String s = et_search.getText().toString().trim();
                search(s);

            });
            iv_cancelsearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof MainActivity) {
                        mainActivity.bottomNavigationView.setVisibility(View.VISIBLE);
                    }
                    // Clears the query and swaps the search container back for the normal shop
                    // layout.
                    et_search.setText("");
                    ll_near_shop.setVisibility(View.GONE);
                    ll_shop_layout.setVisibility(View.VISIBLE);
                    getChildFragmentManager().popBackStack();
                    iv_cancelsearch.setVisibility(View.GONE);
                    iv_dosearch.setVisibility(View.VISIBLE);
                    // Stops the search service only if this fragment started it, then resets the
                    // flag so the next search starts it again.
                    if (isServiceStarted) {
                        context.getApplicationContext().stopService(searchService);
                        isServiceStarted = false;
                    }
                }
            });

            // The stored shop latitude decides the first step: load at once; else use the device
            // location if permission is held; else ask for a place on the map screen with request
            // code 100 and show the empty state until onActivityResult reloads.
            if (!PrefManager.getString(context, "ShopLatitude").equals("")){
                getBazarData();
            } else {
                if (LocationUtil.checkLocationPermissions(getActivity().getApplicationContext())) {
                    getCurrentLocation();
                } else {
                    Intent i = new Intent(context, MapsActivity.class);
                    i.putExtra("TransferData", "FromStore");
                    startActivityForResult(i, 100);
                    toolbar.setVisibility(View.GONE);
                    carouselView.setVisibility(View.GONE);
                    rv_bazarCategory.setVisibility(View.GONE);
                    rv_bazarShop.setVisibility(View.GONE);
                    tv_no_shop.setVisibility(View.VISIBLE);
                }
            }

            btn_register_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty "shop" preference sends the user to login, marked as coming from
                    // the home page; otherwise they go to shop registration.
                    if (PrefManager.getString(context, "shop") != null && !PrefManager.getString(context, "shop").isEmpty()) {
                        Intent i = new Intent(context, LoginActivity.class);
                        i.putExtra("TransferData", "FromHomePage");
                        startActivity(i);
                    } else {
                        Intent i = new Intent(context, RegisterYourShop.class);
                        startActivity(i);
                    }
                }
            });

            // The become-a-seller banner stays hidden once any "shop" value is stored.
            if (PrefManager.getString(context, "shop") != null && !PrefManager.getString(context, "shop").isEmpty()) {
                rl_become_seller.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refereshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only when coordinates are stored; getBazarData stops the
                // spinner itself as its first step.
                if (!PrefManager.getString(context, "ShopLatitude").equals("")) {
                    getBazarData();
                }
            }
        });

    }

    private void search(String query) {
        // Queries shorter than 3 characters after the callers' trim only show a toast; "ab" stops
        // here, while "abc" goes on to the search.
        if (query.length() < 3) {
            Toast.makeText(getActivity(), "Enter atleast 3 characters", Toast.LENGTH_SHORT).show();
            return;
        }

        if (getActivity() instanceof MainActivity) {
            mainActivity.bottomNavigationView.setVisibility(View.GONE);
        }
        iv_cancelsearch.setVisibility(View.VISIBLE);
        iv_dosearch.setVisibility(View.GONE);
        ll_shop_layout.setVisibility(View.GONE);
        ll_near_shop.setVisibility(View.VISIBLE);
        // The service runs on the application context, so it is not bound to this activity's
        // lifetime.
        if (!isServiceStarted) {
            searchService = new Intent(context.getApplicationContext(), SearchService.class);
            context.getApplicationContext().startService(searchService);
            isServiceStarted = true;
        }
        // The search fragment is handed the shop list now shown, which after a category tap is
        // that category's list rather than every shop.
        SearchBazarFragment searchFragment = new SearchBazarFragment(query, bazarShopPOJOS);
        Bundle args = new Bundle();
        args.putSerializable("TransferData", "FromNearShop");
        searchFragment.setArguments(args);
        // replace puts the search fragment into the ll_near_shop container, removing any earlier
        // search fragment there.
        getChildFragmentManager().beginTransaction().replace(R.id.ll_near_shop, searchFragment).commit();
        closeKeyboard();
    }

    // Treats the keyboard as shown when the visible frame is more than 128dp shorter than the view
    private boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 128;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        // With density 2.75 the threshold is 128 × 2.75 = 352 px, so a 900 px gap between the
        // view's bottom and the visible frame counts as shown, while a 40 px gap does not.
        boolean isKeyboardShown = heightDiff > softKeyboardHeight * dm.density;
        Log.d("MyShopLog","isKeyboardShown ? " + isKeyboardShown + ", heightDiff:" + heightDiff + ", density:" + dm.density + "root view height:" + rootView.getHeight() + ", rect:" + r);
        return isKeyboardShown;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the host activity's window so the keyboard neither resizes nor pans the layout; the
        // mode stays on that window after this fragment leaves.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

    }

    public void getBazarData() {
        try {
            // Any pull-to-refresh spinner stops at once; the progress dialog shows the wait
            // instead and is dismissed in both callbacks.
            refereshLayout.setRefreshing(false);
            ACProgressFlower dialog = new ACProgressFlower.Builder(getActivity())
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
            // Coordinates go in as the strings stored in preferences, for example
            // latitude=12.9&longitude=77.6, and the user id is added unless the skip flag reads
            // "skip".
            String url = "api/bazar/front?latitude=" + PrefManager.getString(context, "ShopLatitude") + "&longitude=" + PrefManager.getString(context, "ShopLongitude");
            if (!PrefManager.getSkipClcik(context).equals("skip")) {
                String loggedUserId = PrefManager.getString(context, "userId");
                url += ("&user_id=" + loggedUserId);
            }
            Call<BazarHomePOJO> call = ApiExecutor.getApiService().getBazarData(url);
            // Retrofit runs the call in the background and delivers both callbacks on the main
            // thread, so they update views directly.
            call.enqueue(new Callback<BazarHomePOJO>() {
                @Override
                public void onResponse(@NonNull Call<BazarHomePOJO> call, @NonNull Response<BazarHomePOJO> response) {
                    dialog.dismiss();
                    // A body with its error flag set still counts here: the carousel is set up
                    // first, and only then is the empty state shown.
                    if (response.isSuccessful() && response.body() != null) {
                        boolean success = !response.body().getError();
                        List<BazarShopPOJO> bazarShop = response.body().bazarShopPOJOS;
                        // One carousel page, so only position 0 is ever bound: the first banner,
                        // or sampleImages[0] when none has arrived.
                        carouselView.setPageCount(1);
                        // Both branches set the same listener; which image it binds depends only
                        // on topBanners.
                        if (response.body().top_banners != null && response.body().top_banners.size() > 0) {
                            Log.d("TestLogger", "NearShop:SetImageListner");
                            topBanners = response.body().top_banners;
                            carouselView.setImageListener(imageListener);
                        } else {
                            carouselView.setImageListener(imageListener);
                        }
                        carouselView.setImageClickListener(new ImageClickListener() {
                            @Override
                            public void onClick(int position) {
                                // A tap routes by which ids are filled: a product id opens product
                                // detail; else a model or brand id opens that seller's product
                                // list; else the category's product list. A null id field throws
                                // inside the try, so the tap does nothing.
                                if (topBanners != null && topBanners.size() > 0) {
                                    try {
                                        String shopId = topBanners.get(position).seller_id;
                                        String catId = topBanners.get(position).productCategory;
                                        String brandId = topBanners.get(position).productBrand;
                                        String modelId = topBanners.get(position).productModel;
                                        String productId = topBanners.get(position).product;
                                        CategoryPOJO categoryPOJO = new CategoryPOJO();
                                        categoryPOJO.categoryId = catId;
                                        if (!productId.equalsIgnoreCase("")) {
                                            Intent i = new Intent(activity, ProductDetailActivity.class);
                                            i.putExtra("product_id", productId);
                                            i.putExtra("shop_id", shopId);
                                            i.putExtra("category_id", catId);
                                            startActivity(i);
                                        } else if (!modelId.equalsIgnoreCase("") || !brandId.equalsIgnoreCase("")) {
                                            // The seller id reaches the next screen through a
                                            // static field on ViewShopProductsActivity, not
                                            // through the intent.
                                            ViewShopProductsActivity.sellerId = shopId;
                                            Intent i = new Intent(activity, ProductListActivity.class);
                                            i.putExtra("TransferData", categoryPOJO);
                                            i.putExtra("TransferAnotherData", "FromStore");
                                            startActivity(i);
                                        } else {
                                            Intent i = new Intent(activity, ProductsByCategory.class);
                                            i.putExtra("TransferData", categoryPOJO);
                                            startActivity(i);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        // Empties the current list first; with the error flag set it stays empty
                        // while the empty state shows.
                        bazarShopPOJOS.clear();
                        if (success) {
                            // A fresh list is built from the server's shops and sorted by distance
                            // before any adapter sees it.
                            bazarShopPOJOS = new ArrayList<>(bazarShop);
                            Collections.sort(bazarShopPOJOS, new BazarShopDistanceComparator());
                            bazarCategoryPOJOS = new ArrayList<>(response.body().bazarCategoryPOJOS);
                            // This copy is taken before empty categories are pruned, so it keeps
                            // them, with an "All" entry at index 0 holding every sorted shop.
                            allBazarCategoryPOJOS=new ArrayList<>(bazarCategoryPOJOS);
                            allBazarCategoryPOJOS.add(0,new BazarCategoryPOJO("","All",0,"","",bazarShopPOJOS));
                            // Index 0 is the server's "All" entry, sorted like the rest; it is
                            // empty, and removed, only when every category is. After a removal, i
                            // is stepped back because the next category has shifted into slot i.
                            for (int i=0;i<bazarCategoryPOJOS.size();i++) {
                                if (bazarCategoryPOJOS.get(i).bazarShopPOJOS==null||bazarCategoryPOJOS.get(i).bazarShopPOJOS.size()==0){
                                    bazarCategoryPOJOS.remove(i);
                                    i-=1;
                                } else {
                                    Collections.sort(bazarCategoryPOJOS.get(i).bazarShopPOJOS, new BazarShopDistanceComparator2());
                                }
                            }
                            // The adapter gets the pruned list and this fragment as its click
                            // listener, then the full sorted shop list is drawn.
                            BazarCategoryAdapter categoryAdapter = new BazarCategoryAdapter(context, bazarCategoryPOJOS, NearShopFragment.this);
                            rv_bazarCategory.setAdapter(categoryAdapter);
                            setDataInAdapter();

                        } else {
                            toolbar.setVisibility(View.GONE);
                            carouselView.setVisibility(View.GONE);
                            rv_bazarCategory.setVisibility(View.GONE);
                            rv_bazarShop.setVisibility(View.GONE);
                            tv_no_shop.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-2xx status or empty body hides the header parts and shows the
                        // no-shop view.
                        refereshLayout.setRefreshing(false);
                                                toolbar.setVisibility(View.GONE);
                                                carouselView.setVisibility(View.GONE);
                                                rv_bazarCategory.setVisibility(View.GONE);
                                                rv_bazarShop.setVisibility(View.GONE);
                                                tv_no_shop.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BazarHomePOJO> call, @NonNull Throwable t) {
                    // A network failure shows the same empty state as an error response.
                    dialog.dismiss();
                    toolbar.setVisibility(View.GONE);
                    carouselView.setVisibility(View.GONE);
                    rv_bazarCategory.setVisibility(View.GONE);
                    rv_bazarShop.setVisibility(View.GONE);
                    tv_no_shop.setVisibility(View.VISIBLE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter on every call. An empty list hides the header parts. A non-empty list
     * shows them again.
     */
    final void setDataInAdapter() {
        // The adapter wraps the bazarShopPOJOS object current at this call; a later reassignment
        // of the field is not shown until this runs again.
        BazarShopAdapter bazarShopAdapter = new BazarShopAdapter(context, bazarShopPOJOS);
        rv_bazarShop.setAdapter(bazarShopAdapter);
        if (bazarShopPOJOS.size() == 0) {
            toolbar.setVisibility(View.GONE);
            carouselView.setVisibility(View.GONE);
            rv_bazarCategory.setVisibility(View.GONE);
            rv_bazarShop.setVisibility(View.GONE);
            tv_no_shop.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            carouselView.setVisibility(View.VISIBLE);
            rv_bazarCategory.setVisibility(View.VISIBLE);
            rv_bazarShop.setVisibility(View.VISIBLE);
            tv_no_shop.setVisibility(View.GONE);
        }

    }

    FusedLocationProviderClient fusedLocationClient;
    public static final int REQUEST_CHECK_SETTINGS = 0x1;
    /**
     * 1000 * 2 evaluates to 2000 and FASTEST_INTERVAL to 2000 / 2 = 1000; both are static and not
     * final, so they can be reassigned.
     */
    public static int UPDATE_INTERVAL = (1000 * 2);
    public static int FASTEST_INTERVAL = 2000 / 2;
    private LocationManager locationManager;
    private LocationRequest locationRequest;
    private Location lastLocation;
    LocationCallback locationCallback;

    private void getCurrentLocation() {
        // Asks the fused provider for its cached last location only, without requesting a fresh
        // fix; when none is cached the result is null and the map screen opens instead.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        fusedLocationClient.getLastLocation().addOnCompleteListener(
                        getActivity(),
                        task -> {
                            if (task.isSuccessful() && task.getResult() != null) {
                                lastLocation = task.getResult();
                                loadBazaarWithLocation(lastLocation);
                            } else {
                                Log.w("MyShopLog", "getLastLocation:exception", task.getException());
                                Intent i = new Intent(context, MapsActivity.class);
                                i.putExtra("TransferData", "FromStore");
                                startActivityForResult(i, 100);
                            }
                        });

    }


    /**
     * Reads the lastLocation field, not its argument; the caller sets both to the same object. It
     * saves the coordinates to preferences and the static fields, then reverse-geocodes one
     * address for the header.
     */
    private final void loadBazaarWithLocation(Location location) {
        if (lastLocation == null) return;
        latitude = lastLocation.getLatitude();
        longitude = lastLocation.getLongitude();
        // Saved as text by string concatenation, so 12.97 becomes "12.97"; getBazarData puts these
        // strings straight into its URL.
        PrefManager.setString(context, "ShopLatitude", latitude+"");
        PrefManager.setString(context, "ShopLongitude", longitude+"");

        Log.e("MYLOCATIONN", "latitude=" + latitude + ",longitude=" + longitude);
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());

        try {
            List<Address> addressList = geocoder.getFromLocation(latitude.doubleValue(), longitude.doubleValue(), 1);
            // ShopLatitude was just written, so a non-empty geocoder result always reaches
            // getBazarData; an empty result or a geocoder exception leaves the coordinates saved
            // but loads no data.
            if (!addressList.isEmpty()) {
                String displayAddress = LocationUtil.bazaarDisplayLocation(addressList.get(0));
                mainActivity.tv_address.setText(displayAddress);
                PrefManager.setString(context, "LocationAddress", displayAddress);
                if (!PrefManager.getString(context, "ShopLatitude").equals("")) {
                    getBazarData();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 reloads; the header takes the address saved in
        // preferences and getBazarData reads the saved coordinates.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mainActivity.tv_address.setText(PrefManager.getString(context, "LocationAddress"));
            getBazarData();
        }
    }

    interface callOnManualLocationChange {
    }

    /**
     * The category tapped last; static, so it outlives this fragment instance.
     */
    public static BazarCategoryPOJO selectedBazarCategory;

    @Override
    public void onCategoryClick(int position) {
        // The position indexes the pruned list the adapter was given; the shop field is then
        // pointed at that category's own list, not a copy, and the shop list is redrawn from it.
        selectedBazarCategory=bazarCategoryPOJOS.get(position);
        bazarShopPOJOS = bazarCategoryPOJOS.get(position).bazarShopPOJOS;
        setDataInAdapter();
        if (rv_bazarCategory.getAdapter() != null) {
            // Rebinds every category item after the selection changes.
            rv_bazarCategory.getAdapter().notifyDataSetChanged();
        }
    }

    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            // The image path is a base address plus bannerImage with spaces encoded, so "summer
            // sale.png" becomes "summer%20sale.png"; disk and memory caches are both bypassed, so
            // every bind downloads the image again.
            if (topBanners != null && topBanners.size() > 0) {
                RequestOptions requestOptions = new RequestOptions();
                Glide.with(context).setDefaultRequestOptions(requestOptions).load("https://storefront.example/" + topBanners.get(position).bannerImage.replace(" ",
                        "%20")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);
            } else {
                imageView.setImageResource(sampleImages[position]);
            }
        }

    };

    /**
     * Orders shops by the natural ordering of their distance field, ascending; a shop with a null
     * distance throws NullPointerException when it is the left operand.
     */
    static class BazarShopDistanceComparator implements Comparator<BazarShopPOJO> {
        @Override
        public int compare(BazarShopPOJO x, BazarShopPOJO y) {
            return x.distance.compareTo(y.distance);
        }
    }

    /**
     * Same ordering as BazarShopDistanceComparator, applied to each category's own shop list.
     */
    static class BazarShopDistanceComparator2 implements Comparator<BazarShopPOJO> {
        @Override
        public int compare(BazarShopPOJO x, BazarShopPOJO y) {
            return x.distance.compareTo(y.distance);
        }
    }
}
