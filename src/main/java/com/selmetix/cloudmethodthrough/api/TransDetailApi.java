/*
 * Declares a POST to /app/order/getTransactionInfo that sends a caller-built body and returns the
 * reply as a JsonObject.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 交易详情接口
 */

public interface TransDetailApi {
    @POST("/app/order/getTransactionInfo")
    Call<JsonObject> transaction(@Body RequestBody requestBody);
}
