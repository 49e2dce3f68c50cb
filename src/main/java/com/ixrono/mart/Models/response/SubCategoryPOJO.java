package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product subcategory ("sub_category" and "product_subcategory" lists of ProductHomePOJO). The
 * screens may fill products themselves by grouping a product list on sub_category_id and
 * sub_category_name.
 */
public class SubCategoryPOJO implements Serializable {
    @SerializedName("sub_category_id")
    @Expose
    public String sub_category_id;
    @SerializedName("sub_category_name")
    @Expose
    public String sub_category_name;
    @SerializedName("english_name")
    @Expose
    public String englishName;
    @SerializedName("products")
    @Expose
    private ArrayList<ProductPOJO> products;

    public String getEnglishName() {
        return englishName;
    }

    public ArrayList<ProductPOJO> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductPOJO> products) {
        this.products = products;
    }
}
