/*
 * Supplies a single Retrofit client for the remote HTTPS server, with Gson decoding and 30-second
 * connect and read timeouts. Callers get it through `getInstance` and then ask it for a
 * `UserService` proxy.
 */
package com.lanrivio.lanrivio.RetrofitAPI;

import com.lanrivio.lanrivio.Network.UserService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestService {

    private static final String URL = "https://homehub.example/";

    /**
     * Created on first getInstance call and kept for the life of the process.
     */
    private static RestService mInstance;
    private Retrofit retrofit;

    private RestService() {
        OkHttpClient okHttpClient=new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30,TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }


    /**
     * `synchronized` so that two threads calling at the same moment still create only one
     * instance.
     */
    public static synchronized RestService getInstance() {
        if (mInstance == null) {
            mInstance = new RestService();
        }
        return mInstance;
    }

    public UserService getUserService() {
        // Builds a new proxy on every call; all proxies share the one Retrofit and OkHttp setup.
        return retrofit.create(UserService.class);
    }
}
