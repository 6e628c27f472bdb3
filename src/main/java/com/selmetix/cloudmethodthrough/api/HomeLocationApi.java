/*
 * Declares a GET that sends three query parameters and maps the reply into a PhoneLocationBean.
 */
package com.selmetix.cloudmethodthrough.api;

import com.selmetix.cloudmethodthrough.bean.PhoneLocationBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 手机号归属地查询接口
 */
public interface HomeLocationApi {
    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's own path,
     * unlike the slash-prefixed paths in the other interfaces.
     */
    @GET("mobile/get")
    Call<PhoneLocationBean> getPhoneLocation(@Query("phone") String phone, @Query("dtype") String dtype, @Query("key") String key);
}
