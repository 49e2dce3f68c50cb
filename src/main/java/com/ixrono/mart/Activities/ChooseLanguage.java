/*
 * Lets the user pick English or Hindi, stores the choice and applies it as the app's resource
 * locale, then routes onward. At startup the highlighted option and locale follow the stored
 * language; tapping an option re-applies the locale, saves it through PrefManager and swaps the
 * highlight. Continue reads a "firstStart" flag from default preferences and opens the intro,
 * returns to the caller, or opens login. setLocale also writes its own keys to the "GreenShop"
 * preferences file.
 */
package com.ixrono.mart.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.ixrono.mart.Intro.MyIntro;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.PrefManager;

import java.util.ArrayList;
import java.util.Locale;

public class ChooseLanguage  extends AppCompatActivity {
    /**
     * Read afresh from default preferences on each Continue tap and defaults to true, so the intro
     * opens until some other code stores false.
     */
    public boolean isFirstStart;
    Button language_continue_btn;
    ArrayList<Integer> selectedItems;
    TextView englishText,hindiText;
    /**Shared Preferences*/
    public static final String SHARED_PREF = "GreenShop";
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_language);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        language_continue_btn = findViewById(R.id.language_continue_btn);
        englishText = findViewById(R.id.englishText);
        hindiText = findViewById(R.id.hindiText);
        selectedItems = new ArrayList<>();
        language_continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language shown when Continue is pressed is the one chosen.
                PrefManager.setLanguage(ChooseLanguage.this, PrefManager.getLanguage(ChooseLanguage.this));
                // This is the default preferences file, separate from the SHARED_PREF file that
                // setLocale writes.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                ChooseLanguage.this.isFirstStart = preferences.getBoolean("firstStart", true);
                if (isFirstStart) {
                    Intent intent = new Intent(ChooseLanguage.this, MyIntro.class);
                    startActivity(intent);
                }else if (getIntent().hasExtra("TransferData")){
                    ChooseLanguage.this.onBackPressed();
                }else{
                    Intent intent = new Intent(ChooseLanguage.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        englishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id check always passes, because this listener is attached only to
                // englishText.
                int id = v.getId();
                if (id == R.id.englishText) {
                    setLocale("en");
                    PrefManager.setLanguage(ChooseLanguage.this, "en");
                    englishText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    hindiText.setTextColor(Color.GRAY);
                    englishText.setBackgroundResource(R.drawable.shape_border);
                    hindiText.setBackgroundResource(R.drawable.shape_border1);
                }
            }
        });
        hindiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.hindiText) {
                    setLocale("hi");
                    PrefManager.setLanguage(ChooseLanguage.this, "hi");
                    hindiText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    englishText.setTextColor(Color.GRAY);
                    hindiText.setBackgroundResource(R.drawable.shape_border);
                    englishText.setBackgroundResource(R.drawable.shape_border1);
                }
            }
        });
        // Any stored value other than "en", including "hi", falls through to the Hindi branch.
        if (PrefManager.getLanguage(ChooseLanguage.this).equals("en")) {
            setLocale("en");
            englishText.setTextColor(getResources().getColor(R.color.colorPrimary));
            hindiText.setTextColor(Color.GRAY);
            englishText.setBackgroundResource(R.drawable.shape_border);
            hindiText.setBackgroundResource(R.drawable.shape_border1);

        } else {
            setLocale("hi");
            hindiText.setTextColor(getResources().getColor(R.color.colorPrimary));
            englishText.setTextColor(Color.GRAY);
            hindiText.setBackgroundResource(R.drawable.shape_border);
            englishText.setBackgroundResource(R.drawable.shape_border1);
        }
    }
    /**
     * Writes the code under three keys in the SHARED_PREF file, then reads it back to choose the
     * locale.
     */
    public void setLocale(String language) {
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Both "hi" and "en" get the same value, so the checks below act as a test of which code
        // was passed.
        editor.putString("hi", language);
        editor.putString("en", language);
        editor.putString("lang", language);
        editor.apply();
        String hi = sharedPreferences.getString("hi", null);
        String en = sharedPreferences.getString("en", null);
        // For "hi" the first branch runs. For "en" the "hi" key holds "en" and fails, so the
        // second runs. For any other code neither runs, and the locale stays unchanged although
        // the keys are saved.
        if (hi.equals("hi")) {
            Locale locale = new Locale(hi);
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            // Only resources looked up after this call use the new locale; text already set on
            // views is not re-read here.
            resources.updateConfiguration(configuration, displayMetrics);
        } else if (en.equals("en")) {
            Locale locale = new Locale(en);
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }

    /**
     * Tag for the lifecycle log lines below, which record each transition by its Lifecycle.Event
     * name.
     */
    private static final String TAG = "ChooseLanguage";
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
        // Lifecycle.Event has no restart constant, so a literal string is logged here.
        Log.i(TAG, "ON_RESTART");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, Lifecycle.Event.ON_RESUME.name());
    }


}
