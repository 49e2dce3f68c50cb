package com.ixrono.mart.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixrono.mart.BaseActivity;
import com.ixrono.mart.MainActivity;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.ForceAppUpgrade;
import com.ixrono.mart.utils.PrefManager;

/**
 * Launcher. Checks the app version first; when an upgrade is forced it stays on the blocking
 * update dialog, else (also with no answer from the server) it routes: a signed-in user or a guest
 * to MainActivity, a user who never chose a language to ChooseLanguage, anyone else to
 * LoginActivity.
 */
public class Splash extends BaseActivity {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        ForceAppUpgrade.check(context, this);
    }

    @Override
    public void onGetResponse(boolean isUpgradeAvailable) {
        if (isFinishing()) {
            return;
        }
        if (isUpgradeAvailable) {
            super.onGetResponse(true);
        } else {
            openNextScreen();
        }
    }

    private void openNextScreen() {
        Intent intent;
        if ((PrefManager.GetLoginData(context) != null && PrefManager.GetLoginData(context).getUser_id() != null)
                || PrefManager.getSkipClcik(context).equals("skip")) {
            intent = new Intent(context, MainActivity.class);
        } else if (PrefManager.getLanguageFirstime(context).equals("")) {
            // No language stored yet: the first-run chain (language, intro, sign-in).
            intent = new Intent(context, ChooseLanguage.class);
        } else {
            intent = new Intent(context, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
