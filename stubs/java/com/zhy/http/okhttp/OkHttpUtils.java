/*
 * Stand-in for okhttputils 2.6.2 (com.zhy.http.okhttp): the entry point. Requests really run on
 * one shared okhttp3 client; callbacks come back on the main thread.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpUtils sInstance;

    private final OkHttpClient mOkHttpClient = new OkHttpClient();

    public static synchronized OkHttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpUtils();
        }
        return sInstance;
    }

    /** The one client every request runs on (tests watch its dispatcher). */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder("GET");
    }

    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder("POST");
    }

    public static OkHttpRequestBuilder delete() {
        return new OkHttpRequestBuilder("DELETE");
    }
}
