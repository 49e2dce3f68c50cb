/*
 * Collects a shop's registration or business-profile details and forwards them to
 * ShopRegistrationPage. onCreate binds the form and prefills it from a serialized
 * BusinessProfilePOJO when the "TransferData" extra is present. It then starts
 * getCategoryByServer, which fills the category spinner asynchronously and tracks the chosen id in
 * selectedItemId. set_store_location opens MapsActivity with request code 101, and
 * onActivityResult copies the picked Address into the form and the coordinate fields.
 * register_shop_listener runs validation and, only if it passes, sends the field values, category
 * id, coordinates and any profile as Intent extras.
 */
package com.ixrono.mart.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixrono.mart.Models.response.BusinessProfilePOJO;
import com.ixrono.mart.R;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterYourShop extends AppCompatActivity {
    EditText mobileNo;
    EditText full_name;
    EditText address1;
    EditText address2;
    EditText state;
    EditText city;
    EditText pinCode;
    EditText email;
    EditText locality;
    TextView tv_title;
    /**
     * Parallel lists filled together from one response: index i of the id list belongs to index i
     * of the name list shown in the spinner, which is how a spinner position maps back to an id.
     */
    ArrayList<String> category_id_al;
    ArrayList<String> category_name_al;
    EditText whatsappNo;
    SharedPreferences sharedPreferences;
    String userId;

    private static final String ADD_CATEGORY_URL = "https://shop-api.example/api/shop-category";

    public static final String SHARED_PREF = "GreenShop";

    ACProgressFlower acProgressFlower;

    Spinner spinner;
    /**
     * Holds the id of the chosen category, not its name, even though it is later sent under the
     * "category_name" key; it stays null until the spinner reports a selection.
     */
    String selectedItemId;
    /**
     * latitude and longitude come from the saved profile or a map pick and are sent on as extras;
     * str_city, str_state and str_postalCode hold map values while they are copied into the form.
     */
    String str_knownName, str_country, str_state, str_city, str_postalCode, latitude, longitude;
    LinearLayout addressBlock;
    /**
     * Non-null only in edit mode, that is, when the screen was opened with a "TransferData" extra.
     */
    BusinessProfilePOJO businessProfilePOJO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rregistershop);

        tv_title = findViewById(R.id.tv_title);
        addressBlock = findViewById(R.id.addressBlock);
        full_name = findViewById(R.id.full_name);
        address1 = findViewById(R.id.address1);
        address2 = findViewById(R.id.address2);
        locality = findViewById(R.id.locality);
        state = findViewById(R.id.state);
        city = findViewById(R.id.city);
        pinCode = findViewById(R.id.pinCode);
        mobileNo = findViewById(R.id.mobileNo);
        email = findViewById(R.id.email);
        whatsappNo = findViewById(R.id.whatsappNo);
        spinner = findViewById(R.id.spinner);

        try {
            // Edit mode: the extra must be a Serializable BusinessProfilePOJO. An exception here,
            // such as a failed cast, is printed and leaves the form as filled so far.
            if (getIntent().hasExtra("TransferData")) {
                businessProfilePOJO = (BusinessProfilePOJO) getIntent().getSerializableExtra("TransferData");
                tv_title.setText("Business Profile");
                UtilityFunction.checkEditTextSetValue(businessProfilePOJO.shopName, full_name);
                // The shop name is shown but cannot take focus, so it cannot be edited in edit
                // mode.
                full_name.setFocusable(false);
                UtilityFunction.checkEditTextSetValue(businessProfilePOJO.address1, address1);
                UtilityFunction.checkEditTextSetValue(businessProfilePOJO.address2, address2);
                UtilityFunction.checkEditTextSetValue(businessProfilePOJO.localty, locality);
                UtilityFunction.checkEditTextSetValue(businessProfilePOJO.state, state);
                UtilityFunction.checkEditTextSetValue(businessProfilePOJO.city, city);
                UtilityFunction.checkEditTextSetValue(businessProfilePOJO.pinCode, pinCode);
                UtilityFunction.checkEditTextSetValue(businessProfilePOJO.whatsappNo, whatsappNo);
                UtilityFunction.checkEditTextSetValue(businessProfilePOJO.contactNo, mobileNo);
                UtilityFunction.checkEditTextSetValue(businessProfilePOJO.email, email);
                // Keeping the saved coordinates lets set_store_location reopen the map at them,
                // and lets a submit without a new map pick still send them.
                latitude = businessProfilePOJO.latitude;
                longitude = businessProfilePOJO.longitude;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getCategoryByServer();

        // userId is read from the "GreenShop" preferences and is null when no user id has been
        // saved.
        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userId", null);

        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userId", null);
        // These lists are created after getCategoryByServer is called but still in time: Volley
        // posts its response to the main thread, which cannot run it until onCreate has returned.
        category_id_al = new ArrayList<>();
        category_name_al = new ArrayList<>();
    }


    /**
     * Fills the spinner from the shop-category endpoint, expecting an object whose "shop_category"
     * array holds items with "id" and "english_name".
     */
    private void getCategoryByServer() {
        acProgressFlower = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ADD_CATEGORY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        acProgressFlower.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray category_array = jsonObject.getJSONArray("shop_category");
                            for (int i = 0; i < category_array.length(); i++) {
                                JSONObject object = category_array.getJSONObject(i);
                                String categoryName = object.getString("english_name");
                                String id = object.getString("id");
                                Log.e("CategoryList", id + categoryName);
                                category_id_al.add(id);
                                category_name_al.add(categoryName);
                            }
                            ArrayAdapter adapter = new ArrayAdapter(RegisterYourShop.this, android.R.layout.simple_spinner_dropdown_item, category_name_al);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner.setAdapter(adapter);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // position indexes both lists, so choosing the name at
                                    // position 2 stores the id at position 2.
                                    selectedItemId = category_id_al.get(position);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                            // Preselect the category of an existing business profile
                            if (businessProfilePOJO != null) {
                                // Matches the profile's category by name, ignoring case. If
                                // several names match, the last one wins; with no match or a null
                                // name, the spinner falls back to position 0.
                                int select = 0;
                                for (int i = 0; i < category_name_al.size(); i++) {
                                    if (category_name_al.get(i).equalsIgnoreCase(businessProfilePOJO.categoryName)) {
                                        select = i;
                                    }
                                }
                                spinner.setSelection(select);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                acProgressFlower.dismiss();
                // The raw error text is always shown first, and the branches below add a second,
                // friendlier toast. NoConnectionError is tested before NetworkError because
                // Volley's NoConnectionError is a NetworkError subclass and would otherwise be
                // reported as "Network Error".
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(RegisterYourShop.this, "No Connection", Toast.LENGTH_SHORT).show();

                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(RegisterYourShop.this, "Authentication Failure", Toast.LENGTH_SHORT).show();

                } else if (error instanceof ServerError) {
                    Toast.makeText(RegisterYourShop.this, "Server Error", Toast.LENGTH_SHORT).show();

                } else if (error instanceof NetworkError) {
                    Toast.makeText(RegisterYourShop.this, "Network Error", Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(RegisterYourShop.this, "Not Parsed", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }

        };

        // A queue is made on each call, and adding the request to it starts the fetch.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }


    public void back(View view) {
        finish();
    }

    public void register_shop_listener(View view) {
        // A failed validation stops here without navigating, so the fields keep the errors that
        // validation set.
        if (!validation()) {
            return;
        }

        Intent i = new Intent(RegisterYourShop.this, ShopRegistrationPage.class);
        String shopname = full_name.getText().toString();
        String str_address1 = address1.getText().toString();
        String str_address2 = address2.getText().toString();
        String str_locality = locality.getText().toString();
        String str_state = state.getText().toString();
        String str_city = city.getText().toString();
        String str_pincode = pinCode.getText().toString();
        String str_mobile = mobileNo.getText().toString();
        String str_email = email.getText().toString();
        String str_whatsappno = whatsappNo.getText().toString();

        i.putExtra("store", shopname);
        i.putExtra("address1", str_address1);
        i.putExtra("address2", str_address2);
        i.putExtra("locality", str_locality);
        i.putExtra("state", str_state);
        i.putExtra("city", str_city);
        i.putExtra("pin", str_pincode);
        i.putExtra("mobile", str_mobile);
        i.putExtra("email", str_email);
        i.putExtra("whatsNo", str_whatsappno);
        // Carries the category id under the "category_name" key; it is null if the categories
        // never loaded or no selection was reported.
        i.putExtra("category_name", selectedItemId);
        // For a new shop, both coordinates stay null until a location has been picked on the map.
        i.putExtra("latitude", latitude);
        i.putExtra("longitude", longitude);
        // The profile goes along only in edit mode, so the next screen receives it exactly when
        // this one was opened with it.
        if (getIntent().hasExtra("TransferData")) {
            i.putExtra("TransferData", businessProfilePOJO);
        }
        startActivity(i);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    private boolean validation() {

        String shopname = full_name.getText().toString();
        String str_address1 = address1.getText().toString();
        String str_address2 = address2.getText().toString();
        String str_locality = locality.getText().toString();
        String str_state = state.getText().toString();
        String str_city = city.getText().toString();
        String str_pincode = pinCode.getText().toString();
        String str_mobile = mobileNo.getText().toString();
        String str_email = email.getText().toString();
        String str_whatsappno = whatsappNo.getText().toString();
        boolean flag = true;
        if (shopname.isEmpty()) {
            flag = false;
            full_name.setError("please enter full name");
            requestFocus(full_name);
        } else {
            // Clearing the error on success removes a message left by an earlier failed attempt.
            full_name.setError(null);
        }
        if (str_address1.isEmpty()) {
            flag = false;
            address1.setError("please enter address1");
            requestFocus(address1);
        } else {
            address1.setError(null);
        }
        if (str_locality.isEmpty()) {
            flag = false;
            locality.setError("please enter locality");
            requestFocus(locality);
        } else {
            locality.setError(null);
        }
        if (str_state.isEmpty()) {
            flag = false;
            state.setError("please enter state");
            requestFocus(state);
        } else {
            state.setError(null);
        }
        if (str_city.isEmpty()) {
            flag = false;
            city.setError("please enter city");
            requestFocus(city);
        } else {
            city.setError(null);
        }
        if (str_pincode.isEmpty()) {
            flag = false;
            pinCode.setError("please enter pinCode");
            requestFocus(pinCode);
        } else {
            pinCode.setError(null);
        }
        if (str_mobile.isEmpty()) {
            flag = false;
            mobileNo.setError("please enter mobile no.");
            requestFocus(mobileNo);
        } else {
            mobileNo.setError(null);
        }
        if (!str_email.isEmpty() && !UtilityFunction.isValidEmail(str_email)) {
            flag = false;
            email.setError("Please enter valid email id");
            requestFocus(email);
        } else {
            email.setError(null);
        }
        if (str_whatsappno.isEmpty()) {
            flag = false;
            whatsappNo.setError("please enter whatsapp no");
            requestFocus(whatsappNo);
        } else {
            whatsappNo.setError(null);
        }
        return flag;
    }


    /**
     * The keyboard mode is set only when the view actually took focus, and it then stays set on
     * the window.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    /**
     * Opens the map with request code 101, which onActivityResult checks. When both saved
     * coordinates are known, they are passed as a two-element array, latitude first.
     */
    public void set_store_location(View view) {

        Intent intent = new Intent(this, MapsActivity.class);
        intent.putExtra("TransferData", "FromRegisterShop");
        if (latitude != null && longitude != null)
            intent.putExtra("mapdata", new String[]{latitude, longitude});
        startActivityForResult(intent, 101);

    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled map pick, or any other request code, changes nothing.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The address block becomes visible whenever the map returned data, even if that
                // data carries no "mapdata" address.
                addressBlock.setVisibility(View.VISIBLE);
                if (data.getParcelableExtra("mapdata") != null) {
                    Address address = data.getParcelableExtra("mapdata");
                    // Street and number are joined without a space, so "Main Street" and "12" give
                    // "Main Street12". A missing street or number adds nothing.
                    address1.setText((address.getThoroughfare() == null ? "" : address.getThoroughfare()) + (address.getSubThoroughfare() == null ? "" : address.getSubThoroughfare()));
                    // Sublocality, locality and the admin areas may be null on an Address;
                    // TextView.setText treats null as empty, so the matching field is cleared.
                    address2.setText(address.getSubLocality());
                    locality.setText(address.getLocality());
                    // City comes from the sub-admin area and state from the admin area of the
                    // returned Address.
                    str_city = address.getSubAdminArea();
                    str_postalCode = address.getPostalCode();
                    str_state = address.getAdminArea();
                    // The picked coordinates replace any saved profile values, so the next screen
                    // receives the new location.
                    latitude = String.valueOf(address.getLatitude());
                    longitude = String.valueOf(address.getLongitude());
                    state.setText(str_state);
                    city.setText(str_city);
                    pinCode.setText(str_postalCode);
                }
            }
        }

    }
}
