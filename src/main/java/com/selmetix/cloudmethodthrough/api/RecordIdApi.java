/*
 * Declares a POST to /app/record/findRecordById that takes a caller-built body and returns the
 * reply as a JsonObject.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RecordIdApi {
    @POST("/app/record/findRecordById")
    Call<JsonObject> record(@Body RequestBody requestBody);
}
