/*
 * Declares a POST to /app/user/feedback that sends a caller-built body and returns the reply as a
 * JsonObject.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 用户反馈接口
 */

public interface UserFeedBackApi {
    @POST("/app/user/feedback")
    Call<JsonObject> feedback(@Body RequestBody requestBody);
}
