/*
 * Declares a POST to /app/phone/checkVcode, the path CodeApi also uses, and returns a JsonObject
 * reply.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UnBundApi {
    @POST("/app/phone/checkVcode")
    Call<JsonObject> unBand(@Body RequestBody requestBody);
}
