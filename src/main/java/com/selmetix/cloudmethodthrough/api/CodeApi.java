/*
 * Declares a POST to /app/phone/checkVcode, which is the same path UnBundApi posts to, and returns
 * the reply as a JsonObject.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 验证码接口
 */

public interface CodeApi {
    @POST("/app/phone/checkVcode")
    Call<JsonObject> findPassword (@Body RequestBody requestBody );
}
