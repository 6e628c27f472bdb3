/*
 * Declares a POST to /app/user/getUserInfo, which is the same path UserInfoApi uses, and returns a
 * JsonObject.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GetUserInfoApi {
    @POST("/app/user/getUserInfo")
    Call<JsonObject> user(@Body RequestBody requestBody);
}
