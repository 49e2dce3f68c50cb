/*
 * Holds one order as Gson maps it from JSON keys: identifiers, amounts, payment and delivery
 * state, the shop and the delivery address, and the customer's name and mobile. Amounts,
 * coordinates and dates are kept as strings, so any arithmetic or map use needs parsing first.
 * Line items arrive as CartPOJO entries and delivery staff as ProfilePOJO lists. Serializable, so
 * the whole order with its nested lists can be passed in an intent or bundle, which also requires
 * ProfilePOJO to be Serializable.
 */
package com.ixrono.mart.customer_app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixrono.mart.Models.response.ProfilePOJO;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderPOJO implements Serializable {

    @SerializedName("order_id")
    @Expose
    public String orderId;
    @SerializedName("order_no")
    @Expose
    public String orderNo;
    @SerializedName("order_total")
    @Expose
    public String orderTotal;
    @SerializedName("total_amount")
    @Expose
    public String totalAmount;
    @SerializedName("shop_name")
    @Expose
    public String shop_name;
    @SerializedName("shop_address")
    @Expose
    public String shop_address;
    @SerializedName("shop_contact_no")
    @Expose
    public String shop_contact_no;
    @SerializedName("discount")
    @Expose
    public String discount;
    @SerializedName("coupon_applied")
    @Expose
    public String couponApplied;
    @SerializedName("payment_status")
    @Expose
    public String paymentStatus;
    @SerializedName("order_status")
    @Expose
    public String orderStatus;
    @SerializedName("transaction_id")
    @Expose
    public String transactionId;
    @SerializedName("transaction_status")
    @Expose
    public String transactionStatus;
    @SerializedName("payment_method")
    @Expose
    public String paymentMethod;
    @SerializedName("delivery_type")
    @Expose
    public String deliveryType;
    @SerializedName("delivery_fee")
    @Expose
    public String deliveryFee;
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("state")
    @Expose
    public String state;
    @SerializedName("pincode")
    @Expose
    public String pincode;
    @SerializedName("longitude")
    @Expose
    public String longitude;
    @SerializedName("latitude")
    @Expose
    public String latitude;
    @SerializedName("delivery_instruction")
    @Expose
    public String deliveryInstruction;
    @SerializedName("seller_id")
    @Expose
    public String seller_id;
    /**
     * Null, not empty, when the key is absent from the JSON.
     */
    @SerializedName("delivery_boy")
    @Expose
    public ArrayList<ProfilePOJO> deliveryBoy;
    /**
     * Each entry is one CartPOJO product line; Gson leaves this null when the JSON has no
     * order_items key.
     */
    @SerializedName("order_items")
    @Expose
    public ArrayList<CartPOJO> order_items;
    @SerializedName("delivery_boy_request")
    @Expose
    public ArrayList<ProfilePOJO> delivery_boy_request;
    @SerializedName("order_date")
    @Expose
    public String orderDate;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("mobile")
    @Expose
    public String mobile;

}
