/*
 * Declares a POST to /app/record/getRecordCount that takes a caller-built body and returns the
 * reply as a JsonObject.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 通话记录接口
 */
public interface RecordCountApi {
    @POST("/app/record/getRecordCount")
    Call<JsonObject> getRecordCount(@Body RequestBody requestBody);
}
