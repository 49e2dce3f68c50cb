package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds one FAQ entry: a question and an answer read from JSON.
 */
public class FaqPOJO implements Serializable {
    @Expose
    @SerializedName("question")
    public String question;
    @Expose
    @SerializedName("answer")
    public String answer;

    /**
     * This field has no annotation and defaults to null until code sets it.
     */
    public Boolean isViewAnswer;
}
