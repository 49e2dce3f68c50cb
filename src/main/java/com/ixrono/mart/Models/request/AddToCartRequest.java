/*
 * Builds the add-to-cart request body: one user id and a list of CartRequest entries. Gson writes
 * them under the keys "user-id" and "product".
 */
package com.ixrono.mart.Models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AddToCartRequest implements Serializable {
    @Expose
    @SerializedName("user-id")
    public int userId;
    @Expose
    @SerializedName("product")
    public ArrayList<CartRequest> productList;

    public static class CartRequest implements Serializable {
        @Expose
        @SerializedName("seller_product_id")
        public int seller_product_id;
        @Expose
        @SerializedName("product_quantity")
        public int product_quantity;
    }
}
