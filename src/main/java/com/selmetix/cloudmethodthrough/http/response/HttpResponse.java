/*
 * Holds a server reply's error code, which Gson fills from the err_code field.
 */
package com.selmetix.cloudmethodthrough.http.response;

/**
 * 通用响应
 */
public class HttpResponse<T> {
    private int err_code;

    public int getErr_code() {
        return err_code;
    }
}
