/*
 * On launch it resolves a starting point, either the caller's coordinate pair or the device's
 * newest last known fix. Every path that finds a place ends in showPlace, which stores it in
 * selectedAddress, shows its text and enables confirm. Coordinates are named through setPlace and
 * typed text through searchAddress. On Android 13 and later the search answers asynchronously and
 * moves back to the UI thread before touching views. When the permission is granted,
 * onRequestPermissionsResult retries the device lookup.
 */
package com.ixrono.mart.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ixrono.mart.R;
import com.ixrono.mart.utils.LocationUtil;
import com.ixrono.mart.utils.PrefManager;

import java.util.List;
import java.util.Locale;

/**
 * Location picker without a map. The place comes from the device's last known location or from
 * an address typed in, and is named by the Geocoder. Opened with "TransferData"="FromStore" it
 * stores the bazaar location (LocationAddress, ShopLatitude, ShopLongitude) and returns OK; from
 * any other caller it returns the android.location.Address under "mapdata". A caller may pass the
 * earlier point as a String[]{latitude, longitude} under "mapdata" to start from it.
 */
public class MapsActivity extends AppCompatActivity {

    /**
     * The request code matched in onRequestPermissionsResult to pick out this permission request.
     */
    private static final int LOCATION_PERMISSION_CODE = 1;
    Context context;
    Activity activity;
    EditText et_search_address;
    Button btn_search, btn_current_location, btn_confirm_location;
    TextView tv_location_address;
    /**
     * Null until a place is found; confirmLocation returns without setting any result while it is
     * null.
     */
    Address selectedAddress;
    Geocoder geocoder;
    String transferData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        context = this;
        activity = this;
        geocoder = new Geocoder(context, Locale.getDefault());

        if (getIntent().hasExtra("TransferData") && getIntent().getStringExtra("TransferData") != null) {
            transferData = getIntent().getStringExtra("TransferData");
        }

        et_search_address = findViewById(R.id.et_search_address);
        btn_search = findViewById(R.id.btn_search);
        btn_current_location = findViewById(R.id.btn_current_location);
        btn_confirm_location = findViewById(R.id.btn_confirm_location);
        tv_location_address = findViewById(R.id.tv_location_address);

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchAddress();
            }
        });
        et_search_address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchAddress();
                    return true;
                }
                return false;
            }
        });
        btn_current_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useCurrentLocation();
            }
        });
        btn_confirm_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLocation();
            }
        });

        // Starts from the caller's earlier point when it sent one, else from the device.
        String[] mapdata = getIntent().getStringArrayExtra("mapdata");
        if (mapdata != null && mapdata.length == 2) {
            try {
                // A pair that does not parse as two doubles falls back to the device location.
                setPlace(Double.parseDouble(mapdata[0]), Double.parseDouble(mapdata[1]));
            } catch (Exception e) {
                e.printStackTrace();
                useCurrentLocation();
            }
        } else {
            useCurrentLocation();
        }
    }

    /**
     * Asks for the location permission when it is missing; the answer comes back in
     * onRequestPermissionsResult.
     */
    private void useCurrentLocation() {
        if (!LocationUtil.checkLocationPermissions(context)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE);
            return;
        }
        loadDeviceLocation();
    }

    private void loadDeviceLocation() {
        Location location = getLastKnownLocation();
        if (location == null) {
            // With no fix, any place selected earlier stays selected.
            Toast.makeText(context, "Current location not available, please type your address", Toast.LENGTH_SHORT).show();
            return;
        }
        setPlace(location.getLatitude(), location.getLongitude());
    }

    /**
     * The newest last fix among the enabled providers, or null.
     */
    private Location getLastKnownLocation() {
        Location bestLocation = null;
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are asked, and a fix must be strictly newer to win, so a tie
            // keeps the provider seen first. For example, a fix at time 1000 and another at 2000
            // yield the one at 2000.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (bestLocation == null || location.getTime() > bestLocation.getTime())) {
                    bestLocation = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return bestLocation;
    }

    /**
     * Names the point through the Geocoder. A point the Geocoder cannot name is kept with its
     * coordinates as its address line.
     */
    private void setPlace(double latitude, double longitude) {
        Address address = null;
        try {
            // Only the first match is asked for. Lookup errors such as having no network are
            // swallowed and lead to the coordinate fallback.
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressList != null && !addressList.isEmpty()) {
                address = addressList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (address == null) {
            address = new Address(Locale.getDefault());
            // The fallback line is the raw pair: 12.9 and 77.6 give "12.9, 77.6".
            address.setAddressLine(0, latitude + ", " + longitude);
        }
        // The coordinates asked for overwrite the Geocoder's own, so the confirmed place is
        // exactly the requested point.
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        showPlace(address);
    }

    private void searchAddress() {
        String searchText = et_search_address.getText().toString().trim();
        if (searchText.isEmpty()) {
            et_search_address.setError("Enter an address");
            et_search_address.requestFocus();
            return;
        }
        try {
            // From Android 13 the Geocoder answers through a listener, on another thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                geocoder.getFromLocationName(searchText, 1, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(@NonNull final List<Address> addressList) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showSearchResult(addressList);
                            }
                        });
                    }

                    @Override
                    public void onError(@Nullable String errorMessage) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showSearchResult(null);
                            }
                        });
                    }
                });
            } else {
                // Before Android 13 the blocking lookup runs on the calling thread and its result
                // is shown directly.
                showSearchResult(geocoder.getFromLocationName(searchText, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A thrown lookup is reported the same way as finding no match.
            showSearchResult(null);
        }
    }

    private void showSearchResult(List<Address> addressList) {
        Address address = null;
        if (addressList != null && !addressList.isEmpty()) {
            address = addressList.get(0);
        }
        // Only a place with coordinates can be used by the callers.
        if (address == null || !address.hasLatitude() || !address.hasLongitude()) {
            Toast.makeText(context, "Address not found", Toast.LENGTH_SHORT).show();
            return;
        }
        showPlace(address);
    }

    private void showPlace(Address address) {
        selectedAddress = address;
        // The first address line is preferred; without one, LocationUtil builds the display text.
        if (address.getAddressLine(0) != null) {
            tv_location_address.setText(address.getAddressLine(0));
        } else {
            tv_location_address.setText(LocationUtil.bazaarDisplayLocation(address));
        }
        btn_confirm_location.setEnabled(true);
    }

    private void confirmLocation() {
        if (selectedAddress == null) {
            return;
        }
        // In the store flow the Address object itself is not returned; only the preferences carry
        // it.
        if (transferData.equals("FromStore")) {
            // The bazaar reads these three preferences after an OK result.
            PrefManager.setString(context, "LocationAddress", LocationUtil.bazaarDisplayLocation(selectedAddress));
            PrefManager.setString(context, "ShopLatitude", selectedAddress.getLatitude() + "");
            PrefManager.setString(context, "ShopLongitude", selectedAddress.getLongitude() + "");
            setResult(RESULT_OK);
        } else {
            Intent intent = new Intent();
            // Address is Parcelable, so the whole object travels in the result intent.
            intent.putExtra("mapdata", selectedAddress);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_CODE) {
            // One granted permission, fine or coarse, is enough to run the lookup; if all are
            // denied nothing more happens and only the typed search remains.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    loadDeviceLocation();
                    return;
                }
            }
        }
    }

    /**
     * Closes without setting a result, so the caller receives RESULT_CANCELED.
     */
    public void back(View view) {
        finish();
    }
}
