/*
 * Gson envelope for a reply holding subscriptions, plans and under-review products, plus an error
 * flag. Each list getter returns the stored list itself, and a key absent from the JSON leaves its
 * list null, so callers check before iterating.
 */
package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UnderReviewHome implements Serializable {

    @SerializedName("my_subscriptions")
    @Expose
    private ArrayList<MySubcriptionPOJO> my_subscriptions;

    public ArrayList<SubcribePlanPOJO> getPlans() {
        return plans;
    }

    public void setPlans(ArrayList<SubcribePlanPOJO> plans) {
        this.plans = plans;
    }

    @SerializedName("plans")
    @Expose
    private ArrayList<SubcribePlanPOJO> plans;

    public ArrayList<MySubcriptionPOJO> getMy_subscriptions() {
        return my_subscriptions;
    }

    public void setMy_subscriptions(ArrayList<MySubcriptionPOJO> my_subscriptions) {
        this.my_subscriptions = my_subscriptions;
    }

    /**
     * Null rather than false when the reply has no "error" key.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    /**
     * Here the "products" key yields UnderReviewPOJO items, not the ProductPOJO items it yields in
     * ProductHomePOJO.
     */
    @SerializedName("products")
    @Expose
    private ArrayList<UnderReviewPOJO> products;

    public ArrayList<UnderReviewPOJO> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<UnderReviewPOJO> products) {
        this.products = products;
    }
}
