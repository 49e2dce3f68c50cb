/*
 * Walks a brand-new user through launch in Robolectric: the launcher, language choice, the
 * three-page intro, sign-in and finally the hub, each screen reached with Host.follow after the
 * previous one acts. The helpers next and show wrap Host calls, so paging the intro waits for the
 * page change and each screen's visible texts are both printed and returned for checks.
 */
package com.ixrono.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixrono.mart.Activities.ChooseLanguage;
import com.ixrono.mart.Activities.LoginActivity;
import com.ixrono.mart.Activities.Splash;
import com.ixrono.mart.Intro.MyIntro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Jobs 1-3 from the launcher: the version check, the first run (language, intro) and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** A new user from the launcher to the hub; each screen prints what it shows. */
    @Test
    public void newUserWalksFromSplashToMainActivity() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        show(splash);

        ChooseLanguage language = Host.follow(ChooseLanguage.class);
        // The launcher is expected to be finishing once the language screen has been started.
        assertTrue(splash.isFinishing());
        show(language);
        Host.click(language, R.id.englishText);
        Host.click(language, R.id.language_continue_btn);

        MyIntro intro = Host.follow(MyIntro.class);
        List<String> page = show(intro);
        assertTrue(page.contains("Shops near you"));
        assertTrue(page.contains("Skip"));
        next(intro);
        assertTrue(show(intro).contains("Order with ease"));
        next(intro);
        page = show(intro);
        assertTrue(page.contains("Sell from your shop"));
        assertTrue(page.contains("Start"));
        // On the last page Skip is hidden but keeps its place (INVISIBLE, not GONE), and Next
        // reads Start, so this click ends the intro.
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.btnSkip).getVisibility());
        Host.click(intro, R.id.btnNext);
        assertTrue(intro.isFinishing());

        LoginActivity login = Host.follow(LoginActivity.class);
        show(login);
        Host.type(login, R.id.et_mobile, Host.newMobile());
        Host.type(login, R.id.et_name, "Lata Devi");
        Host.click(login, R.id.btn_login);

        MainActivity main = Host.follow(MainActivity.class);
        // The name is polled for rather than read at once, since it may not be set when the hub
        // first appears.
        Host.waitFor(() -> main.userNameText.getText().toString().equals("Lata Devi"));
        assertTrue(show(main).contains("Bazaar"));
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer was opened without animation, so its header and menu are already on screen
        // for this read.
        page = show(main);
        assertTrue(page.contains("Lata Devi"));
        assertTrue(page.contains("Logout"));
    }

    /** Next, and the page slides in. */
    private static void next(MyIntro intro) {
        // Running frames after the click lets the page change finish before the next show reads
        // the texts.
        Host.click(intro, R.id.btnNext);
        Host.frames(intro);
    }

    /**
     * The printout only leaves a trace of each screen in the test log; callers assert on the
     * returned list.
     */
    private static List<String> show(Activity activity) {
        List<String> texts = Host.shown(activity);
        System.out.println(activity.getClass().getSimpleName() + " shows " + texts);
        return texts;
    }
}
