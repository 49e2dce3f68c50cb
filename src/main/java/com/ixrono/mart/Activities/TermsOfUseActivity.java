package com.ixrono.mart.Activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixrono.mart.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the terms of use, fetched from the server as HTML, in a single text view, the same way
 * PrivacyPolicy shows the policy.
 */
public class TermsOfUseActivity extends AppCompatActivity {
    String terms_useUrl = "https://shop-api.example/api/term-condition";
    ACProgressFlower acProgressFlower;
    TextView terms_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        terms_text = findViewById(R.id.terms_text);
        getTerms();
    }

    private void getTerms() {

        acProgressFlower = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, terms_useUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        acProgressFlower.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");

                            if (error.equals("false")) {
                                JSONArray terms_array = jsonObject.getJSONArray("term_condition");

                                for (int i = 0; i < terms_array.length(); i++) {
                                    JSONObject object = terms_array.getJSONObject(i);

                                    String eng_desc = object.getString("english");

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        terms_text.setText(Html.fromHtml(eng_desc, Html.FROM_HTML_MODE_COMPACT));
                                    } else {
                                        terms_text.setText(Html.fromHtml(eng_desc));
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                acProgressFlower.dismiss();
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Click handler named in the layout. It closes the screen.
     */
    public void back(View view) {
        finish();
    }
}
