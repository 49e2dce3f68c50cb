/*
 * Robolectric tests for the rules the hub's jobs rest on. Where an account is needed, a guest is
 * sent to sign-in and a signed-in user gets the screen. Logout asks first, and on yes clears the
 * sign-in data while keeping language and device token. The notification list is empty at first
 * and otherwise puts the newest message first. The tests reuse HubJobsTest's helpers and the
 * shared Host helpers, and add a search for a visible text view to click.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrono.mart.Activities.LoginActivity;
import com.ixrono.mart.Activities.NotificationActivity;
import com.ixrono.mart.BottomFragmentsForBusiness.MyShopNotRegisteredPage;
import com.ixrono.mart.customer_app.activity.OrderListActivity;
import com.ixrono.mart.notifications.MyFirebaseMessagingService;
import com.ixrono.mart.ui.home.HomeFragment;
import com.ixrono.mart.utils.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The rules the hub rests on: guest against signed-in branches, what logout clears and keeps, the notification store. */
@RunWith(RobolectricTestRunner.class)
public class HubRulesTest {

    /**
     * Resets the hub's process-wide statics so no profile from an earlier test leaks in.
     */
    @Before
    public void freshProcess() {
        MainActivity.profilePOJO = null;
        MainActivity.isProfileOpen = false;
    }

    /** A guest is sent to sign-in where an account is needed; a signed-in user gets the screen. */
    @Test
    public void guestIsSentToSignInWhereSignedInUserGetsTheScreen() {
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.click(start, R.id.tv_skip);
        Host.nextStarted(MainActivity.class);
        MainActivity guest = HubJobsTest.hub().get();
        // A guest's drawer button reads "Login", which is what marks the guest branch in this
        // test.
        assertEquals("Login", ((TextView) guest.findViewById(R.id.btn_login_id)).getText().toString());

        // For a guest, the profile tab starts sign-in with TransferData "FromHomePage" and the
        // bottom bar stays on the bazaar.
        Host.click(guest, R.id.nav_profile);
        assertEquals("FromHomePage", Host.nextStarted(LoginActivity.class).getStringExtra("TransferData"));
        assertEquals(R.id.nav_bazaar, guest.bottomNavigationView.getSelectedItemId());
        HubJobsTest.drawerItem(guest, R.id.nav_myorder);
        Host.nextStarted(LoginActivity.class);
        Host.click(guest, R.id.nav_myshop);
        assertTrue(HubJobsTest.tab(guest) instanceof MyShopNotRegisteredPage);
        clickText(guest, "Register your shop");
        Host.nextStarted(LoginActivity.class);
        // A guest's drawer button opens sign-in directly, so no logout confirmation dialog is ever
        // created.
        Host.click(guest, R.id.btn_login_id);
        Host.nextStarted(LoginActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Host.signIn("Deepa");
        MainActivity main = HubJobsTest.hub().get();
        Host.click(main, R.id.nav_profile);
        Fragment profile = HubJobsTest.tab(main);
        assertTrue(profile instanceof HomeFragment);
        // Reselecting the profile tab keeps the same fragment instance instead of building a new
        // one.
        Host.click(main, R.id.nav_profile);
        assertSame(profile, HubJobsTest.tab(main));
        HubJobsTest.drawerItem(main, R.id.nav_myorder);
        Host.nextStarted(OrderListActivity.class);
    }

    /** Logout asks first; "No" keeps the session, "Yes" clears the sign-in but keeps the language and the device token. */
    @Test
    public void logoutClearsTheSignInAndKeepsTheDeviceStores() {
        Context app = RuntimeEnvironment.getApplication();
        // Language and device token are stored before sign-in so the test can check that logout
        // leaves both in place.
        PrefManager.setLanguage(app, "hi");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-kept");
        Host.signIn("Arjun");
        MainActivity main = HubJobsTest.hub().get();
        // Waiting for the cached profile means logout has something to clear.
        Host.waitFor(() -> MainActivity.profilePOJO != null);

        Host.click(main, R.id.btn_login_id);
        // The negative button leaves the hub open and the stored login data unchanged.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertEquals("Arjun", PrefManager.GetLoginData(app).getName());

        Host.click(main, R.id.btn_login_id);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After confirming, login data and the cached profile are gone and userId and CartList
        // read as empty strings, while language "hi" and the stored token remain.
        assertNull(PrefManager.GetLoginData(app));
        assertNull(MainActivity.profilePOJO);
        assertEquals("", PrefManager.getString(app, "userId"));
        assertEquals("", PrefManager.getString(app, "CartList"));
        assertEquals("hi", PrefManager.getLanguage(app));
        assertEquals("token-kept", PrefManager.GetDeviceToken(app));

        // A hub built after logout takes the guest branch.
        MainActivity after = HubJobsTest.hub().get();
        assertEquals("Guest", after.userNameText.getText().toString());
    }

    /** Stored push messages are listed newest first; before any, the list says there are none. */
    @Test
    public void notificationsAreListedNewestFirst() {
        NotificationActivity empty = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertTrue(Host.shown(empty).contains("No notifications yet"));

        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(HubJobsTest.message("Order placed", "Your order is placed"));
        service.onMessageReceived(HubJobsTest.message("Order packed", "Your order is packed"));
        service.onMessageReceived(HubJobsTest.message("Order delivered", "Your order is delivered"));
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        List<String> texts = Host.shown(list);
        // Checking that the newest title is present first keeps an indexOf of -1 from making the
        // order comparisons pass falsely.
        assertTrue(texts.indexOf("Order delivered") >= 0);
        assertTrue(texts.indexOf("Order delivered") < texts.indexOf("Order packed"));
        assertTrue(texts.indexOf("Order packed") < texts.indexOf("Order placed"));
    }

    /**
     * Clicks the first visible text view whose text matches exactly, fails the test if none is
     * found or the click is unhandled, then idles to run what the click posted.
     */
    private static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue(view != null && view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order returning the first match; isShown requires the view and
     * all its ancestors to be visible, and null means no match in the tree.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
