package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds one category with its id, name, image and the shops listed under it. Gson fills the first
 * three from JSON keys.
 */
public class BazarCategoryPOJO implements Serializable {
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("image")
    public String image;

    /**
     * This field has no annotation, so it is filled by the second constructor or by direct
     * assignment.
     */
    public ArrayList<BazarShopPOJO> bazarShopPOJOS;

    /**
     * Gson or callers can use this no-argument constructor to create an empty category.
     */
    public BazarCategoryPOJO() {
    }

    /**
     * position and description have no field here and are not kept.
     */
    public BazarCategoryPOJO(String id, String name, int position, String image, String description, ArrayList<BazarShopPOJO> bazarShopPOJOS) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.bazarShopPOJOS = bazarShopPOJOS;
    }
}
