/*
 * Builds a Retrofit 2 ApiService on each call, using an OkHttp client with logging and long
 * timeouts and a lenient Gson converter for JSON bodies.
 */
package com.ixrono.mart.Service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixrono.mart.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiExecutor {
    /**
     * Reassigned on every getApiService call, so it only holds the most recently built instance.
     */
    private static Retrofit retrofit=null;
    private static String baseUrl = "https://shop-api.example/";
    public static ApiService getApiService() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Full request and response bodies are logged only in debug builds; release builds log
        // nothing.
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.addInterceptor(logging);
        // Reads and writes may stall for up to four hours before failing, while connecting is
        // allowed four minutes.
        httpClient.readTimeout(4, TimeUnit.HOURS);
        httpClient.writeTimeout(4, TimeUnit.HOURS);
        httpClient.connectTimeout(4, TimeUnit.MINUTES);
        // Lenient parsing lets the converter accept slightly malformed JSON instead of throwing.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build();
        return retrofit.create(ApiService.class);

    }

}
