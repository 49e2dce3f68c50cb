package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds one shop as sent by the server: ids, name, images, contact details, address, coordinates,
 * delivery settings, distance and opening hours for each weekday. Every field except distance is a
 * String, so numeric values such as latitude and delivery_range must be parsed by the caller.
 */
public class BazarShopPOJO implements Serializable {

    @SerializedName("category_id")
    @Expose
    public String category_id;
    @SerializedName("shop_id")
    @Expose
    public String shop_id;
    @SerializedName("shop_image")
    @Expose
    public String shop_image;
    @SerializedName("seller_id")
    @Expose
    public String sellerId;
    @SerializedName("shop_name")
    @Expose
    public String shopName;
    @SerializedName("category_name")
    @Expose
    public String categoryName;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("contact_no")
    @Expose
    public String contactNo;
    @SerializedName("whatsapp_no")
    @Expose
    public String whatsappNo;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("address1")
    @Expose
    public String address1;
    @SerializedName("address2")
    @Expose
    public String address2;
    @SerializedName("pin_code")
    @Expose
    public String pinCode;
    /**
     * Latitude and longitude arrive as strings and must be parsed before any distance or map math.
     */
    @SerializedName("latitude")
    @Expose
    public String latitude;
    @SerializedName("delivery_method")
    @Expose
    public String delivery_method;
    @SerializedName("delivery_range")
    @Expose
    public String delivery_range;

    /**
     * Holds the "favorite_shop_id" value. It stays null when the reply does not include that key.
     */
    @SerializedName("favorite_shop_id")
    @Expose
    public String favorite_shop_id;
    @SerializedName("longitude")
    @Expose
    public String longitude;
    @SerializedName("localty")
    @Expose
    public String localty;
    @SerializedName("city")
    @Expose
    public String city;
    @SerializedName("state")
    @Expose
    public String state;
    /**
     * Boxed Double, so it stays null when the key is absent. Unboxing it without a check would
     * throw.
     */
    @SerializedName("distance")
    @Expose
    public Double distance;
    /**
     * Each of the seven days from Sunday to Saturday has three strings: a status, a from time and
     * a to time, each under its own key such as "sunday_status".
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
    @SerializedName("saturday_status")
    @Expose
    public String saturdayStatus;
    @SerializedName("saturday_from_time")
    @Expose
    public String saturdayFromTime;
    @SerializedName("saturday_to_time")
    @Expose
    public String saturdayToTime;

    /**
     * ShopTiming and totalDistance have no annotations, so they are not filled from the serialized
     * keys above. Code must set them directly.
     */
    public String ShopTiming;
    public String totalDistance;
}
