package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixrono.mart.Activities.ChooseLanguage;
import com.ixrono.mart.Activities.LoginActivity;
import com.ixrono.mart.Activities.Splash;
import com.ixrono.mart.Intro.MyIntro;
import com.ixrono.mart.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The rules the start rests on: Splash's routing, the intro shown once, the language kept, sign-in's check. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    /** After the first run: signed out to sign-in, a guest and a signed-in user to the hub. */
    @Test
    public void splashRoutesGuestsAndSignedInUsersToTheHubAndOthersToSignIn() {
        PrefManager.setLanguage(RuntimeEnvironment.getApplication(), "en");
        Robolectric.buildActivity(Splash.class).setup();
        Host.nextStarted(LoginActivity.class);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.click(login, R.id.tv_skip);
        Host.nextStarted(MainActivity.class);
        Robolectric.buildActivity(Splash.class).setup();
        Host.nextStarted(MainActivity.class);

        Host.signIn("Imran");
        assertEquals("", PrefManager.getSkipClcik(RuntimeEnvironment.getApplication()));
        Robolectric.buildActivity(Splash.class).setup();
        Host.nextStarted(MainActivity.class);
    }

    /** A release build writes no request or answer to the device log, the version check's included. */
    @Test
    public void aReleaseBuildLogsNoRequestsOrAnswers() {
        Robolectric.buildActivity(Splash.class).setup();
        Host.nextStarted(ChooseLanguage.class);
        assertTrue(ShadowLog.getLogsForTag("OkHttp").isEmpty());
    }

    /** Skip ends the intro at sign-in, and the intro is not shown again. */
    @Test
    public void introSkipGoesToSignInAndTheIntroIsShownOnce() {
        MyIntro intro = Robolectric.buildActivity(MyIntro.class).setup().get();
        Host.click(intro, R.id.btnSkip);
        Host.nextStarted(LoginActivity.class);
        assertTrue(intro.isFinishing());

        MyIntro again = Robolectric.buildActivity(MyIntro.class).setup().get();
        Host.nextStarted(LoginActivity.class);
        assertTrue(again.isFinishing());
    }

    /** Continue with the language shown (no tap) is a choice too: the next launch skips the first run. */
    @Test
    public void continueWithTheShownLanguageKeepsIt() {
        ChooseLanguage language = Robolectric.buildActivity(ChooseLanguage.class).setup().get();
        Host.click(language, R.id.language_continue_btn);
        Host.nextStarted(MyIntro.class);
        assertEquals("en", PrefManager.getLanguageFirstime(language));

        Robolectric.buildActivity(Splash.class).setup();
        Host.nextStarted(LoginActivity.class);
    }

    /** Sign-in without a mobile number stays on the screen with the field's error. */
    @Test
    public void signInWithoutMobileIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.type(login, R.id.et_name, "Nobody");
        Host.click(login, R.id.btn_login);
        assertEquals("Enter mobile no.", ((EditText) login.findViewById(R.id.et_mobile)).getError().toString());
        Host.waitFor(() -> true);
        assertNull(Host.app().getNextStartedActivity());
        assertNull(PrefManager.GetLoginData(login));
    }
}
