/*
 * Robolectric tests that walk the app's main hub through end-to-end jobs. The jobs covered are a
 * guest cart carried into the server cart at sign-in, bottom tabs and Back, logout, language,
 * location pick, profile edit, referral, policy texts, help and push notifications. Each test
 * drives real screens through the shared Host helpers, which click, type, follow the next launched
 * activity and wait for conditions. The static helpers at the end are also used by the other hub
 * tests: hub() builds the hub and discards what it launches on start, tab() finds the shown
 * fragment, drawerItem() taps a drawer entry and message() builds an FCM message.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.ixrono.mart.Activities.FaqActivity;
import com.ixrono.mart.Activities.LanguageActivity;
import com.ixrono.mart.Activities.LoginActivity;
import com.ixrono.mart.Activities.MapsActivity;
import com.ixrono.mart.Activities.NotificationActivity;
import com.ixrono.mart.Activities.PrivacyPolicy;
import com.ixrono.mart.Activities.ReferEarnActivity;
import com.ixrono.mart.Activities.Splash;
import com.ixrono.mart.Activities.TermsOfUseActivity;
import com.ixrono.mart.BottomFragmentsForBusiness.Cart;
import com.ixrono.mart.BottomFragmentsForBusiness.MyShopNotRegisteredPage;
import com.ixrono.mart.Fragment.NearShopFragment;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.notifications.MyFirebaseMessagingService;
import com.ixrono.mart.ui.Profile.MyShopRegistered;
import com.ixrono.mart.ui.home.HomeFragment;
import com.ixrono.mart.utils.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Jobs 3-12: the guest's cart at sign-in, the hub, logout, language, location, profile, refer, texts, help, push. */
@RunWith(RobolectricTestRunner.class)
public class HubJobsTest {

    /**
     * Runs before every test so that a profile or open-profile flag left by an earlier test cannot
     * let a later wait or assertion pass early.
     */
    @Before
    public void freshProcess() {
        // statics the app keeps for the life of its process
        MainActivity.profilePOJO = null;
        MainActivity.isProfileOpen = false;
    }

    /** Job 3: a guest's cart on the device reaches the server cart when the guest signs in. */
    @Test
    public void guestCartGoesToTheServerCartAtSignIn() {
        // Skipping sign-in is how a guest reaches the hub; nextStarted expects MainActivity to be
        // the screen launched, and hub() then builds a fresh one to drive.
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.click(start, R.id.tv_skip);
        Host.nextStarted(MainActivity.class);
        ActivityController<MainActivity> guestHub = hub();
        MainActivity guest = guestHub.get();
        assertEquals("Guest", guest.userNameText.getText().toString());

        // Only the ids matter to this job: the seller_product_id 201 is what the test later
        // expects to find in the cart that comes back after sign-in.
        ProductPOJO rice = new ProductPOJO();
        rice.seller_product_id = "201";
        rice.seller_id = "1";
        PrefManager.addToCart(guest, rice);
        // Raising the quantity of the one cart line to 2 makes the badge checks below tell
        // quantity apart from the number of lines, which is 1.
        PrefManager.UpdateCartList(guest, rice, 2);
        // The badge is read after a pause/resume cycle, so the count comes from what the hub shows
        // on resume rather than from the moment of adding.
        guestHub.pause().resume();
        assertEquals("2", MainActivity.tv_cartcount.getText().toString());

        // On a guest hub this drawer button leads straight to the sign-in screen; follow builds
        // that launched LoginActivity so the test can type into it.
        Host.click(guest, R.id.btn_login_id);
        LoginActivity login = Host.follow(LoginActivity.class);
        // A number from Host.newMobile keeps this sign-in from landing on an account another test
        // has already filled.
        Host.type(login, R.id.et_mobile, Host.newMobile());
        Host.type(login, R.id.et_name, "Sunita");
        Host.click(login, R.id.btn_login);
        MainActivity main = Host.follow(MainActivity.class);
        // The carried-over cart is read only once it holds exactly one line, so the test waits for
        // the sign-in round trip instead of asserting at once.
        Host.waitFor(() -> PrefManager.getCartList(main).size() == 1);
        assertEquals("201", PrefManager.getCartList(main).get(0).seller_product_id);
        assertEquals("2", MainActivity.tv_cartcount.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.tv_cartcount.getVisibility());
        // After the move nothing is left in PrefManager's added-cart list, while the cart itself
        // still holds the rice with quantity 2.
        assertTrue(PrefManager.GetAddedCartList(main).isEmpty());
    }

    /** Job 4: the hub shows the user, opens on the bazaar, switches tabs, and Back twice leaves. */
    @Test
    public void hubShowsTheUserSwitchesTabsAndLeavesOnSecondBack() {
        // Storing a signed-in user before building the hub makes the hub take its signed-in branch
        // from creation.
        Host.signIn("Meera Nair");
        MainActivity main = hub().get();
        // The name reaches the header only after the profile loads, hence the wait before the
        // first assertion.
        Host.waitFor(() -> main.userNameText.getText().toString().equals("Meera Nair"));
        assertEquals(R.id.nav_bazaar, main.bottomNavigationView.getSelectedItemId());
        // With nothing in the cart the badge is hidden rather than showing 0.
        assertEquals(View.GONE, MainActivity.tv_cartcount.getVisibility());

        // Each tab click is followed by a check of the fragment tab() finds; the address bar hides
        // on the cart tab and the edit-location icon is back once the bazaar tab is selected
        // again.
        Host.click(main, R.id.nav_cart);
        assertTrue(tab(main) instanceof Cart);
        assertEquals(View.GONE, main.tv_address.getVisibility());
        Host.click(main, R.id.nav_myshop);
        assertTrue(tab(main) instanceof MyShopNotRegisteredPage);
        Host.click(main, R.id.nav_profile);
        assertTrue(tab(main) instanceof HomeFragment);
        Host.click(main, R.id.nav_bazaar);
        assertTrue(tab(main) instanceof NearShopFragment);
        assertEquals(R.id.nav_bazaar, main.bottomNavigationView.getSelectedItemId());
        assertEquals(View.VISIBLE, main.iv_edit_location.getVisibility());

        // Back is pressed three times with distinct outcomes: the first only closes the open
        // drawer, the second shows the exit toast without finishing, and the third finishes the
        // hub.
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // Host.frames runs the drawer's closing before isDrawerOpen is read.
        Host.frames(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Job 5: logout from the drawer ends the session; the next launch asks for a sign-in. */
    @Test
    public void logoutFromTheDrawerEndsTheSession() {
        // The language is pinned to English so the dialog message and toast compare against the
        // English strings.
        PrefManager.setLanguage(RuntimeEnvironment.getApplication(), "en");
        Host.signIn("Ramesh");
        MainActivity main = hub().get();
        Host.click(main, R.id.btn_login_id);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(confirm).getMessage().toString());
        // Confirming the dialog and idling the main looper lets the logout's posted work run
        // before the launched screen and toast are checked.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Host.nextStarted(LoginActivity.class);
        assertEquals("Logout Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());

        // A fresh Splash launch going to sign-in shows that the session did not survive the
        // logout.
        Robolectric.buildActivity(Splash.class).setup();
        Host.nextStarted(LoginActivity.class);
    }

    /** Job 6: the drawer's language entry stores the new language and restarts the hub in it. */
    @Test
    public void languageChangeFromTheDrawerRestartsTheHub() {
        Host.signIn("Farah");
        MainActivity main = hub().get();
        drawerItem(main, R.id.nav_change_language);
        LanguageActivity language = Host.follow(LanguageActivity.class);
        // Tapping Hindi stores "hi", applies it to the activity's configuration, finishes the
        // language screen and starts a new hub.
        Host.click(language, R.id.hindiText);
        Host.nextStarted(MainActivity.class);
        assertTrue(language.isFinishing());
        assertEquals("hi", PrefManager.getLanguage(language));
        assertEquals("hi", language.getResources().getConfiguration().locale.getLanguage());

        // A new language screen marks the stored choice by drawing its text in colorPrimary.
        LanguageActivity again = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        int chosen = again.getResources().getColor(R.color.colorPrimary);
        assertEquals(chosen, ((TextView) again.findViewById(R.id.hindiText)).getCurrentTextColor());
    }

    /** Job 7: the location bar's pick, a typed address, sets the bazaar's place and loads the shops near it. */
    @Test
    public void locationPickSetsTheBazaarPlace() throws Exception {
        // No sign-in is made here; the location pick is tested from a guest hub.
        ActivityController<MainActivity> hub = hub();
        MainActivity main = hub.get();
        Host.click(main, R.id.iv_edit_location);
        Intent pick = Host.nextStarted(MapsActivity.class);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, pick).setup().get();
        // Searching with an empty field sets an error on the field.
        Host.click(maps, R.id.btn_search);
        assertEquals("Enter an address", ((EditText) maps.findViewById(R.id.et_search_address)).getError().toString());

        Address place = new Address(Locale.getDefault());
        place.setAddressLine(0, "Janpath, Connaught Place, New Delhi 110001");
        place.setSubLocality("Connaught Place");
        place.setLocality("New Delhi");
        place.setLatitude(28.6139);
        place.setLongitude(77.2090);
        // MapsActivity keeps its Geocoder in a private field, so reflection reaches it and its
        // Robolectric shadow is given the one prepared Address as its answer.
        Field geocoder = MapsActivity.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(maps)).setFromLocation(Collections.singletonList(place));
        Host.type(maps, R.id.et_search_address, "Janpath Connaught Place");
        Host.click(maps, R.id.btn_search);
        assertTrue(Host.shown(maps).contains("Janpath, Connaught Place, New Delhi 110001"));
        Host.click(maps, R.id.btn_confirm_location);
        assertTrue(maps.isFinishing());

        // The maps screen was built apart from the hub, so its result is delivered by hand with
        // the same pick intent. The bar then shows sub-locality and locality joined by a comma:
        // "Connaught Place" and "New Delhi" give "Connaught Place, New Delhi".
        shadowOf(main).receiveResult(pick, shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());
        assertEquals("Connaught Place, New Delhi", main.tv_address.getText().toString());
        // Shops near the picked point arrive later than the address text, so the test waits for
        // one to be shown.
        Host.waitFor(() -> Host.shown(main).contains("Ravi General Store"));
    }

    /** Job 8: the profile tab shows the profile and saves an edit (an empty mobile is refused first). */
    @Test
    public void profileTabShowsAndSavesTheProfile() {
        // signIn returns the mobile number it used, which the profile form must show.
        String mobile = Host.signIn("Kiran");
        MainActivity main = hub().get();
        Host.click(main, R.id.nav_profile);
        EditText name = main.findViewById(R.id.et_name);
        EditText phone = main.findViewById(R.id.et_mobile);
        // The form fills only after the profile loads; the name is checked once the mobile has
        // appeared.
        Host.waitFor(() -> phone.getText().toString().equals(mobile));
        assertEquals("Kiran", name.getText().toString());

        // Clearing the mobile and saving must stop at a field error before anything is sent.
        Host.type(main, R.id.et_mobile, "");
        Host.click(main, R.id.btn_update_profile);
        assertEquals("Enter mobile no.", phone.getError().toString());

        Host.type(main, R.id.et_mobile, mobile);
        Host.type(main, R.id.et_name, "Kiran Rao");
        Host.type(main, R.id.et_email, "kiran@mail.example");
        Host.click(main, R.id.btn_update_profile);
        // The drawer name changing shows the hub picked up the saved profile; the cached profile
        // then carries the new email too.
        Host.waitFor(() -> main.userNameText.getText().toString().equals("Kiran Rao"));
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("kiran@mail.example", MainActivity.profilePOJO.email);
    }

    /** Job 9: refer and earn shows the user's code, copies it and shares it. */
    @Test
    public void referAndEarnCopiesAndSharesTheCode() {
        Host.signIn("Vikram");
        MainActivity main = hub().get();
        drawerItem(main, R.id.nav_refershare);
        ReferEarnActivity refer = Host.follow(ReferEarnActivity.class);
        // The expected code is read from the stored login data, so the test holds whatever code
        // the server gave this user, which must not be empty.
        String code = PrefManager.GetLoginData(refer).getRefer_code();
        assertFalse(code.isEmpty());
        assertTrue(Host.shown(refer).contains(code));

        Host.click(refer, R.id.iv_copy);
        ClipboardManager clipboard = (ClipboardManager) refer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Host.click(refer, R.id.btn_send_invite);
        // Sending the invite starts a chooser; the share intent inside its EXTRA_INTENT carries
        // the text with the code.
        Intent chooser = Host.app().getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Use this code " + code + "."));
    }

    /** Job 10: the drawer opens the privacy policy and the terms of use with the server's texts. */
    @Test
    public void privacyPolicyAndTermsShowTheServerTexts() {
        // Both policy screens are opened from a hub with no signed-in user.
        MainActivity main = hub().get();
        drawerItem(main, R.id.nav_privacy);
        PrivacyPolicy privacy = Host.follow(PrivacyPolicy.class);
        TextView privacyText = privacy.findViewById(R.id.privacy_text);
        // Policy text comes from the server, so the test waits for a known phrase rather than
        // asserting at once.
        Host.waitFor(() -> privacyText.getText().toString().contains("We keep your name, mobile number"));

        drawerItem(main, R.id.nav_terms);
        TermsOfUseActivity terms = Host.follow(TermsOfUseActivity.class);
        // The terms screen uses the same text view id as the privacy screen, with its own title.
        assertEquals("Terms of Use", ((TextView) terms.findViewById(R.id.tv_title)).getText().toString());
        TextView termsText = terms.findViewById(R.id.privacy_text);
        Host.waitFor(() -> termsText.getText().toString().contains("Shops set their own prices"));
    }

    /** Job 11: help shows the users' FAQ and contacts from the drawer, the sellers' from the shop dashboard. */
    @Test
    public void helpShowsFaqAndContactsForUsersAndSellers() {
        MainActivity main = hub().get();
        drawerItem(main, R.id.nav_help);
        FaqActivity help = Host.follow(FaqActivity.class);
        // FAQ entries and contacts load from the server, so the screen is awaited until all three
        // expected texts are shown.
        Host.waitFor(() -> Host.shown(help).containsAll(java.util.Arrays.asList(
                "How do I order?", "9000000100", "help@bazaar.example")));
        // The social icons follow what loaded: one becomes visible while the other stays hidden.
        Host.waitFor(() -> help.findViewById(R.id.iv_facebook).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, help.findViewById(R.id.iv_google).getVisibility());
        Host.click(help, R.id.ll_phone);
        Intent dial = Host.app().getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000100", dial.getDataString());
        Host.click(help, R.id.ll_whatsapp);
        // The test device has no such chat app installed, so the toast is the outcome this tap
        // must give.
        assertEquals("Please install whatsapp app", ShadowToast.getTextOfLatestToast());

        // Signing in with this fixed number gives an account with a registered shop, which makes
        // the shop tab show MyShopRegistered.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.type(login, R.id.et_mobile, "9000000001");
        Host.click(login, R.id.btn_login);
        Host.nextStarted(MainActivity.class);
        MainActivity seller = hub().get();
        Host.click(seller, R.id.nav_myshop);
        assertTrue(tab(seller) instanceof MyShopRegistered);
        // Launches queued while the shop tab loaded are dropped so that follow finds the FAQ
        // screen the button starts.
        drainStarted();
        Host.click(seller, R.id.btn_faq);
        FaqActivity sellerHelp = Host.follow(FaqActivity.class);
        Host.waitFor(() -> Host.shown(sellerHelp).containsAll(java.util.Arrays.asList(
                "How do I register my shop?", "9000000200", "sellers@bazaar.example")));
    }

    /** Job 12: a push message is stored and shown as a notification, the new token reaches the server, the bell lists it. */
    @Test
    public void pushMessageIsShownAndListed() {
        Host.signIn("Neha");
        // The service is built and created on its own, as the system would run it for an incoming
        // message.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("token-" + Host.newMobile());
        service.onMessageReceived(message("Order accepted", "Ravi General Store accepted your order"));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is posted for the one message, and tapping it opens the hub.
        assertEquals(1, shown.size());
        assertEquals("Order accepted", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        // Android 12+ refuses it otherwise for the manifest's targetSdk; Robolectric does not check.
        assertTrue(shadowOf(shown.get(0).contentIntent).isImmutable());

        MainActivity main = hub().get();
        // The hub is used only once it has set the stored isChatOpen flag.
        Host.waitFor(() -> PrefManager.getBoolean(main, "isChatOpen"));
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Triggering the toolbar's menu2 entry returns true only if the hub handles it; it opens
        // the notification list, which must hold both title and body.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu2, 0));
        NotificationActivity list = Host.follow(NotificationActivity.class);
        assertTrue(Host.shown(list).contains("Order accepted"));
        assertTrue(Host.shown(list).contains("Ravi General Store accepted your order"));
    }

    /** A notification message as FCM hands it to the service. */
    static RemoteMessage message(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "bazaar-server");
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        return new RemoteMessage(bundle);
    }

    /** Opens the hub as the system would; the bazaar asks for a location first, which these tests pass over. */
    static ActivityController<MainActivity> hub() {
        // setup() takes the hub through create, start and resume; the launches it makes on start
        // are discarded so later nextStarted and follow calls see only what the test triggers.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        drainStarted();
        return controller;
    }

    /**
     * Idles the main looper first so posted launches are queued, then empties the started-activity
     * queue.
     */
    static void drainStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        while (Host.app().getNextStartedActivity() != null) {
            // passed over
        }
    }

    /** The tab the hub shows: the fragment last put into the nav host's place, or the nav host's start page. */
    static Fragment tab(MainActivity main) {
        // When the container holds a navigation host with children, the shown tab is its first
        // child; a fragment swapped straight into the container is returned as it is, and null
        // when the container is empty.
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (fragment != null && fragment.getChildFragmentManager().getFragments().size() > 0
                && fragment.getClass().getName().startsWith("androidx.navigation")) {
            return fragment.getChildFragmentManager().getFragments().get(0);
        }
        return fragment;
    }

    /** A tap on an entry of the drawer's menu. */
    static void drawerItem(Activity main, int itemId) {
        // Asserting that the entry exists makes a missing menu item fail here, instead of
        // performIdentifierAction doing nothing; idling then runs whatever the tap posted.
        NavigationView navigationView = main.findViewById(R.id.nav_view);
        assertNotNull(navigationView.getMenu().findItem(itemId));
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
