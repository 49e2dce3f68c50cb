/*
 * A write-only request model: callers fill it through setters, and Gson turns the annotated fields
 * into JSON. Only the SerializedName keys reach the server; the Java field names never do. Each
 * setter stores its argument without checks or trimming, so keeping times and statuses in the
 * right form is up to the caller. A field that is never set stays null. Unless the Gson in use
 * serialises nulls, such a field is left out of the body instead of being sent as null.
 */
package com.ixrono.mart.Models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON body of api/shop-registration and api/seller/update-shop. Apart from "user-id" (the seller)
 * and "delivery_type", the keys are those of BusinessProfilePOJO for the same values, so a stored
 * shop reads back under the names the business profile uses; times are "HH:mm:ss", statuses
 * "Open" or "Closed".
 */
public class ShopRegRequest {
    /**
     * A hyphenated key, the same user-id name that the query strings of other calls use.
     */
    @SerializedName("user-id")
    @Expose
    private String userId;
    @SerializedName("shop_name")
    @Expose
    private String shopName;
    /**
     * The field is named category but is sent under category_name.
     */
    @SerializedName("category_name")
    @Expose
    private String category;
    @SerializedName("address1")
    @Expose
    private String address1;
    @SerializedName("address2")
    @Expose
    private String address2;
    /**
     * The key keeps the spelling localty, as UserAddress does.
     */
    @SerializedName("localty")
    @Expose
    private String localty;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Sent as pin_code, whereas UserAddress reads pincode.
     */
    @SerializedName("pin_code")
    @Expose
    private String pinCode;
    @SerializedName("contact_no")
    @Expose
    private String contactNo;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("whatsapp_no")
    @Expose
    private String whatsappNo;
    /**
     * Coordinates go out as strings; nothing here checks that they parse as numbers.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * Each day has the same three keys (from time, to time and status), from Sunday to Saturday.
     * For example, Monday open from 09:00:00 to 21:00:00 is sent as monday_from_time 09:00:00,
     * monday_to_time 21:00:00 and monday_status Open.
     */
    @SerializedName("sunday_from_time")
    @Expose
    private String sundayFromTime;
    @SerializedName("sunday_to_time")
    @Expose
    private String sundayToTime;
    @SerializedName("sunday_status")
    @Expose
    private String sundayStatus;
    @SerializedName("monday_from_time")
    @Expose
    private String mondayFromTime;
    @SerializedName("monday_to_time")
    @Expose
    private String mondayToTime;
    @SerializedName("monday_status")
    @Expose
    private String mondayStatus;
    @SerializedName("tuesday_from_time")
    @Expose
    private String tuesdayFromTime;
    @SerializedName("tuesday_to_time")
    @Expose
    private String tuesdayToTime;
    @SerializedName("tuesday_status")
    @Expose
    private String tuesdayStatus;
    @SerializedName("wednesday_from_time")
    @Expose
    private String wednesdayFromTime;
    @SerializedName("wednesday_to_time")
    @Expose
    private String wednesdayToTime;
    @SerializedName("wednesday_status")
    @Expose
    private String wednesdayStatus;
    @SerializedName("thursday_from_time")
    @Expose
    private String thursdayFromTime;
    @SerializedName("thursday_to_time")
    @Expose
    private String thursdayToTime;
    @SerializedName("thursday_status")
    @Expose
    private String thursdayStatus;
    @SerializedName("friday_from_time")
    @Expose
    private String fridayFromTime;
    @SerializedName("friday_to_time")
    @Expose
    private String fridayToTime;
    @SerializedName("friday_status")
    @Expose
    private String fridayStatus;
    @SerializedName("saturday_from_time")
    @Expose
    private String saturdayFromTime;
    @SerializedName("saturday_to_time")
    @Expose
    private String saturdayToTime;
    @SerializedName("saturday_status")
    @Expose
    private String saturdayStatus;
    /**
     * Method, range, frequency and charge are free strings; no unit or scale is fixed here.
     */
    @SerializedName("delivery_method")
    @Expose
    private String deliveryMethod;
    @SerializedName("delivery_range")
    @Expose
    private String deliveryRange;
    @SerializedName("delivery_frequency")
    @Expose
    private String deliveryFrequency;
    /**
     * This key has no underscore, unlike most others in the body.
     */
    @SerializedName("deliverycharge")
    @Expose
    private String deliveryCharge;
    /**
     * The Java name differs from the key min_free_delivey_amount. The key must stay exactly as
     * written for the server to match it, so search for the key when tracing this value.
     */
    @SerializedName("min_free_delivey_amount")
    @Expose
    private String minOrderFreeDelivery;
    /**
     * The only field named with an underscore; its setter is setDelivery_type.
     */
    @SerializedName("delivery_type")
    @Expose
    private String delivery_type;
    /**
     * The four payment fields drop the _id suffix their keys carry; for example, googlepay goes
     * out as googlepay_id.
     */
    @SerializedName("paytm_id")
    @Expose
    private String paytm;
    @SerializedName("googlepay_id")
    @Expose
    private String googlepay;
    @SerializedName("phonepe_id")
    @Expose
    private String phonepe;
    @SerializedName("amazonpay_id")
    @Expose
    private String amazon;

    /**
     * The setters return void and cannot be chained. Fill the object with one call per value
     * before passing it to the request.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setLocalty(String localty) {
        this.localty = localty;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWhatsappNo(String whatsappNo) {
        this.whatsappNo = whatsappNo;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setSundayFromTime(String sundayFromTime) {
        this.sundayFromTime = sundayFromTime;
    }

    public void setSundayToTime(String sundayToTime) {
        this.sundayToTime = sundayToTime;
    }

    public void setSundayStatus(String sundayStatus) {
        this.sundayStatus = sundayStatus;
    }

    public void setMondayFromTime(String mondayFromTime) {
        this.mondayFromTime = mondayFromTime;
    }

    public void setMondayToTime(String mondayToTime) {
        this.mondayToTime = mondayToTime;
    }

    public void setMondayStatus(String mondayStatus) {
        this.mondayStatus = mondayStatus;
    }

    public void setTuesdayFromTime(String tuesdayFromTime) {
        this.tuesdayFromTime = tuesdayFromTime;
    }

    public void setTuesdayToTime(String tuesdayToTime) {
        this.tuesdayToTime = tuesdayToTime;
    }

    public void setTuesdayStatus(String tuesdayStatus) {
        this.tuesdayStatus = tuesdayStatus;
    }

    public void setWednesdayFromTime(String wednesdayFromTime) {
        this.wednesdayFromTime = wednesdayFromTime;
    }

    public void setWednesdayToTime(String wednesdayToTime) {
        this.wednesdayToTime = wednesdayToTime;
    }

    public void setWednesdayStatus(String wednesdayStatus) {
        this.wednesdayStatus = wednesdayStatus;
    }

    public void setThursdayFromTime(String thursdayFromTime) {
        this.thursdayFromTime = thursdayFromTime;
    }

    public void setThursdayToTime(String thursdayToTime) {
        this.thursdayToTime = thursdayToTime;
    }

    public void setThursdayStatus(String thursdayStatus) {
        this.thursdayStatus = thursdayStatus;
    }

    public void setFridayFromTime(String fridayFromTime) {
        this.fridayFromTime = fridayFromTime;
    }

    public void setFridayToTime(String fridayToTime) {
        this.fridayToTime = fridayToTime;
    }

    public void setFridayStatus(String fridayStatus) {
        this.fridayStatus = fridayStatus;
    }

    public void setSaturdayFromTime(String saturdayFromTime) {
        this.saturdayFromTime = saturdayFromTime;
    }

    public void setSaturdayToTime(String saturdayToTime) {
        this.saturdayToTime = saturdayToTime;
    }

    public void setSaturdayStatus(String saturdayStatus) {
        this.saturdayStatus = saturdayStatus;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public void setDeliveryRange(String deliveryRange) {
        this.deliveryRange = deliveryRange;
    }

    public void setDeliveryFrequency(String deliveryFrequency) {
        this.deliveryFrequency = deliveryFrequency;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public void setMinOrderFreeDelivery(String minOrderFreeDelivery) {
        this.minOrderFreeDelivery = minOrderFreeDelivery;
    }

    /**
     * Named after its field, unlike the camelCase names of the other setters.
     */
    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    public void setPaytm(String paytm) {
        this.paytm = paytm;
    }

    public void setGooglepay(String googlepay) {
        this.googlepay = googlepay;
    }

    public void setPhonepe(String phonepe) {
        this.phonepe = phonepe;
    }

    public void setAmazon(String amazon) {
        this.amazon = amazon;
    }
}
