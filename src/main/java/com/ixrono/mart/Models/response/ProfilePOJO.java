/*
 * Gson model for a user profile entry, read from the "profile" array of ProductHomePOJO; every
 * field is a String bound to its JSON key and is null when that key is absent.
 */
package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfilePOJO implements Serializable {
    @SerializedName("user_id")
    @Expose
    public String userId;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("mobile")
    @Expose
    public String mobile;

    @SerializedName("email")
    @Expose
    public String email;

    @SerializedName("image")
    @Expose
    public String image;

    @SerializedName("payment_type")
    @Expose
    public String payment_type;

    @SerializedName("payment_id")
    @Expose
    public String payment_id;

    @SerializedName("status")
    @Expose
    public String status;
}
