/*
 * Holds one subscription entry that Gson reads from JSON, each field bound by @SerializedName to
 * its snake_case key; UnderReviewHome collects these under "my_subscriptions". A key missing from
 * the response leaves its field null.
 */
package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MySubcriptionPOJO implements Serializable {

    @SerializedName("subscribed_id")
    @Expose
    public String subscribed_id;

    @SerializedName("plan_id")
    @Expose
    public String planId;

    @SerializedName("plan_name")
    @Expose
    public String planName;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("description")
    @Expose
    public String description;

    /**
     * price and monthly_price are Double, so Gson parses them as numbers, while discount_amount,
     * total_pay and the other amounts below stay Strings and keep the text as sent.
     */
    @SerializedName("price")
    @Expose
    public Double price;

    @SerializedName("monthly_price")
    @Expose
    public Double monthly_price;

    /**
     * Read from the "duration_days" key as text; Gson's String adapter also accepts a JSON number,
     * so 30 arrives as "30".
     */
    @SerializedName("duration_days")
    @Expose
    public String duration;

    @SerializedName("start_date")
    @Expose
    public String startDate;

    @SerializedName("end_date")
    @Expose
    public String endDate;

    @SerializedName("discount_amount")
    @Expose
    public String discountAmount;

    @SerializedName("total_pay")
    @Expose
    public String totalPay;

    @SerializedName("offer")
    @Expose
    public String offer;

    @SerializedName("status")
    @Expose
    public String status;

}
