/*
 * Plain mutable holder for one product search result, with string fields for name, id, image,
 * sub-category, prices, weight and weight id, plus a Boolean isSecond flag reached through getters
 * and setters.
 */
package com.ixrono.mart.search_module;

public class SearchModel {
    private String product_name;
    private String product_id;
    private String img_1;
    private String sub_category_id;
    /**
     * Prices are kept as the strings given; any numeric conversion is left to callers.
     */
    private String product_price;
    private String product_pec_weight;
    private String product_s_price;
    private String weight_id;
    /**
     * Boxed Boolean that neither constructor sets, so it stays null until setSecond is called.
     */
    private Boolean isSecond;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public SearchModel() {

    }

    /**
     * Fills every field except isSecond and stores each argument as given, without parsing the
     * price or weight strings.
     */
    public SearchModel(String product_name, String product_id, String img_1, String sub_category_id, String product_price, String product_pec_weight, String product_s_price, String weight_id) {
        this.product_name = product_name;
        this.product_id = product_id;
        this.img_1 = img_1;
        this.sub_category_id = sub_category_id;
        this.product_price = product_price;
        this.product_pec_weight = product_pec_weight;
        this.product_s_price = product_s_price;
        this.weight_id = weight_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getImg_1() {
        return img_1;
    }

    public void setImg_1(String img_1) {
        this.img_1 = img_1;
    }

    public String getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getProduct_pec_weight() {
        return product_pec_weight;
    }

    public void setProduct_pec_weight(String product_pec_weight) {
        this.product_pec_weight = product_pec_weight;
    }

    public String getProduct_s_price() {
        return product_s_price;
    }

    public void setProduct_s_price(String product_s_price) {
        this.product_s_price = product_s_price;
    }

    public String getWeight_id() {
        return weight_id;
    }

    public void setWeight_id(String weight_id) {
        this.weight_id = weight_id;
    }

    /**
     * May return null, so callers that unbox it must check for null first; the accessor names
     * follow getSecond/setSecond rather than the field name.
     */
    public Boolean getSecond() {
        return isSecond;
    }

    public void setSecond(Boolean second) {
        isSecond = second;
    }
}
