/*
 * Holds one product category with its id, image, a plain category name, and separate English and
 * Hindi names and descriptions, all mapped from JSON keys.
 */
package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryPOJO implements Serializable {
    @Expose
    @SerializedName("hindi_description")
    public String hindiDescription;
    @Expose
    @SerializedName("hindi_name")
    public String hindiName;
    @Expose
    @SerializedName("english_description")
    public String englishDescription;
    @Expose
    @SerializedName("english_name")
    public String englishName;
    @Expose
    @SerializedName("category_image")
    public String category_image;
    @Expose
    @SerializedName("category_id")
    public String categoryId;
    @Expose
    @SerializedName("category_name")
    public String category_name;
}
