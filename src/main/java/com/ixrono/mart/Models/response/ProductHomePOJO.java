/*
 * Gson envelope for replies of varied shape: the class declares an optional field for each
 * top-level key, and Gson fills only those present in the parsed JSON body, leaving the rest null.
 * A getter whose key the JSON lacked therefore returns null, so each list needs a null check
 * before use. Getters return the stored list itself and setters keep the reference passed in, so
 * edits through either are visible in the instance. The "data" key is the only one mapped to an
 * object, ShopDetails, rather than a list.
 */
package com.ixrono.mart.Models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixrono.mart.customer_app.model.OrderPOJO;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductHomePOJO implements Serializable {

    /**
     * Products from the "searchproducts" key. The sellerproduct, product, cart_product, wishlist
     * and products keys also map to ProductPOJO lists, each kept in its own field so one reply can
     * carry several.
     */
    @SerializedName("searchproducts")
    @Expose
    private ArrayList<ProductPOJO> searchproducts;

    /**
     * The "active_banners", "approved_banners" and later "my_banners" keys all hold MyBannerPOJO
     * items but fill separate lists.
     */
    @SerializedName("active_banners")
    @Expose
    private ArrayList<MyBannerPOJO> active_banners;

    @SerializedName("approved_banners")
    @Expose
    private ArrayList<MyBannerPOJO> approved_banners;



    /**
     * Accessors for the list read from the "invoice" key, whose field is declared just below.
     */
    public ArrayList<BillActivityPOJO> getBillActivityPOJOS() {
        return billActivityPOJOS;
    }

    public void setBillActivityPOJOS(ArrayList<BillActivityPOJO> billActivityPOJOS) {
        this.billActivityPOJOS = billActivityPOJOS;
    }

    @SerializedName("invoice")
    @Expose
    private ArrayList<BillActivityPOJO> billActivityPOJOS;

    /**
     * Items from the "notification" array, each mapping title, notification and date.
     */
    @SerializedName("notification")
    @Expose
    private ArrayList<NotificationsPOJO> notification;


    public ArrayList<NotificationsPOJO> getNotification() {
        return notification;
    }

    public void setNotification(ArrayList<NotificationsPOJO> notification) {
        this.notification = notification;
    }

    /**
     * The "profile" key arrives as an array, so even a single profile is read as a list; get(0) on
     * an empty list throws IndexOutOfBoundsException.
     */
    @SerializedName("profile")
    @Expose
    private ArrayList<ProfilePOJO> profilePOJO;

    public ArrayList<ProfilePOJO> getProfilePOJO() {
        return profilePOJO;
    }

    public void setProfilePOJO(ArrayList<ProfilePOJO> profilePOJO) {
        this.profilePOJO = profilePOJO;
    }

    /**
     * Entries from the "delivery_boy" array, read as DeliveryBoyPOJO items.
     */
    @SerializedName("delivery_boy")
    @Expose
    private ArrayList<DeliveryBoyPOJO> delivery_boyList;

    public ArrayList<DeliveryBoyPOJO> getDelivery_boyList() {
        return delivery_boyList;
    }

    public void setDelivery_boyList(ArrayList<DeliveryBoyPOJO> delivery_boyList) {
        this.delivery_boyList = delivery_boyList;
    }

    @SerializedName("sellerproduct")
    @Expose
    private ArrayList<ProductPOJO> sellerproduct;

    public ArrayList<ProductPOJO> getSellerproduct() {
        return sellerproduct;
    }

    public void setSellerproduct(ArrayList<ProductPOJO> sellerproduct) {
        this.sellerproduct = sellerproduct;
    }

    /**
     * The "product" key fills productPOJOArrayList; its accessors sit further down, after the
     * sub-category ones.
     */
    @SerializedName("product")
    @Expose
    private ArrayList<ProductPOJO> productPOJOArrayList;



    /**
     * Top-level "category" list. The "product_category" key and the "category" inside ShopDetails
     * also hold CategoryPOJO items but land in different fields.
     */
    @SerializedName("category")
    @Expose
    private ArrayList<CategoryPOJO> category;

    public ArrayList<CategoryPOJO> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<CategoryPOJO> category) {
        this.category = category;
    }

    /**
     * The "sub_category" key; "product_subcategory" holds the same element type in its own field.
     */
    @SerializedName("sub_category")
    @Expose
    private ArrayList<SubCategoryPOJO> sub_category;

    public ArrayList<SubCategoryPOJO> getSub_category() {
        return sub_category;
    }

    public void setSub_category(ArrayList<SubCategoryPOJO> sub_category) {
        this.sub_category = sub_category;
    }

    public ArrayList<ProductPOJO> getProductPOJOArrayList() {
        return productPOJOArrayList;
    }

    public void setProductPOJOArrayList(ArrayList<ProductPOJO> productPOJOArrayList) {
        this.productPOJOArrayList = productPOJOArrayList;
    }

    /**
     * Both "orders_history" and "order" map to lists of OrderPOJO from the customer_app.model
     * package, kept in separate fields.
     */
    @SerializedName("orders_history")
    @Expose
    private ArrayList<OrderPOJO> orders_history;

    public ArrayList<OrderPOJO> getOrders_history() {
        return orders_history;
    }

    public void setOrders_history(ArrayList<OrderPOJO> orders_history) {
        this.orders_history = orders_history;
    }

    @SerializedName("order")
    @Expose
    private ArrayList<OrderPOJO> orderList;

    public ArrayList<OrderPOJO> getOrderList() {
        return orderList;
    }

    public void setOrderList(ArrayList<OrderPOJO> orderList) {
        this.orderList = orderList;
    }

    /**
     * The "store" key, read as BazarShopPOJO items.
     */
    @SerializedName("store")
    @Expose
    private ArrayList<BazarShopPOJO> storeList;

    public ArrayList<BazarShopPOJO> getStoreList() {
        return storeList;
    }

    public void setStoreList(ArrayList<BazarShopPOJO> storeList) {
        this.storeList = storeList;
    }

    /**
     * ProductPOJO entries from "cart_product"; their cart_quantity is an int and stays 0 when that
     * key is missing.
     */
    @SerializedName("cart_product")
    @Expose
    private ArrayList<ProductPOJO> cart_product;

    public ArrayList<ProductPOJO> getCart_product() {
        return cart_product;
    }

    public void setCart_product(ArrayList<ProductPOJO> cart_product) {
        this.cart_product = cart_product;
    }

    /**
     * The "data" key is read as an object, not an array: Gson builds a ShopDetails for it, and a
     * reply whose "data" is an array or a string makes Gson throw a JsonSyntaxException.
     */
    @SerializedName("data")
    @Expose
    private ShopDetails seller_details;

    public ShopDetails getSeller_details() {
        return seller_details;
    }

    public void setSeller_details(ShopDetails seller_details) {
        this.seller_details = seller_details;
    }

    @SerializedName("wishlist")
    @Expose
    private ArrayList<ProductPOJO> wishlist;

    public ArrayList<ProductPOJO> getWishlist() {
        return wishlist;
    }

    public void setWishlist(ArrayList<ProductPOJO> wishlist) {
        this.wishlist = wishlist;
    }

    /**
     * Entries from "business_profile"; the same BusinessProfilePOJO type also appears inside
     * ShopDetails under "seller_details".
     */
    @SerializedName("business_profile")
    @Expose
    private ArrayList<BusinessProfilePOJO> business_profile;

    public ArrayList<BusinessProfilePOJO> getBusiness_profile() {
        return business_profile;
    }

    public void setBusiness_profile(ArrayList<BusinessProfilePOJO> business_profile) {
        this.business_profile = business_profile;
    }

    /**
     * The "user_faq" and "seller_faq" keys share FaqPOJO but fill separate fields, the latter
     * named seller_faqs.
     */
    @SerializedName("user_faq")
    @Expose
    private ArrayList<FaqPOJO> user_faq;

    public ArrayList<FaqPOJO> getUser_faq() {
        return user_faq;
    }

    public void setUser_faq(ArrayList<FaqPOJO> user_faq) {
        this.user_faq = user_faq;
    }

    @SerializedName("seller_faq")
    @Expose
    private ArrayList<FaqPOJO> seller_faqs;

    public ArrayList<FaqPOJO> getSeller_faqs() {
        return seller_faqs;
    }

    public void setSeller_faqs(ArrayList<FaqPOJO> seller_faqs) {
        this.seller_faqs = seller_faqs;
    }

    /**
     * Banner list from "my_banners", kept apart from the active and approved banner lists.
     */
    @SerializedName("my_banners")
    @Expose
    private ArrayList<MyBannerPOJO> my_banners;

    public ArrayList<MyBannerPOJO> getMy_banners() {
        return my_banners;
    }

    public void setMy_banners(ArrayList<MyBannerPOJO> my_banners) {
        this.my_banners = my_banners;
    }

    @SerializedName("product_subcategory")
    @Expose
    private ArrayList<SubCategoryPOJO> product_subcategory;

    public ArrayList<SubCategoryPOJO> getProduct_subcategory() {
        return product_subcategory;
    }

    public void setProduct_subcategory(ArrayList<SubCategoryPOJO> product_subcategory) {
        this.product_subcategory = product_subcategory;
    }

    public ArrayList<ProductPOJO> getSearchproducts() {
        return searchproducts;
    }

    public void setSearchproducts(ArrayList<ProductPOJO> searchproducts) {
        this.searchproducts = searchproducts;
    }

    @SerializedName("product_category")
    @Expose
    private ArrayList<CategoryPOJO> product_category;

    public ArrayList<CategoryPOJO> getProduct_category() {
        return product_category;
    }

    public void setProduct_category(ArrayList<CategoryPOJO> product_category) {
        this.product_category = product_category;
    }

    public ArrayList<BrandPOJO> getBrands() {
        return brands;
    }

    public void setBrands(ArrayList<BrandPOJO> brands) {
        this.brands = brands;
    }

    @SerializedName("brands")
    @Expose
    private ArrayList<BrandPOJO> brands;

    /**
     * A Boolean, so a reply without an "error" key leaves it null rather than false.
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
     * The "products" key, distinct from "product". Gson matches keys exactly, so neither key ever
     * fills the other's field.
     */
    @SerializedName("products")
    @Expose
    private ArrayList<ProductPOJO> products;

    public ArrayList<ProductPOJO> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductPOJO> products) {
        this.products = products;
    }

    public ArrayList<MyBannerPOJO> getApproved_banners() {
        return approved_banners;
    }

    public void setApproved_banners(ArrayList<MyBannerPOJO> approved_banners) {
        this.approved_banners = approved_banners;
    }

    public ArrayList<MyBannerPOJO> getActive_banners() {
        return active_banners;
    }

    public void setActive_banners(ArrayList<MyBannerPOJO> active_banners) {
        this.active_banners = active_banners;
    }

    /**
     * Object form of the "data" key. As a non-static inner class, Java code that creates one needs
     * an enclosing ProductHomePOJO instance (outer.new ShopDetails()). Its lists stay null for any
     * key the "data" object lacks.
     */
    public class ShopDetails implements Serializable{
        @SerializedName("seller_details")
        @Expose
        private ArrayList<BusinessProfilePOJO> seller_details;

        public ArrayList<BusinessProfilePOJO> getSeller_details() {
            return seller_details;
        }

        public void setSeller_details(ArrayList<BusinessProfilePOJO> seller_details) {
            this.seller_details = seller_details;
        }

        /**
         * Category and product lists scoped to the "data" object; their accessors follow the
         * banner ones.
         */
        @SerializedName("category")
        @Expose
        private ArrayList<CategoryPOJO> category;

        @SerializedName("products")
        @Expose
        private ArrayList<ProductPOJO> products;

        /**
         * Banners here use BazarHomePOJO.TopBanner, not the MyBannerPOJO type of the top-level
         * banner lists.
         */
        @SerializedName("banners")
        @Expose
        private ArrayList<BazarHomePOJO.TopBanner> banners;

        public ArrayList<BazarHomePOJO.TopBanner> getBanners() {
            return banners;
        }

        public void setBanners(ArrayList<BazarHomePOJO.TopBanner> banners) {
            this.banners = banners;
        }

        public ArrayList<CategoryPOJO> getCategory() {
            return category;
        }

        public void setCategory(ArrayList<CategoryPOJO> category) {
            this.category = category;
        }

        public ArrayList<ProductPOJO> getProducts() {
            return products;
        }

        public void setProducts(ArrayList<ProductPOJO> products) {
            this.products = products;
        }
    }
}
