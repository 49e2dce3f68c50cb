/*
 * Gson model for one product entry in UnderReviewHome's "products" list. Unlike ProductPOJO, every
 * field is a String, so selling_price and mrp stay text. Using them as numbers needs parsing,
 * which throws on null or non-numeric values.
 */
package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnderReviewPOJO implements Serializable {

    @SerializedName("product_name")
    @Expose
    public String productName;

    @SerializedName("quantity")
    @Expose
    public String quantity;

    @SerializedName("selling_price")
    @Expose
    public String sellingPrice;

    @SerializedName("mrp")
    @Expose
    public String mrp;


    @SerializedName("image")
    @Expose
    public String image;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("uom")
    @Expose
    public String uom;

    @SerializedName("status")
    @Expose
    public String status;

    /**
     * Both origin_country and origin_country_id are read, each into its own field.
     */
    @SerializedName("origin_country")
    @Expose
    public String originCountry;

    @SerializedName("origin_country_id")
    @Expose
    public String originCountryId;

    @SerializedName("brand_id")
    @Expose
    public String brandId;
}
