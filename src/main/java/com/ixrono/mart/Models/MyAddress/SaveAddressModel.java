/*
 * Gson fills the flag and the message. Both are reference types, so either getter returns null
 * when its key is missing.
 */
package com.ixrono.mart.Models.MyAddress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of api/user/address/add and api/user/address/update.
 */
public class SaveAddressModel {
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("msg")
    @Expose
    private String msg;

    public Boolean getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }
}
