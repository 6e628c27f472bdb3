/*
 * Builds Retrofit service proxies with Gson bodies and RxJava call adapters, on an OkHttp client
 * that sets a fixed map of headers on every request. The one-argument builder passes an empty map,
 * so no headers are added. builderAddHeader computes the time, userId and sign headers once, when
 * the proxy is built, and hands them to the same builder. A signed proxy therefore sends those
 * same values on every call made through it.
 */
package com.selmetix.cloudmethodthrough.http.request;

import com.selmetix.cloudmethodthrough.api.NetWorkApi;
import com.selmetix.cloudmethodthrough.uitls.MD5Util;
import com.selmetix.cloudmethodthrough.uitls.SharedPreferenceUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建网络请求接口
 */
public class RetrofitClient {

    /**
     * A JVM system property that, when set, replaces NetWorkApi.BASE_URL.
     */
    public static final String BASE_URL_PROPERTY = "app.baseUrl";

    /**
     * Same as the two-argument form with an empty map, so the interceptor adds nothing.
     */
    public static <T> T builder(Class<T> api) {
        return builder(api, Collections.<String, String>emptyMap());
    }

    /**
     * Each call creates a new OkHttpClient and Retrofit instance; nothing is cached between calls.
     */
    public static <T> T builder(Class<T> api, final Map<String, String> headers) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request.Builder request = chain.request().newBuilder();
                        // header() replaces any existing header of that name, so these values
                        // override ones declared on the API method.
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            request.header(header.getKey(), header.getValue());
                        }
                        return chain.proceed(request.build());
                    }
                })
                .build();
        // The property is read at build time, so changing it affects only proxies built
        // afterwards; Retrofit rejects a base URL whose path does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, NetWorkApi.BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(api);
    }

    /**
     * Signs the request: time, the stored userId, and sign = MD5(time + json).
     */
    public static <T> T builderAddHeader(Class<T> api, String json) {
        // The same time string goes into the header and into the sign input, so the server can
        // recompute the sign; e.g. time "123" and json {"a":1} sign MD5 of "123{"a":1}".
        String time = Long.toString(System.currentTimeMillis());
        Map<String, String> headers = new HashMap<>();
        headers.put("time", time);
        // An empty userId is sent when none has been stored yet.
        headers.put("userId", SharedPreferenceUtils.getStringData("userId", ""));
        headers.put("sign", MD5Util.getMD5String(time + json));
        return builder(api, headers);
    }
}
