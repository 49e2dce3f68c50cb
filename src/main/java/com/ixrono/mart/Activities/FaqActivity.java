/*
 * Builds a help screen from three independent network requests started together at launch: a
 * Retrofit call fills the FAQ list, and two Volley GETs fill the contact rows and the social-media
 * icons. Each request shows its own progress flower and dismisses it from its own callback, so up
 * to three can be on screen at once. The two JSON handlers take only the first element of each
 * array and hand it to a setUp method. That method makes a row or icon visible and attaches a
 * click listener that re-reads the value from the same JSONObject at tap time. Failures end in a
 * toast or a log line.
 */
package com.ixrono.mart.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixrono.mart.Adapters.FaqAdapter;
import com.ixrono.mart.Models.response.FaqPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaqActivity extends BaseActivity {

    RecyclerView rv_faq;

    Context context;
    Activity activity;

    ArrayList<FaqPOJO> faqPOJOS;

    /**
     * Holds only the FAQ request's dialog; the contact and social requests keep theirs in local
     * variables, so dismissing this one leaves the others spinning.
     */
    ACProgressFlower acProgressFlower;

    FaqAdapter faqAdapter;

    /**
     * Read only when the FAQ and contact requests are built during launch, so a value assigned
     * after this screen has started has no effect on it.
     */
    public static String FAQ_URL = "",CONTACT_URL="";


    /**
     * These rows are only ever switched to visible in this class, so a row whose key is absent
     * keeps whatever visibility the layout gives it.
     */
    LinearLayout ll_phone,ll_email,ll_whatsapp;
    TextView tv_phone,tv_email,tv_whatsapp;
    /**
     * The icons follow the same rule, and also keep their laid-out visibility when their value is
     * an empty string.
     */
    ImageView iv_facebook,iv_google,iv_instagram,iv_twitter;

    @Override
    protected int setLayout() {
        return R.layout.activity_faq;
    }

    @Override
    protected void onLanchActivity() {
        activity = this;
        context = this;

        setBackListiner();
        setTitle("How can we help you ?");

        rv_faq = find(R.id.rv_faqs);
        rv_faq.setLayoutManager(new LinearLayoutManager(context));

        ll_phone = find(R.id.ll_phone);
        tv_phone = find(R.id.tv_phone);

        ll_email = find(R.id.ll_email);
        tv_email = find(R.id.tv_email);

        ll_whatsapp = find(R.id.ll_whatsapp);
        tv_whatsapp = find(R.id.tv_whatsapp);

        iv_facebook = find(R.id.iv_facebook);
        iv_google = find(R.id.iv_google);
        iv_instagram = find(R.id.iv_instagram);
        iv_twitter = find(R.id.iv_twitter);


        // The three loads start back to back without waiting on each other and write to separate
        // views, so their callbacks may arrive in any order.
        getFaqList();
        getContactsDetails();
        getSocialDetails();
    }


    /**
     * Loads FAQ entries through the API service's getProductList call, whose ProductHomePOJO
     * carries either seller or user FAQs, and shows them in the recycler. The dialog is kept in
     * the field so both callbacks can reach it.
     */
    private void getFaqList() {
        acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        Call<ProductHomePOJO> call = ApiExecutor.getApiService().getProductList(FAQ_URL);
        call.enqueue(new Callback<ProductHomePOJO>() {
            @Override
            public void onResponse(Call<ProductHomePOJO> call, Response<ProductHomePOJO> response) {
                // Once the screen is destroyed its dialog window is gone, and dismissing it would
                // throw; the same holds in each callback below.
                if (!isDestroyed()) acProgressFlower.dismiss();
                try {
                    faqPOJOS = new ArrayList<>();

                    // isSuccessful is tested first so body() is read only for a 2xx reply; a body
                    // whose error flag is true ends in the same toast as an HTTP failure.
                    if (response.isSuccessful() && !response.body().getError()) {

                        // Seller FAQs win when present, and the user list is used only when the
                        // seller list is null. If both are null, the loop below throws and the
                        // catch shows the same "Try again" toast.
                        if (response.body().getSeller_faqs()!=null){
                            faqPOJOS = response.body().getSeller_faqs();
                        }else {
                            faqPOJOS = response.body().getUser_faq();
                        }


                        // Every entry's isViewAnswer flag is set false before the adapter gets the
                        // list, whatever the parsed objects held.
                        for (FaqPOJO item : faqPOJOS) {
                            item.isViewAnswer = false;
                        }

                        // A new adapter is built for each successful load rather than updating an
                        // existing one.
                        faqAdapter = new FaqAdapter(context, faqPOJOS);
                        rv_faq.setAdapter(faqAdapter);
                    } else {
                        Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Try again", Toast.LENGTH_SHORT).show();
                }
            }

            // Retrofit calls this for transport failures and for bodies it cannot convert; HTTP
            // error statuses go to onResponse instead.
            @Override
            public void onFailure(Call<ProductHomePOJO> call, Throwable t) {
                if (!isDestroyed()) acProgressFlower.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches contact details from CONTACT_URL as raw text and parses them with org.json. The
     * reply is used only when it has an "error" key whose value is false; a missing key counts as
     * an error and is only logged.
     */
    private void getContactsDetails() {

        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();


        StringRequest strRequest=new StringRequest(Request.Method.GET, CONTACT_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Log.e("FaqActivity",s);
                            // Dismissed before parsing, so a malformed body, which throws in the
                            // JSONObject constructor, still closes the dialog.
                            acProgressFlower.dismiss();
                            JSONObject objResponse=new JSONObject(s);

                            if ( objResponse.has("error") && !objResponse.getBoolean("error") ) {

                                // Both arrays are checked, seller first and user second, and only
                                // element 0 of each is used; an empty array is skipped. When both
                                // supply a phone number, setUpContactDetails runs twice on the
                                // same rows, so the later text and listener replace the earlier
                                // ones. For example, seller 111 and user 222 leave the phone row
                                // showing and dialing 222.
                                if ( objResponse.has("seller_contact") ) {
                                    JSONArray contacts = objResponse.getJSONArray("seller_contact");

                                    if ( contacts.length() > 0 ) {

                                        JSONObject object = contacts.getJSONObject(0);

                                        setUpContactDetails(object);


                                    }
                                }


                                if ( objResponse.has("user_contact") ) {
                                    JSONArray contacts = objResponse.getJSONArray("user_contact");

                                    if ( contacts.length() > 0 ) {

                                        JSONObject object = contacts.getJSONObject(0);

                                        setUpContactDetails(object);


                                    }
                                }



                            }else {
                                Log.e("FaqActivity","errorResponse : \n"+s);
                            }



                        }catch (Exception e){
                            // Parse errors and anything thrown while filling the rows are only
                            // printed; the user sees no message.
                            e.printStackTrace();

                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            // Volley calls this for network failures and for non-2xx statuses; the user gets a log
            // line but no toast.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!isDestroyed()) acProgressFlower.dismiss();
                Log.e("FaqActivity",volleyError.toString());
            }
        } );

        // Volley.newRequestQueue creates and starts a new queue, so each call of this method gets
        // its own rather than sharing one.
        RequestQueue requestQueue= Volley.newRequestQueue(context);

        requestQueue.add(strRequest);
    }

    /**
     * Fills the phone, WhatsApp and email rows from one contact object, checking the three seller
     * keys first and then the three user keys. A user key therefore overwrites the row its
     * matching seller key set. One try wraps all six blocks, so an exception in one skips every
     * block after it.
     */
    private void setUpContactDetails(JSONObject object) {

        try {

            if ( object.has("contact_seller") && object.getString("contact_seller")!=null ) {
                ll_phone.setVisibility(View.VISIBLE);

                // The listener re-reads the number from the captured JSONObject at tap time rather
                // than from tv_phone. ACTION_DIAL only opens the dialer with the number filled in,
                // so no call permission is needed; a failure is printed without a toast.
                ll_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + object.getString("contact_seller")));
                            startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                tv_phone.setText(object.getString("contact_seller"));

            }

            if ( object.has("whatsapp_no_seller") && object.getString("whatsapp_no_seller")!=null  ) {

                ll_whatsapp.setVisibility(View.VISIBLE);

                // Any failure inside this listener, not only a missing package, ends in the same
                // install message.
                ll_whatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // throws if WhatsApp is not installed
                            PackageManager pm=getPackageManager();
                            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

                            // The number is appended to the link exactly as stored, with no
                            // trimming or encoding.
                            String url = "https://api.whatsapp.com/send?phone="+object.getString("whatsapp_no_seller");

                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));

                            startActivity(i);

                        } catch (Exception e) {
                            Toast.makeText(activity, "Please install whatsapp app", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                tv_whatsapp.setText(object.getString("whatsapp_no_seller"));
            }

            if ( object.has("email_seller") && object.getString("email_seller")!=null ) {
                ll_email.setVisibility(View.VISIBLE);

                // mailto is opened with ACTION_VIEW, so any app handling that scheme may answer.
                // The catch, reached when none does, shows the install message.
                ll_email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent mailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + object.getString("email_seller")));

                            startActivity(mailIntent);
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(activity, "Please install gmail app", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                tv_email.setText(object.getString("email_seller"));
            }




            // From here the same three rows are filled again from the user keys, replacing
            // anything the seller keys set above.
            if ( object.has("contact_user") && object.getString("contact_user")!=null ) {
                ll_phone.setVisibility(View.VISIBLE);

                ll_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + object.getString("contact_user")));
                            startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                tv_phone.setText(object.getString("contact_user"));

            }

            if ( object.has("whatsapp_no_user") && object.getString("whatsapp_no_user")!=null  ) {

                ll_whatsapp.setVisibility(View.VISIBLE);

                ll_whatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // throws if WhatsApp is not installed
                            PackageManager pm=getPackageManager();
                            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

                            String url = "https://api.whatsapp.com/send?phone="+object.getString("whatsapp_no_user");

                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));

                            startActivity(i);

                        } catch (Exception e) {
                            Toast.makeText(activity, "Please install whatsapp app", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                tv_whatsapp.setText(object.getString("whatsapp_no_user"));
            }

            if ( object.has("email_user") && object.getString("email_user")!=null ) {
                ll_email.setVisibility(View.VISIBLE);

                ll_email.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent mailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + object.getString("email_user")));

                            startActivity(mailIntent);
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(activity, "Please install gmail app", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                tv_email.setText(object.getString("email_user"));
            }

        }catch (Exception e){
            e.printStackTrace();

        }

    }

    /**
     * Fetches social links from a fixed address rather than a field. It applies the same error-key
     * rule as the contact request and passes only element 0 of social_media_links to
     * setUpSocialMedia.
     */
    private void getSocialDetails() {

        final ACProgressFlower acProgressFlower = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();


        StringRequest strRequest=new StringRequest(Request.Method.GET, "https://shop.example/api/social-media-link",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            acProgressFlower.dismiss();
                            JSONObject objResponse=new JSONObject(s);
                            Log.e("FaqActivity",s);

                            if ( objResponse.has("error") && !objResponse.getBoolean("error") ) {

                                if ( objResponse.has("social_media_links") ) {
                                    JSONArray links = objResponse.getJSONArray("social_media_links");

                                    if ( links.length() > 0 ) {

                                        JSONObject object = links.getJSONObject(0);

                                        setUpSocialMedia(object);

                                    }
                                }

                            }else {
                                Log.e("FaqActivity","errorResponse : \n"+s);
                            }



                        }catch (Exception e){
                            e.printStackTrace();

                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!isDestroyed()) acProgressFlower.dismiss();
                Log.e("FaqActivity",volleyError.toString());
            }
        } );

        RequestQueue requestQueue= Volley.newRequestQueue(context);

        requestQueue.add(strRequest);
    }

    /**
     * Shows and wires up to four icons from one links object. Each key is handled on its own, so
     * one missing or empty key leaves the other icons alone. Example: facebook set and twitter
     * empty turns on only the facebook icon here.
     */
    private void setUpSocialMedia(JSONObject object) {
        try {
            // An icon is shown only for a non-empty value. The value is not checked to be a URL,
            // so an unusable link fails only when tapped, inside openLink.
            if ( object.has("facebook") && object.getString("facebook")!=null  && !object.getString("facebook").equals("") ) {
                iv_facebook.setVisibility(View.VISIBLE);

                iv_facebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The link is re-read at tap time; getString forces the JSONException
                            // catch even though has() was checked before the icon was shown.
                            openLink(object.getString("facebook"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            if ( object.has("google_plus") && object.getString("google_plus")!=null && !object.getString("google_plus").equals("") ) {
                iv_google.setVisibility(View.VISIBLE);

                iv_google.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            openLink(object.getString("google_plus"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            if ( object.has("instagram") && object.getString("instagram")!=null && !object.getString("instagram").equals("") ) {
                iv_instagram.setVisibility(View.VISIBLE);

                iv_instagram.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            openLink(object.getString("instagram"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            if ( object.has("twitter") && object.getString("twitter")!=null && !object.getString("twitter").equals("") ) {
                iv_twitter.setVisibility(View.VISIBLE);

                iv_twitter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            openLink(object.getString("twitter"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Uri.parse accepts any string without throwing, so a bad link is found only by startActivity,
     * which throws when no app can handle it; that reaches the catch and shows the not-found
     * toast.
     */
    private void openLink(String url) {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            startActivity(intent);

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context, "Social medial link not found", Toast.LENGTH_SHORT).show();
        }
    }

}
