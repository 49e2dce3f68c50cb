/*
 * Holds shared string constants, which are implicitly public, static and final because they are
 * interface fields. Most are endpoint paths, a few are full URLs on the shop host, and the rest
 * are plain keys or a log tag rather than addresses. Many paths end with a parameter name and an
 * equals sign, so the caller appends the value, and any further parameters, before passing the
 * string to a method taking @Url.
 */
package com.ixrono.mart.Service;

public interface UrlContainer {

    /**
     * Matches the base address hard-coded in ApiExecutor and Api, but it is a separate copy, so
     * changing it alters neither client.
     */
    String BASE_URL = "https://shop-api.example/";
    String SOCIAL_MEDIA_LINK = "https://shop-api.example/api/social-media-link";
    String USER_CONTACT = "https://shop-api.example/api/user-contact";
    String USER_FAQ_LIST = "https://shop-api.example/api/user-faq";
    String FAQ_LIST = "https://shop-api.example/api/seller-faq";
    /**
     * Relative paths have no leading slash and resolve under the client's base URL.
     */
    String SHOP_REGISTRATION = "api/shop-registration";
    String UPDATE_SHOP_REGISTRATION = "api/seller/update-shop";
    String PROFILE_UPDATE = "api/my-profile/update";
    /**
     * Ends in user-id=, so a value must be appended; used bare, the parameter is sent empty.
     */
    String GET_BUSINESS_PROFILE = "api/seller/business-profile?user-id=";
    String GET_PROFILE = "api/my-profile?user-id=";
    String GET_SHOP_DETAILS = "api/bazar/shop-details?seller-id=";
    /**
     * Absolute and already carrying a query key, so only the seller id needs appending.
     */
    String GET_MY_SHOP_DETAILS = "https://shop-api.example/api/seller/shop-home?seller-id=";
    String UPDATE_SHOP_STATUS = "api/shop/status-update?seller-id=";
    String DEACTIVATE_BANNER = "api/seller/banner-status-update?seller-id=";
    /**
     * Same path as ApiService.activateBanner, whose parameters travel as annotated query values
     * rather than in this string.
     */
    String ACTIVATE_BANNER = "api/seller/banner-renew";
    String BANNER_PRICING = "https://shop-api.example/api/seller/banner-pricing";
    String COMPLETE_PAYMENT_BANNER = "api/seller/add-banner/payment";
    String COMPLETE_PAYMENT_SUBCRIBE = "api/seller/subscribed/payment";
    String RENEW_PLAN = "api/seller/subscribed-renew";
    String SEARCH_PRODUCTS = "api/seller/search-product?user-id=";
    String SEARCH_ADDED_PRODUCTS = "api/seller/manage-product/search?user-id=";
    String GET_PRODUCTS = "api/seller/product?user-id=";
    String GET_CATEGORY_LIST = "api/seller/product-category?user-id=";
    String GET_SUBCATEGORY_LIST = "api/seller/product-subcategory?category-id=";
    String GET_PRODUCTS_BY_CATEGORY = "api/seller/categorywise-product?category-id=";
    String GET_ADDED_SUBCATEGORY_LIST = "api/seller/manage-product/bycategory?user-id=";
    String ADD_PRODUCTS = "api/product-add?user-id=";
    String ADD_MANUALLY_PRODUCTS = "api/product-request";
    /**
     * Fixes device_type to Android and ends with device_id=, so the device value is appended next.
     */
    String UPDATE_TOKEN = "api/device-register?device_type=Android&device_id=";
    String GET_FAVOURITE_SHOP = "api/bazar/favorite-shops?user-id=";
    String SELLER_CONTACT = "https://shop-api.example/api/seller-contact";
    String GET_BAZAR_FRONT_DATA = "api/bazar/front?latitude=";
    String BANNER_LIST = "api/seller/view-banner?user-id=";
    /**
     * Not a path; a plain key string kept alongside the endpoints.
     */
    String LOCAL_DATA = "TransferLocalData";

    String GET_DELIVERY_BOYS = "api/seller/delivery-boy?seller-id=";
    String ADD_DELIVERY_BOY = "api/seller/delivery-boy/add?seller-id=";
    String REMOVE_DELIVERY_BOY = "api/seller/delivery-boy/remove?seller-id=";
    /**
     * Starts its query with delivery_boy_no, not seller-id like the other delivery-boy paths.
     */
    String ASSIGN_ORDER = "api/seller/delivery-boy/assign?delivery_boy_no=";
    String TRANSFER_DATA = "TransferData";
    String CART_LIST = "api/bazar/cart-view?user-id=";
    String ADD_TO_CART = "api/bazar/cart-add?user-id=";
    String ADD_BULK_CART = "api/bazar/bulk-cart-add";
    String UPDATE_CART = "api/bazar/cart-update?user-id=";
    String DELETE_FROM_CART = "api/bazar/cart-delete?user-id=";
    String DELETE_FULL_CART = "api/bazar/full-cart-delete?user-id=";
    String ADD_TO_FAVOURITE_SHOP = "api/bazar/favorite-shops/add?user-id=";
    String REMOVE_FROM_FAVOURITE_SHOP = "api/bazar/favorite-shops/delete?user-id=";
    String ADD_TO_WISHLIST = "api/bazar/wishlist/add?user-id=";
    String REMOVE_FROM_WISHLIST = "api/bazar/wishlist/delete?user-id=";
    String UPLOAD_BANNER = "api/seller/add-banner";
    String MY_SUBCRIPTION_PLAN = "api/seller/my-subscription?seller-id=";
    String INVOICE_LIST = "api/seller/invoice?seller-id=";

    String INPUT="INPUT";
    String SUBCRIBE_CANCEL = "api/seller/subscription-cancel";
    String APPLY_OFFER = "api/seller/subscription-cupon-check";
    String SUBCRIBE_PLAN = "api/seller/subscribed";
    String EDIT_PRODUCTS = "api/seller/edit-product?user-id=";
    String GET_PRODUCTS_FOR_EDIT = "api/seller/manage-product?user-id=";
    String DELETE_PRODUCTS = "api/seller/delete-product?user-id=";
    String GET_SHOP_PRODUCTS = "api/bazar/product/categorywise?user-id=";
    String GET_SHOP_BY_CATEGORY = "api/bazar/category/shop?latitude=";
    String SEARCH_SHOP_PRODUCTS = "api/bazar/product/search?user-id=";

    String PLAN_LIST = "api/seller/subscription-plan";
    /**
     * Log tag string, not an endpoint.
     */
    String TAG = "MyShopLog";
    String GET_BRAND = "api/brands";
    String VERSION_INFO = "api/appinfo";
    String GET_NOTIFICATION ="api/notification?user-id=";
    String NEW_CREATED = "NewCreated";
    String UPDATE_ORDER_STATUS = "api/seller/order/status-update?seller-id=";
    String ACCEPTED_ORDER = "api/seller/active-orders?seller-id=";
    String NEW_ORDER = "api/seller/new-order?seller-id=";
    String ORDER_HISTORY = "api/seller/orders-history?seller-id=";
    String SEARCH_BAZAR_PAGE = "api/bazar/search?keyword=";
    String VERIFY_PROMOCODE = "api/bazar/coupon-check?promo-code=";
    String NEW_CREATED_RECIEVER = "CreatedReciever";
    String CANCEL_ORDER = "api/bazar/user-order-cancel?user-id=";

    String SEND_UPDATED ="UpdateReciever";
    String  TRANSFER_ANOTHER_DATA ="TransferAnotherData";
    String UNDER_REVIEW_PRODUCTS = "api/seller/view-product-request?user-id=";

    String BOOK_ORDER= "api/bazar/order-place";
    String GET_MY_WISHLIST = "api/bazar/wishlist?user-id=";
    String GET_MY_WISHLIST_BY_SELLER = "api/bazar/wishlist/sellerwise?user-id=";
    String GET_ORDER_LIST = "api/bazar/user-order?user-id=";
}
