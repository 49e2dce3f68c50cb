/*
 * Collects an address, either a new one or an existing UserAddress passed in the intent for
 * editing, and sends it to the server. The map row starts MapsActivity with request code 102, and
 * a returned Address fills the form fields and the coordinates, which are kept as strings and sent
 * along with the address. SubmitAddress validates name, mobile and first address line, then saves
 * a new address when no UserAddress was passed or updates the passed one by its id. A successful
 * response sets the static isAddedAddress flag and closes the screen.
 */
package com.ixrono.mart.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.ixrono.mart.Models.MyAddress.SaveAddressModel;
import com.ixrono.mart.Models.MyAddress.UserAddress;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Add_AddressActivity extends AppCompatActivity {

    EditText editName, editMobile, editAddress1, editAddress2, editState, editCity, editPinCode;
    LinearLayout iv_map, add_address_fields_block;


    SharedPreferences sharedPreferences;
    public static final String SHARED_PREF = "GreenShop";
    /**
     * These static strings are shared by every instance and are reset to empty in each onCreate.
     */
    public static String LocalityAddress = "";
    String getAddress, userId;
    /**
     * Stay null until an edited address supplies them or the map returns a result; they are sent
     * as they are with both save and update.
     */
    public String latitude, longitude;
    public static String Address1 = "";
    public static String Address2 = "";
    public static String City = "";
    public static String State = "";
    public static String PinCode = "";

    ACProgressFlower acProgressFlower;
    public static Boolean isHaveAddress = false;
    /**
     * Static, so the value set after a successful save or update outlives this activity instance.
     */
    public static Boolean isAddedAddress = false;
    public double lat, lon;
    Context context;
    Activity activity;
    /**
     * Non-null only when the intent carried "TransferData"; SubmitAddress uses this to choose
     * between update and save.
     */
    UserAddress userAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        setContentView(R.layout.activity_add_address);

        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        // Read from the private preferences file; a missing user id stays null and is sent as null
        // with the request.
        userId = sharedPreferences.getString("userId", null);

        getAddress = sharedPreferences.getString("address", null);
        // init
        Address1 = "";
        Address2 = "";
        LocalityAddress = "";
        State = "";
        City = "";
        PinCode = "";

        // hook
        editName = findViewById(R.id.editName);
        editMobile = findViewById(R.id.editMobile);
        editAddress1 = findViewById(R.id.editAddress1);
        editAddress2 = findViewById(R.id.editAddress2);
        editState = findViewById(R.id.editState);
        editCity = findViewById(R.id.editCity);
        editPinCode = findViewById(R.id.editPinCode);

        iv_map = findViewById(R.id.iv_map);
        add_address_fields_block = findViewById(R.id.add_address_fields_block);

        // When coordinates are already known, from an edited address or an earlier map result,
        // they are passed as a two-element {latitude, longitude} array so the map can start there.
        iv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MapsActivity.class);
                intent.putExtra("TransferData", "FromAddAddress");
                if (latitude != null && longitude != null) {
                    String[] mapdata = new String[]{latitude, longitude};
                    intent.putExtra("mapdata", mapdata);
                }
                // Request code 102 must match the check in onActivityResult.
                startActivityForResult(intent, 102);
            }
        });
        try {
            // Editing mode: the form block is made visible and filled from the passed address,
            // whose locality goes into the city field.
            if (getIntent().hasExtra("TransferData")) {
                add_address_fields_block.setVisibility(View.VISIBLE);
                userAddress = (UserAddress) getIntent().getSerializableExtra("TransferData");

                editName.setText(userAddress.getName());
                editMobile.setText(userAddress.getMobile());

                editAddress1.setText(userAddress.getAddress1());
                editAddress2.setText(userAddress.getAddress2());
                editState.setText(userAddress.getState());
                editCity.setText(userAddress.getLocalty());
                editPinCode.setText(userAddress.getPincode());

                this.latitude = userAddress.getLatitude();
                this.longitude = userAddress.getLongitude();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Handles only request 102 with RESULT_OK and a non-null "mapdata" Address; any other result
     * leaves the form as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // add address
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                if (data.getParcelableExtra("mapdata") != null) {
                    add_address_fields_block.setVisibility(View.VISIBLE);
                    Address address = data.getParcelableExtra("mapdata");
                    // Starts as one empty part so that a missing or empty address line gives an
                    // empty Address1 instead of failing.
                    String[] addressLine = {""};
                    if (address.getAddressLine(0) != null && !address.getAddressLine(0).isEmpty()) {
                        addressLine = address.getAddressLine(0).split(",");
                    }
                    // keep at most the first three parts of the address line
                    int partsBeyondThree = addressLine.length - 3;
                    int partsToKeep;
                    if (partsBeyondThree < 0) {
                        partsToKeep = addressLine.length - 2;
                        if (partsToKeep < 0) {
                            partsToKeep = 1;
                        } else {
                            partsToKeep = 2;
                        }
                    } else {
                        partsToKeep = 3;
                    }
                    // set Address1
                    String newAddress = TextUtils.join(",", Arrays.copyOfRange(addressLine, 0, partsToKeep));
                    editAddress1.setText(newAddress);
                    // set Address2
                    editAddress2.setText(address.getSubThoroughfare() != null ? address.getSubThoroughfare() : "");
                    // set State
                    editState.setText(address.getAdminArea() != null ? address.getAdminArea() : "");
                    // set Locality
                    editCity.setText(address.getSubAdminArea() != null ? address.getSubAdminArea() : "");


                    // set pincode
                    editPinCode.setText(address.getPostalCode() != null ? address.getPostalCode() : "");
                    // The coordinates are stored as strings because both API calls take them in
                    // that form.
                    latitude = String.valueOf(address.getLatitude());
                    longitude = String.valueOf(address.getLongitude());
                }
            }


        }


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void back(View v) {
        onBackPressed();
    }


    /**
     * Stops when validation fails, which leaves the error messages on the fields.
     */
    public void SubmitAddress(View view) {
        if (!validation()) {
            return;
        }
        if (userAddress == null) {
            serviceSaveAddress();
        } else {
            updateAddress();
        }

    }

    private void serviceSaveAddress() {
        // City and locality are both read from editCity, so the server receives the same text for
        // both.
        String name, mobile, address1, address2, state, city, locality, pincode;

        acProgressFlower = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        name = editName.getText().toString();
        mobile = editMobile.getText().toString();
        address1 = editAddress1.getText().toString();
        address2 = editAddress2.getText().toString();
        city = editCity.getText().toString();
        state = editState.getText().toString();
        locality = editCity.getText().toString();
        pincode = editPinCode.getText().toString();

        ApiExecutor.getApiService().saveAddress(userId, name, mobile, address1, address2, city, state, locality,
                pincode, latitude, longitude).enqueue(new Callback<SaveAddressModel>() {
            @Override
            public void onResponse(Call<SaveAddressModel> call, Response<SaveAddressModel> response) {
                try {
                    acProgressFlower.dismiss();
                    // A null body throws here and the catch only logs it, so the spinner is
                    // already gone but no message appears.
                    if (!response.body().getError()) {
                        Toast.makeText(Add_AddressActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        isAddedAddress = true;
                        // Closing the screen right after the flag is set lets whatever opened it
                        // see the change through isAddedAddress.
                        onBackPressed();
                    } else {
                        Toast.makeText(Add_AddressActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SaveAddressModel> call, Throwable t) {
                // A network failure only removes the spinner; no message is shown and the form
                // stays filled.
                acProgressFlower.dismiss();
            }
        });
    }

    private void updateAddress() {
        String name, mobile, address1, address2, state, city, locality, pincode;

        acProgressFlower = new ACProgressFlower.Builder(this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        name = editName.getText().toString();
        mobile = editMobile.getText().toString();
        address1 = editAddress1.getText().toString();
        address2 = editAddress2.getText().toString();
        city = editCity.getText().toString();
        state = editState.getText().toString();
        locality = editCity.getText().toString();
        pincode = editPinCode.getText().toString();

        // Same fields as serviceSaveAddress, plus the address id of the UserAddress being edited.
        ApiExecutor.getApiService().updateAddress(userId, userAddress.getAddressId(), name, mobile, address1,
                address2, city, state, locality, pincode, latitude, longitude).enqueue(new Callback<SaveAddressModel>() {
            @Override
            public void onResponse(Call<SaveAddressModel> call, Response<SaveAddressModel> response) {
                try {
                    acProgressFlower.dismiss();
                    if (!response.body().getError()) {
                        Toast.makeText(Add_AddressActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        isAddedAddress = true;
                        onBackPressed();
                    } else {
                        Toast.makeText(Add_AddressActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SaveAddressModel> call, Throwable t) {
                acProgressFlower.dismiss();
            }
        });
    }

    /**
     * Checks all three required fields instead of stopping at the first, so every empty field
     * shows its error at once. Focus ends on the last empty one requested, in the order name,
     * address, mobile.
     */
    private boolean validation() {

        String name = editName.getText().toString();
        String mobile = editMobile.getText().toString();
        String address1 = editAddress1.getText().toString();

        boolean isValid = true;
        // name
        if (name.isEmpty()) {
            isValid = false;
            editName.setError("Enter full name");
            requestFocus(editName);
        } else {
            editName.setError(null);
        }
        if (address1.isEmpty()) {
            isValid = false;
            // Address1 is filled by the map result, so the message points the user to the map icon
            // instead of asking them to type.
            editAddress1.setError("Click on map icon to locate address");
            requestFocus(editAddress1);
        } else {
            editAddress1.setError(null);
        }
        // mobile
        if (mobile.isEmpty()) {
            isValid = false;
            editMobile.setError("Enter mobile no.");
            requestFocus(editMobile);
        } else {
            editMobile.setError(null);
        }

        return isValid;
    }

    /**
     * The keyboard is forced visible only when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


}
