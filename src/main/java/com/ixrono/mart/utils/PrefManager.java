/*
 * Keeps app state in Android SharedPreferences, storing plain values directly and storing lists
 * and model objects as Gson JSON strings that are decoded back into arrays on each read. Three
 * preference files are used: SHARED_PREF (also named by PREF_NAME) holds login, profile,
 * notifications, the wish list, the address and the generic get/set helpers; Lang_Pref holds the
 * language, the skip flag and the cart; a separate file holds the device token. Most methods are
 * static and open their file again from the given Context on every call. The cart methods work as
 * a read-modify-write cycle: read the JSON, decode it to a list, change the list, then re-encode
 * and overwrite it through SaveAddedCartItems.
 */
package com.ixrono.mart.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrono.mart.Models.MyAddress.UserAddress;
import com.ixrono.mart.Models.response.BusinessProfilePOJO;
import com.ixrono.mart.Models.response.LoginPOJO;
import com.ixrono.mart.Models.response.NotificationsPOJO;
import com.ixrono.mart.Models.response.ProductPOJO;
import com.ixrono.mart.Models.response.ProfilePOJO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PrefManager {
    /**
     * SHARED_PREF and PREF_NAME hold the same file name, so notifications saved through PREF_NAME
     * are read back through SHARED_PREF by GetNotificationList.
     */
    public static final String SHARED_PREF = "GreenShop";
    public static final String SHOP = "shop";
    public static final String CART_LIST = "CartList";
    public static final String Wish_List = "WishList";
    public static final String REMEMBER_ME = "isLoginUser";
    /**
     * Lang_Pref names a second file, so clearWholePreference, which clears only the SHARED_PREF
     * file, leaves the language, the skip flag and the cart in place.
     */
    public static final String Lang_Pref = "Laungauge_db";
    public static final String IMAGE = "Organization_Image";
    public static final String NAME = "userName";
    public static final String EMAIL = "userEmail";
    public static final String USER_ID = "userId";
    public static final String IS_TOKEN_UPDATED = "isChatOpen";
    public static final String Language = "Language";
    public static final String BUSINESS_PROFILE = "BusinessProfile";
    public static final String MY_ADDRESS = "MyAddress";
    public static final String LOCATION_ADDRESS = "LocationAddress";
    public static final String BAZAAR_LATITUDE = "ShopLatitude";
    public static final String BAZAAR_LONGITUDE = "ShopLongitude";
    public static final String PREF_NAME = "GreenShop";
    public static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    /**
     * These instance fields are used only by the first-launch methods; the editor is created once
     * in the constructor and reused on every call.
     */
    Context _context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(SHARED_PREF, PRIVATE_MODE);
        editor = pref.edit();
    }

    public static void setLanguage(Context context, String Language_type) {
        SharedPreferences settings = context.getSharedPreferences(Lang_Pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Language, Language_type);
        editor.apply();

    }

    public static String getLanguage(Context context) {
        SharedPreferences settings = context.getSharedPreferences(Lang_Pref, Context.MODE_PRIVATE);
        return settings.getString(Language, "en");

    }

    /**
     * Sets the quantity to 1 and marks the passed object itself as added, then appends it to the
     * cart. It does not check for an entry with the same seller_product_id, so adding the same
     * product twice stores two entries. Any exception is printed and the cart is left unsaved.
     */
    public static void addToCart(Context _context, ProductPOJO _Item) {
        ArrayList<ProductPOJO> mCartList = new ArrayList<>();
        SharedPreferences settings = _context.getSharedPreferences(Lang_Pref, Context.MODE_PRIVATE);
        String data = settings.getString(CART_LIST, "");
        try {
            _Item.cart_quantity = 1;
            _Item.isAddedToCart = true;
            // With nothing stored, the new list holds only this item; otherwise GetAddedCartList
            // rebuilds a growable list from the stored JSON.
            if (data.equals("")) {
                mCartList.add(_Item);
            } else {
                mCartList = GetAddedCartList(_context);
                mCartList.add(_Item);
            }
            Log.e("CartListResponse", data);
            SaveAddedCartItems(_context, mCartList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, when the key is missing. Arrays.asList only gives a
     * fixed-size view of the decoded array, so the items are copied into a new ArrayList that
     * callers can grow.
     */
    public static ArrayList<ProductPOJO> GetAddedCartList(Context _Context) {
        SharedPreferences settings = _Context.getSharedPreferences(Lang_Pref, Context.MODE_PRIVATE);
        String data = settings.getString(CART_LIST, "");
        ArrayList<ProductPOJO> mList = null;
        if (data.equals("")) {
            // empty cart: null is returned
        } else {
            Gson gson = new Gson();
            ProductPOJO[] mItemsArray = gson.fromJson(data, ProductPOJO[].class);
            List<ProductPOJO> mItems = Arrays.asList(mItemsArray);
            mList = new ArrayList<>();
            mList.addAll(mItems);
            Log.e("CartListResponse", data);
        }
        return mList;

    }

    /**
     * Removes every entry whose seller_product_id matches, saves the result and returns a fresh
     * decode of what was saved. The loop iterates the fixed-size view while removing from the
     * separate copy, so the list being iterated is never changed. Removing the last item saves
     * "[]" rather than "", so later reads return an empty list instead of null.
     */
    public static ArrayList<ProductPOJO> RemoveFromCartList(Context _Context, ProductPOJO _Item) {

        ArrayList<ProductPOJO> mList = null;

        SharedPreferences settings = _Context.getSharedPreferences(Lang_Pref, Context.MODE_PRIVATE);
        String data = settings.getString(CART_LIST, "");
        if (data.equals("")) {
            // empty cart: null is returned
        } else {
            Gson gson = new Gson();
            ProductPOJO[] mItemsArray = gson.fromJson(data, ProductPOJO[].class);
            List<ProductPOJO> mItems = Arrays.asList(mItemsArray);
            mList = new ArrayList<>();
            mList.addAll(mItems);
            for (ProductPOJO _itm : mItems) {
                if (_Item.seller_product_id.equals(_itm.seller_product_id))
                    mList.remove(_itm);
            }
            SaveAddedCartItems(_Context, mList);
            mList = GetAddedCartList(_Context);
            Toast.makeText(_Context, "Product deleted successfully", Toast.LENGTH_SHORT).show();
        }
        return mList;
    }


    /**
     * A value of 0 removes the product. Any other value, negative ones included, becomes the
     * quantity of every matching entry. A cart must already be stored here, because
     * GetAddedCartList returns null when there is none.
     */
    public static void UpdateCartList(Context _Context, ProductPOJO _Item, int value) {
        if (value == 0) {
            RemoveFromCartList(_Context, _Item);
        } else {
            ArrayList<ProductPOJO> mList = GetAddedCartList(_Context);
            for (ProductPOJO _itm : mList) {
                if (_Item.seller_product_id.equals(_itm.seller_product_id))
                    _itm.cart_quantity = value;
            }

            SaveAddedCartItems(_Context, mList);
            Toast.makeText(_Context, "Cart updated successfully", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Serializes the whole list and overwrites the CART_LIST key in the Lang_Pref file; apply
     * writes to disk in the background.
     */
    public static void SaveAddedCartItems(Context _context, ArrayList<ProductPOJO> mAddToCart) {
        SharedPreferences settings = _context.getSharedPreferences(Lang_Pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String data = gson.toJson(mAddToCart);
        Log.e("CartListResponse", data);
        editor.putString(CART_LIST, data).apply();
    }

    /**
     * Stored under "SkipClck" in Lang_Pref; getSkipClcik returns "" until this is called.
     */
    public static void setSkip(Context context, String skip) {
        SharedPreferences settings = context.getSharedPreferences(Lang_Pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("SkipClck", skip);
        editor.apply();
    }

    public static String getSkipClcik(Context context) {
        SharedPreferences settings = context.getSharedPreferences(Lang_Pref, Context.MODE_PRIVATE);
        return settings.getString("SkipClck", "");
    }

    /**
     * Reads the same key as getLanguage but defaults to "", so a caller can tell whether a
     * language was ever chosen.
     */
    public static String getLanguageFirstime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(Lang_Pref, Context.MODE_PRIVATE);
        return settings.getString(Language, "");
    }

    /**
     * The list is stored oldest first, and GetNotificationList returns it newest first. Reversing
     * restores the stored order before the append. Example: stored [a,b] is read as [b,a],
     * reversed to [a,b] and saved as [a,b,c], and the next read gives [c,b,a].
     */
    public static void SaveNotifications(Context context, NotificationsPOJO notificationsPOJO) {
        try {
            SharedPreferences pref;
            pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditer = pref.edit();
            ArrayList<NotificationsPOJO> mNotificationList = new ArrayList<>();
            if (GetNotificationList(context) != null) {
                mNotificationList.addAll(GetNotificationList(context));
                Collections.reverse(mNotificationList);
                mNotificationList.add(notificationsPOJO);
            } else {
                mNotificationList.add(notificationsPOJO);
            }
            String Data = null;
            // When the notification is null, Data stays null, and putString with null removes the
            // stored list.
            if (notificationsPOJO != null) {
                Gson gson = new Gson();
                Data = gson.toJson(mNotificationList);
            }
            mEditer.putString("NotificationList", Data).apply();

            Log.d("NotificationList", Data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored; otherwise returns the decoded list reversed, newest
     * first.
     */
    public static ArrayList<NotificationsPOJO> GetNotificationList(Context _context) {
        SharedPreferences settings = _context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        String Data = settings.getString("NotificationList", null);
        ArrayList<NotificationsPOJO> mList = null;
        if (Data != null) {
            Log.d("Json", Data);
            Gson gson = new Gson();
            NotificationsPOJO[] mItemsArray = gson.fromJson(Data, NotificationsPOJO[].class);
            List<NotificationsPOJO> mItems = Arrays.asList(mItemsArray);
            mList = new ArrayList<>();
            mList.addAll(mItems);
            Collections.reverse(mList);
        }
        return mList;
    }

    /**
     * Overwrites the whole "LoginData" entry with the JSON of the given object.
     */
    public static void SaveLoginData(Context _Context, LoginPOJO _loginPOJO) {
        SharedPreferences settings = _Context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String Data = gson.toJson(_loginPOJO);
        editor.putString("LoginData", Data).apply();
        Log.d("LoginData", Data);
    }

    /**
     * Returns null when no login data is stored.
     */
    public static LoginPOJO GetLoginData(Context _Context) {
        SharedPreferences settings = _Context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        String Data = settings.getString("LoginData", "");
        Log.d("LoginData", Data);
        LoginPOJO _loginPOJO = null;
        if (Data.equalsIgnoreCase("")) {
            // nothing stored: null is returned
        } else {
            Gson gson = new Gson();
            _loginPOJO = gson.fromJson(Data, LoginPOJO.class);
        }
        return _loginPOJO;
    }

    /**
     * Decodes the BUSINESS_PROFILE JSON string from SHARED_PREF, or returns null when it is empty.
     */
    public static BusinessProfilePOJO GetBusinessProfile(Context _Context) {
        SharedPreferences settings = _Context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        String Data = settings.getString(BUSINESS_PROFILE, "");
        Log.d("LoginData", Data);
        BusinessProfilePOJO _businessProfilePOJO = null;
        if (Data.equalsIgnoreCase("")) {
            // nothing stored: null is returned
        } else {
            Gson gson = new Gson();
            _businessProfilePOJO = gson.fromJson(Data, BusinessProfilePOJO.class);
        }
        return _businessProfilePOJO;
    }

    public static void SaveProfileData(Context _Context, ProfilePOJO _profilePOJO) {
        SharedPreferences settings = _Context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String Data = gson.toJson(_profilePOJO);
        editor.putString("ProfileData", Data).apply();
        Log.d("ProfileData", Data);
    }

    /**
     * Returns null when no profile has been saved through SaveProfileData.
     */
    public static ProfilePOJO GetProfileData(Context _Context) {
        SharedPreferences settings = _Context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        String Data = settings.getString("ProfileData", "");
        Log.d("ProfileData", Data);
        ProfilePOJO _profilePOJO = null;
        if (Data.equalsIgnoreCase("")) {
            // nothing stored: null is returned
        } else {
            Gson gson = new Gson();
            _profilePOJO = gson.fromJson(Data, ProfilePOJO.class);
        }
        return _profilePOJO;
    }

    /**
     * Clears only the "GreenShop" file, removing login, profile, notifications, the wish list, the
     * address and generic keys. The Lang_Pref file and the device-token file keep their data.
     */
    public static void clearWholePreference(Context context) {
        SharedPreferences pref = context.getSharedPreferences("GreenShop", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.clear().apply();
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns "" for a missing key, which the list and address readers below treat as "nothing
     * stored".
     */
    public static String getString(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    /**
     * Returns an empty list, never null, when nothing is stored. It reads CART_LIST through
     * getString, which opens the SHARED_PREF file, not the Lang_Pref file that addToCart and
     * GetAddedCartList use.
     */
    public static ArrayList<ProductPOJO> getCartList(Context _Context) {
        ArrayList<ProductPOJO> mCartList = new ArrayList<>();
        String data = getString(_Context, CART_LIST);
        if (data.equals("")) return mCartList;
        Gson gson = new Gson();
        ProductPOJO[] mItemsArray = gson.fromJson(data, ProductPOJO[].class);
        List<ProductPOJO> mItems = Arrays.asList(mItemsArray);
        mCartList.addAll(mItems);
        return mCartList;
    }

    /**
     * Returns null when no address JSON is stored.
     */
    public static UserAddress GetMyAddress(Context _Context) {
        UserAddress _MyAddress;
        String data = getString(_Context, MY_ADDRESS);
        if (data.equals("")) return null;
        Gson gson = new Gson();
        _MyAddress = gson.fromJson(data, UserAddress.class);
        return _MyAddress;
    }


    /**
     * Returns an empty list, never null, when no wish list is stored.
     */
    public static ArrayList<ProductPOJO> getWishList(Context _Context) {
        ArrayList<ProductPOJO> mWishListArray = new ArrayList<>();
        String data = getString(_Context, Wish_List);
        if (data.equals("")) return mWishListArray;
        Gson gson = new Gson();
        ProductPOJO[] mItemsArray = gson.fromJson(data, ProductPOJO[].class);
        List<ProductPOJO> mItems = Arrays.asList(mItemsArray);
        mWishListArray.addAll(mItems);
        return mWishListArray;
    }

    public static void setInteger(Context context, String key, Integer value) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Defaults to 1, not 0, for a missing key.
     */
    public static Integer getInteger(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        return settings.getInt(key, 1);
    }

    public static void setBoolean(Context context, String key, Boolean value) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Defaults to false for a missing key.
     */
    public static Boolean getBoolean(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }

    /**
     * commit writes synchronously before returning, unlike apply used by the static setters.
     */
    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    /**
     * Defaults to true, so the first launch is reported until setFirstTimeLaunch(false) is called.
     */
    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    /**
     * The token lives in its own file, so clearWholePreference does not erase it.
     */
    public static void SaveDeviceToken(Context context, String token) {
        SharedPreferences settings = context.getSharedPreferences("gpsdevicetoken.txt", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("devicetoken", token);
        editor.apply();
    }

    public static String GetDeviceToken(Context context) {
        SharedPreferences settings = context.getSharedPreferences("gpsdevicetoken.txt", Context.MODE_PRIVATE);
        // key, default value
        return settings.getString("devicetoken", "");
    }

    /**
     * Removes the key from SHARED_PREF only; keys in the Lang_Pref file cannot be removed this
     * way.
     */
    public static void removeByKey(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.apply();
    }
}
