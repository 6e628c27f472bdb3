/*
 * Declares a POST to /app/order/saveOrder; the body comes fully built from the caller, and the
 * reply arrives as a JsonObject.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 支付接口
 */

public interface PayApi {
    @POST("/app/order/saveOrder")
    Call<JsonObject> pay(@Body RequestBody requestBody);
}
