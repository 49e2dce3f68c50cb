/*
 * Holds one of the seller's banners: id, image, content, type, dates, payment and approval status,
 * all mapped from JSON keys.
 */
package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyBannerPOJO implements Serializable {
    /**
     * These three fields have no annotations, so Gson does not fill them from the serialized keys.
     * paidAmount is a primitive double and defaults to 0.0, while selectedPage is a boxed Boolean
     * and defaults to null.
     */
    public String perDayAmount;
    public double paidAmount;
    public Boolean selectedPage;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("transaction_id")
    public String transactionId;
    @Expose
    @SerializedName("status")
    public String status;
    /**
     * The amount and dates are strings and need parsing before any arithmetic.
     */
    @Expose
    @SerializedName("pay_amount")
    public String payAmount;
    @Expose
    @SerializedName("end_date")
    public String endDate;
    @Expose
    @SerializedName("start_date")
    public String startDate;
    @Expose
    @SerializedName("approved_status")
    public String approvedStatus;
    @Expose
    @SerializedName("banner_image")
    public String bannerImage;
    @Expose
    @SerializedName("banner_content")
    public String bannerContent;
    @Expose
    @SerializedName("banner_id")
    public String banner_id;
}
