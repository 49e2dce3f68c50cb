/*
 * Holds one server reply that carries a list of ShopCategory items along with an error flag and a
 * message, mapped by Gson through the serialized keys.
 */
package com.ixrono.mart.Models.ShopRegisteration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopResistration {

    @SerializedName("shop_category")
    @Expose
    private List<ShopCategory> shopCategory = null;
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public List<ShopCategory> getShopCategory() {
        return shopCategory;
    }

    public void setShopCategory(List<ShopCategory> shopCategory) {
        this.shopCategory = shopCategory;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }




}
