/*
 * Holds the sign-in reply as Gson fills it: each private field takes the JSON key named in its
 * @SerializedName, and callers read it through getters. shop is the only field with a setter, so
 * it is the one value that can be changed after parsing and before the object is stored again.
 */
package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sign-in answer (api/userlogin), also kept as JSON under "LoginData" by PrefManager. shop is the
 * seller's shop name, "" when the user has none.
 */
public class LoginPOJO implements Serializable {
    /**
     * A boxed Boolean: when the key is absent it stays null, and unboxing it in a test such as
     * !getError() throws.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("refer_code")
    @Expose
    private String refer_code;
    @SerializedName("shop")
    @Expose
    private String shop;

    public Boolean getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRefer_code() {
        return refer_code;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }
}
