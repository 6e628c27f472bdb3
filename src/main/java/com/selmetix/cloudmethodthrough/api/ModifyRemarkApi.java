/*
 * Declares a POST to /app/record/updateDescripe that sends a caller-built body and returns the
 * reply as a JsonObject.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ModifyRemarkApi {
    @POST("/app/record/updateDescripe")
    Call<JsonObject> modifyRemark(@Body RequestBody requestBody);
}
