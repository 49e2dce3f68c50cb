/*
 * Gson model for a reply that carries an error flag and msg, order fields such as amount,
 * order_id, total, user_id and rozorpay_order_id, and a nested validate object holding string
 * arrays under "mobile" and "email".
 */
package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopRegResponse implements Serializable {

    /**
     * A Boolean, so null rather than false when the reply has no "error" key.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("order_id")
    @Expose
    public String order_id;

    @SerializedName("total")
    @Expose
    public String total;

    @SerializedName("user_id")
    @Expose
    public String user_id;

    @SerializedName("rozorpay_order_id")
    @Expose
    public String rozorpay_order_id;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @SerializedName("msg")
    @Expose
    private String msg;

        @SerializedName("validate")
        @Expose
        public validate  validate;

        /**
         * Non-static inner class, so Java code creating one needs an enclosing ShopRegResponse
         * instance; each array takes one JSON string per element and stays null when its key is
         * absent.
         */
        public class validate implements Serializable{
            @SerializedName("mobile")
            @Expose
            public String mobile[];

            @SerializedName("email")
            @Expose
            public String email[];
        }
}
