/*
 * Declares a POST to /app/user/getUserInfo, which it shares with GetUserInfoApi, and delivers the
 * reply as a JsonObject.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserInfoApi {
    @POST("/app/user/getUserInfo")
    Call<JsonObject> getUserInfo(@Body RequestBody requestBody);
}
