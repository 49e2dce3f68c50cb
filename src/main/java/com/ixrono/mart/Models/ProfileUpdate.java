/*
 * Gson maps the error flag and the message. error is a boxed Boolean, so unboxing it in a
 * condition throws when the key is absent.
 */
package com.ixrono.mart.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of api/my-profile/update (ApiInterface.ptofileUpdate).
 */
public class ProfileUpdate {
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
