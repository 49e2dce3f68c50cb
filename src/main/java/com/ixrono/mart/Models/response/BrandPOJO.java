/*
 * Holds one brand with its id, image, English name and Hindi name, each read from its own key.
 */
package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BrandPOJO implements Serializable {
    @Expose
    @SerializedName("brand_hindi_name")
    public String brandHindiName;

    @Expose
    @SerializedName("brand_id")
    public String brandId;
    @Expose
    @SerializedName("brand_name_english")
    public String brandNameEnglish;
    @Expose
    @SerializedName("brand_image")
    public String brandImage;
}
