/*
 * Declares a POST to /app/record/book that returns the server's JSON reply as a JsonObject.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RecordBookApi {
    @POST("/app/record/book")
    Call<JsonObject> recordBook(@Body RequestBody requestBody);
}
