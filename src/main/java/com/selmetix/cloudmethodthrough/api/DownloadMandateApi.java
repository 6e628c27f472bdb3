/*
 * Declares a POST to /app/download/downloadMandate that sends a caller-built body and returns the
 * JSON reply as a JsonObject.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DownloadMandateApi {
    @POST("/app/download/downloadMandate")
    Call<JsonObject> download(@Body RequestBody requestBody);
}
