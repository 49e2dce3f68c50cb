/*
 * A read-only model: Gson fills the fields and only getters are offered. An instance therefore
 * changes only by deserialising again. Because it is Serializable, a whole address can be placed
 * in an Intent extra or a Bundle.
 */
package com.ixrono.mart.Models.MyAddress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One saved delivery address of the user, as listed by api/user/address and kept as JSON under
 * "MyAddress" when chosen as default. The keys are the query names of api/user/address/add.
 */
public class UserAddress implements Serializable {
    /**
     * The server's id for this address, kept as a string.
     */
    @SerializedName("address_id")
    @Expose
    private String addressId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("address1")
    @Expose
    private String address1;
    @SerializedName("address2")
    @Expose
    private String address2;
    /**
     * The key and getter are spelled localty, as written. The JSON key has to match it exactly for
     * Gson to fill the field.
     */
    @SerializedName("localty")
    @Expose
    private String localty;
    @SerializedName("state")
    @Expose
    private String state;
    /**
     * Here the key is pincode, whereas ShopRegRequest sends pin_code, so the two models do not
     * share key names.
     */
    @SerializedName("pincode")
    @Expose
    private String pincode;
    /**
     * Latitude and longitude are kept as the strings received; nothing here parses them to
     * numbers.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getAddressId() {
        return addressId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getLocalty() {
        return localty;
    }

    public String getState() {
        return state;
    }

    public String getPincode() {
        return pincode;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
