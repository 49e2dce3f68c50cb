/*
 * Retrofit declaration of the Places Autocomplete request: a GET on place/autocomplete/json with
 * input, types, language and key as query parameters, parsed into Predictions.
 */
package com.ixrono.mart.search_autocomplete;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleMapAPI {

    @GET("place/autocomplete/json")
    Call<Predictions> getPlacesAutoComplete(@Query("input") String input,
                                            @Query("types") String types,
                                            @Query("language") String language,
                                            @Query("key") String apiKey);

}
