/*
 * Builds API clients on the current host, sharing one Retrofit instance until HostEnv returns a
 * different host.
 */
package com.transsion.gamecore.httprequest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the SDK server's API interfaces: Retrofit with the Gson converter on HostEnv's host.
 */
public class RetrofitHelper {
    private static Retrofit retrofit;

    public static synchronized <T> T create(Class<T> service) {
        String host = HostEnv.getHost();
        // A new Retrofit is built only when none exists or its base URL text no longer equals the
        // host, as after an env switch.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(host)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(host)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
