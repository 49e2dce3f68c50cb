/*
 * Shows the get_started layout, with no views bound and no logic of its own.
 */
package com.ixrono.mart.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrono.mart.R;

public class GetStarted extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_started);
    }
}
