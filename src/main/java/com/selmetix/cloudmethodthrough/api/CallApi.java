/*
 * Declares a Retrofit POST to /app/user/updateUser that sends a caller-built body and returns the
 * reply as a JsonObject.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CallApi {
    @POST("/app/user/updateUser")
    Call<JsonObject> call(@Body RequestBody requestBody);
}
