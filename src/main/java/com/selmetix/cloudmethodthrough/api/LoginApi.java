/*
 * Retrofit endpoint that posts a prebuilt JSON body to the login path and yields the raw
 * JsonObject answer.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 登录接口
 */

public interface LoginApi {
    @POST("/app/user/login")
    Call<JsonObject> login(@Body RequestBody requestBody);
}
