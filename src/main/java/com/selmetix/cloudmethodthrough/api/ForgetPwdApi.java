/*
 * Declares a POST to /app/user/findPassword; the caller supplies the full body and reads fields
 * from the returned JsonObject.
 */
package com.selmetix.cloudmethodthrough.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 找回密码接口
 */

public interface ForgetPwdApi {

    @POST("/app/user/findPassword")
    Call<JsonObject> findPassword (@Body RequestBody requestBody);
}
