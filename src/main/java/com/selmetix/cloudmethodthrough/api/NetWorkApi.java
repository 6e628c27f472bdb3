/*
 * Holds the base server address as one shared compile-time constant.
 */
package com.selmetix.cloudmethodthrough.api;

public class NetWorkApi {

    public static final String BASE_URL = "https://test.api-server.example";

}
