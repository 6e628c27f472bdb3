package com.selmetix.cloudmethodthrough.uitls;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Response;

public class GsonUtil {
    private static final Gson gson = new Gson();

    /**
     * Object to JSON. Callers also pass whole retrofit Responses for logging: those are written as
     * their HTTP code, message and body, since the raw call behind them does not serialize.
     */
    public static String object2Json(Object object) {
        if (object instanceof Response) {
            Response<?> response = (Response<?>) object;
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("code", response.code());
            map.put("message", response.message());
            map.put("body", response.body());
            object = map;
        }
        try {
            return gson.toJson(object);
        } catch (RuntimeException e) {
            return String.valueOf(object);
        }
    }
}
