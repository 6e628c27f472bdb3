/*
 * Declares a POST to /app/user/updateUser, the same path as CallApi, and returns the reply as a
 * JsonObject.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 更新用户信息接口
 */

public interface UpdateUserApi {

    @POST("/app/user/updateUser")
    Call<JsonObject> getUpdateUser( @Body RequestBody requestBody);
}
