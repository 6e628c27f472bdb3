/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.selmetix.cloudmethodthrough;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.selmetix.cloudmethodthrough.permission.JPUSH_MESSAGE";
    }
}
