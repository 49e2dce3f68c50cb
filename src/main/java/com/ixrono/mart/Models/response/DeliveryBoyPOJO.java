package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A seller's delivery person ("delivery_boy" list of ProductHomePOJO). deliveryBoyNo is the key
 * the remove and assign calls send as delivery_boy_no.
 */
public class DeliveryBoyPOJO implements Serializable {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("delivery_boy_no")
    @Expose
    public String deliveryBoyNo;
    @SerializedName("mobile")
    @Expose
    public String mobile;
}
