/*
 * Gson model for one plan listed under "plans" in UnderReviewHome; its mapped fields match the
 * plan part of MySubcriptionPOJO.
 */
package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubcribePlanPOJO implements Serializable {
    @SerializedName("plan_id")
    @Expose
    public String planId;

    @SerializedName("plan_name")
    @Expose
    public String planName;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("price")
    @Expose
    public Double price;

    @SerializedName("monthly_price")
    @Expose
    public Double monthly_price;

    @SerializedName("duration_days")
    @Expose
    public String duration;

    @SerializedName("offer")
    @Expose
    public String offer;

    public Boolean isSelect;

}
