/*
 * Builds a new Retrofit 1 adapter on the fixed shop endpoint on each call and returns its
 * ApiInterface proxy.
 */
package com.ixrono.mart.Service;

import retrofit.RestAdapter;

public class Api {
    public static ApiInterface getClient(){
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://shop-api.example/")
                .build();
        return restAdapter.create(ApiInterface.class);
    }
}
