/*
 * Fetches the privacy policy once when the screen opens and shows it as formatted HTML in a single
 * TextView. getPrivacy shows a progress flower and sends a Volley GET to privacyUrl with a custom
 * retry policy; the response listener then parses the JSON and fills privacy_text. Both listeners
 * dismiss the flower. A server error flag, a parse error or a network error shows no message, so
 * the screen keeps the text the layout already holds.
 */
package com.ixrono.mart.Activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixrono.mart.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPolicy extends AppCompatActivity {
    public boolean isFirstStart;
    EditText editMobileNo;
    String userLoginUrl = "https://shop-api.example/api/userlogin";
    String privacyUrl = "https://shop-api.example/api/privacy-policy";
    SharedPreferences sharedPreferences;

    public static final String SHARED_PREF = "GreenShop";
    ACProgressFlower acProgressFlower;
    TextView privacy_text;
    String terms_useUrl ="https://shop-api.example/api/term-condition";

    SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
        privacy_text = findViewById(R.id.privacy_text);
        // Called from onCreate, so the request is sent again whenever the activity is recreated,
        // for example on rotation.
        getPrivacy();
    }

    private void getPrivacy() {

        acProgressFlower = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE).themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, privacyUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        acProgressFlower.dismiss();
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // Android's org.json coerces the value to a string, so both a boolean
                            // false and the string "false" pass the check below.
                            String error = jsonObject.getString("error");


                            if (error.equals("false")) {
                                JSONArray policyArray = jsonObject.getJSONArray("privacy_policy");

                                // Each entry overwrites the text set by the one before it, so with
                                // two entries only the second entry's English HTML stays on
                                // screen.
                                for (int i = 0; i < policyArray.length(); i++) {
                                    JSONObject object = policyArray.getJSONObject(i);

                                    String eng_desc = object.getString("english");
                                    String hin_desc = object.getString("hindi");

                                    // FROM_HTML_MODE_COMPACT needs API 24; older devices fall back
                                    // to the one-argument fromHtml.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        privacy_text.setText(Html.fromHtml(eng_desc, Html.FROM_HTML_MODE_COMPACT));
                                    } else {
                                        privacy_text.setText(Html.fromHtml(eng_desc));
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            // A missing key or a malformed body lands here; the flower is already
                            // dismissed, so the screen just keeps its layout text.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No message is shown; the user sees the unchanged layout text.
                acProgressFlower.dismiss();
            }
        });

        // A new request queue is created on each call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The timeout is 50000 ms, which is 50 seconds per attempt. retry throws, so a timeout or
        // an auth error ends in the error listener after one attempt.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            public int getCurrentTimeout() {
                return 50000;
            }

            public int getCurrentRetryCount() {
                return 50000;
            }

            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Takes a View so it can serve as a layout click handler; finishing the activity returns to
     * the previous screen.
     */
    public void back(View view) {
        finish();
    }
}
