/*
 * Holds one product line of a cart or order as Gson maps it from JSON, with ids, prices, quantity
 * and total kept as strings that callers must parse; Serializable so it can be passed in intents
 * and inside OrderPOJO.
 */
package com.ixrono.mart.customer_app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartPOJO implements Serializable {
    @SerializedName("order_product_id")
    @Expose
    public String orderProductId;
    @SerializedName("seller_product_id")
    @Expose
    public String sellerProductId;
    @SerializedName("product_name")
    @Expose
    public String productName;
    @SerializedName("brand_name")
    @Expose
    public String brand_name;
    @SerializedName("quantity")
    @Expose
    public String quantity;
    @SerializedName("product_mrp")
    @Expose
    public String productMrp;
    @SerializedName("product_selling_price")
    @Expose
    public String productSellingPrice;
    @SerializedName("total")
    @Expose
    public String total;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("qty_uom")
    @Expose
    public String qtyUom;
    public int qty;
    public boolean isAdded;
}
