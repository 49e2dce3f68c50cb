/*
 * Runs the app's main screen: a toolbar, a side drawer and a bottom bar whose tabs swap fragments
 * into the nav host container. onCreate wires the views, creates the order notification channel
 * and, when stored login data has a user id, starts four background requests: one registers the
 * device token, one caches the business profile, one fills the drawer header and one counts the
 * server cart. Tab taps flow through onNavigationItemSelected into loadFragment, and the drawer's
 * profile entry reroutes there through setSelectedItemId. onResume reapplies state that can change
 * while other screens are open: the tab asked for by the launching intent, the profile header and,
 * in skip mode, the locally stored cart count. Shared preferences and PrefManager hold the login,
 * location, shop and cart state these methods read.
 */
package com.ixrono.mart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.ixrono.mart.Activities.AddProduct;
import com.ixrono.mart.Activities.BusinessProfileActivity;
import com.ixrono.mart.Activities.FaqActivity;
import com.ixrono.mart.Activities.LanguageActivity;
import com.ixrono.mart.Activities.LoginActivity;
import com.ixrono.mart.Activities.ManageBanners;
import com.ixrono.mart.Activities.ManageDeliveryAcitivity;
import com.ixrono.mart.Activities.ManageOrderActivity;
import com.ixrono.mart.Activities.ManageProductActivity;
import com.ixrono.mart.Activities.MapsActivity;
import com.ixrono.mart.Activities.MyAddressActivity;
import com.ixrono.mart.Activities.NotificationActivity;
import com.ixrono.mart.Activities.OrderHistoryActivity;
import com.ixrono.mart.Activities.PrivacyPolicy;
import com.ixrono.mart.Activities.ReferEarnActivity;
import com.ixrono.mart.Activities.RegisterYourShop;
import com.ixrono.mart.Activities.TermsOfUseActivity;
import com.ixrono.mart.Activities.subcription.ManageSubcriptionActivity;
import com.ixrono.mart.Activities.subcription.SubcriptionActivity;
import com.ixrono.mart.BottomFragmentsForBusiness.Cart;
import com.ixrono.mart.BottomFragmentsForBusiness.MyShopNotRegisteredPage;
import com.ixrono.mart.Fragment.NearShopFragment;
import com.ixrono.mart.Models.response.BusinessProfilePOJO;
import com.ixrono.mart.Models.response.MySubcriptionPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.ProfilePOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.customer_app.activity.OrderListActivity;
import com.ixrono.mart.ui.Profile.MyShopRegistered;
import com.ixrono.mart.ui.home.HomeFragment;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own bottom bar listener, so every tab tap arrives in
 * onNavigationItemSelected below.
 */
public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Name of the private preferences file opened in onCreate and again in the logout dialog; the
     * shop and userId reads below go to this file.
     */
    public static final String SHARED_PREF = "GreenShop";
    /**
     * True only in the two seconds after a first back press; onBackPressed lets the activity close
     * only while it is set.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Static, so it outlives this instance; while it is true both the drawer and the bottom
     * listener refuse the profile tab, and most other drawer or tab choices reset it to false.
     */
    public static Boolean isProfileOpen = false;
    private AppBarConfiguration mAppBarConfiguration;
    public NavController navController;
    DrawerLayout drawer;
    public ImageView iv_edit_location;
    ImageView iv_logout;
    Toolbar toolbar;
    View navHeader;
    public CircleImageView iv_profile;
    public TextView userNameText, tv_store_id, tv_address;
    String longitude, latitude, address, userId;
    SharedPreferences sharedPreferences;
    public BottomNavigationView bottomNavigationView;
    FragmentManager fm;
    TextView btn_login_id;
    /**
     * Options-menu item captured in onCreateOptionsMenu; it stays null until the menu is inflated,
     * which is why every use checks it first.
     */
    public MenuItem menuItem;
    /**
     * Static copy of the last fetched profile; onResume re-renders the header from it whenever it
     * is non-null, and logout sets it back to null.
     */
    public static ProfilePOJO profilePOJO;
    BusinessProfilePOJO businessProfilePOJO;
    ArrayList<BusinessProfilePOJO> businessProfilePOJOS;
    Activity activity;
    /**
     * Static badge text inside the bottom bar, created in onCreate and updated by getProductList
     * and onResume.
     */
    public static TextView tv_cartcount;
    public Fragment selectedFragment;
    ArrayList<MySubcriptionPOJO> mySubcriptionPOJOS;
    ACProgressFlower acProgressFlower;
    Context context;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        activity = this;
        context = this;
        //Find View By id
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.ic_dashboard);
        actionbar.setDisplayShowTitleEnabled(false);
        drawer = findViewById(R.id.drawer_layout);
        tv_address = findViewById(R.id.tv_address);

        tv_store_id = findViewById(R.id.tv_store_id);

        tv_store_id.setVisibility(View.GONE);
        iv_edit_location = findViewById(R.id.iv_edit_location);
        NavigationView navigationView = findViewById(R.id.nav_view);
        bottomNavigationView = findViewById(R.id.bottom_nav);
        fm = getSupportFragmentManager();
        btn_login_id = findViewById(R.id.btn_login_id);

        iv_logout = findViewById(R.id.iv_logout);
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);


        // Notification channels exist only from API 26; creating a channel whose id already exists
        // only updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("orderchannel", "epimartapp", importance);
            mChannel.setShowBadge(true);
            mChannel.setDescription("");
            AudioAttributes att = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            // The sound is a raw resource addressed through the package name. Android fixes a
            // channel's sound and vibration when the channel is first created, so edits here reach
            // only fresh installs or a new channel id.
            mChannel.setSound(Uri.parse("android.resource://" + getPackageName() + "/raw/longtone"), att);

            mChannel.enableVibration(true);
            // Android reads the pattern as alternating off and on durations in milliseconds: wait
            // 400, then vibrate 400.
            mChannel.setVibrationPattern(new long[]{400, 400});
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }
        userId = sharedPreferences.getString("userId", null);
        latitude = sharedPreferences.getString("latitude", null);
        longitude = sharedPreferences.getString("longitude", null);
        address = sharedPreferences.getString("address", null);

        // Opens the map picker with request code 100; onActivityResult matches that code to
        // refresh the address label and the bazaar list.
        iv_edit_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MapsActivity.class);
                intent.putExtra("TransferData", "FromStore");
                startActivityForResult(intent, 100);
            }
        });

        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        // The nav host starts on the bazaar, so its tab is the one checked at start.
        bottomNavigationView.getMenu().findItem(R.id.nav_bazaar).setChecked(true);
        // The bottom bar's first child is its menu view. The badge goes into the fourth item view
        // (index 3) and the third item (index 2) gets a primary-colour background. These indexes
        // follow menu order, so reordering the menu moves both.
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(3);
        View badge = LayoutInflater.from(this).inflate(R.layout.cart_actionlayout, bottomNavigationMenuView, false);
        tv_cartcount = badge.findViewById(R.id.cartBadge);
        itemView.addView(badge);
        bottomNavigationMenuView.getChildAt(2).setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        //end add bottom cart icon

        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        userId = sharedPreferences.getString("userId", null);

        // The four tab ids are top-level destinations, so on each of them the toolbar shows the
        // drawer icon instead of an up arrow.
        mAppBarConfiguration = new AppBarConfiguration.Builder(R.id.nav_profile, R.id.nav_myshop, R.id.nav_bazaar, R.id.nav_cart)
                .setDrawerLayout(drawer).build();
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(navigationView, navController);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        // Setting this listener replaces the one setupWithNavController installed, so drawer items
        // no longer navigate through navController; each case below starts an activity or switches
        // tab by hand.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                tv_store_id.setVisibility(View.GONE);
                switch (item.getItemId()) {
                    // For a logged-in user the profile entry routes through setSelectedItemId,
                    // which calls onNavigationItemSelected, and that method builds and loads its
                    // own fragment. A guest is sent to login instead.
                    case R.id.nav_profile:
                        drawer.closeDrawers();
                        if (isProfileOpen) {
                            return false;
                        }
                        if (PrefManager.GetLoginData(context) != null && PrefManager.GetLoginData(context).getUser_id() != null) {
                            if (menuItem != null) {
                                menuItem.setVisible(false);
                            }
                            selectedFragment = new HomeFragment();
                            tv_address.setVisibility(View.GONE);
                            iv_edit_location.setVisibility(View.GONE);
                            bottomNavigationView.setItemBackgroundResource(R.drawable.menubackground);
                            bottomNavigationView.setSelectedItemId(R.id.nav_profile);
                        } else {
                            goToLoginPage();
                        }
                        break;


                    case R.id.nav_myorder:
                        isProfileOpen = false;
                        drawer.closeDrawers();
                        if (PrefManager.GetLoginData(context) != null && PrefManager.GetLoginData(context).getUser_id() != null) {
                            startActivity(new Intent(MainActivity.this, OrderListActivity.class));
                        } else {
                            goToLoginPage();
                        }
                        break;
                    case R.id.nav_address:
                        isProfileOpen = false;
                        drawer.closeDrawers();
                        if (PrefManager.GetLoginData(context) != null && PrefManager.GetLoginData(context).getUser_id() != null) {
                            startActivity(new Intent(MainActivity.this, MyAddressActivity.class));
                        } else {
                            goToLoginPage();
                        }
                        break;
                    case R.id.nav_terms:
                        startActivity(new Intent(MainActivity.this, TermsOfUseActivity.class));
                        break;

                    case R.id.nav_change_language:
                        isProfileOpen = false;
                        drawer.closeDrawers();
                        Intent intent = new Intent(MainActivity.this, LanguageActivity.class);
                        intent.putExtra("TransferData", "FromStore");
                        startActivity(intent);
                        break;
                    case R.id.nav_refershare:
                        isProfileOpen = false;
                        drawer.closeDrawers();
                        startActivity(new Intent(MainActivity.this, ReferEarnActivity.class));
                        break;

                    case R.id.nav_help:
                        isProfileOpen = false;
                        drawer.closeDrawers();
                        // These static fields are assigned just before startActivity, and faqClick
                        // assigns the seller paths the same way, so the entry that ran last
                        // decides which pair FaqActivity sees.
                        FaqActivity.FAQ_URL = "https://app-server.example/api/user-faq";
                        FaqActivity.CONTACT_URL = "https://app-server.example/api/user-contact";
                        startActivity(new Intent(MainActivity.this, FaqActivity.class));
                        break;

                    case R.id.nav_privacy:
                        isProfileOpen = false;
                        drawer.closeDrawers();
                        startActivity(new Intent(MainActivity.this, PrivacyPolicy.class));
                        break;
                }
                // Returning true marks the drawer item as selected; only the refused profile case
                // returns false.
                return true;
            }
        });
        // Reapplied after setupActionBarWithNavController installs its own drawer indicator, so
        // the dashboard icon is the one shown.
        getSupportActionBar().setHomeButtonEnabled(true); //for back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//for back button
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_dashboard);
        bottomNavigationView.findViewById(R.id.nav_bazaar);
        navHeader = navigationView.getHeaderView(0);

        userNameText = navHeader.findViewById(R.id.textView);
        iv_profile = navHeader.findViewById(R.id.imageView);

        // Logged in means stored login data with a non-null user id, the same test used throughout
        // this class. Guests get a Guest label and a flipped, tinted logout icon, and logout sends
        // them to the login page.
        if (PrefManager.GetLoginData(context) != null && PrefManager.GetLoginData(context).getUser_id() != null) {
            updateTokenToServer();

            getBussinessProfile();

            getProfileData();
            getProductList();
        } else {
            userNameText.setText("Guest");
            btn_login_id.setText("Login");
            iv_logout.setRotation(180);
            // setImageTintList needs API 21; on older versions the icon keeps its default tint.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                iv_logout.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            }


        }

    }

    /**
     * Sends the device token and stored user id as query parameters of a POST; isChatOpen is
     * stored as true only when the body reports no error. HTTP errors and failures are ignored, so
     * the flag keeps its previous value.
     */
    private void updateTokenToServer() {

        String url = "api/device-register?device_type=" + "Android" + "&device_id=" + PrefManager.GetDeviceToken(context)
                + "&user_id=" + PrefManager.getString(context, "userId");

        ApiExecutor.getApiService().postData(url).enqueue(new Callback<ShopRegResponse>() {
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                // The body is logged before the success check, so an unsuccessful response logs
                // the text null.
                Log.e(TAG, new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    if (!response.body().getError()) {
                        PrefManager.setBoolean(context, "isChatOpen", true);
                    }

                }

            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Every guest path ends here, with TransferData set to FromHomePage on the launch intent.
     */
    private void goToLoginPage() {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("TransferData", "FromHomePage");
        startActivity(intent);
    }

    /**
     * Fetches the profile for the stored user id and keeps only the first entry: it is saved
     * through PrefManager and pushed to the drawer header. An error flag or empty list leaves the
     * header unchanged, and any exception in the handler, such as a null body, is caught and
     * printed.
     */
    private void getProfileData() {

        ApiExecutor.getApiService().getProfile("api/my-profile?user-id=" + PrefManager.getString(context, "userId")).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                try {
                    if (response.isSuccessful()) {
                        if (!response.body().getError()) {
                            if (response.body().getProfilePOJO() != null && response.body().getProfilePOJO().size() > 0) {
                                profilePOJO = response.body().getProfilePOJO().get(0);
                                PrefManager.SaveProfileData(context, profilePOJO);
                                setProfileData();
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {

            }
        });

    }

    /**
     * Picks the header label by falling back from name to email to mobile. When all three are null
     * the label keeps whatever text it already had, and any exception is caught and printed.
     */
    private void setProfileData() {


        try {
            if (profilePOJO.name == null) {
                if (profilePOJO.email != null) {
                    UtilityFunction.checkTextViewSetValue(profilePOJO.email, userNameText);
                } else if (profilePOJO.mobile != null) {
                    UtilityFunction.checkTextViewSetValue(profilePOJO.mobile, userNameText);
                }

            } else {
                UtilityFunction.checkTextViewSetValue(profilePOJO.name, userNameText);
            }

            // A label of 16 or more characters drops to 12sp; one of exactly 15 keeps the layout
            // size.
            if (userNameText.getText().toString().length() > 15) {
                userNameText.setTextSize(12);//if name greater than 15 then decrease text size
            }
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.product_placeholder);
            options.error(R.drawable.product_placeholder);
            // Spaces in the stored image path are escaped before it is appended to the server
            // base, so uploads/my photo.jpg becomes uploads/my%20photo.jpg. The placeholder shows
            // while loading and on error, and ALL caches both the source and the resized image on
            // disk.
            if (profilePOJO.image != null) {
                //profile photo
                Glide.with(context).setDefaultRequestOptions(options).load("https://app-server.example/" + profilePOJO.image.replace(" ", "%20")).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_profile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Handling the navigation
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            // Replaces the nav host container's contents directly, bypassing navController. A null
            // fragment is not loaded, and the false return keeps the bottom bar from selecting the
            // tapped tab.
            getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Kept for the tab handlers, which show this item only on the bazaar tab.
        menuItem = menu.findItem(R.id.menu2);
        return true;

    }

    /**
     * At a top-level destination navigateUp opens the drawer; elsewhere it pops the nav back
     * stack, and the default up handling runs only if neither applies.
     */
    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Navigates to a destination whose id equals the menu item's id; items with no such
        // destination fall through to the default handling.
        return NavigationUI.onNavDestinationSelected(item, navController)
                || super.onOptionsItemSelected(item);
    }

    /**
     * This and the other public methods taking a View have the signature a layout onClick
     * attribute needs.
     */
    public void nav_back_press(View view) {
        drawer.closeDrawers();
    }

    /**
     * In skip mode, registering a shop sends the user to login first.
     */
    public void register_shop_listener(View view) {

        if (PrefManager.getSkipClcik(context).equals("skip")) {
            goToLoginPage();

        } else {
            Intent i = new Intent(MainActivity.this, RegisterYourShop.class);
            startActivity(i);
        }
    }

    /**
     * Each tap clears selectedFragment first. A case that sets nothing, such as a guest tapping
     * the profile tab, ends with loadFragment(null) and returns false, leaving the previous tab
     * selected; an already open profile returns false directly.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        selectedFragment = null;
        tv_store_id.setVisibility(View.GONE);
        switch (item.getItemId()) {
            case R.id.nav_profile:
                if (isProfileOpen) {
                    return false;
                }
                if (PrefManager.GetLoginData(context) != null && PrefManager.GetLoginData(context).getUser_id() != null) {
                    if (menuItem != null) {
                        menuItem.setVisible(false);
                    }
                    selectedFragment = new HomeFragment();
                    tv_address.setVisibility(View.GONE);
                    iv_edit_location.setVisibility(View.GONE);
                    bottomNavigationView.setItemBackgroundResource(R.drawable.menubackground);

                } else {
                    goToLoginPage();
                }

                break;
            case R.id.nav_myshop:
                isProfileOpen = false;
                if (menuItem != null) {
                    menuItem.setVisible(false);
                }
                if (PrefManager.GetLoginData(context) != null && PrefManager.GetLoginData(context).getUser_id() != null) {

                    // A non-empty shop preference picks the registered-shop page; a missing or
                    // empty one picks the sign-up page.
                    if (sharedPreferences.getString("shop", "") != null && !sharedPreferences.getString("shop", "").isEmpty()) {
                        selectedFragment = new MyShopRegistered();

                    } else {
                        selectedFragment = new MyShopNotRegisteredPage();
                    }

                    // The cached business profile supplies the shop name, shown bold at 16sp in
                    // the address label. A failure to read it is printed and the previous text
                    // stays.
                    try {
                        if (PrefManager.GetBusinessProfile(context) != null) {
                            if (PrefManager.GetBusinessProfile(context).shopName != null) {
                                UtilityFunction.checkTextViewSetValue(PrefManager.GetBusinessProfile(context).shopName, tv_address);
                                tv_address.setTextSize(16);
                                tv_address.setTypeface(tv_address.getTypeface(), Typeface.BOLD);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv_address.setVisibility(View.VISIBLE);
                    iv_edit_location.setVisibility(View.GONE);
                    bottomNavigationView.setItemBackgroundResource(R.drawable.menubackground);
                } else {
                    // Guests also get the sign-up page, without the shop-name label changes.
                    selectedFragment = new MyShopNotRegisteredPage();
                }
                break;
            case R.id.nav_bazaar:
                isProfileOpen = false;
                if (menuItem != null) {
                    menuItem.setVisible(true);
                }
                tv_address.setVisibility(View.VISIBLE);
                // The shop tab enlarges this label, so the bazaar tab sets it back to 12sp. The
                // stored location address replaces the text only when it is non-empty.
                tv_address.setTextSize(12);
                iv_edit_location.setVisibility(View.VISIBLE);

                if (!PrefManager.getString(context, "LocationAddress").equalsIgnoreCase("")) {
                    tv_address.setText(PrefManager.getString(context, "LocationAddress"));
                }

                selectedFragment = new NearShopFragment();
                bottomNavigationView.setItemBackgroundResource(R.drawable.menubackground);
                break;
            case R.id.nav_cart:
                isProfileOpen = false;
                if (menuItem != null) {
                    menuItem.setVisible(false);
                }
                tv_address.setVisibility(View.GONE);
                iv_edit_location.setVisibility(View.GONE);

                selectedFragment = new Cart();
                toolbar.setTitle(R.string.cart);
                bottomNavigationView.setItemBackgroundResource(R.drawable.menubackground);
                break;

        }
        return loadFragment(selectedFragment);
    }

    /**
     * An open drawer is closed first. Otherwise the first press only shows a toast and arms
     * doubleBackToExitPressedOnce, and a second press within 2000 ms runs the default back
     * handling. For example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms show
     * the toast twice.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isOpen()) {
            drawer.close();
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // Back presses arrive on the main thread, so this Handler posts the reset runnable to
            // the main looper.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * forceUpgrade from the base class runs on every resume. The TransferData extra picks a tab
     * only once: it is removed after use, so coming back from another screen does not switch tabs
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        super.forceUpgrade();
        Log.i(TAG, Lifecycle.Event.ON_RESUME.name());
        //switch to the tab requested by the launching intent
        try {
            if (getIntent().hasExtra("TransferData") && getIntent().getStringExtra("TransferData").equals("ShowCartItem")) {
                // setSelectedItemId goes through onNavigationItemSelected, which loads the cart
                // fragment and adjusts the labels.
                bottomNavigationView.setSelectedItemId(R.id.nav_cart);
                if (menuItem != null) {
                    //this is to hide address layout
                    menuItem.setVisible(false);
                }
                getIntent().removeExtra("TransferData");
            } else if (getIntent().hasExtra("TransferData") && getIntent().getStringExtra("TransferData").equals("ShowMyShop")) {
                bottomNavigationView.setSelectedItemId(R.id.nav_myshop);
                // This runs after the shop tab's own handler, so the label ends up showing the
                // shop preference at 16sp.
                tv_address.setText(PrefManager.getString(getApplicationContext(), "shop"));
                tv_address.setTextSize(16);
                getIntent().removeExtra("TransferData");
            } else if (bottomNavigationView.getSelectedItemId() == R.id.nav_bazaar) {
                tv_address.setText(PrefManager.getString(context, "LocationAddress"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Re-renders the header from the static profile each time the screen comes back into view.
        if (profilePOJO != null) {
            setProfileData();
        }

        // In skip mode the badge comes from the locally stored cart list instead of
        // getProductList. Quantities 2 and 3 show 5 and the badge appears; a missing or empty list
        // shows 0 and hides it.
        if (PrefManager.getSkipClcik(context).equals("skip")) {

            int qty = 0;
            if (PrefManager.GetAddedCartList(context) != null) {
                for (ProductPOJO productPOJO : PrefManager.GetAddedCartList(context)) {
                    qty += productPOJO.cart_quantity;
                }
            }

            tv_cartcount.setText(qty + "");
            if (qty > 0) {
                tv_cartcount.setVisibility(View.VISIBLE);
            } else {
                tv_cartcount.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Fetches the server cart for the stored user id, caches it as JSON under CartList and sets
     * the badge to the summed quantities, hiding it at 0. A null body or cart list throws inside
     * the try, and the badge stays unchanged.
     */
    private void getProductList() {

        ApiExecutor.getApiService().getProductList("api/bazar/cart-view?user-id=" + PrefManager.getString(context, "userId")).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                try {

                    if (response.isSuccessful()) {
                        if (!response.body().getError()) {
                            int qty = 0;
                            ArrayList<ProductPOJO> productPOJOS = response.body().getCart_product();
                            for (ProductPOJO productPOJO : productPOJOS) {
                                qty += productPOJO.cart_quantity;
                            }

                            // Cached before the badge update, so the stored list is the one the
                            // count was computed from.
                            PrefManager.setString(MainActivity.this, "CartList", new Gson().toJson(productPOJOS));

                            tv_cartcount.setText(qty + "");
                            if (qty > 0) {
                                tv_cartcount.setVisibility(View.VISIBLE);
                            } else {
                                tv_cartcount.setVisibility(View.GONE);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {

            }
        });

    }

    /**
     * Guests are sent to login instead of seeing the dialog. Confirming wipes the stored login and
     * profile, sets userId to 0 and clears this activity's preferences file. It then opens login,
     * and finishAffinity finishes this activity and those below it in the task.
     */
    public void logout(View view) {
        if (PrefManager.GetLoginData(context) != null && PrefManager.GetLoginData(context).getUser_id() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Confirm");
            builder.setMessage("Are you sure you want to exit?");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    profilePOJO = null;
                    PrefManager.SaveLoginData(MainActivity.this, null);
                    PrefManager.SaveProfileData(MainActivity.this, null);
                    PrefManager.setString(context, "userId", "0");
                    // SharedPreferences applies clear() before any puts in the same editor,
                    // whatever the call order, so isLogin false survives while every other key in
                    // the file is removed.
                    editor.putString("isLogin", "false");
                    editor.clear();
                    editor.apply();
                    // Starting a new activity
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    Toast.makeText(getApplicationContext(), "Logout Successfully", Toast.LENGTH_SHORT).show();
                    dialog.cancel();
                    dialog.dismiss();
                    finishAffinity();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            goToLoginPage();
        }


    }

    public void add_product(View view) {
        Intent i = new Intent(MainActivity.this, AddProduct.class);
        startActivity(i);
    }

    /**
     * Picks the screen from a static flag on MyShopRegistered, so the choice follows whatever
     * value that field holds at tap time.
     */
    public void manage_subcription(View view) {
        if (MyShopRegistered.hasSubCription) {
            Intent i = new Intent(MainActivity.this, ManageSubcriptionActivity.class);
            startActivity(i);
        } else {
            Intent i = new Intent(MainActivity.this, SubcriptionActivity.class);
            startActivity(i);

        }
    }

    public void manageOrder(View view) {
        Intent i = new Intent(MainActivity.this, ManageOrderActivity.class);
        startActivity(i);


    }

    public void manageDelivery(View view) {
        Intent i = new Intent(MainActivity.this, ManageDeliveryAcitivity.class);
        startActivity(i);

    }

    public void manage_banner(View view) {
        Intent i = new Intent(MainActivity.this, ManageBanners.class);
        startActivity(i);
    }

    public void business_profile(View view) {
        Intent i = new Intent(MainActivity.this, BusinessProfileActivity.class);
        startActivity(i);
    }

    public void orderHistoryClick(View view) {
        startActivity(new Intent(MainActivity.this, OrderHistoryActivity.class));
    }

    public void manageProduct(View view) {
        startActivity(new Intent(MainActivity.this, ManageProductActivity.class));

    }

    public void openBazarPage(View view) {
        bottomNavigationView.setSelectedItemId(R.id.nav_bazaar);

    }

    public void notification(MenuItem item) {
        Intent i = new Intent(MainActivity.this, NotificationActivity.class);
        startActivity(i);

    }

    /**
     * Seller counterpart of the drawer's help entry; the static FAQ fields are overwritten before
     * the activity starts.
     */
    public void faqClick(View view) {
        FaqActivity.FAQ_URL = "https://app-server.example/api/seller-faq";
        FaqActivity.CONTACT_URL = "https://app-server.example/api/seller-contact";
        startActivity(new Intent(MainActivity.this, FaqActivity.class));
    }

    /**
     * Reuses the getProductList call with a business-profile path, and the first entry is cached
     * as JSON under BusinessProfile. An empty list leaves any earlier cache in place, and a null
     * list throws and is caught.
     */
    private void getBussinessProfile() {
        ApiExecutor.getApiService().getProductList("api/seller/business-profile?user-id=" + PrefManager.getString(context, "userId")).enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                try {
                    businessProfilePOJOS = new ArrayList<>();
                    if (response.isSuccessful()) {
                        if (!response.body().getError()) {
                            businessProfilePOJOS = response.body().getBusiness_profile();
                            if (businessProfilePOJOS.size() > 0) {
                                businessProfilePOJO = businessProfilePOJOS.get(0);
                                PrefManager.setString(context, "BusinessProfile", new Gson().toJson(businessProfilePOJO));
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {

            }
        });
    }

    /**
     * Only a successful result from the map picker, request 100, is handled: the label takes the
     * new LocationAddress and the bazaar list is reloaded. The container may be NearShopFragment
     * itself or host it as its first child, as a navigation host does, so both cases are checked
     * before calling getBazarData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                tv_address.setText(PrefManager.getString(context, "LocationAddress"));

                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
                NearShopFragment nearShopFragment = null;
                if (currentFragment instanceof NearShopFragment)
                    nearShopFragment = (NearShopFragment) currentFragment;
                else if (currentFragment.getChildFragmentManager().getFragments()
                        .get(0) instanceof NearShopFragment)
                    nearShopFragment = (NearShopFragment) currentFragment.getChildFragmentManager().getFragments().get(0);

                if (nearShopFragment != null) {
                    nearShopFragment.getBazarData();
                }
            }
        }
    }

    /**
     * This and the lifecycle overrides below it only call super and log the event name under TAG.
     */
    @Override
    protected void onStop() {
        super.onStop();

        Log.i(TAG, Lifecycle.Event.ON_STOP.name());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, Lifecycle.Event.ON_PAUSE.name());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, Lifecycle.Event.ON_DESTROY.name());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, Lifecycle.Event.ON_START.name());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "ON_RESTART");
    }
}
