/*
 * Gson model for a product as it appears in the product lists of ProductHomePOJO, with each
 * annotated field bound to its JSON key. Prices are Double and cart_quantity is an int, while
 * quantity, status and image fields are Strings kept as sent.
 */
package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductPOJO implements Serializable {
    @SerializedName("product_id")
    @Expose
    public String productId;
    @SerializedName("seller_id")
    @Expose
    public String seller_id;

    @SerializedName("seller_product_id")
    @Expose
    public String seller_product_id;

    @SerializedName("category_name")
    @Expose
    public String categoryName;

    @SerializedName("product_name")
    @Expose
    public String productName;

    @SerializedName("brand_name")
    @Expose
    public String brand_name;

    @SerializedName("selling_price")
    @Expose
    public Double selling_price;

    @SerializedName("mrp")
    @Expose
    public Double mrp;

    @SerializedName("product_type")
    @Expose
    public String productType;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("image")
    @Expose
    public String image;

    @SerializedName("qty")
    @Expose
    public String qty;

    @SerializedName("unit")
    @Expose
    public String unit;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("origin_country")
    @Expose
    public String origin_country;

    @SerializedName("disclaimer")
    @Expose
    public String disclaimer;

    @SerializedName("sub_category_id")
    @Expose
    public String sub_category_id;

    /**
     * image1 to image5 are further image keys read alongside "image".
     */
    @SerializedName("image1")
    @Expose
    public String image1;

    @SerializedName("image2")
    @Expose
    public String image2;

    @SerializedName("image3")
    @Expose
    public String image3;

    @SerializedName("image4")
    @Expose
    public String image4;

    @SerializedName("image5")
    @Expose
    public String image5;

    @SerializedName("sub_category_name")
    @Expose
    public String subCategoryName;

    public Boolean isAddedToCart;
    public Boolean isAddedInWishList;
    public Double savingAmount;

    @SerializedName("store_id")
    @Expose
    public String store_id;

    /**
     * A primitive int, so a missing "cart_quantity" key or a JSON null leaves 0 rather than null.
     */
    @SerializedName("cart_quantity")
    @Expose
    public int cart_quantity;

    @SerializedName("shop_name")
    @Expose
    public String shop_name;

    @SerializedName("uom")
    @Expose
    public String uom;

}
