/*
 * Declares a POST to /app/user/recharge; the caller builds the body and gets the reply back
 * untyped.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RechargeApi {
    @POST("/app/user/recharge")
    Call<JsonObject> recharge(@Body RequestBody requestBody);
}
