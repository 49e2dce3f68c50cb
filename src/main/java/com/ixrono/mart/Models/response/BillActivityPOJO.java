/*
 * Holds one bill or invoice record: billed-to name and contacts, invoice number, service period,
 * description, seller billing details and GST numbers.
 */
package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillActivityPOJO implements Serializable {
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("date")
    public String date;
    @Expose
    @SerializedName("invoice_no")
    public String invoiceNo;
    @Expose
    @SerializedName("service_period")
    public String servicePeriod;
    @Expose
    @SerializedName("address")
    public String address;
    @Expose
    @SerializedName("description")
    public String description;
    /**
     * Amount, tax, tax percent and total all arrive as strings. Any arithmetic on them needs
     * parsing first, and this class does not check that the values add up.
     */
    @Expose
    @SerializedName("amount")
    public String amount;
    @Expose
    @SerializedName("tax")
    public String tax;
    @Expose
    @SerializedName("tax_percent")
    public String taxPercent;
    @Expose
    @SerializedName("total_amount")
    public String totalAmount;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("mobile")
    public String mobile;
    @Expose
    @SerializedName("billed_by_email")
    public String billedByEmail;
    @Expose
    @SerializedName("billed_by_address")
    public String billedByAddress;
    @Expose
    @SerializedName("billed_by_gstno")
    public String billedByGstno;
    @Expose
    @SerializedName("customer_gst")
    public String customer_gst;

}
