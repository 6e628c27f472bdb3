/*
 * Declares a POST to /app/order/getOrderInfo; the caller builds the whole body and receives the
 * JSON reply untyped.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 查看证书详情 接口
 */

public interface CertificateApi {
    @POST("/app/order/getOrderInfo")
    Call<JsonObject> getCertificate(@Body RequestBody requestBody);
}
