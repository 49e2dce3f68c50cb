/*
 * Builds the plan subscription request body. Every field is a String written under its hyphenated
 * key, except "price", which has no hyphen.
 */
package com.ixrono.mart.Models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubcribePlanRequest implements Serializable {

    @Expose
    @SerializedName("payment_channel")
    public String paymentChannel;
    /**
     * Gson leaves out null fields by default, so any field that is never set is missing from the
     * JSON rather than sent as null.
     */
    @Expose
    @SerializedName("payment_mode")
    public String paymentMode;
    @Expose
    @SerializedName("total-pay")
    public String totalPay;
    /**
     * Transaction status, id, amounts and dates are all plain strings, so the caller must format
     * them before they are sent.
     */
    @Expose
    @SerializedName("transaction-status")
    public String transactionStatus;
    @Expose
    @SerializedName("transaction-id")
    public String transactionId;
    @Expose
    @SerializedName("end-date")
    public String endDate;
    @Expose
    @SerializedName("start-date")
    public String startDate;
    @Expose
    @SerializedName("cupon-amount")
    public String cuponAmount;
    @Expose
    @SerializedName("refer-code")
    public String referCode;
    @Expose
    @SerializedName("plan-id")
    public String planId;
    @Expose
    @SerializedName("seller-id")
    public String sellerId;
    @Expose
    @SerializedName("price")
    public String price;
}
