/*
 * Declares a POST to /app/upload/upload that sends a caller-built body and returns the reply as a
 * JsonObject.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 上传照片接口
 */

public interface UploadApi {
    @POST("/app/upload/upload")
    Call<JsonObject> upload(@Body RequestBody requestBody);
}
