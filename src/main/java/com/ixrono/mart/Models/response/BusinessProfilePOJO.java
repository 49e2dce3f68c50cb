/*
 * Holds a seller's business profile: shop name, address and coordinates, delivery method, range,
 * charge and frequency, opening hours for each weekday, a status, payment app ids, category and
 * contact details. Gson maps each field from its key.
 */
package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusinessProfilePOJO implements Serializable {

    @SerializedName("shop_name")
    @Expose
    public String shopName;
    @SerializedName("localty")
    @Expose
    public String localty;
    @SerializedName("city")
    @Expose
    public String city;
    @SerializedName("pin_code")
    @Expose
    public String pinCode;
    @SerializedName("state")
    @Expose
    public String state;
    @SerializedName("latitude")
    @Expose
    public String latitude;
    @SerializedName("longitude")
    @Expose
    public String longitude;
    @SerializedName("delivery_method")
    @Expose
    public String deliveryMethod;
    @SerializedName("delivery_range")
    @Expose
    public String deliveryRange;
    /**
     * This key string must match the server exactly, so it stays as written. The field is a boxed
     * Double, unlike deliveryCharge, which is a String, so it is null when absent.
     */
    @SerializedName("min_free_delivey_amount")
    @Expose
    public Double minFreeDeliveyAmount;
    @SerializedName("deliverycharge")
    @Expose
    public String deliveryCharge;
    @SerializedName("delivery_frequency")
    @Expose
    public String deliveryFrequency;
    /**
     * Each weekday has a status, a from time and a to time, all as strings. Saturday's three
     * fields come last in the class, after seller_id, but field order does not affect how Gson
     * maps them.
     */
    @SerializedName("sunday_status")
    @Expose
    public String sundayStatus;
    @SerializedName("sunday_from_time")
    @Expose
    public String sundayFromTime;
    @SerializedName("sunday_to_time")
    @Expose
    public String sundayToTime;
    @SerializedName("monday_status")
    @Expose
    public String mondayStatus;
    @SerializedName("monday_from_time")
    @Expose
    public String mondayFromTime;
    @SerializedName("monday_to_time")
    @Expose
    public String mondayToTime;
    @SerializedName("tuesday_status")
    @Expose
    public String tuesdayStatus;
    @SerializedName("tuesday_from_time")
    @Expose
    public String tuesdayFromTime;
    @SerializedName("tuesday_to_time")
    @Expose
    public String tuesdayToTime;
    @SerializedName("wednesday_status")
    @Expose
    public String wednesdayStatus;
    @SerializedName("wednesday_from_time")
    @Expose
    public String wednesdayFromTime;
    @SerializedName("wednesday_to_time")
    @Expose
    public String wednesdayToTime;
    @SerializedName("thursday_status")
    @Expose
    public String thursdayStatus;
    @SerializedName("thursday_from_time")
    @Expose
    public String thursdayFromTime;
    @SerializedName("thursday_to_time")
    @Expose
    public String thursdayToTime;
    @SerializedName("friday_status")
    @Expose
    public String fridayStatus;
    @SerializedName("friday_from_time")
    @Expose
    public String fridayFromTime;
    @SerializedName("friday_to_time")
    @Expose
    public String fridayToTime;
    @SerializedName("status")
    @Expose
    public String status;
    /**
     * These hold the seller's ids for four payment apps: Paytm, Google Pay, PhonePe and Amazon
     * Pay. A field stays null when the server leaves its key out.
     */
    @SerializedName("paytm_id")
    @Expose
    public String paytmId;
    @SerializedName("googlepay_id")
    @Expose
    public String googlepayId;
    @SerializedName("phonepe_id")
    @Expose
    public String phonepeId;
    @SerializedName("amazonpay_id")
    @Expose
    public String amazonpayId;
    @SerializedName("address1")
    @Expose
    public String address1;
    @SerializedName("address2")
    @Expose
    public String address2;
    @SerializedName("category_name")
    @Expose
    public String categoryName;
    @SerializedName("contact_no")
    @Expose
    public String contactNo;
    @SerializedName("whatsapp_no")
    @Expose
    public String whatsappNo;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("seller_id")
    @Expose
    public String seller_id;
    @SerializedName("saturday_status")
    @Expose
    public String saturdayStatus;
    @SerializedName("saturday_from_time")
    @Expose
    public String saturdayFromTime;
    @SerializedName("saturday_to_time")
    @Expose
    public String saturdayToTime;
}
