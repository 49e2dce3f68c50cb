package com.ixrono.mart.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Static helpers shared by the screens: text setting, dates and times, rounding, network state,
 * toasts, keyboard, multipart values and images.
 */
public class UtilityFunction {

    /**
     * Shows value, or nothing when it is null or the text "null".
     */
    public static void checkTextViewSetValue(String value, TextView textView) {
        if (value == null || value.equals("null")) {
            textView.setText("");
        } else {
            textView.setText(value);
        }
    }

    public static void checkEditTextSetValue(String value, EditText editText) {
        if (value == null || value.equals("null")) {
            editText.setText("");
        } else {
            editText.setText(value);
        }
    }

    /**
     * "14:05:00" (or "14:05") becomes "02:05 PM". Null gives "", anything unreadable is returned as
     * it is.
     */
    public static String changeTimeFormat(String time) {
        if (time == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(time);
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date);
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * Re-writes date from inPattern to outPattern; an unreadable date is returned as it is.
     */
    public static String formatDate(String date, String inPattern, String outPattern) {
        try {
            Date parsed = new SimpleDateFormat(inPattern, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(outPattern, Locale.ENGLISH).format(parsed);
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * The date part of "yyyy-MM-dd hh:mm:ss".
     */
    public static String getSplitedDate(String dateTime) {
        return dateTime.split(" ")[0];
    }

    /**
     * Today plus days, in pattern.
     */
    public static String getCalculatedDate(String pattern, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }

    /**
     * The time now, as shown with a received notification.
     */
    public static String getTimeFormat() {
        return new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH).format(new Date());
    }

    /**
     * value rounded half-up to places decimals.
     */
    public static Double round(Double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /** An amount as stored, without trailing zeros: 49.5 gives "49.5" and 60.0 gives "60". */
    public static String plainAmount(Double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeybord(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A plain-text value for a multipart request.
     */
    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        if (inputStream == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null) {
                throw new IOException("Not an image: " + uri);
            }
            return bitmap;
        } finally {
            inputStream.close();
        }
    }
}
