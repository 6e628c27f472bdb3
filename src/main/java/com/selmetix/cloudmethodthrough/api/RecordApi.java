/*
 * Declares a POST to /app/record/getRecord that returns the server's JSON reply as a JsonObject.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RecordApi {
    @POST("/app/record/getRecord")
    Call<JsonObject> getRecord(@Body RequestBody requestBody);
}
