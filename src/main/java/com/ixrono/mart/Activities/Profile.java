/*
 * Displays the static profile layout; back(View) has the click-handler signature and finishes the
 * activity to go back.
 */
package com.ixrono.mart.Activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrono.mart.R;

public class Profile extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
    }
    public void back(View view) {
        finish();
    }
}
