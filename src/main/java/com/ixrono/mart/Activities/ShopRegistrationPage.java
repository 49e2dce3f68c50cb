/*
 * Collects a shop's opening hours, delivery options, delivery charges and payment IDs on one form,
 * then sends them to the server either as a new shop registration or as an update of an existing
 * profile. onCreate binds the views and wires listeners that write each picked time into a single
 * ShopRegRequest as a 24-hour "HH:mm:ss" string while showing a 12-hour label. It then either
 * fills the form from a BusinessProfilePOJO passed under "TransferData" or seeds every day with
 * 07:00:00 to 21:00:00. The shop button checks the delivery choice and calls serviceRegisteration
 * when no profile was passed, otherwise updateShopRegistration. Both copy the rest of the form
 * into the same request, post it with Retrofit and, on success, open MainActivity and finish this
 * screen with finishAffinity.
 */
package com.ixrono.mart.Activities;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.ixrono.mart.MainActivity;
import com.ixrono.mart.Models.request.ShopRegRequest;
import com.ixrono.mart.Models.response.BusinessProfilePOJO;
import com.ixrono.mart.Models.response.LoginPOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.R;
import com.ixrono.mart.Service.ApiExecutor;
import com.ixrono.mart.utils.PrefManager;
import com.ixrono.mart.utils.UtilityFunction;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form state lives in fields rather than locals because the anonymous listeners set up in onCreate
 * read and write it long after onCreate returns. The two submit methods read these fields at the
 * moment the button is pressed.
 */
public class ShopRegistrationPage extends AppCompatActivity {

    /**
     * delivery_fee is the button the code checks for free delivery and as the default;
     * delivery_base_amt checked makes both submit methods send a fee and a minimum order amount
     * instead of zeros.
     */
    RadioButton radioButton, genderradioButton, delivery_base_amt, delivery_fee;
    RadioGroup radioGroup;
    /**
     * Replaced by a new dialog on every time-field click, so it only ever refers to the most
     * recently opened picker.
     */
    TimePickerDialog timePickerDialog;
    String dob;
    /**
     * Filled once from the launching intent's extras in onCreate and copied unchanged into the
     * request by both submit methods; a missing extra leaves its field null.
     */
    String shopName, add1, add2, state, city, locality, pinCode, mobile, email, whatsNo, latitude, longitude;
    private int mYear, mMonth, mDay;
    /**
     * One request object serves the whole screen: time pickers and the prefill write the day times
     * into it as they happen, and the submit methods add everything else just before posting.
     * Because it is never recreated, values from a failed attempt stay in place for the next
     * press.
     */
    ShopRegRequest request;
    Calendar calendar;
    int day, month, year;
    /**
     * Refreshed from the clock on each time-field click so the picker opens at the current hour
     * and minute.
     */
    int currentHour, currentMinute;
    /**
     * Scratch values overwritten by every pick; time is the label with its AM or PM suffix,
     * timeText the same label without it.
     */
    String amPm, timeText;
    TextView add_more_paymentId;
    CheckBox pickup_checkbox, delivery_checkbox;
    /**
     * Captured from the checkbox labels at submit time; those label texts are what the server
     * receives as the delivery method.
     */
    String str_pickup_checkbox, str_delivery_checkbox;
    String str_min_fee, str_delivery_base_am, str_min_order_amt, str_payment_id;
    /**
     * Display fields for each day's hours. Their text is only shown and logged; the values sent to
     * the server are the ones held in request.
     */
    TextView sat_time_start, sun_time_start, mon_time_start, tus_time_start, wed_time_start, thu_time_start, fri_time_start;
    TextView sat_time_end, sun_time_end, mon_time_end, tus_time_end, wed_time_end, thu_time_end, fri_time_end;
    SharedPreferences sharedPreferences;
    /**
     * Name of the private preferences file where a successful registration stores the shop name
     * under "shop".
     */
    public static final String SHARED_PREF = "GreenShop";
    LinearLayout ll_delivery, add_phone_pe, add_google_pay;

    AppCompatButton shop_btn;
    ACProgressFlower acProgressFlower;
    String userId;
    /**
     * payment_options only chooses which hidden payment-ID row add_more_paymentId reveals; its
     * value is never sent itself.
     */
    Spinner shopCategory, payment_options, spi_delivry_range, spi_delivry_frequencey;
    /**
     * Set by the spinner selection listeners; the submit methods do not read delivery_range or
     * choose_every, they index the lists by the spinners' current positions instead.
     */
    String delivery_range, choose_every, choose_payment_options;
    String str_shopCategory;
    TextView tv_symbol, tv_symbol_min, tv_title;
    EditText min_fee, min_order_amt;
    String time, dateText;

    boolean selected = false;
    /**
     * These lists back the three spinners, and the submit methods look up values by spinner
     * position in them, so each list's order must stay identical to its adapter's.
     */
    ArrayList<String> within_array_list = new ArrayList<>();
    ArrayList<String> every_array_list = new ArrayList<>();
    ArrayList<String> payment_options_array_list = new ArrayList<>();
    LinearLayout add_paytm, add_amazon_pay, add_netbanking;
    /**
     * A checked box marks that day as closed: it greys out and disables the day's time fields and
     * makes the submit send "Closed" for that day.
     */
    CheckBox rb_sun, rb_mon, rb_tue, rb_wed, rb_thu, rb_fri, rb_sat;
    /**
     * Wallet and account IDs sent as typed, empty or not, whether or not their rows are visible.
     */
    EditText et_paytm, et_google_pay, et_phonepe, et_amazon, payment_id;
    LinearLayout delivry_charges_layout;
    /**
     * Non-null only when the intent carried "TransferData"; its presence switches the screen into
     * update mode and decides which submit method runs.
     */
    BusinessProfilePOJO businessProfilePOJO;


    /**
     * Setup runs in a fixed order: views are bound, listeners that write into request are
     * attached, intent extras are read, and only then is the form prefilled. The prefill relies on
     * the checkbox listeners already being in place, because its setChecked calls are what trigger
     * the visibility and enabling rules.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_registration);
        // Created before any listener is attached, since every time picker and the prefill write
        // straight into it.
        request = new ShopRegRequest();

        shop_btn = findViewById(R.id.shop_btn);
        tv_title = findViewById(R.id.tv_title);
        min_fee = findViewById(R.id.min_fee);
        min_order_amt = findViewById(R.id.min_order_amt);
        tv_symbol = findViewById(R.id.tv_symbol);
        tv_symbol_min = findViewById(R.id.tv_symbol_min);
        radioGroup = findViewById(R.id.radio_group);
        rb_sat = findViewById(R.id.rb_sat);
        rb_sun = findViewById(R.id.rb_sun);
        rb_mon = findViewById(R.id.rb_mon);
        rb_tue = findViewById(R.id.rb_tue);
        rb_wed = findViewById(R.id.rb_wed);
        rb_thu = findViewById(R.id.rb_thu);
        rb_fri = findViewById(R.id.rb_fri);
        et_paytm = findViewById(R.id.et_paytm);
        et_google_pay = findViewById(R.id.et_googlepay);
        et_phonepe = findViewById(R.id.et_phonepe);
        et_amazon = findViewById(R.id.et_amazon);
        ll_delivery = findViewById(R.id.ll_delivery);
        add_more_paymentId = findViewById(R.id.add_more_paymentId);
        delivry_charges_layout = findViewById(R.id.delivry_charges_layout);
        add_paytm = findViewById(R.id.add_paytm_layout);
        add_phone_pe = findViewById(R.id.add_phone_pe);
        add_google_pay = findViewById(R.id.add_google_pay);
        pickup_checkbox = findViewById(R.id.pickup_checkbox);
        delivery_checkbox = findViewById(R.id.delivery_checkbox);
        spi_delivry_range = findViewById(R.id.spi_delivry_range);
        spi_delivry_frequencey = findViewById(R.id.spi_delivry_frequencey);
        delivery_fee = findViewById(R.id.delivery_fee);
        delivery_base_amt = findViewById(R.id.delivery_base_amt);
        payment_id = findViewById(R.id.payment_id);
        payment_options = findViewById(R.id.payment_options);


        // With pickup on and delivery off, the delivery section is hidden and the charge is forced
        // back to free; every other change, including unchecking pickup, shows the section again.
        pickup_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !delivery_checkbox.isChecked()) {
                    ll_delivery.setVisibility(View.GONE);
                    delivery_base_amt.setChecked(false);
                    delivery_fee.setChecked(true);
                } else {
                    ll_delivery.setVisibility(View.VISIBLE);
                }
            }
        });


        // Opened here so the registration success callback can write the shop name without
        // reopening it.
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        // Read once; the same user id goes into request on every submit.
        userId = PrefManager.getString(this, "userId");

        // Shows the currency symbol beside the delivery fee field only while the field holds text,
        // so an empty field shows no dangling symbol.
        min_fee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged sees the final text after each edit; deleting the last
                // character makes the length 0 and hides the symbol.
                if (s.toString().length() == 0) {
                    tv_symbol.setVisibility(View.GONE);
                } else {
                    tv_symbol.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same symbol rule for the minimum order amount field and its own symbol view.
        min_order_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    tv_symbol_min.setVisibility(View.GONE);
                } else {
                    tv_symbol_min.setVisibility(View.VISIBLE);
                }
            }
        });


        // Replaces the list built by the field initializer. The index matters:
        // serviceRegisteration sends item 4, "Within 5km", for pickup-only shops.
        within_array_list = new ArrayList<>();
        within_array_list.add("Within 1km");
        within_array_list.add("Within 2km");
        within_array_list.add("Within 3km");
        within_array_list.add("Within 4km");
        within_array_list.add("Within 5km");
        within_array_list.add("Within 10km");

        // simple_spinner_item draws the closed spinner and simple_spinner_dropdown_item each row
        // of the open list.
        ArrayAdapter rangeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, within_array_list);
        rangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spi_delivry_range.setAdapter(rangeAdapter);

        spi_delivry_range.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reads the backing list directly by position, which works only because the
                // adapter shows exactly this list in this order.
                delivery_range = within_array_list.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The prefill matches a stored delivery frequency against these exact strings, ignoring
        // case, so renaming one stops an existing profile from restoring it.
        every_array_list = new ArrayList<>();
        every_array_list.add("within 30 to 45 minutes");
        every_array_list.add("within 2 Hours");
        every_array_list.add("within 6 Hours");
        every_array_list.add("within 12 Hours");
        every_array_list.add("within 24 Hours");
        ArrayAdapter frequencyAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, every_array_list);
        frequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spi_delivry_frequencey.setAdapter(frequencyAdapter);
        spi_delivry_frequencey.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Takes the value from the adapter rather than the list, which yields the same
                // string since the adapter wraps every_array_list.
                choose_every = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // These labels must match the case labels in the add_more_paymentId click handler; a label
        // with no matching case reveals nothing.
        payment_options_array_list = new ArrayList<>();
        payment_options_array_list.add("Paytm");
        payment_options_array_list.add("Phone Pe");
        payment_options_array_list.add("Google Pay");
        ArrayAdapter paymentOptionsAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, payment_options_array_list);
        paymentOptionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        payment_options.setAdapter(paymentOptionsAdapter);
        payment_options.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Remembers the chosen option so the "add more" link knows which payment-ID row to
                // reveal.
                choose_payment_options = parent.getItemAtPosition(position).toString();
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Chooses by the checked button's visible label, so the two strings below must match the
        // layout text exactly; any other label leaves the charges layout as it was.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The checked button is looked up inside the group by the id the listener
                // receives.
                RadioButton checkedButton = group.findViewById(checkedId);

                String label = checkedButton.getText().toString();

                switch (label) {
                    case "Free":
                        // Free delivery needs no fee or minimum order inputs, so their layout is
                        // hidden.
                        delivry_charges_layout.setVisibility(View.GONE);
                        break;
                    case "Fee based on order amount":
                        // A fee based on order amount needs both inputs, so their layout is shown.
                        delivry_charges_layout.setVisibility(View.VISIBLE);
                        break;
                }
            }

        });

        // Captures today's date into the day, month and year fields.
        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        // The "tus" prefix names Tuesday's fields, paired below with the rb_tue checkbox.
        sat_time_start = findViewById(R.id.sat_time_start);
        sun_time_start = findViewById(R.id.sun_time_start);
        mon_time_start = findViewById(R.id.mon_time_start);
        tus_time_start = findViewById(R.id.tus_time_start);
        wed_time_start = findViewById(R.id.wed_time_start);
        thu_time_start = findViewById(R.id.thu_time_start);
        fri_time_start = findViewById(R.id.fri_time_start);

        sat_time_end = findViewById(R.id.sat_time_end);
        sun_time_end = findViewById(R.id.sun_time_end);
        mon_time_end = findViewById(R.id.mon_time_end);
        tus_time_end = findViewById(R.id.tus_time_end);
        wed_time_end = findViewById(R.id.wed_time_end);
        thu_time_end = findViewById(R.id.thu_time_end);
        fri_time_end = findViewById(R.id.fri_time_end);

        // Logs the time labels as they stand right after inflation, before any prefill or pick.
        Log.e("getstartTimeDeta", sat_time_start.getText().toString() + sun_time_start.getText().toString() +
                mon_time_start.getText().toString() + tus_time_start.getText().toString() + wed_time_start.getText().toString() +
                thu_time_start.getText().toString() + fri_time_start.getText().toString());
        Log.e("getendTimeDeta", sat_time_end.getText().toString() + sun_time_end.getText().toString() +
                mon_time_end.getText().toString() + tus_time_end.getText().toString() + wed_time_end.getText().toString() +
                thu_time_end.getText().toString() + fri_time_end.getText().toString());

        // Saturday's start time is copied to the other days (Sunday only when it is not closed)
        sat_time_start.setOnClickListener(new View.OnClickListener() {
            // Each click opens a fresh picker seeded with the current time.
            @Override
            public void onClick(View view) {

                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);
                // The false argument gives a 12-hour picker, but onTimeSet still receives
                // hourOfDay from 0 to 23.
                timePickerDialog = new TimePickerDialog(ShopRegistrationPage.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The request is written before the display conversion below, because that
                        // conversion overwrites hourOfDay. For 7:05 PM the stored value is
                        // "19:05:00".
                        request.setSaturdayFromTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");
                        // A closed Sunday keeps its own time; Monday to Friday are overwritten
                        // regardless of their closed boxes.
                        if (!rb_sun.isChecked()) {
                            request.setSundayFromTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");
                        }
                        request.setMondayFromTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");
                        request.setTuesdayFromTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");
                        request.setWednesdayFromTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");
                        request.setThursdayFromTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");
                        request.setFridayFromTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");

                        // This is for display only. Hours from 12 upward get " PM" and hours past 12
                        // lose 12, and earlier hours get " AM" with hour 0 shown as 12, so 9:30 shows
                        // "09:30 AM", 00:30 shows "12:30 AM" and 12:30 shows "12:30 PM".
                        if (hourOfDay >= 12) {
                            amPm = " PM";
                            hourOfDay = hourOfDay > 12 ? hourOfDay - 12 : hourOfDay;
                        } else {
                            amPm = " AM";
                            hourOfDay = hourOfDay == 0 ? 12 : hourOfDay;
                        }

                        // With 19:05 picked, hourOfDay becomes 7 and time becomes "07:05 PM",
                        // while timeText is "07:05".
                        time = String.format("%02d:%02d", hourOfDay, minute) + amPm;
                        timeText = String.format("%02d:%02d", hourOfDay, minute);
                        sat_time_start.setText(time);

                        // Mirrors the request writes above: Sunday's label changes only while
                        // Sunday is not marked closed.
                        if (!rb_sun.isChecked()) {
                            sun_time_start.setText(time);
                        }
                        mon_time_start.setText(time);
                        tus_time_start.setText(time);
                        wed_time_start.setText(time);
                        thu_time_start.setText(time);
                        fri_time_start.setText(time);
                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.show();
            }
        });
        // Saturday's end time is copied to the other days (Sunday only when it is not closed)
        sat_time_end.setOnClickListener(new View.OnClickListener() {
            // The end-time counterpart of the Saturday start handler, writing the To times instead
            // of the From times.
            @Override
            public void onClick(View view) {

                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(ShopRegistrationPage.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                        // Stored in 24-hour form before conversion; picking 9:00 PM stores
                        // "21:00:00".
                        request.setSaturdayToTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");
                        if (!rb_sun.isChecked()) {
                            request.setSundayToTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");
                        }
                        request.setMondayToTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");
                        request.setTuesdayToTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");
                        request.setWednesdayToTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");
                        request.setThursdayToTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");
                        request.setFridayToTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");

                        // Same 12-hour conversion as above; 21:00 becomes hour 9 with " PM", so
                        // the labels read "09:00 PM".
                        if (hourOfDay >= 12) {
                            amPm = " PM";
                            hourOfDay = hourOfDay > 12 ? hourOfDay - 12 : hourOfDay;
                        } else {
                            amPm = " AM";
                            hourOfDay = hourOfDay == 0 ? 12 : hourOfDay;
                        }

                        time = String.format("%02d:%02d", hourOfDay, minute) + amPm;
                        timeText = String.format("%02d:%02d", hourOfDay, minute);
                        sat_time_end.setText(time);

                        if (!rb_sun.isChecked()) {
                            sun_time_end.setText(time);
                        }
                        mon_time_end.setText(time);
                        tus_time_end.setText(time);
                        wed_time_end.setText(time);
                        thu_time_end.setText(time);
                        fri_time_end.setText(time);

                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.show();
            }
        });
        // Unlike Saturday, each of the other days' pickers changes only its own day, in the
        // request and on screen.
        sun_time_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(ShopRegistrationPage.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                        // A pick of 08:30 is stored as "08:30:00".
                        request.setSundayFromTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");

                        // 08:30 stays at hour 8 with " AM", giving "08:30 AM".
                        if (hourOfDay >= 12) {
                            amPm = " PM";
                            hourOfDay = hourOfDay > 12 ? hourOfDay - 12 : hourOfDay;
                        } else {
                            amPm = " AM";
                            hourOfDay = hourOfDay == 0 ? 12 : hourOfDay;
                        }
                        time = String.format("%02d:%02d", hourOfDay, minute) + amPm;
                        timeText = String.format("%02d:%02d", hourOfDay, minute);
                        sun_time_start.setText(time);

                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.show();
            }
        });
        // Sets only Sunday's closing time; Saturday's end handler may later overwrite it while
        // Sunday is not closed.
        sun_time_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(ShopRegistrationPage.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // A pick of 13:45 is stored as "13:45:00".
                        request.setSundayToTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");

                        // 13:45 drops to hour 1 with " PM", so the label reads "01:45 PM".
                        if (hourOfDay >= 12) {
                            amPm = " PM";
                            hourOfDay = hourOfDay > 12 ? hourOfDay - 12 : hourOfDay;
                        } else {
                            amPm = " AM";
                            hourOfDay = hourOfDay == 0 ? 12 : hourOfDay;
                        }
                        time = String.format("%02d:%02d", hourOfDay, minute) + amPm;
                        timeText = String.format("%02d:%02d", hourOfDay, minute);
                        sun_time_end.setText(time);

                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.show();

            }
        });
        // Sets only Monday's opening time; a later Saturday start pick overwrites it.
        mon_time_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(ShopRegistrationPage.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Stored in 24-hour form before hourOfDay is changed for display.
                        request.setMondayFromTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");

                        // Midnight arrives as hour 0 and is shown as 12, so 00:15 reads "12:15
                        // AM".
                        if (hourOfDay >= 12) {
                            amPm = " PM";
                            hourOfDay = hourOfDay > 12 ? hourOfDay - 12 : hourOfDay;
                        } else {
                            amPm = " AM";
                            hourOfDay = hourOfDay == 0 ? 12 : hourOfDay;
                        }

                        time = String.format("%02d:%02d", hourOfDay, minute) + amPm;
                        timeText = String.format("%02d:%02d", hourOfDay, minute);
                        mon_time_start.setText(time);
                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.show();
            }
        });
        // Sets only Monday's closing time; a later Saturday end pick overwrites it.
        mon_time_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(ShopRegistrationPage.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // A pick of 22:00 is stored as "22:00:00".
                        request.setMondayToTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");

                        // Noon stays at 12 and gets " PM", so 12:00 reads "12:00 PM".
                        if (hourOfDay >= 12) {
                            amPm = " PM";
                            hourOfDay = hourOfDay > 12 ? hourOfDay - 12 : hourOfDay;
                        } else {
                            amPm = " AM";
                            hourOfDay = hourOfDay == 0 ? 12 : hourOfDay;
                        }
                        time = String.format("%02d:%02d", hourOfDay, minute) + amPm;
                        timeText = String.format("%02d:%02d", hourOfDay, minute);
                        mon_time_end.setText(time);
                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.show();
            }
        });
        // Sets only Tuesday's opening time, held in the "tus" fields.
        tus_time_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(ShopRegistrationPage.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Stored in 24-hour form before hourOfDay is changed for display.
                        request.setTuesdayFromTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");

                        // 06:00 stays at hour 6 with " AM", giving "06:00 AM".
                        if (hourOfDay >= 12) {
                            amPm = " PM";
                            hourOfDay = hourOfDay > 12 ? hourOfDay - 12 : hourOfDay;
                        } else {
                            amPm = " AM";
                            hourOfDay = hourOfDay == 0 ? 12 : hourOfDay;
                        }

                        time = String.format("%02d:%02d", hourOfDay, minute) + amPm;
                        timeText = String.format("%02d:%02d", hourOfDay, minute);
                        tus_time_start.setText(time);
                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.show();
            }
        });
        // Sets only Tuesday's closing time.
        tus_time_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(ShopRegistrationPage.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // A pick of 20:30 is stored as "20:30:00".
                        request.setTuesdayToTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");

                        // 20:30 drops to hour 8 with " PM", giving "08:30 PM".
                        if (hourOfDay >= 12) {
                            amPm = " PM";
                            hourOfDay = hourOfDay > 12 ? hourOfDay - 12 : hourOfDay;
                        } else {
                            amPm = " AM";
                            hourOfDay = hourOfDay == 0 ? 12 : hourOfDay;
                        }
                        time = String.format("%02d:%02d", hourOfDay, minute) + amPm;
                        timeText = String.format("%02d:%02d", hourOfDay, minute);
                        tus_time_end.setText(time);
                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.show();
            }
        });
        // Sets only Wednesday's opening time.
        wed_time_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(ShopRegistrationPage.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Stored in 24-hour form before hourOfDay is changed for display.
                        request.setWednesdayFromTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");

                        // 10:10 stays at hour 10 with " AM", giving "10:10 AM".
                        if (hourOfDay >= 12) {
                            amPm = " PM";
                            hourOfDay = hourOfDay > 12 ? hourOfDay - 12 : hourOfDay;
                        } else {
                            amPm = " AM";
                            hourOfDay = hourOfDay == 0 ? 12 : hourOfDay;
                        }
                        time = String.format("%02d:%02d", hourOfDay, minute) + amPm;
                        timeText = String.format("%02d:%02d", hourOfDay, minute);
                        wed_time_start.setText(time);
                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.show();
            }
        });
        // Sets only Wednesday's closing time.
        wed_time_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(ShopRegistrationPage.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // A pick of 18:00 is stored as "18:00:00".
                        request.setWednesdayToTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");

                        // 18:00 drops to hour 6 with " PM", giving "06:00 PM".
                        if (hourOfDay >= 12) {
                            amPm = " PM";
                            hourOfDay = hourOfDay > 12 ? hourOfDay - 12 : hourOfDay;
                        } else {
                            amPm = " AM";
                            hourOfDay = hourOfDay == 0 ? 12 : hourOfDay;
                        }

                        time = String.format("%02d:%02d", hourOfDay, minute) + amPm;
                        timeText = String.format("%02d:%02d", hourOfDay, minute);
                        wed_time_end.setText(time);
                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.show();
            }
        });
        // Sets only Thursday's opening time.
        thu_time_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(ShopRegistrationPage.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Stored in 24-hour form before hourOfDay is changed for display.
                        request.setThursdayFromTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");

                        // 11:59 stays at hour 11 with " AM", giving "11:59 AM".
                        if (hourOfDay >= 12) {
                            amPm = " PM";
                            hourOfDay = hourOfDay > 12 ? hourOfDay - 12 : hourOfDay;
                        } else {
                            amPm = " AM";
                            hourOfDay = hourOfDay == 0 ? 12 : hourOfDay;
                        }

                        time = String.format("%02d:%02d", hourOfDay, minute) + amPm;
                        timeText = String.format("%02d:%02d", hourOfDay, minute);
                        thu_time_start.setText(time);
                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.show();
            }
        });
        // Sets only Thursday's closing time.
        thu_time_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(ShopRegistrationPage.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // A pick of 23:00 is stored as "23:00:00".
                        request.setThursdayToTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");

                        // 23:00 drops to hour 11 with " PM", giving "11:00 PM".
                        if (hourOfDay >= 12) {
                            amPm = " PM";
                            hourOfDay = hourOfDay > 12 ? hourOfDay - 12 : hourOfDay;
                        } else {
                            amPm = " AM";
                            hourOfDay = hourOfDay == 0 ? 12 : hourOfDay;
                        }
                        time = String.format("%02d:%02d", hourOfDay, minute) + amPm;
                        timeText = String.format("%02d:%02d", hourOfDay, minute);
                        thu_time_end.setText(time);

                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.show();
            }
        });
        // Sets only Friday's opening time.
        fri_time_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(ShopRegistrationPage.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Stored in 24-hour form before hourOfDay is changed for display.
                        request.setFridayFromTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");

                        // 09:45 stays at hour 9 with " AM", giving "09:45 AM".
                        if (hourOfDay >= 12) {
                            amPm = " PM";
                            hourOfDay = hourOfDay > 12 ? hourOfDay - 12 : hourOfDay;
                        } else {
                            amPm = " AM";
                            hourOfDay = hourOfDay == 0 ? 12 : hourOfDay;
                        }

                        time = String.format("%02d:%02d", hourOfDay, minute) + amPm;
                        timeText = String.format("%02d:%02d", hourOfDay, minute);
                        fri_time_start.setText(time);
                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.show();
            }
        });
        // Sets only Friday's closing time.
        fri_time_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                currentMinute = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(ShopRegistrationPage.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // A pick of 17:30 is stored as "17:30:00".
                        request.setFridayToTime(String.format("%02d:%02d", hourOfDay, minute) + ":00");

                        // 17:30 drops to hour 5 with " PM", giving "05:30 PM".
                        if (hourOfDay >= 12) {
                            amPm = " PM";
                            hourOfDay = hourOfDay > 12 ? hourOfDay - 12 : hourOfDay;
                        } else {
                            amPm = " AM";
                            hourOfDay = hourOfDay == 0 ? 12 : hourOfDay;
                        }

                        time = String.format("%02d:%02d", hourOfDay, minute) + amPm;
                        timeText = String.format("%02d:%02d", hourOfDay, minute);
                        fri_time_end.setText(time);
                    }
                }, currentHour, currentMinute, false);
                timePickerDialog.show();
            }
        });


        // Shop identity, address and contact details come from the launching screen;
        // getStringExtra yields null for any extra that is absent, and that null is later sent as
        // is.
        Intent intent = getIntent();
        shopName = intent.getStringExtra("store");
        add1 = intent.getStringExtra("address1");
        add2 = intent.getStringExtra("address2");
        locality = intent.getStringExtra("locality");
        state = intent.getStringExtra("state");
        city = intent.getStringExtra("city");
        pinCode = intent.getStringExtra("pin");
        mobile = intent.getStringExtra("mobile");
        email = intent.getStringExtra("email");
        whatsNo = intent.getStringExtra("whatsNo");
        str_shopCategory = intent.getStringExtra("category_name");
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");
        // Logs the received identity and contact extras concatenated together with no separators.
        Log.e("getRegisterData", shopName + add1 + add2 + locality + state + city + pinCode + mobile + email + whatsNo);


        // The shop button requires at least one delivery method. When fee-based delivery is chosen
        // it also requires the minimum order amount and then the fee, focusing the first empty
        // one; the values are only checked for emptiness, not parsed as numbers.
        shop_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickup_checkbox.isChecked() || delivery_checkbox.isChecked()) {
                    if (delivery_base_amt.isChecked()) {
                        if (min_order_amt.getText().toString().equals("")) {
                            min_order_amt.requestFocus();
                            min_order_amt.setError("Please Enter Min Order Amount");
                            return;
                        }
                        if (min_fee.getText().toString().equals("")) {
                            min_fee.requestFocus();
                            min_fee.setError("Please Enter Delivery Fee");
                            return;
                        }
                    }

                    // The submit path is chosen by whether a profile was passed in: none means a
                    // new registration, otherwise an update of that profile.
                    if (businessProfilePOJO == null)
                        serviceRegisteration();
                    else
                        updateShopRegistration();

                } else {
                    // Neither pickup nor delivery is checked, so nothing is sent.
                    Toast.makeText(ShopRegistrationPage.this, "Please select delivery method", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Reveals the payment-ID row matching the spinner's current option. Rows are only ever
        // shown here, so repeated clicks on the same option change nothing.
        add_more_paymentId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choose_payment_options.length() != 0) {
                    switch (choose_payment_options) {
                        case "Paytm":
                            add_paytm.setVisibility(View.VISIBLE);
                            break;
                        case "Phone Pe":
                            add_phone_pe.setVisibility(View.VISIBLE);
                            break;
                        case "Google Pay":
                            add_google_pay.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });
        // The try covers the remaining setup; if any step throws, the rest of the prefill is
        // skipped and the form keeps whatever was already filled in.
        try {
            // These calls only attach listeners and do not apply the boxes' current state, so a
            // day becomes disabled only when its box actually changes, as the prefill's
            // setChecked(true) does.
            setDisableEnable(sun_time_start, sun_time_end, rb_sun);
            setDisableEnable(mon_time_start, mon_time_end, rb_mon);
            setDisableEnable(tus_time_start, tus_time_end, rb_tue);
            setDisableEnable(wed_time_start, wed_time_end, rb_wed);
            setDisableEnable(thu_time_start, thu_time_end, rb_thu);
            setDisableEnable(fri_time_start, fri_time_end, rb_fri);
            setDisableEnable(sat_time_start, sat_time_end, rb_sat);

            // Turning delivery on shows and enables its controls; turning it off hides them and
            // disables the range, frequency and fee-based choice. Both branches check
            // delivery_fee, so any toggle resets the charge to free.
            delivery_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ll_delivery.setVisibility(View.VISIBLE);
                        spi_delivry_frequencey.setEnabled(true);
                        spi_delivry_range.setEnabled(true);
                        delivery_base_amt.setEnabled(true);
                        delivery_fee.setEnabled(true);
                        delivery_fee.setChecked(true);
                    } else {
                        ll_delivery.setVisibility(View.GONE);
                        spi_delivry_frequencey.setEnabled(false);
                        spi_delivry_range.setEnabled(false);
                        delivery_base_amt.setEnabled(false);
                        delivery_fee.setEnabled(true);
                        delivery_fee.setChecked(true);
                    }
                }
            });

            // The listener fires only on a change, so the checkbox's starting state is applied
            // here once by hand.
            if (delivery_checkbox.isChecked()) {
                ll_delivery.setVisibility(View.VISIBLE);
                spi_delivry_frequencey.setEnabled(true);
                spi_delivry_range.setEnabled(true);
                delivery_base_amt.setEnabled(true);
                delivery_fee.setEnabled(true);
                delivery_fee.setChecked(true);
            } else {
                spi_delivry_frequencey.setEnabled(false);
                ll_delivery.setVisibility(View.GONE);
                spi_delivry_range.setEnabled(false);
                delivery_base_amt.setEnabled(false);
                delivery_fee.setEnabled(true);
                delivery_fee.setChecked(true);
            }
            // Update mode: the form and request are filled from the passed profile, and the button
            // and title change to suit an edit.
            if (getIntent().hasExtra("TransferData")) {
                businessProfilePOJO = (BusinessProfilePOJO) getIntent().getSerializableExtra("TransferData");
                shop_btn.setText("Update Shop");
                tv_title.setText("Business Profile");
                // Payment IDs are copied into their fields through UtilityFunction.
                UtilityFunction.checkEditTextSetValue(businessProfilePOJO.paytmId, et_paytm);
                UtilityFunction.checkEditTextSetValue(businessProfilePOJO.phonepeId, et_phonepe);
                UtilityFunction.checkEditTextSetValue(businessProfilePOJO.googlepayId, et_google_pay);
                UtilityFunction.checkEditTextSetValue(businessProfilePOJO.amazonpayId, et_amazon);

                // A substring test, so a combined stored method such as "Pickup,Home Delivery"
                // checks both boxes. Checking delivery fires its listener, which shows the section
                // and forces delivery_fee.
                if (businessProfilePOJO.deliveryMethod != null) {
                    if (businessProfilePOJO.deliveryMethod.contains("Pickup"))
                        pickup_checkbox.setChecked(true);
                    if (businessProfilePOJO.deliveryMethod.contains("Home Delivery"))
                        delivery_checkbox.setChecked(true);
                }

                // This runs after the delivery box was set above, so it can override the free
                // default that listener forced. Only the exact word "Free", ignoring case,
                // restores free delivery; any other charge value is treated as an amount and
                // placed in the fee field.
                if (businessProfilePOJO.deliveryCharge != null) {
                    if (businessProfilePOJO.deliveryCharge.equalsIgnoreCase("Free")) {
                        delivery_fee.setChecked(true);
                    } else {
                        delivery_base_amt.setChecked(true);

                        if (businessProfilePOJO.minFreeDeliveyAmount != null) {
                            // Concatenating with "" turns the stored minimum into text, whatever
                            // its type; the fee field is filled only when this minimum exists.
                            min_order_amt.setText("" + businessProfilePOJO.minFreeDeliveyAmount);
                            min_fee.setText(businessProfilePOJO.deliveryCharge);
                        }
                    }
                }
                // The stored times are copied into the request unchanged, so a day the user never
                // touches is sent back with its saved value.
                request.setSundayFromTime(businessProfilePOJO.sundayFromTime);
                request.setSundayToTime(businessProfilePOJO.sundayToTime);
                request.setMondayFromTime(businessProfilePOJO.mondayFromTime);
                request.setMondayToTime(businessProfilePOJO.mondayToTime);
                request.setTuesdayFromTime(businessProfilePOJO.tuesdayFromTime);
                request.setTuesdayToTime(businessProfilePOJO.tuesdayToTime);
                request.setWednesdayFromTime(businessProfilePOJO.wednesdayFromTime);
                request.setWednesdayToTime(businessProfilePOJO.wednesdayToTime);
                request.setThursdayFromTime(businessProfilePOJO.thursdayFromTime);
                request.setThursdayToTime(businessProfilePOJO.thursdayToTime);
                request.setFridayFromTime(businessProfilePOJO.fridayFromTime);
                request.setFridayToTime(businessProfilePOJO.fridayToTime);
                request.setSaturdayFromTime(businessProfilePOJO.saturdayFromTime);
                request.setSaturdayToTime(businessProfilePOJO.saturdayToTime);

                // The labels show the stored times after UtilityFunction.changeTimeFormat, while
                // the request keeps the raw stored values.
                UtilityFunction.checkTextViewSetValue(UtilityFunction.changeTimeFormat(businessProfilePOJO.sundayFromTime), sun_time_start);
                UtilityFunction.checkTextViewSetValue(UtilityFunction.changeTimeFormat(businessProfilePOJO.sundayToTime), sun_time_end);
                UtilityFunction.checkTextViewSetValue(UtilityFunction.changeTimeFormat(businessProfilePOJO.mondayFromTime), mon_time_start);
                UtilityFunction.checkTextViewSetValue(UtilityFunction.changeTimeFormat(businessProfilePOJO.mondayToTime), mon_time_end);
                UtilityFunction.checkTextViewSetValue(UtilityFunction.changeTimeFormat(businessProfilePOJO.tuesdayFromTime), tus_time_start);
                UtilityFunction.checkTextViewSetValue(UtilityFunction.changeTimeFormat(businessProfilePOJO.tuesdayToTime), tus_time_end);
                UtilityFunction.checkTextViewSetValue(UtilityFunction.changeTimeFormat(businessProfilePOJO.wednesdayFromTime), wed_time_start);
                UtilityFunction.checkTextViewSetValue(UtilityFunction.changeTimeFormat(businessProfilePOJO.wednesdayToTime), wed_time_end);
                UtilityFunction.checkTextViewSetValue(UtilityFunction.changeTimeFormat(businessProfilePOJO.thursdayFromTime), thu_time_start);
                UtilityFunction.checkTextViewSetValue(UtilityFunction.changeTimeFormat(businessProfilePOJO.thursdayToTime), thu_time_end);
                UtilityFunction.checkTextViewSetValue(UtilityFunction.changeTimeFormat(businessProfilePOJO.fridayFromTime), fri_time_start);
                UtilityFunction.checkTextViewSetValue(UtilityFunction.changeTimeFormat(businessProfilePOJO.fridayToTime), fri_time_end);
                UtilityFunction.checkTextViewSetValue(UtilityFunction.changeTimeFormat(businessProfilePOJO.saturdayFromTime), sat_time_start);
                UtilityFunction.checkTextViewSetValue(UtilityFunction.changeTimeFormat(businessProfilePOJO.saturdayToTime), sat_time_end);

                // Each status must be non-null. "Closed", ignoring case, checks the box, which
                // fires setDisableEnable's listener and greys the day; any other value unchecks
                // it.
                if (businessProfilePOJO.sundayStatus.equalsIgnoreCase("Closed"))
                    rb_sun.setChecked(true);
                else
                    rb_sun.setChecked(false);

                if (businessProfilePOJO.mondayStatus.equalsIgnoreCase("Closed"))
                    rb_mon.setChecked(true);
                else
                    rb_mon.setChecked(false);

                if (businessProfilePOJO.tuesdayStatus.equalsIgnoreCase("Closed"))
                    rb_tue.setChecked(true);
                else
                    rb_tue.setChecked(false);

                if (businessProfilePOJO.wednesdayStatus.equalsIgnoreCase("Closed"))
                    rb_wed.setChecked(true);
                else
                    rb_wed.setChecked(false);

                if (businessProfilePOJO.thursdayStatus.equalsIgnoreCase("Closed"))
                    rb_thu.setChecked(true);
                else
                    rb_thu.setChecked(false);

                if (businessProfilePOJO.fridayStatus.equalsIgnoreCase("Closed"))
                    rb_fri.setChecked(true);
                else
                    rb_fri.setChecked(false);

                if (businessProfilePOJO.saturdayStatus.equalsIgnoreCase("Closed"))
                    rb_sat.setChecked(true);
                else
                    rb_sat.setChecked(false);

                // Selects the frequency whose label matches the stored one, ignoring case; with no
                // match the spinner stays on its first item.
                for (int i = 0; i <every_array_list.size() ; i++) {
                    if (businessProfilePOJO.deliveryFrequency != null && businessProfilePOJO.deliveryFrequency.equalsIgnoreCase(every_array_list.get(i)))
                        spi_delivry_frequencey.setSelection(i);
                }
                // Same matching for the delivery range; an unknown stored range leaves the spinner
                // on "Within 1km".
                for (int i = 0; i <within_array_list.size() ; i++) {
                    if (businessProfilePOJO.deliveryRange != null && businessProfilePOJO.deliveryRange.equalsIgnoreCase(within_array_list.get(i)))
                        spi_delivry_range.setSelection(i);
                }
            } else {
                // New registration: every day defaults to 07:00:00 to 21:00:00 in the request. The
                // time labels keep the layout's text, and only the request values are sent.
                request.setSaturdayFromTime("07:00:00");
                request.setSaturdayToTime("21:00:00");
                request.setSundayFromTime("07:00:00");
                request.setSundayToTime("21:00:00");
                request.setMondayFromTime("07:00:00");
                request.setMondayToTime("21:00:00");
                request.setTuesdayFromTime("07:00:00");
                request.setTuesdayToTime("21:00:00");
                request.setWednesdayFromTime("07:00:00");
                request.setWednesdayToTime("21:00:00");
                request.setThursdayFromTime("07:00:00");
                request.setThursdayToTime("21:00:00");
                request.setFridayFromTime("07:00:00");
                request.setFridayToTime("21:00:00");
            }
        } catch (Exception e) {
            // Failures during setup are only printed, leaving the screen open with a partly set-up
            // form.
            e.printStackTrace();
        }
    }

    /**
     * Ties one day's closed box to its two time fields: checked makes both unclickable with the
     * disabled background, unchecked makes them clickable again with the normal border. This has
     * to be set up after the fields get their click listeners, because setting a click listener
     * makes a view clickable again.
     */
    private void setDisableEnable(final TextView startTime, final TextView endTime, CheckBox checkBox) {
        try {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        startTime.setClickable(false);
                        endTime.setClickable(false);
                        startTime.setBackgroundResource(R.drawable.disable_bg);
                        endTime.setBackgroundResource(R.drawable.disable_bg);
                    } else {
                        startTime.setClickable(true);
                        endTime.setClickable(true);
                        startTime.setBackgroundResource(R.drawable.shape_border1);
                        endTime.setBackgroundResource(R.drawable.shape_border1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Closes the screen without sending anything.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Registers a new shop. After showing a progress dialog it reads the form and fills request
     * with identity, daily open or closed status, delivery method, range, frequency, charges and
     * payment IDs, then posts it with registerShop. The day times are already in request from the
     * pickers or the defaults.
     */
    private void serviceRegisteration() {
        acProgressFlower = new ACProgressFlower.Builder(ShopRegistrationPage.this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        // These labels are read only for the two log lines that follow.
        String satStart = sat_time_start.getText().toString();
        String satEnd = sat_time_end.getText().toString();
        String sunStart = sun_time_start.getText().toString();
        String sunEnd = sun_time_end.getText().toString();

        String monStart = mon_time_start.getText().toString();
        String monEnd = mon_time_end.getText().toString();

        String tueStart = tus_time_start.getText().toString();
        String tueEnd = tus_time_end.getText().toString();

        String wedStart = wed_time_start.getText().toString();
        String wedEnd = wed_time_end.getText().toString();

        String thuStart = thu_time_start.getText().toString();
        String thuEnd = thu_time_end.getText().toString();

        String friStart = fri_time_start.getText().toString();
        String friEnd = fri_time_end.getText().toString();
        Log.e("startchoose_time_slot", satStart + sunStart + monStart + tueStart + wedStart + thuStart + friStart);
        Log.e("endchoose_time_slot", satEnd + sunEnd + monEnd + tueEnd + wedEnd + thuEnd + friEnd);
        // The checkbox labels themselves become the delivery method values sent to the server.
        str_pickup_checkbox = pickup_checkbox.getText().toString();
        str_delivery_checkbox = delivery_checkbox.getText().toString();
        str_delivery_base_am = delivery_base_amt.getText().toString();
        str_min_order_amt = min_order_amt.getText().toString();
        str_min_fee = min_fee.getText().toString();
        str_payment_id = payment_id.getText().toString();

        request.setUserId(userId);
        request.setShopName(shopName);
        request.setCategory(str_shopCategory);
        request.setAddress1(add1);
        request.setAddress2(add2);
        request.setLocalty(locality);
        request.setState(state);
        request.setCity(city);
        request.setPinCode(pinCode);
        request.setContactNo(mobile);
        request.setEmail(email);
        request.setWhatsappNo(whatsNo);
        request.setLatitude(latitude);
        request.setLongitude(longitude);

        // Each day's status follows its closed box: checked sends "Closed", unchecked sends
        // "Open".
        if (rb_sat.isChecked()) {
            request.setSaturdayStatus("Closed");
        } else {
            request.setSaturdayStatus("Open");
        }
        if (rb_sun.isChecked()) {
            request.setSundayStatus("Closed");
        } else {
            request.setSundayStatus("Open");
        }
        if (rb_mon.isChecked()) {
            request.setMondayStatus("Closed");
        } else {
            request.setMondayStatus("Open");
        }
        if (rb_tue.isChecked()) {
            request.setTuesdayStatus("Closed");
        } else {
            request.setTuesdayStatus("Open");
        }
        if (rb_wed.isChecked()) {
            request.setWednesdayStatus("Closed");
        } else {
            request.setWednesdayStatus("Open");
        }
        if (rb_thu.isChecked()) {
            request.setThursdayStatus("Closed");
        } else {
            request.setThursdayStatus("Open");
        }
        if (rb_fri.isChecked()) {
            request.setFridayStatus("Closed");
        } else {
            request.setFridayStatus("Open");
        }
        // Both methods send the two labels joined by a comma, with no space, plus the range chosen
        // in the spinner.
        if (pickup_checkbox.isChecked() && delivery_checkbox.isChecked()) {
            request.setDeliveryMethod(str_pickup_checkbox + "," + str_delivery_checkbox);
            request.setDeliveryRange(within_array_list.get(spi_delivry_range.getSelectedItemPosition()));
        } else {
            if (pickup_checkbox.isChecked()) {
                request.setDeliveryMethod(str_pickup_checkbox);
                // Pickup-only shops always send item 4 of the range list, "Within 5km", whatever
                // the spinner shows.
                request.setDeliveryRange(within_array_list.get(4));
            } else if (delivery_checkbox.isChecked()) {
                request.setDeliveryMethod(str_delivery_checkbox);
                request.setDeliveryRange(within_array_list.get(spi_delivry_range.getSelectedItemPosition()));

            } else {
                // Reached only when neither box is checked, a case the shop button's handler
                // already turns away.
                Toast.makeText(ShopRegistrationPage.this, "Please select a delivery method", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Frequency is taken from the spinner position even when delivery is off and the spinner
        // is disabled.
        request.setDeliveryFrequency(every_array_list.get(spi_delivry_frequencey.getSelectedItemPosition()));
        // Fee-based delivery sends the typed fee and minimum, with the button's own label as the
        // delivery type; otherwise charge and minimum are "0" and the type is "Free".
        if (delivery_base_amt.isChecked()) {
            request.setDeliveryCharge(min_fee.getText().toString());
            request.setMinOrderFreeDelivery(min_order_amt.getText().toString());
            request.setDelivery_type(delivery_base_amt.getText().toString());
        } else {
            request.setDeliveryCharge("0");
            request.setMinOrderFreeDelivery("0");
            request.setDelivery_type("Free");

        }
        // All four payment IDs are sent as typed, including empty ones and ones whose rows were
        // never revealed.
        request.setPaytm(et_paytm.getText().toString());
        request.setGooglepay(et_google_pay.getText().toString());
        request.setPhonepe(et_phonepe.getText().toString());
        request.setAmazon(et_amazon.getText().toString());
        // api call
        ApiExecutor.getApiService().registerShop(request).enqueue(new Callback<ShopRegResponse>() {
            // The progress dialog is dismissed before anything else, so it closes on every
            // outcome, including the catch. A body with the error flag set shows the server's
            // message; an unsuccessful HTTP response has no body, so its getMsg call throws and
            // the catch shows "Try Again".
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                        // On success the shop name is stored under "shop" in the "GreenShop"
                        // preferences and also in the saved login data, keeping the two records in
                        // step.
                        sharedPreferences.edit().putString("shop", shopName).apply();
                        LoginPOJO loginPojoData=PrefManager.GetLoginData(ShopRegistrationPage.this);
                        loginPojoData.setShop(shopName);
                        PrefManager.SaveLoginData(ShopRegistrationPage.this,loginPojoData);
                        Toast.makeText(ShopRegistrationPage.this, "Your shop is registred successfully", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ShopRegistrationPage.this, MainActivity.class);
                        // MainActivity receives "ShowMyShop" under the same "TransferData" key
                        // this screen reads for its own prefill.
                        intent.putExtra("TransferData", "ShowMyShop");
                        startActivity(intent);
                        // finishAffinity closes this activity and those below it in its task, so
                        // Back cannot return into the registration flow.
                        finishAffinity();
                    } else {
                        Toast.makeText(ShopRegistrationPage.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ShopRegistrationPage.this, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                acProgressFlower.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(ShopRegistrationPage.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Updates an existing shop with the same request-building steps as serviceRegisteration,
     * posting through updateShop instead. The differences: the range always comes from the
     * spinner, even for pickup-only shops, and success does not touch the stored shop name.
     */
    private void updateShopRegistration() {
        acProgressFlower = new ACProgressFlower.Builder(ShopRegistrationPage.this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        acProgressFlower.show();

        // These labels are read only for the two log lines that follow.
        String satStart = sat_time_start.getText().toString();
        String satEnd = sat_time_end.getText().toString();
        String sunStart = sun_time_start.getText().toString();
        String sunEnd = sun_time_end.getText().toString();

        String monStart = mon_time_start.getText().toString();
        String monEnd = mon_time_end.getText().toString();

        String tueStart = tus_time_start.getText().toString();
        String tueEnd = tus_time_end.getText().toString();

        String wedStart = wed_time_start.getText().toString();
        String wedEnd = wed_time_end.getText().toString();

        String thuStart = thu_time_start.getText().toString();
        String thuEnd = thu_time_end.getText().toString();

        String friStart = fri_time_start.getText().toString();
        String friEnd = fri_time_end.getText().toString();
        Log.e("startchoose_time_slot", satStart + sunStart + monStart + tueStart + wedStart + thuStart + friStart);
        Log.e("endchoose_time_slot", satEnd + sunEnd + monEnd + tueEnd + wedEnd + thuEnd + friEnd);
        // The checkbox labels become the delivery method values, as in registration.
        str_pickup_checkbox = pickup_checkbox.getText().toString();
        str_delivery_checkbox = delivery_checkbox.getText().toString();
        str_delivery_base_am = delivery_base_amt.getText().toString();
        str_min_order_amt = min_order_amt.getText().toString();
        str_min_fee = min_fee.getText().toString();
        str_payment_id = payment_id.getText().toString();

        request.setUserId(userId);
        request.setShopName(shopName);
        request.setCategory(str_shopCategory);
        request.setAddress1(add1);
        request.setAddress2(add2);
        request.setLocalty(locality);
        request.setState(state);
        request.setCity(city);
        request.setPinCode(pinCode);
        request.setContactNo(mobile);
        request.setEmail(email);
        request.setWhatsappNo(whatsNo);
        request.setLatitude(latitude);
        request.setLongitude(longitude);

        // Each day's status follows its closed box: checked sends "Closed", unchecked sends
        // "Open".
        if (rb_sat.isChecked()) {
            request.setSaturdayStatus("Closed");
        } else {
            request.setSaturdayStatus("Open");
        }
        if (rb_sun.isChecked()) {
            request.setSundayStatus("Closed");
        } else {
            request.setSundayStatus("Open");
        }
        if (rb_mon.isChecked()) {
            request.setMondayStatus("Closed");
        } else {
            request.setMondayStatus("Open");
        }
        if (rb_tue.isChecked()) {
            request.setTuesdayStatus("Closed");
        } else {
            request.setTuesdayStatus("Open");
        }
        if (rb_wed.isChecked()) {
            request.setWednesdayStatus("Closed");
        } else {
            request.setWednesdayStatus("Open");
        }
        if (rb_thu.isChecked()) {
            request.setThursdayStatus("Closed");
        } else {
            request.setThursdayStatus("Open");
        }
        if (rb_fri.isChecked()) {
            request.setFridayStatus("Closed");
        } else {
            request.setFridayStatus("Open");
        }
        // Both methods are sent as the two labels joined by a comma with no space.
        if (pickup_checkbox.isChecked() && delivery_checkbox.isChecked()) {
            request.setDeliveryMethod(str_pickup_checkbox + "," + str_delivery_checkbox);
        } else {
            if (pickup_checkbox.isChecked()) {
                request.setDeliveryMethod(str_pickup_checkbox);
            } else if (delivery_checkbox.isChecked()) {
                request.setDeliveryMethod(str_delivery_checkbox);
            } else {
                // Reached only when neither box is checked, a case the shop button's handler
                // already turns away.
                Toast.makeText(ShopRegistrationPage.this, "Please select a delivery method", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Range and frequency always come from the spinner positions, whatever delivery method was
        // chosen.
        request.setDeliveryRange(within_array_list.get(spi_delivry_range.getSelectedItemPosition()));
        request.setDeliveryFrequency(every_array_list.get(spi_delivry_frequencey.getSelectedItemPosition()));
        // Same charge rule as registration: fee-based sends the typed values, otherwise "0", "0"
        // and "Free".
        if (delivery_base_amt.isChecked()) {
            request.setDeliveryCharge(min_fee.getText().toString());
            request.setMinOrderFreeDelivery(min_order_amt.getText().toString());
            request.setDelivery_type(delivery_base_amt.getText().toString());
        } else {
            request.setDeliveryCharge("0");
            request.setMinOrderFreeDelivery("0");
            request.setDelivery_type("Free");

        }
        // All four payment IDs are sent as typed, including empty ones.
        request.setPaytm(et_paytm.getText().toString());
        request.setGooglepay(et_google_pay.getText().toString());
        request.setPhonepe(et_phonepe.getText().toString());
        request.setAmazon(et_amazon.getText().toString());
        // api call
        ApiExecutor.getApiService().updateShop(request).enqueue(new Callback<ShopRegResponse>() {
            // Same response handling as registration: dismiss first, then either move on to
            // MainActivity or show the server's message, with "Try Again" when anything throws.
            @Override
            public void onResponse(Call<ShopRegResponse> call, Response<ShopRegResponse> response) {
                try {
                    acProgressFlower.dismiss();
                    if (response.isSuccessful() && !response.body().getError()) {
                        Toast.makeText(ShopRegistrationPage.this, "Your shop updated successfully", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ShopRegistrationPage.this, MainActivity.class);
                        // MainActivity receives "ShowMyShop" under "TransferData", as after a
                        // registration.
                        intent.putExtra("TransferData", "ShowMyShop");
                        startActivity(intent);
                        finishAffinity();
                    } else {
                        Toast.makeText(ShopRegistrationPage.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ShopRegistrationPage.this, "Try Again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShopRegResponse> call, Throwable t) {
                acProgressFlower.dismiss();
                Log.e("MyShopLog", t.toString());
                Toast.makeText(ShopRegistrationPage.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Unchecks every button in radioGroup.
     */
    private void onClear() {
        radioGroup.clearCheck();
    }


}
