/*
 * Builds a new Retrofit instance on each call. All instances use the same base URL and differ only
 * in converters and call adapter, which must match the return types of the AppEndPoints routes
 * they create.
 */
package com.ralnelin.pelrirex.connect.retrofit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {

    /**
     * The server address, the one setting every client reads: system property "server.url".
     */
    public static String getBaseUrl() {
        // Without the property, the fixed default is used. Retrofit requires a base URL ending in
        // "/", so any value set must end that way too.
        return System.getProperty("server.url", "http://203.0.113.10/selfhelp/");
    }

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Adds the RxJava2 adapter needed by the routes that return Observable.
     */
    public static Retrofit getClientWithConverter() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Scalars only: fit for String bodies and replies, but it cannot parse model types.
     */
    public static Retrofit getClientWithScalarConverter() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }
}
