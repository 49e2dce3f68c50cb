package com.ixrono.mart.Activities;

import android.os.Bundle;
import android.widget.TextView;

import com.ixrono.mart.R;

/**
 * Shows the terms of use: PrivacyPolicy's screen, fetching terms_useUrl instead of the policy.
 */
public class TermsOfUseActivity extends PrivacyPolicy {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        privacyUrl = terms_useUrl;
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("Terms of Use");
    }
}
