/*
 * Declares the Retrofit 2 endpoints the app calls through ApiExecutor.getApiService. Each method
 * returns a Call, which sends nothing until the caller executes or enqueues it. JSON responses are
 * read into the named model by ApiExecutor's Gson converter. Fixed paths have no leading slash and
 * resolve under the base URL. Methods taking @Url accept a full address or a relative path, such
 * as a UrlContainer constant with values appended.
 */
package com.ixrono.mart.Service;

import com.ixrono.mart.Models.MyAddress.SaveAddressModel;
import com.ixrono.mart.Models.request.AddToCartRequest;
import com.ixrono.mart.Models.request.ShopRegRequest;
import com.ixrono.mart.Models.request.SubcribePlanRequest;
import com.ixrono.mart.Models.response.AppVersionPOJO;
import com.ixrono.mart.Models.response.BazarHomePOJO;
import com.ixrono.mart.Models.response.LoginPOJO;
import com.ixrono.mart.Models.response.ProductHomePOJO;
import com.ixrono.mart.Models.response.ShopRegResponse;
import com.ixrono.mart.Models.response.UnderReviewHome;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * The whole target, query included, comes from the argument; an absolute URL is used as given,
     * and a relative one is resolved against the base URL.
     */
    @POST
    Call<ProductHomePOJO> getProfile(@Url String url);

    @GET
    Call<ProductHomePOJO> getProductList(@Url String url);

    @GET
    Call<BazarHomePOJO> getBazarData(@Url String url);

    /**
     * The request object is serialized to a JSON body by the Gson converter.
     */
    @POST("api/shop-registration")
    Call<ShopRegResponse> registerShop(@Body ShopRegRequest shopRegRequest);

    @POST("api/seller/subscribed")
    Call<ShopRegResponse> subcribePlan(@Body SubcribePlanRequest shopRegRequest);

    @POST("api/seller/subscribed-renew")
    Call<ShopRegResponse> renewPlan(@Body SubcribePlanRequest renewPlanRequest);



    @POST("api/seller/update-shop")
    Call<ShopRegResponse> updateShop(@Body ShopRegRequest shopRegRequest);

    /**
     * Sends the image as one part and each map entry as a further part named by its key; the map's
     * RequestBody values carry their own media types.
     */
    @Multipart //file upload
    @POST("api/seller/add-banner")
    Call<ShopRegResponse> uploadBanner(@Part MultipartBody.Part image,
                                       @PartMap() Map<String, RequestBody> partMap);

    /**
     * Shares its path with ApiInterface.ptofileUpdate but sends a multipart body instead of query
     * parameters.
     */
    @Multipart //file upload
    @POST("api/my-profile/update")
    Call<ShopRegResponse> updateProfile(@Part MultipartBody.Part image,
                                        @PartMap() Map<String, RequestBody> partMap);

    @POST("api/bazar/bulk-cart-add")
    Call<ShopRegResponse> addToCartRequest(@Body AddToCartRequest shopRegRequest);

    /**
     * Posts with no body, so every value must already be in the URL string.
     */
    @POST
    Call<ShopRegResponse> postData(@Url() String url);

    /**
     * Issues a GET to the given URL and reads the same response model as postData.
     */
    @GET
    Call<ShopRegResponse> postGetData(@Url() String url);

    @GET
    Call<ProductHomePOJO> getNotificationList(@Url() String url);

    @GET("api/appinfo")
    Call<AppVersionPOJO> getAppVersion();

    @Multipart //file upload
    @POST("api/product-request")
    Call<ShopRegResponse> addManuallyProducts(@Part MultipartBody.Part image,
                                       @PartMap() Map<String, RequestBody> partMap);
    /**
     * Mirrors ApiInterface.saveAddress with the same query keys, but returns a Call instead of
     * taking a callback.
     */
    @POST("api/user/address/add")
    Call<SaveAddressModel> saveAddress(@Query("user-id") String user_id, @Query("name") String name, @Query("mobile") String mobile,
                                       @Query("address1") String address1, @Query("address2") String address2,@Query("localty") String localty,
                                       @Query("state") String state,@Query("city") String city,@Query("pincode") String pincode,
                                       @Query("latitude") String latitude,@Query("longitude") String longitude);
    /**
     * Uses the same keys as saveAddress plus address-id, which selects the record to change.
     */
    @POST("api/user/address/update")
    Call<SaveAddressModel> updateAddress(@Query("user-id") String user_id, @Query("address-id") String address_id, @Query("name") String name, @Query("mobile") String mobile,
                                       @Query("address1") String address1, @Query("address2") String address2,@Query("localty") String localty,
                                       @Query("state") String state,@Query("city") String city,@Query("pincode") String pincode,
                                       @Query("latitude") String latitude,@Query("longitude") String longitude);

    /**
     * Reports a finished payment by passing the gateway's order id, payment id and signature as
     * query parameters for the given user.
     */
    @POST("api/seller/add-banner/payment")
    Call<ShopRegResponse> completBannerPayment(
            @Query("user-id") String user_id,
            @Query("razorpay_order_id") String order_id,
            @Query("razorpay_payment_id") String payment_id,
            @Query("razorpay_signature") String sign);
    @POST("api/seller/subscribed/payment")
    Call<ShopRegResponse> completSubcribePayment(
            @Query("user-id") String user_id,
            @Query("razorpay_order_id") String order_id,
            @Query("razorpay_payment_id") String payment_id,
            @Query("razorpay_signature") String sign);

    /**
     * A GET whose query carries the coupon code and user id; the result arrives in the shared
     * ShopRegResponse model.
     */
    @GET("api/seller/subscription-cupon-check")
    Call<ShopRegResponse> applyOffer(@Query("cupon-code") String coupon_code,
            @Query("user-id") String user_id
    );

    /**
     * Identifies the subscription by seller, plan and subscription ids rather than by a user id.
     */
    @POST("api/seller/subscription-cancel")
    Call<ShopRegResponse> cancelPlan(
            @Query("seller-id") String seller_id,
            @Query("plan-id") String plan_id,
            @Query("subscribed-id") String subscribed_id
    );

    @POST("api/seller/banner-renew")
    Call<ShopRegResponse> activateBanner(
            @Query("user-id") String id,
            @Query("banner-id") String banner_id,
            @Query("start_date") String start_date,
            @Query("end_date") String end_date,
            @Query("transaction-id") String transaction_id,
            @Query("amount") String amount,
            @Query("payment-mode") String payment_mode,
            @Query("payment-by") String payment_by,
            @Query("banner-type") String banner_type
    );
    /**
     * The argument is used as the full request URL, whatever its name suggests.
     */
    @POST
    Call<UnderReviewHome> getUnderReviewProducts(@Url String userId);
    /**
     * Every order detail, including payment method and transaction status, is sent in the query
     * string of a POST with no body.
     */
    @POST("api/bazar/order-place")
    Call<ShopRegResponse> bookOrder(
            @Query("address-id") String addressId,
            @Query("delivery-type") String deliveryType,
            @Query("delivery-instruction") String deliveryInstruction,
            @Query("promo-code") String promoCode,
            @Query("payment-method") String paymentMethod,
            @Query("transaction_id") String transactionId,
            @Query("transaction_status") String transactionStatus,
            @Query("user-id") String id
    );
    @POST
    Call<ShopRegResponse> addProducts(@Url String url);
    /**
     * Mobile and name are sent as a form-encoded body, not as query parameters.
     */
    @FormUrlEncoded
    @POST("api/userlogin")
    Call<LoginPOJO> login(@Field("mobile") String mobile, @Field("name") String name);
}
