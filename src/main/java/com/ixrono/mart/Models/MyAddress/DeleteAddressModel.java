package com.ixrono.mart.Models.MyAddress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of api/user/address/delete. Its message comes under the key "address".
 */
public class DeleteAddressModel {
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("address")
    @Expose
    private String address;

    public Boolean getError() {
        return error;
    }

    public String getAddress() {
        return address;
    }
}
