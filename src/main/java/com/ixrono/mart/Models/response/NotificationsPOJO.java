/*
 * Maps one notification JSON object onto three String fields; the "notification" key fills message
 * and "title" fills Title.
 */
package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationsPOJO implements Serializable {
    @SerializedName("title")
    @Expose
    public String Title;
    @SerializedName("notification")
    @Expose
    public String message;
    @SerializedName("date")
    @Expose
    public String date;
}
