package com.selmetix.cloudmethodthrough.uitls;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Gson 转换工具
 */
public class GsonTools {
    private static final Gson gson = new Gson();

    public static String createGsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }

    /**
     * A JSON array of objects, e.g. the call history kept under "phoneNumber". Numbers come back as
     * Double.
     */
    public static List<Map<String, Object>> changeGsonToListMaps(String gsonString) {
        return gson.fromJson(gsonString, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }
}
