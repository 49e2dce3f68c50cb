/*
 * Lets the user pick English or Hindi, highlighting the chosen card and applying that locale to
 * the app's resources. On open it reads the saved choice through PrefManager and applies it
 * without restarting. A tap clears isFirstCome first, so setLocale then restarts into
 * MainActivity. The choice is kept in two stores: setLocale's own preferences file and
 * PrefManager.
 */
package com.ixrono.mart.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrono.mart.MainActivity;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.PrefManager;

import java.util.Locale;

public class LanguageActivity extends AppCompatActivity {

    TextView englishCard, hindiCard;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * The preferences file setLocale saves the language in.
     */
    public static final String SHARED_PREF = "C&N";
    /**
     * True only until the first tap; while it is true setLocale applies the locale without
     * restarting, which keeps the call made from onCreate from leaving this screen.
     */
    Boolean isFirstCome = true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        englishCard = findViewById(R.id.englishText);
        hindiCard = findViewById(R.id.hindiText);

        englishCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.englishText) {
                    isFirstCome = false;
                    setLocale("en");
                    // setLocale runs before this save, but startActivity and finishAffinity only
                    // schedule the switch, so this line still runs within the same click.
                    PrefManager.setLanguage(LanguageActivity.this, "en");
                    englishCard.setTextColor(getResources().getColor(R.color.colorPrimary));
                    hindiCard.setTextColor(Color.GRAY);
                    englishCard.setBackgroundResource(R.drawable.shape_border);
                    hindiCard.setBackgroundResource(R.drawable.shape_border1);

                }
            }
        });

        hindiCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.hindiText) {
                    isFirstCome = false;
                    setLocale("hi");
                    PrefManager.setLanguage(LanguageActivity.this, "hi");
                    hindiCard.setTextColor(getResources().getColor(R.color.colorPrimary));
                    englishCard.setTextColor(Color.GRAY);
                    hindiCard.setBackgroundResource(R.drawable.shape_border);
                    englishCard.setBackgroundResource(R.drawable.shape_border1);

                }
            }
        });


        // Any stored value other than "en" selects the Hindi card and locale.
        if (PrefManager.getLanguage(this).equals("en")){
            setLocale("en");
            englishCard.setTextColor(getResources().getColor(R.color.colorPrimary));
            hindiCard.setTextColor(Color.GRAY);
            englishCard.setBackgroundResource(R.drawable.shape_border);
            hindiCard.setBackgroundResource(R.drawable.shape_border1);
        }else {
            setLocale("hi");
            hindiCard.setTextColor(getResources().getColor(R.color.colorPrimary));
            englishCard.setTextColor(Color.GRAY);
            hindiCard.setBackgroundResource(R.drawable.shape_border);
            englishCard.setBackgroundResource(R.drawable.shape_border1);

        }

    }

    /**
     * Writes lang under three keys and reads two back; apply updates the in-memory values at once,
     * so both reads return lang. For "hi" the first branch sets the Hindi locale. For "en",
     * savedHindi is "en", so the first test fails and the second sets English. Any other code
     * matches neither branch and leaves the configuration unchanged.
     */
    public void setLocale(String lang) {
        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("hi", lang);
        editor.putString("en", lang);
        editor.putString("lang", lang);
        editor.apply();

        String savedHindi = sharedPreferences.getString("hi", null);
        String savedEnglish = sharedPreferences.getString("en", null);

        if (savedHindi.equals("hi")) {
            Locale locale = new Locale(savedHindi);
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            // The configuration change affects resources loaded afterwards; views already on
            // screen keep the text they were given.
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);

        } else if (savedEnglish.equals("en")) {

            Locale locale = new Locale(savedEnglish);
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);
        }


        // restart the app so the new locale is applied everywhere
        if (!isFirstCome){
            startActivity(new Intent(this, MainActivity.class));
            // finishAffinity closes this activity and those below it in the task that share its
            // affinity, while the newly started MainActivity stays.
            finishAffinity();
        }

    }

}
