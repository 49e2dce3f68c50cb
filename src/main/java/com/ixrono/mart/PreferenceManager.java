package com.ixrono.mart;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers that the intro (MyIntro) was seen. Kept in its own preferences file, so logging out
 * (which clears "GreenShop") does not bring the intro back.
 */
public class PreferenceManager {
    private static final String PREF_NAME = "IntroPref";
    private static final String INTRO_DONE = "IntroDone";
    private final SharedPreferences sharedPreferences;

    public PreferenceManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True once the intro was finished or skipped.
     */
    public boolean checkPrefernce() {
        return sharedPreferences.getBoolean(INTRO_DONE, false);
    }

    public void writePreference() {
        sharedPreferences.edit().putBoolean(INTRO_DONE, true).apply();
    }
}
