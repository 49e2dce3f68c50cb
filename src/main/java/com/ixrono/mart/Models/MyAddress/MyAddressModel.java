/*
 * Gson fills both fields from the answer. Neither has a default, so each getter returns null when
 * its key is absent.
 */
package com.ixrono.mart.Models.MyAddress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of api/user/address: the user's addresses under the key "address".
 */
public class MyAddressModel {
    @SerializedName("error")
    @Expose
    private Boolean error;
    /**
     * This is a list of the serializable UserAddress model.
     */
    @SerializedName("address")
    @Expose
    private ArrayList<UserAddress> address;

    public Boolean getError() {
        return error;
    }

    public ArrayList<UserAddress> getAddress() {
        return address;
    }
}
