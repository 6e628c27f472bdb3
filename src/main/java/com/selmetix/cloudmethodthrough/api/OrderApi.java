/*
 * Declares a POST to /app/order/getOrder that sends a caller-built body and returns the JSON reply
 * as a JsonObject.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 订单接口
 */

public interface OrderApi {
    @POST("/app/order/getOrder")
    Call<JsonObject> order(@Body RequestBody requestBody);
}
