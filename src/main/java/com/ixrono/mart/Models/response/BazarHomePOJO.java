package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the home screen reply from the server. It carries lists of stores, categories, favorite
 * shops, main banners, top banners and bottom banners, plus an error flag. Stores and favorite
 * shops reuse BazarShopPOJO, categories are BazarCategoryPOJO, and the main and top banners both
 * use the nested TopBanner type.
 */
public class BazarHomePOJO implements Serializable {

    @SerializedName("store")
    @Expose
    public ArrayList<BazarShopPOJO> bazarShopPOJOS;
    @SerializedName("category")
    @Expose
    public ArrayList<BazarCategoryPOJO> bazarCategoryPOJOS;
    @SerializedName("error")
    @Expose
    public Boolean error;
    @SerializedName("favorite_shops")
    @Expose
    public ArrayList<BazarShopPOJO> favorite_shops;

    public ArrayList<TopBanner> getMain_banner() {
        return main_banner;
    }

    public void setMain_banner(ArrayList<TopBanner> main_banner) {
        this.main_banner = main_banner;
    }

    /**
     * This field is declared after its accessors, which Java allows. It is still mapped from
     * "main_banner" like the other lists.
     */
    @SerializedName("main_banner")
    @Expose
    public ArrayList<TopBanner> main_banner;


    @SerializedName("top_banner")
    @Expose
    public ArrayList<TopBanner> top_banners;
    @SerializedName("bottom_banner")
    @Expose
    public ArrayList<BottomBanner> bottomBanners;

    public ArrayList<BazarShopPOJO> getFavorite_shops() {
        return favorite_shops;
    }

    public void setFavorite_shops(ArrayList<BazarShopPOJO> favorite_shops) {
        this.favorite_shops = favorite_shops;
    }

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public ArrayList<BazarCategoryPOJO> getBazarCategoryPOJOS() {
        return bazarCategoryPOJOS;
    }

    public void setBazarCategoryPOJOS(ArrayList<BazarCategoryPOJO> bazarCategoryPOJOS) {
        this.bazarCategoryPOJOS = bazarCategoryPOJOS;
    }

    public ArrayList<BazarShopPOJO> getBazarShopPOJOS() {
        return bazarShopPOJOS;
    }

    public void setBazarShopPOJOS(ArrayList<BazarShopPOJO> bazarShopPOJOS) {
        this.bazarShopPOJOS = bazarShopPOJOS;
    }

    public ArrayList<TopBanner> getTop_banners() {
        return top_banners;
    }

    public void setTop_banners(ArrayList<TopBanner> top_banners) {
        this.top_banners = top_banners;
    }

    public ArrayList<BottomBanner> getBottomBanners() {
        return bottomBanners;
    }

    public void setBottomBanners(ArrayList<BottomBanner> bottomBanners) {
        this.bottomBanners = bottomBanners;
    }

    /**
     * An inner, non-static class, so each instance is tied to an enclosing BazarHomePOJO.
     * TopBanner below is static and stands alone.
     */
    public class BottomBanner implements Serializable {
        @Expose
        @SerializedName("banner_image")
        public String bannerImage;
        @Expose
        @SerializedName("seller_id")
        public String seller_id;
        @Expose
        @SerializedName("distance")
        public String distance;
    }

    /**
     * Describes one banner with its image, name, seller and distance, plus optional product
     * category, brand, model and product strings. All fields are plain strings.
     */
    public static class TopBanner implements Serializable {
        @Expose
        @SerializedName("banner_image")
        public String bannerImage;
        @Expose
        @SerializedName("banner_name")
        public String banner_name;
        @Expose
        @SerializedName("seller_id")
        public String seller_id;
        @Expose
        @SerializedName("distance")
        public String distance;
        @Expose
        @SerializedName("product_category")
        public String productCategory;
        @Expose
        @SerializedName("product_brand")
        public String productBrand;
        @Expose
        @SerializedName("product_model")
        public String productModel;
        @Expose
        @SerializedName("product")
        public String product;
    }
}
