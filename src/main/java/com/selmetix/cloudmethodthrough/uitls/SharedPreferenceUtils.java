package com.selmetix.cloudmethodthrough.uitls;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.selmetix.cloudmethodthrough.base.BaseApplication;

/**
 * 本地存储: one preferences file. The user object from the server is kept as JSON under
 * "userInfo".
 */
public class SharedPreferenceUtils {
    private static final String FILE_NAME = "cloudmethodthrough";
    private static final String USER_INFO = "userInfo";

    public static SharedPreferences getSharedPreferences() {
        return BaseApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringData(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    public static void setStringData(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public static boolean getBooleanData(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public static void setBooleanData(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public static void setUserInfoData(String json) {
        setStringData(USER_INFO, json);
    }

    /**
     * The stored user object; an empty object when none (or no valid object) is stored.
     */
    public static JsonObject getUserInfo() {
        String json = getStringData(USER_INFO, "");
        try {
            JsonElement element = new JsonParser().parse(json);
            if (element != null && element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // fall through to an empty object
        }
        return new JsonObject();
    }

    /**
     * The value under key as text, e.g. "12.5" for the account balance; null when absent or null.
     */
    public static String getUserInfoByKey(String key) {
        JsonElement value = getUserInfo().get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static void editUserInfo(String key, String value) {
        JsonObject userInfo = getUserInfo();
        userInfo.addProperty(key, value);
        setUserInfoData(userInfo.toString());
    }
}
