package com.ixrono.mart;

import com.ixrono.mart.Activities.ChooseLanguage;
import com.ixrono.mart.Activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher checks the version with the backend and routes a new user to the first run. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void newUserGoesFromSplashToChooseLanguage() {
        Robolectric.buildActivity(Splash.class).setup();
        Host.follow(ChooseLanguage.class);
    }
}
