/*
 * Declares Retrofit 1 endpoints for profile, address and shop-category calls, used through the
 * proxy that Api.getClient builds. Every method returns void and sends its data as URL query
 * parameters. The result arrives asynchronously in the trailing Callback, parsed into the given
 * model type. Paths start with a slash and are appended to Api's fixed endpoint.
 */
package com.ixrono.mart.Service;

import com.ixrono.mart.Models.MyAddress.DeleteAddressModel;
import com.ixrono.mart.Models.MyAddress.MyAddressModel;
import com.ixrono.mart.Models.MyAddress.SaveAddressModel;
import com.ixrono.mart.Models.ProfileUpdate;
import com.ixrono.mart.Models.ShopRegisteration.ShopResistration;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ApiInterface {
    /**
     * Although this is a POST, name, email and mobile travel in the query string, not in a request
     * body; a null argument drops that parameter.
     */
    @POST("/api/my-profile/update")
    void ptofileUpdate(@Query("user-id") String user_id, @Query("name") String name, @Query("email") String email, @Query("mobile") String mobile,
                       Callback<ProfileUpdate> response);
    @GET("/api/user/address")
    void myAddress(@Query("user-id") String user_id, Callback<MyAddressModel> response);
    /**
     * Deletion is issued as a GET, keyed by both the user id and the address id.
     */
    @GET("/api/user/address/delete")
    void deleteAddress(@Query("user-id") String user_id, @Query("address-id") String address_id, Callback<DeleteAddressModel> response);
    /**
     * Query keys are sent exactly as written, including localty and pincode, so the server must
     * expect these spellings.
     */
    @POST("/api/user/address/add")
    void saveAddress(@Query("user-id") String user_id, @Query("name") String name, @Query("mobile") String mobile,
                     @Query("address1") String address1, @Query("address2") String address2,@Query("localty") String localty,
                     @Query("state") String state,@Query("city") String city,@Query("pincode") String pincode,
                     @Query("latitude") String latitude,@Query("longitude") String longitude,Callback<SaveAddressModel> response);
    /**
     * Sends a full shop record as a GET query: identity, address, contacts and coordinates, then a
     * from time, to time and status for each day from Saturday through Friday. Its postcode key is
     * pin_code, unlike saveAddress's pincode.
     */
    @GET("/api/shop-category")
    void myShop(@Query("user-id") String user_id, @Query("shop_name") String shop_name, @Query("category") String category,
                @Query("address1") String address1, @Query("address2") String address2,
                @Query("localty") String localty, @Query("state") String state, @Query("city") String city,
                @Query("pin_code") String pin_code, @Query("email") String email,
                @Query("contact_no") String contact_no, @Query("whatsapp_no") String whatsapp_no,
                @Query("latitude") String latitude, @Query("longitude") String longitude,
                @Query("saturday_from_time") String saturday_from_time, @Query("saturday_to_time") String saturday_to_time,
                @Query("saturday_status") String saturday_status,
                @Query("sunday_from_time") String sunday_from_time, @Query("sunday_to_time") String sunday_to_time,
                @Query("sunday_status") String sunday_status,
                @Query("monday_from_time") String monday_from_time, @Query("monday_to_time") String monday_to_time,
                @Query("monday_status") String monday_status,
                @Query("tuesday_from_time") String tuesday_from_time, @Query("tuesday_to_time") String tuesday_to_time,
                @Query("tuesday_status") String tuesday_status,
                @Query("wednesday_from_time") String wednesday_from_time, @Query("wednesday_to_time") String wednesday_to_time,
                @Query("wednesday_status") String wednesday_status,
                @Query("thursday_from_time") String thursday_from_time, @Query("thursday_to_time") String thursday_to_time,
                @Query("thursday_status") String thursday_status, @Query("friday_from_time") String friday_from_time,
                @Query("friday_to_time") String friday_to_time,
                @Query("friday_status") String friday_status, Callback<ShopResistration> response);
}
