/*
 * Declares two calls: a POST to /app/download/downloadApp that returns a JsonObject, and a GET to
 * any full URL.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 下载接口
 */

public interface UpdateAppApi {
    @POST("/app/download/downloadApp")
    Call<JsonObject> update(@Body RequestBody requestBody);

    @GET
    @Streaming
    Call<ResponseBody> download(@Url String url);

}
