/*
 * Checks the version gate at launch and on each hub resume by first telling the backend which
 * version and forced flag its app-info call should report, then watching for the update
 * AlertDialog and for started Activities. The @After step puts that answer back to 21 and not
 * forced, and clears ForceAppUpgrade.isUpgradeRequired, a static field that would otherwise carry
 * the forced state into later tests in the same JVM.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ixrono.mart.Activities.ChooseLanguage;
import com.ixrono.mart.Activities.Splash;
import com.ixrono.mart.utils.ForceAppUpgrade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Jobs 1 and 13: the version check at launch and the forced upgrade on every resume. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @After
    public void noUpgrade() throws IOException {
        setAppInfo(21, false);
        ForceAppUpgrade.isUpgradeRequired = false;
    }

    /** Job 13 (and job 1's forced branch): the launcher stays on the update dialog, the hub shows it on resume. */
    @Test
    public void forcedUpgradeHoldsTheLauncherAndShowsOnEveryResume() throws IOException {
        // The hub is built while the check still answers not forced, so no dialog shows yet; its
        // resume further down is checked against the forced answer.
        Host.signIn("Usha");
        ActivityController<MainActivity> hub = HubJobsTest.hub();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Version 22, forced: the launcher shows a dialog that cannot be cancelled and starts no
        // Activity, so the user cannot get past it.
        setAppInfo(22, true);
        Robolectric.buildActivity(Splash.class).setup();
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog atLaunch = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New update is available.", shadowOf(atLaunch).getMessage().toString());
        assertFalse(shadowOf(atLaunch).isCancelable());
        assertNull(Host.app().getNextStartedActivity());
        // The positive button opens the app's store page through an ACTION_VIEW intent, and
        // nothing else is started after it.
        atLaunch.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = Host.app().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.ixrono.mart", store.getDataString());
        assertNull(Host.app().getNextStartedActivity());

        // Pausing and resuming the hub brings up a new dialog instance, not the launcher's, so the
        // check runs again on resume rather than once per launch.
        hub.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog onResume = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(atLaunch, onResume);
        assertEquals("New update is available.", shadowOf(onResume).getMessage().toString());
    }

    /** A newer version the server does not force lets the launcher go on. */
    @Test
    public void newerVersionNotForcedLetsTheLauncherGoOn() throws IOException {
        // Version 22, not forced: the launcher goes on to language choice, sets no upgrade flag
        // and shows no dialog.
        setAppInfo(22, false);
        Robolectric.buildActivity(Splash.class).setup();
        Host.nextStarted(ChooseLanguage.class);
        assertFalse(ForceAppUpgrade.isUpgradeRequired);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The backend stand-in's control (stubs/backend.sh): what api/appinfo answers. */
    private static void setAppInfo(int appVersion, boolean isForced) throws IOException {
        // The query string carries both values; the request has an empty body and the answer is
        // only drained.
        URL url = new URL("https://shop-api.example/stub/appinfo?appVersion=" + appVersion + "&isForced=" + isForced);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Closing the empty output stream completes the POST before the response is read.
        connection.getOutputStream().close();
        try (InputStream in = connection.getInputStream()) {
            // A non-200 answer fails the test here, so no scenario runs against an app-info answer
            // other than the one asked for.
            assertEquals(200, connection.getResponseCode());
            while (in.read() != -1) {
                // the answer is not needed
            }
        }
    }
}
