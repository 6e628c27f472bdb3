/*
 * Retrofit endpoints for the verification-code and register calls; each takes a ready-made request
 * body and returns the untyped JsonObject reply for the caller to inspect.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 注册及获取验证码接口
 */

public interface RegisterApi {
    @POST("/app/phone/getVcode")
    Call<JsonObject> getVcode(@Body RequestBody requestBody);

    @POST("/app/user/register")
    Call<JsonObject> register(@Body RequestBody requestBody);
}
