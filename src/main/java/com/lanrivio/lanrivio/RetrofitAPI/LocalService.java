/*
 * Builds a Retrofit client aimed at the hub's local address and exposes a `UserLocalService` proxy
 * for it. `getInstance` creates the object lazily on first use. The constructor logs every request
 * and response body through OkHttp and decodes JSON with Gson.
 */
package com.lanrivio.lanrivio.RetrofitAPI;

import com.lanrivio.lanrivio.Network.UserLocalService;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class LocalService {

    /** The hub's own address on its access point; runs and tests set the system property hub.address. */
    public static final String HUB_ADDRESS = System.getProperty("hub.address", "http://192.168.4.1");

    /**
     * Created lazily by getInstance, with no locking.
     */
    private static LocalService instance;

    /**
     * Static, so every constructor call replaces the proxy that all instances return.
     */
    private static UserLocalService userLocalService;

    public static LocalService getInstance() {
        if (instance == null) {
            instance = new LocalService();
        }
        return instance;
    }

    public LocalService() {
        // `BODY` level logs the request and response lines, headers and full bodies for every
        // call.
        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();

        // The base URL comes from `HUB_ADDRESS`, so the system property decides which host all
        // `UserLocalService` calls reach.
        Retrofit appRetrofit = new Retrofit.Builder()
                .baseUrl(HUB_ADDRESS)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        userLocalService = appRetrofit.create(UserLocalService.class);

    }

    public UserLocalService getUserLocalService() {
        return userLocalService;
    }

}
